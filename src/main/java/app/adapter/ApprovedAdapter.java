/*
 * Shows a list of VehicleViolation2 records as RecyclerView rows, one row per list entry. Each row
 * shows the date split into day, month and year, plus the vehicle number, the landmark, two point
 * counts and the violation count. The list comes from the constructor or from setItems, and
 * setItems also redraws every row. onCreateViewHolder inflates a row, and its ViewHolder looks up
 * the views and applies the font once, so binding only fills in text. A tap on a row goes to the
 * listener set with setOnItemClickListener.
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

import app.citizen.model.VehicleViolation2;
import app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class ApprovedAdapter extends RecyclerView.Adapter<ApprovedAdapter.ViewHolder> {

    /**
     * Receives a tap on a whole row, with the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<VehicleViolation2> items;

    /**
     * Keeps a reference to the caller's list, not a copy, so changes the caller makes to it show
     * only after a notify call such as the one in setItems. The FontHelper is built here because
     * every ViewHolder reads it.
     */
    public ApprovedAdapter(Context context, List<VehicleViolation2> items) {
        this.items = items;
        this.context = context;
        styler = new FontHelper(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, because no per-item change is worked out.
     */
    public void setItems(List<VehicleViolation2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this line throws a NullPointerException.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        VehicleViolation2 item = items.get(position);
        // The timestamp is parsed once with a pattern that has a literal T between date and time.
        // The next three lines format that one Date, so the day, month and year always come from
        // the same value.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", item.getDateTime());
        viewHolder.dateView.setText(DateUtils.formatDate("dd", itemDate));
        viewHolder.monthView.setText(DateUtils.formatDate("MMM", itemDate));
        viewHolder.yearView.setText(DateUtils.formatDate("yyyy", itemDate));
        viewHolder.vehicleNumberView.setText(item.getVehicleNo());
        viewHolder.landmarkView.setText(item.getLandmark());
        // The string resources take the number as a format argument, so the label wording lives in
        // resources and not in code.
        viewHolder.validPointsView.setText(context.getString(R.string.txt_points_display, item.getValidPoints()));
        viewHolder.pointsView.setText(context.getString(R.string.txt_submitted_points_display, item.getPoints()));
        viewHolder.violationCountView.setText(context.getString(R.string.traffic_violation_count, item.getViolationCount()));

        // The lambda captures the position passed to this bind, so a tap reports that index until
        // the row is bound again.
        viewHolder.itemView.setOnClickListener(view -> onPrimaryClick(position, view));
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_approved, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so it can read the adapter's styler field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, vehicleNumberView, landmarkView, pointsView, validPointsView, violationCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            monthView = itemView.findViewById(R.id.month);
            yearView = itemView.findViewById(R.id.year);
            vehicleNumberView = itemView.findViewById(R.id.vehNo);
            landmarkView = itemView.findViewById(R.id.landmark);
            pointsView = itemView.findViewById(R.id.points);
            validPointsView = itemView.findViewById(R.id.validPoints);
            violationCountView = itemView.findViewById(R.id.violationCount);
            // The cast requires the root of item_approved to be a ViewGroup, or the constructor
            // throws a ClassCastException.
            styler.applyFont((ViewGroup) itemView);
        }
    }

    /**
     * Taps that arrive before any listener is set are dropped.
     */
    private void onPrimaryClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

}
