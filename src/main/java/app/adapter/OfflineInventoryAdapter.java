/*
 * Shows ItemRecord rows as RecyclerView items, each with an item name, a "Code: " label, the
 * submission time and a status badge. The badge on every row is the same, built from one fixed
 * PENDING spec and not from any field of the record. setItems swaps the list and redraws every
 * row. getItem returns the record behind a tapped position, and taps on whole rows go to the
 * single listener. The FontHelper is created but not applied in this class.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.FileUtils2;

import app.citizen.model.StatusBadge;
import app.entity.ItemRecord;

import com.welmeria.tougoaonline.R;

import app.font.FontHelper;

import java.util.Date;
import java.util.List;

public class OfflineInventoryAdapter extends RecyclerView.Adapter<OfflineInventoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<ItemRecord> items;

    /**
     * Stores the caller's list by reference, so getItem reads the same entries the rows were drawn
     * from.
     */
    public OfflineInventoryAdapter(Context context, List<ItemRecord> items) {
        this.items = items;
        this.context = context;
        styler = new FontHelper(context);
    }

    public void setItems(List<ItemRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item the adapter shows at position: the full list's, or a search's match. */
    public ItemRecord getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ItemRecord item = items.get(position);
        viewHolder.typeView.setText(item.getItemName());
        // The label is put together in code, not from a string resource.
        viewHolder.codeView.setText("Code: " + item.getItemCode());
        // Uses the submission date, in the space-separated pattern; 14:05:00 shows as 02:05 PM.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", item.getDateSubmitted());
        viewHolder.dateView.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", itemDate));

        // Always made visible, because every row in this adapter carries the same badge.
        viewHolder.statusView.setVisibility(View.VISIBLE);
        // A constant spec, so every row gets the same colours and label no matter what the record
        // holds.
        StatusBadge status = FileUtils2.parseStatusBadge("#ffbf00:PENDING:#FFFFFF");
        int borderColor = status.getBackgroundColor();
        int textColor = status.getTextColor();

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(borderColor); // Changes this drawbale to use a single color instead of a gradient
        // The corner radius is in raw pixels. The stroke matches the fill, so the border blends
        // into the background.
        gd.setCornerRadius(15);
        gd.setStroke(1, borderColor);
        viewHolder.statusView.setBackground(gd);
        viewHolder.statusView.setTextColor(textColor);
        viewHolder.statusView.setText(status.getLabel());

        // Captures this bind's position, which a tap reports to onItemClick.
        viewHolder.itemView.setOnClickListener(view -> onPrimaryClick(position, view));
    }

    @Override

    public OfflineInventoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offline_inventory, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeView, codeView, dateView, statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.code);
            typeView = itemView.findViewById(R.id.type);
            dateView = itemView.findViewById(R.id.date);
            statusView = itemView.findViewById(R.id.status);
        }
    }

    /**
     * Taps are ignored until a listener is set.
     */
    private void onPrimaryClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

}
