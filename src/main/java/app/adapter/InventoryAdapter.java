/*
 * Shows BeachItem2 rows with an item code, a name, a formatted status time and a coloured status
 * badge. setItems swaps the list and redraws every row, and getItem gives the entry behind a
 * position, for use in click handling. Each row reports two kinds of tap through one listener: the
 * whole row goes to onItemClick, and its update area goes to onUpdateClick. The FontHelper is
 * created but never applied by the code in this class.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.FileUtils2;

import app.citizen.model.BeachItem2;
import app.citizen.model.StatusBadge;

import com.welmeria.tougoaonline.R;

import app.font.FontHelper;

import java.util.Date;
import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Fired by the row's update area, separately from the row tap, so the caller can take a
         * different action for it.
         */
        void onUpdateClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<BeachItem2> items;

    /**
     * Keeps a reference to the caller's list, so what getItem returns follows that same list.
     */
    public InventoryAdapter(Context context, List<BeachItem2> items) {
        this.items = items;
        this.context = context;
        styler = new FontHelper(context);
    }

    public void setItems(List<BeachItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item the adapter shows at position: the full list's, or a search's match. */
    public BeachItem2 getItem(int position) {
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

        BeachItem2 item = items.get(position);
        // The status time uses a space-separated pattern, and a time of 14:05:00 shows as 02:05 PM
        // under the 12-hour output pattern.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", item.getStatusDt());
        viewHolder.dateText.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", itemDate));
        viewHolder.binCode.setText(item.getItemCode());
        viewHolder.binText.setText(item.getItemName());
        // Trimming means a status of only spaces also hides the badge. Both branches set
        // visibility because recycled rows may carry the other state.
        if (item.getStatus().trim().equals("")) {
            viewHolder.statusText.setVisibility(View.GONE);
        } else {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            // Here the badge is parsed from getStatus directly. The result supplies the fill
            // colour, the text colour and the label shown.
            StatusBadge status = FileUtils2.parseStatusBadge(item.getStatus());
            int borderColor = status.getBackgroundColor();
            int textColor = status.getTextColor();

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(borderColor); // Changes this drawbale to use a single color instead of a gradient
            // Corner radius and stroke width are plain pixel values. The stroke uses the fill
            // colour, so no separate border shows.
            gd.setCornerRadius(15);
            gd.setStroke(1, borderColor);
            viewHolder.statusText.setBackground(gd);
            viewHolder.statusText.setTextColor(textColor);
            viewHolder.statusText.setText(status.getLabel());
        }

        // Both listeners capture this bind's position, so the two taps report the same index.
        viewHolder.itemView.setOnClickListener(view -> onPrimaryClick(position, view));
        // The update area's own click listener handles taps on it, so they are reported as
        // onUpdateClick and not onItemClick.
        viewHolder.updateButton.setOnClickListener(view -> onSecondaryClick(position, view));
    }

    @Override

    public InventoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inventory, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView binCode, binText, dateText, statusText;
        /**
         * The update control is a LinearLayout, so the whole area takes the tap.
         */
        LinearLayout updateButton;

        public ViewHolder(View itemView) {
            super(itemView);
            binCode = itemView.findViewById(R.id.bin_code);
            binText = itemView.findViewById(R.id.inventory_bin);
            dateText = itemView.findViewById(R.id.inventory_date);
            statusText = itemView.findViewById(R.id.inventory_status);
            updateButton = itemView.findViewById(R.id.inventory_update);
        }
    }

    private void onPrimaryClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * Drops the tap when no listener is set.
     */
    private void onSecondaryClick(int position, View view) {
        if (listener != null) {
            listener.onUpdateClick(view, position);
        }
    }

}
