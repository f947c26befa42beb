/*
 * Lists traffic offences, one row per VehicleViolation2. Each row shows the date split into day,
 * month and year, the vehicle number, landmark, points, violation count and a status badge. Each
 * bind turns the item's status into a StatusBadge through FileUtils2. That badge's colours and
 * label style a rounded background drawn for the status view. Row taps report the view and the
 * bind-time position to OnItemClickListener, and setItems replaces the list and redraws.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.StatusBadge;
import app.citizen.model.VehicleViolation2;
import app.font.FontHelper;
import app.util.DateUtils;
import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

public class TrafficOffenceAdapter extends RecyclerView.Adapter<TrafficOffenceAdapter.TrafficOffenceViewHolder> {

    List<VehicleViolation2> items;
    Context context;
    FontHelper fontHelper;
    private OnItemClickListener listener;



    public TrafficOffenceAdapter(Context context, List<VehicleViolation2> items) {
        this.items = items;
        this.context=context;
        fontHelper = new FontHelper(context);
    }

    private void handleItemClick(int position, View view) {
        if (listener != null){
            listener.onItemClick(view, position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull TrafficOffenceViewHolder holder, int position) {

        VehicleViolation2 item=items.get(position);

        // The date-time needs a literal 'T' separator, and one parsed Date feeds the day, month
        // and year labels.
        Date validityDate= DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss",item.getDateTime());
        holder.date.setText(DateUtils.formatDate("dd",validityDate));
        holder.month.setText(DateUtils.formatDate("MMM",validityDate));
        holder.year.setText(DateUtils.formatDate("yyyy",validityDate));
        holder.vehicleNumber.setText(item.getVehicleNo());
        holder.landmark.setText(item.getLandmark());
        holder.points.setText(context.getString(R.string.txt_points_display,item.getPoints()));
        holder.violationCount.setText(context.getString(R.string.traffic_violation_count,item.getViolationCount()));

        // The status goes straight to parseStatusBadge with no blank check, so unlike the
        // attendance rows every offence row shows a badge.
        StatusBadge badge = FileUtils2.parseStatusBadge(item.getStatus());

        int bgColor = badge.getBackgroundColor();
        int textColor = badge.getTextColor();

        // A new drawable is made on each bind, filled and stroked 1 px in the same background
        // colour with 15 px corners, so the badge has rounded corners and no contrasting border.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bgColor);
        shape.setCornerRadius(15);
        shape.setStroke(1, bgColor);

        holder.offenceStatus.setBackground(shape);
        holder.offenceStatus.setTextColor(textColor);
        holder.offenceStatus.setText(badge.getLabel());

        // The lambda captures the bind-time position handed to the listener.
        holder.itemView.setOnClickListener(view -> handleItemClick(position,view));
    }

    @NonNull
    @Override
    public TrafficOffenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_traffic_offence , parent, false);
        return new TrafficOffenceViewHolder(view);
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setItems(List<VehicleViolation2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class TrafficOffenceViewHolder extends RecyclerView.ViewHolder {

        TextView date,month,year,vehicleNumber,landmark,offenceStatus,violationCount,points;


        public TrafficOffenceViewHolder(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            month = itemView.findViewById(R.id.month);
            year = itemView.findViewById(R.id.year);
            vehicleNumber = itemView.findViewById(R.id.vehNo);
            landmark = itemView.findViewById(R.id.landmark);
            offenceStatus = itemView.findViewById(R.id.offenceStatus);
            violationCount = itemView.findViewById(R.id.violationCount);
            points = itemView.findViewById(R.id.points);

           // Reaches the adapter's fontHelper through the inner-class reference; it is created in
           // the constructor, before any holder.
           fontHelper.applyFont((ViewGroup)itemView);
           // Runs after the whole-row call, so it is the last font call made on the status view.
           fontHelper.applyFont(offenceStatus,"Rubik-Medium.ttf");


        }
    }
}
