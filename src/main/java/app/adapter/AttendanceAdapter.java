/*
 * Shows attendance check-in and check-out records in a RecyclerView, one row per InOutRecord,
 * using the trip list and the current location alongside them. Each bind looks up a TOU0401 trip
 * with the row's key. A match retypes the record to "U" and supplies the displayed date. The bind
 * then measures the distance from the location to the record's coordinates. That distance sets the
 * action button's colour and callback, and is shown in metres or kilometres. The action button
 * appears only while status is "OFFLINE", on a row that starts a group, for the two listed roles;
 * clicks go to OnActionListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.StatusBadge;
import app.entity.ServiceDetail;
import app.font.FontHelper;
import app.model.InOutRecord;
import app.util.DateUtils;
import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {


    /**
     * Static, so every instance of this adapter shares one formatter. "#.##" keeps at most two
     * decimals and drops trailing zeros, so 250.0 prints as "250" and 1.5342 as "1.53".
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");
    private OnActionListener listener;

    List<InOutRecord> records;
    List<ServiceDetail> trips;
    /**
     * Per-row scratch value in metres. isOutOfRange writes it and the distance text later in the
     * same bind reads it, so it holds the current row's value only while that bind runs.
     */
    double distance;
    Context context;
    Location location;
    String status;
    /**
     * Recomputed on every bind from the trip list and the row being bound.
     */
    boolean hasPending=false;
    List<String> roles;
    FontHelper fontHelper;

    public AttendanceAdapter(Context context, List<InOutRecord> records, List<ServiceDetail> trips, Location location,String status,List<String> roles) {
        this.records = records;
        this.trips = trips;
        this.context=context;
        this.location=location;
        this.status=status;
        this.roles=roles;
        fontHelper = new FontHelper(context);

    }

    // Trigger listener
    private void notifyPrimary(int position, View view) {
        if (listener != null) listener.onAction(view, position, 1); // 1 = out of range
    }

    private void notifySecondary(int position, View view) {
        if (listener != null) listener.onAction(view, position, 0); // 0 = in range
    }

    private void notifyDetails(int position, View view) {
        if (listener != null) listener.onDetails(view, position);
    }

    /**
     * Compares the straight-line distance in metres with record.getDistance(). Only a strictly
     * greater distance counts as out of range. If anything throws (for example a null location),
     * the exception is swallowed, the row counts as out of range and distance stays 0.
     */
    private boolean isOutOfRange(InOutRecord record){
        boolean outOfRange=false;
        distance=0;
        try{
            // The comparison runs before distance is stored, so if it throws, distance keeps the 0
            // set above. With an allowed distance of 100 and a measured 120.4 m, the row is out of
            // range and distance becomes 120.4.
            if(distanceBetween(location.getLatitude(),location.getLongitude(),
                    record.getLat(),record.getLng())>record.getDistance()) outOfRange=true;
            distance=distanceBetween(location.getLatitude(),location.getLongitude(),
                    record.getLat(),record.getLng());
        }catch (Exception e){
            outOfRange=true;
        }
        return outOfRange;
    }

    private void bindActionButton(boolean outOfRange, AttendanceViewHolder holder, int position){
        // Only these two roles get the action button.
        if(roles.contains("AGENCY RESPONDER")||roles.contains("WARDEN")){
            if(outOfRange){
                holder.mediaLayout.setBackgroundColor(Color.parseColor("#ef9a9a"));
                // The lambda captures the bind-time position, and that is the index the listener
                // receives, with layoutType 1.
                holder.mediaLayout.setOnClickListener(v -> {
                    notifyPrimary(position, v);
                });
            }else{
                holder.mediaLayout.setBackgroundColor(Color.parseColor("#029a8e"));
                holder.mediaLayout.setOnClickListener(v -> {
                    notifySecondary(position, v);
                });
            }
            holder.mediaLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A group starts at index 0 when that row is "A", or wherever a "U" row is followed by an "A"
     * row. The previous row counts as "U" when its type is "U" or a TOU0401 trip matches its key.
     */
    private boolean isGroupStart(int position) {
        // Example: with types A, A, U, A, positions 0 and 3 start groups, and position 1 does not
        // because the row before it is "A".
        InOutRecord current = records.get(position);
        if (position > 0) {
            // Check if previous item was a U switch to A → new group starts
            return isTypeU(records.get(position - 1)) && current.getAttType().equals("A");
        } else {
            // First item always starts group if it's an A
            return current.getAttType().equals("A");
        }
    }

    private boolean isTypeU(InOutRecord r) {
        // Checking for a matching trip as well as the stored type gives the same answer whether or
        // not the previous row has already been bound and retyped to "U".
        return r.getAttType().equals("U") || matchingTrip(r) != null;
    }

    /** The last TOU0401 trip whose item key equals the record's key, or null. */
    private ServiceDetail matchingTrip(InOutRecord r) {
        ServiceDetail match = null;
        // Scans every trip without stopping, so a later match replaces an earlier one; both the
        // item key and the service detail id must match.
        for (int i = 0; i < trips.size(); i++) {
            if (trips.get(i).getItemKey().equals(r.getAttKey()) && trips.get(i).getServiceDtlId().equals("TOU0401")) match = trips.get(i);
        }
        return match;
    }

    /**
     * Step order matters here. The trip lookup must retype the record before the "U" checks below.
     * isOutOfRange must run before the distance text is built, because it sets the distance field.
     */
    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        InOutRecord record=records.get(position);

        if(record.getAttInOut().equals("1")){
        }else if(record.getAttInOut().equals("2")){
        }

        // Color.parseColor needs a colour string such as "#RRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        holder.statusImage.setColorFilter(Color.parseColor(record.getAttIconColor()));
        holder.attendanceType.setText(record.getAttInOutMessage());

        Date date;
        // A TOU0401 trip whose item key equals the record's key turns the record into "U".
        // This changes the shared list entry itself. When several trips match, the last one
        // supplies the date.
        ServiceDetail trip=matchingTrip(record);
        boolean matchFound=trip!=null;
        if(matchFound) record.setAttType("U");
        // True when any TOU0401 trip has item name "1". The break keeps it true, and each
        // non-matching trip before that sets it back to false. With an empty trip list the loop
        // does not run and the value from the previous bind stays.
        for(int i=0;i<trips.size();i++){
            if(trips.get(i).getItemName().equals("1")&&trips.get(i).getServiceDtlId().equals("TOU0401")){
                hasPending=true;
                break;
            }
            hasPending=false;
        }
        // A record with in-out "1" that is now "U" also sets it, whatever the trips held.
        if(record.getAttInOut().equalsIgnoreCase("1")&&record.getAttType().equalsIgnoreCase("U")) hasPending=true;

        // A matched trip's date-time replaces the record's own, so a "U" row shows the trip's date
        // and time.
        if(matchFound) date=DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",trip.getDateTime());
        else date=DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",record.getDateTime());

        holder.attendanceDate.setText(DateUtils.formatDate("dd-MMM-yyyy",date));

        // A time that formats to exactly "12:00 AM" prints "-" instead, so any row at 00:00 shows
        // only its date.
        if (DateUtils.formatDate("hh:mm a",date).equalsIgnoreCase("12:00 AM")) holder.attendanceTime.setText("-");
        else holder.attendanceTime.setText(DateUtils.formatDate("hh:mm a",date));

        boolean outOfRange=isOutOfRange(record);
        // Rows that do not start a group have the button hidden here, and so does every row when
        // status is not "OFFLINE".
        if(status.equals("OFFLINE")&&isGroupStart(position)) bindActionButton(outOfRange,holder,position);
        else holder.mediaLayout.setVisibility(View.GONE);

        // Only "U" rows get a clickable details view, including records retyped earlier in this
        // bind. Otherwise the listener is cleared, because a recycled holder would keep the
        // previous row's handler.
        if(record.getAttType().equals("U")){
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.detailsView.setOnClickListener(v -> {
                notifyDetails(position, v);
            });
        }else{
            holder.detailsView.setVisibility(View.GONE);
            holder.detailsView.setOnClickListener(null); // remove listener
        }

        StringBuilder distance_value = new StringBuilder();
        // Strictly above 1000 m switches to kilometres: 1534.2 m prints "Distance: 1.53 Kms",
        // while exactly 1000 m prints "Distance: 1000 Mtrs". When isOutOfRange caught an
        // exception, 0 prints as "Distance: 0 Mtrs".
        if (distance > 1000) distance_value.append("Distance: ").append(distanceFormat.format((distance / 1000))).append(" Kms");
        else distance_value.append("Distance: ").append(distanceFormat.format(distance)).append(" Mtrs");
        holder.distanceText.setText("" + distance_value);
        holder.distanceLayout.setVisibility(View.VISIBLE);

        // A blank or all-space status hides the badge; getStatus() must not be null, since trim()
        // is called on it.
        if(record.getStatus().trim().equals("")) holder.statusText.setVisibility(View.GONE);
        else {
            holder.statusText.setVisibility(View.VISIBLE);

            StatusBadge badge = FileUtils2.parseStatusBadge(record.getStatus());

            int bgColor = badge.getBackgroundColor();
            int textColor = badge.getTextColor();

            // A new drawable is made on each bind, filled and stroked 1 px in the badge's
            // background colour with 15 px corners, so the label gets rounded corners and no
            // contrasting border.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(bgColor);
            shape.setCornerRadius(15);
            shape.setStroke(1, bgColor);

            holder.statusText.setBackground(shape);
            holder.statusText.setTextColor(textColor);
            holder.statusText.setText(badge.getLabel());
        }
    }



    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance_dash , parent, false);
        return new AttendanceViewHolder(view);
    }

    /**
     * Replaces all inputs by reference and redraws every row. The record list is kept as given,
     * and binding retypes matched records inside it.
     */
    public void updateData(List<InOutRecord> records, List<ServiceDetail> data,Location location,String status,List<String> roles) {
        this.records = records;
        this.trips=data;
        this.location=location;
        this.status=status;
        this.roles=roles;
        notifyDataSetChanged();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Returns the Location.distanceTo result in metres. The -1 start value is returned only if
     * building the locations or the call throws.
     */
    public double distanceBetween(double lat1,double lon1,double lat2,double lon2) {
        float distance = -1;
        try {
            Location loc1 = new Location("");
            loc1.setLatitude(lat1);
            loc1.setLongitude(lon1);
            Location loc2 = new Location("");
            loc2.setLatitude(lat2);
            loc2.setLongitude(lon2);

            distance = loc1.distanceTo(loc2);
        } catch (Exception e) {

        }
        return distance;
    }

    public interface OnActionListener {
        void onAction(View view, int position, int layoutType); // layoutType: 1 = out of range, 0 = in range
        void onDetails(View startAt, int position);
    }


    /**
     * Inner holder that looks up the row's views once, so binding does no further findViewById
     * calls.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        ImageView statusImage;
        TextView attendanceType, attendanceTime,statusText,attendanceDate,distanceText,detailsView;
        LinearLayout distanceLayout,mediaLayout;

        public AttendanceViewHolder(@NonNull View itemView) {
            super(itemView);

            statusImage = itemView.findViewById(R.id.status_img);
            attendanceType = itemView.findViewById(R.id.attType);
            attendanceTime = itemView.findViewById(R.id.attendance_time);
            statusText = itemView.findViewById(R.id.status);
            attendanceDate = itemView.findViewById(R.id.attendance_date);
            distanceText = itemView.findViewById(R.id.text_distance);
            distanceLayout = itemView.findViewById(R.id.layout_distance);
            mediaLayout = itemView.findViewById(R.id.layout_media);
            detailsView = itemView.findViewById(R.id.view_details);
        }
    }
}
