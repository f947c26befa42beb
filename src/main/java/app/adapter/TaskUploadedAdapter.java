/*
 * Shows ComplianceSlot rows as RecyclerView items. Each row has the compliance date split into
 * day, month, year and a 12-hour time, plus an offence id, spot, slot name and region. setItems
 * swaps the list and redraws every row, and getItem returns the slot behind a position. Taps on a
 * row go to the single OnItemClickListener with the position from the last bind. The FontHelper is
 * created but not used for styling in this class.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;

import app.font.FontHelper;

import app.citizen.model.ComplianceSlot;
import app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class TaskUploadedAdapter extends RecyclerView.Adapter<TaskUploadedAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<ComplianceSlot> items;

    /**
     * Keeps the caller's list itself, not a copy, so getItem and the rows read the same entries.
     */
    public TaskUploadedAdapter(Context context, List<ComplianceSlot> items) {
        this.items = items;
        this.context = context;
        styler = new FontHelper(context);
    }

    /**
     * A full notifyDataSetChanged, because no per-item change is worked out.
     */
    public void setItems(List<ComplianceSlot> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item the adapter shows at position: the full list's, or a search's match. */
    public ComplianceSlot getItem(int position) {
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
        ComplianceSlot item = items.get(position);
        // Parsed once with the space-separated pattern, and all four date and time views format
        // this one Date.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", item.getCompDate());
        viewHolder.dateView.setText(DateUtils.formatDate("dd", itemDate));
        viewHolder.monthView.setText(DateUtils.formatDate("MMM", itemDate));
        viewHolder.yearView.setText(DateUtils.formatDate("yyyy", itemDate));
        // Twelve-hour output with an am/pm marker, so a stored 14:05:00 shows as 02:05 PM.
        viewHolder.timeView.setText(DateUtils.formatDate("hh:mm a", itemDate));
        viewHolder.offenceIdView.setText(item.getOffenceId());
        viewHolder.touristSpotView.setText(item.getCompBeach());
        viewHolder.timeslotView.setText(item.getSlotName());
        // Each text comes from the slot's getters as-is; no label is added in code.
        viewHolder.regionView.setText(item.getRegion());

        // The lambda captures this bind's position and reports it through onPrimaryClick.
        viewHolder.itemView.setOnClickListener(view -> onPrimaryClick(position, view));
    }

    @Override

    public TaskUploadedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_uploaded, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, timeView, offenceIdView, touristSpotView,
                timeslotView, regionView;

        /**
         * Views are looked up once here, so each bind only sets text; no font is applied to these
         * rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            monthView = itemView.findViewById(R.id.month);
            yearView = itemView.findViewById(R.id.year);
            timeView = itemView.findViewById(com.tonyodev.fetch2.R.id.time);
            offenceIdView = itemView.findViewById(R.id.offenceId);
            touristSpotView = itemView.findViewById(R.id.touristSpot);
            timeslotView = itemView.findViewById(R.id.Timeslot);
            regionView = itemView.findViewById(R.id.region);

        }
    }

    /**
     * A tap made before any listener is set is dropped.
     */
    private void onPrimaryClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

}
