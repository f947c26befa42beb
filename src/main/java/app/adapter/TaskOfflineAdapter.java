/*
 * Shows ServiceDetail records as item_task_offline rows. Each record's date-time string is parsed
 * once and split into day, month, year and 12-hour time views, shown beside the comments, beach
 * name, slot name and region. Taps on a row reach the OnItemClickListener with the view and the
 * position. setItems swaps the list and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

import app.entity.ServiceDetail;
import app.font.FontHelper;
import app.util.DateUtils;

public class TaskOfflineAdapter extends RecyclerView.Adapter<TaskOfflineAdapter.TaskViewHolder> {

    List<ServiceDetail> items;
    Context context;
    FontHelper fontHelper;
    /**
     * Optional: while it is null, dispatchItemClick does nothing.
     */
    private OnItemClickListener listener;
    public TaskOfflineAdapter(Context context, List<ServiceDetail> items) {
        this.items = items;
        this.context = context;
        this.fontHelper = new FontHelper(context);
    }


    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, timeView, commentsView, touristSpotView, timeslotView, regionView;

        public TaskViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.date);
            monthView = view.findViewById(R.id.month);
            yearView = view.findViewById(R.id.year);
            // This id constant comes from com.tonyodev.fetch2.R instead of the app's R class used
            // for the other views.
            timeView = view.findViewById(com.tonyodev.fetch2.R.id.time);
            commentsView = view.findViewById(R.id.comments);
            touristSpotView = view.findViewById(R.id.touristSpot);
            timeslotView = view.findViewById(R.id.Timeslot);
            regionView = view.findViewById(R.id.region);
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position) {
        ServiceDetail item = items.get(position);
        // Expects a space between date and time, not the 'T' form, for example 14:30:00 after the
        // date. With "hh:mm a" that time is shown as 02:30 PM.
        Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", item.getDateTime());
        holder.dateView.setText(DateUtils.formatDate("dd", date));
        holder.monthView.setText(DateUtils.formatDate("MMM", date));
        holder.yearView.setText(DateUtils.formatDate("yyyy", date));
        holder.timeView.setText(DateUtils.formatDate("hh:mm a", date));
        holder.commentsView.setText(item.getComments());
        holder.touristSpotView.setText(item.getBeachName());
        holder.timeslotView.setText(item.getSlotName());
        // The raw region value gets a fixed prefix, so a region of 3 is shown as "Region 3".
        holder.regionView.setText("Region " + item.getRegion());
        // The captured position and the row view are passed on unchanged.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }


    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_offline, parent, false);
        return new TaskViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Kept by reference, and every row is rebound.
     */
    public void setItems(List<ServiceDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
