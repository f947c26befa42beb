/*
 * Lists StatusDescription entries as item_inventory_statushist rows. Each row shows the stored
 * date string as it is, an optional remarks line, and a bold rounded status badge whose colours
 * and label come from FileUtils2.parseStatusBadge. Row taps are sent to the OnStatusClickListener
 * set through setListener, carrying only the position. setItems swaps the backing list and redraws
 * everything.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.util.List;

import app.citizen.model.StatusBadge;
import app.citizen.model.StatusDescription;
import app.font.FontHelper;

public class StatusHistoryAdapter extends RecyclerView.Adapter<StatusHistoryAdapter.StatusHistoryViewHolder> {

    List<StatusDescription> items;
    Context context;
    FontHelper fontHelper;
    /**
     * Optional: while it is null, taps are ignored.
     */
    private OnStatusClickListener listener;
    public StatusHistoryAdapter(Context context, List<StatusDescription> items) {
        this.items = items;
        this.context = context;
        this.fontHelper = new FontHelper(context);
    }


    public interface OnStatusClickListener {

        void onStatusClick(int position);
    }

    public class StatusHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, remarksView, statusView;

        public StatusHistoryViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.last_upd_date);
            statusView = view.findViewById(R.id.last_upd_status);
            remarksView = view.findViewById(R.id.last_upd_rmrks);
        }
    }

    /**
     * The view argument is not passed on, because OnStatusClickListener receives only the
     * position.
     */
    private void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onStatusClick( position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatusHistoryViewHolder holder, final int position) {
        StatusDescription item = items.get(position);
        // The date string is shown exactly as stored, with no parsing or reformatting.
        holder.dateView.setText(item.getStatusDesDt());


        // getDesc must be non-null, because trim is called on it. When the description is blank
        // the remarks text is cleared.
        if(! item.getDesc().trim().equals("")){
            holder.remarksView.setText("Remarks: " + item.getDesc());
        } else {
            holder.remarksView.setText("");
        }


        // The status is turned into a label and two colours. The badge is rebuilt on every bind,
        // so recycled rows never keep an older status.
        StatusBadge statusBadge = FileUtils2.parseStatusBadge(item.getDescStatus());
        int bgColor = statusBadge.getBackgroundColor();
        int textColor = statusBadge.getTextColor();
        // A new drawable per row, with the fill and stroke in the same colour and 15-pixel
        // corners, so the badge appears as one rounded block.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(bgColor);
        bgShape.setCornerRadius(15);
        bgShape.setStroke(1, bgColor);
        holder.statusView.setBackground(bgShape);
        holder.statusView.setTextColor(textColor);
        // Bold is set on every bind rather than once in the holder.
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        holder.statusView.setTypeface(boldTypeface);
        holder.statusView.setText(statusBadge.getLabel());

        // The lambda captures the position passed to this bind.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }


    @Override
    public StatusHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_statushist, parent, false);
        return new StatusHistoryViewHolder(view);
    }

    public void setListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference, and every row is redrawn.
     */
    public void setItems(List<StatusDescription> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
