/*
 * Binds each report slot to a row showing its total, uploaded and offline counts, its status color
 * and, when capture is allowed, a media control and the distance from the current location to the
 * slot's stored records. onBindViewHolder counts the matching ServiceDetail records itself, then
 * calls isWithinRange, which leaves the nearest distance in the shared distance field for the same
 * bind call to read when it builds the label. Taps on a row are forwarded to the ActionListener
 * set through setActionListener. updateData swaps every input at once and redraws the whole list.
 * Users whose roles include WARDEN also see the slot's warden status and remarks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.ReportSlot;
import app.citizen.model.StatusItem;
import app.entity.ServiceDetail;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import app.font.FontHelper;

public class CleanlinessAdapter extends RecyclerView.Adapter<CleanlinessAdapter.ViewHolder> {

    private ActionListener listener;
    FontHelper helper;
    List<ReportSlot> items;
    Location location;
    List<ServiceDetail> records;
    /**
     * Mode string; only "OFFLINE" lets the media control appear.
     */
    String status;
    /**
     * Scratch value in meters, written by isWithinRange and read by the bind call that just ran
     * it; it carries no per-row state from one bind to the next.
     */
    double distance;
    /**
     * Shared formatter with up to two decimals and no trailing zeros, so 850.0 prints as 850 and
     * 1.534567 as 1.53.
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");

    List<String> roles;
    Context context;
    /**
     * Warden status entries, matched to rows when their item key equals the slot id.
     */
    List<StatusItem> wardenStatuses;

    public CleanlinessAdapter(Context ctx, List<ReportSlot> items, List<ServiceDetail> records, Location location, List<String> roles, String status, List<StatusItem> wardenStatuses) {
        this.items = items;
        this.records = records;
        this.location = location;
        this.roles = roles;
        this.wardenStatuses = wardenStatuses;
        this.status = status;
        this.context = ctx;
        helper = new FontHelper(ctx);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mediaView, totalCountView, uploadedCountView, offlineCountView, timeSlotView, submissionView, distanceView, wardenStatusView, remarksView, remarksDateView;
        LinearLayout statusLayout, mediaLayout, distanceLayout, wardenStatusLayout;

        public ViewHolder(View v) {
            super(v);
            mediaView = v.findViewById(R.id.media_capture);
            totalCountView = v.findViewById(R.id.total_count);
            timeSlotView = v.findViewById(R.id.timeSlot);
            uploadedCountView = v.findViewById(R.id.uploaded_count);
            offlineCountView = v.findViewById(R.id.offline_count);
            submissionView = v.findViewById(R.id.text_submission);
            mediaLayout = v.findViewById(R.id.layout_media);
            statusLayout = v.findViewById(R.id.layout_status);
            distanceLayout = v.findViewById(R.id.layout_distance);
            distanceView = v.findViewById(R.id.text_distance);
            wardenStatusLayout = v.findViewById(R.id.layout_wardenStatus);
            wardenStatusView = v.findViewById(R.id.txt_wardenStatus);

            remarksView = v.findViewById(R.id.status_remarks);
            remarksDateView = v.findViewById(R.id.status_rmksDate);
        }
    }

    /**
     * Tap on the media control while the device is within range, reported to onItemAction with
     * action code 2.
     */
    private void onPrimaryClick(int position, View view) {
        if(listener != null){
            listener.onItemAction(view, position, 2);
        }
    }

    /**
     * The same tap outside the range, reported with action code 0, so the listener can tell the
     * two cases apart only by the code.
     */
    private void onSecondaryClick(int position, View view) {
        if(listener != null){
            listener.onItemAction(view, position, 0);
        }
    }

    private void onUploadedClick(int position, View view) {
        if(listener != null){
            listener.onUploadedAction(view, position);
        }
    }

    private void onOfflineClick(int position, View view) {
        if(listener != null){
            listener.onOfflineAction(view, position);
        }
    }

    /**
     * Passes the row's warden status TextView and slot id along with the tap, so the listener can
     * act on that slot and write into that view directly.
     */
    private void onWardenClick(int position, ViewHolder holder, ReportSlot item, View view) {
        if(listener != null){
            listener.onMediaAction(view, position, holder.wardenStatusView, item.getReportSlotId());
        }
    }

    // Stores the nearest matching record's distance in this.distance and checks it against the allowed range
    private boolean isWithinRange(String beachId, String slotId, String distance){
        // Example: two matching records at 350 m and 120 m with a limit of "200". The first sets
        // distance to 350 and fails 350 < 200. The second lowers it to 120 and passes, so the
        // method returns true with distance 120. Once true, the result stays true for the rest of
        // the loop.
        boolean status = false;
        // Reset before each search so that a row with no match, no location or no slot id reports
        // 0 rather than the previous row's distance.
        this.distance = 0;
        try{
            if(location != null && records != null && slotId != null && !slotId.equals("")){
                for(int i=0; i < records.size(); i++){
                    if(records.get(i).getBeachId().equals(beachId) && records.get(i).getTimeslotId().equals(slotId)){
                        double dist = distanceMeters(location.getLatitude(), location.getLongitude(), records.get(i).getLatitude(), records.get(i).getLongitude());
                        // Zero here means nothing has been stored yet, so the first match is taken
                        // as is and later matches replace it only when they are nearer.
                        if(this.distance == 0)
                            this.distance = dist;
                        else if(dist < this.distance)
                            this.distance = dist;

                        // The limit arrives as text. If Integer.parseInt cannot read it, it throws
                        // at the first match, the empty catch swallows the exception, and the
                        // method returns false with distance holding that first match's value.
                        if(this.distance < Integer.parseInt(distance)){
                            status = true;
                        }
                    }
                }
            }
            Logger.logError("", "Distance in mtrs: " + this.distance);
        }catch (Exception ex){

        }

        return status;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each branch below sets visibility, text and listeners for both outcomes, because
        // RecyclerView reuses holders and a skipped reset would leave a previous row's state on
        // screen.
        ReportSlot item = items.get(position);
        holder.totalCountView.setText("" + item.getTotalCount());
        holder.uploadedCountView.setText("" + item.getSubmittedCount());
        holder.offlineCountView.setText("" + 0);
        holder.timeSlotView.setText(item.getReportSlotName());
        holder.submissionView.setText(item.getStatus());
        // The slot's color string must be one that Color.parseColor accepts, such as #RRGGBB;
        // otherwise the bind throws, since this line is outside any try.
        int color = Color.parseColor(item.getColor());
        holder.statusLayout.setBackgroundColor(color);

        // Counts the stored records for this slot. Every match adds to totalSubmitted, and matches
        // with syncedYn "N" also add to offCount; three matches with one unsynced give 3 and 1.
        int offCount = 0;
        int totalSubmitted = 0;
        if(records != null){
            for(int i=0; i < records.size(); i++){
                if(records.get(i).getBeachId().equals(item.getTouristSpotCode()) && records.get(i).getTimeslotId().equals(item.getReportSlotId())) {
                    if(records.get(i).getSyncedYn().equals("N")){
                        offCount++;
                    }
                    totalSubmitted++;
                }
            }
        }

        // A null total count stays 0, which keeps the media control hidden because 0 is never
        // above the submitted count.
        int total = 0;
        if(item.getTotalCount() != null){
            total = Integer.parseInt(item.getTotalCount());
        }

        holder.offlineCountView.setText("" + offCount);

        // The media control shows only when all four conditions hold: the mode is OFFLINE, fewer
        // records are stored than the slot's total, the slot allows submission, and
        // DateUtils.isTimeInRange accepts the buffer window. status must not be null.
        if((status.equals("OFFLINE") && total > totalSubmitted) && item.getAllowedSubmitYn().equals("Y") && DateUtils.isTimeInRange(item.getBufferFromTime(), item.getBufferToTime())){
            holder.mediaLayout.setVisibility(View.VISIBLE);
            // This call must run before the label below is built, because it is what sets
            // this.distance for this row.
            if(isWithinRange(item.getTouristSpotCode(), item.getReportSlotId(), item.getDistance())){
                holder.mediaLayout.setBackgroundColor(Color.parseColor("#ef9a9a"));
                holder.mediaView.setOnClickListener((view) -> onPrimaryClick(position, view));
            }else{
                holder.mediaLayout.setBackgroundColor(Color.parseColor("#029a8e"));
                holder.mediaView.setOnClickListener((view) -> onSecondaryClick(position, view));
            }
            holder.distanceLayout.setVisibility(View.VISIBLE);
            String distance = "";
            // Above 1000 m the distance is shown in kilometers: 1534.567 m prints as "1.53 Kms",
            // while exactly 1000 m stays "1000 Mtrs".
            if(this.distance > 1000){
                distance = "Distance: " + distanceFormat.format(this.distance / 1000) + " Kms";
            }else{
                distance = "Distance: " + distanceFormat.format(this.distance) + " Mtrs";
            }
            holder.distanceView.setText("" + distance);
        }else{
            holder.mediaLayout.setVisibility(View.GONE);
            holder.distanceLayout.setVisibility(View.GONE);
            holder.distanceView.setText("");
        }

        // These listeners are set on every bind so that each one carries the position of the row
        // the holder now shows.
        holder.uploadedCountView.setOnClickListener(view -> onUploadedClick(position, view));
        holder.offlineCountView.setOnClickListener(view -> onOfflineClick(position, view));


        try {
            // roles must not be null. A NullPointerException here, like any failure in date
            // parsing below, is caught and shown as a toast.
            if (roles.contains("WARDEN")) {
                // The warden views are hidden and cleared first, then reopened only if a warden
                // status matches this slot.
                holder.wardenStatusLayout.setVisibility(View.GONE);
                holder.remarksView.setText("");
                holder.remarksDateView.setText("");
                if (wardenStatuses != null && wardenStatuses.size() > 0) {
                    for (int i = 0; i < wardenStatuses.size(); i++) {
                        // If several entries share this slot id, each later match overwrites the
                        // views, so the last one wins.
                        if (wardenStatuses.get(i).getItemKey().equals(item.getReportSlotId())) {
                            holder.wardenStatusLayout.setVisibility(View.VISIBLE);
                            if (wardenStatuses.get(i).getDisplayYn().equals("Y")) {
                                holder.wardenStatusView.setVisibility(View.VISIBLE);
                                holder.wardenStatusView.setOnClickListener(view -> onWardenClick(position, holder, item, view));

                                    // Remarks and their date fill in only when the status is not
                                    // Pending; the stored timestamp is reparsed into
                                    // day-month-year with a 12-hour time.
                                    if (!wardenStatuses.get(i).getStatus().equals("Pending")) {

                                        Date statusDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", wardenStatuses.get(i).getStatusDt());
                                        holder.remarksDateView.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", statusDate));
                                        holder.remarksView.setText(wardenStatuses.get(i).getStatus());
                                    }
                            } else {
                                holder.wardenStatusView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else{
                holder.wardenStatusLayout.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ToastUtils.showToast(context, ex.getLocalizedMessage() + "");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // only the layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cleanliness_cnt, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces all inputs together and redraws every row; a new location changes each distance
     * shown on the next bind.
     */
    public void updateData(List<ReportSlot> items, List<ServiceDetail> records, Location location, List<String> roles, String status, List<StatusItem> wardenStatuses) {
        this.items = items;
        this.records = records;
        this.location = location;
        this.roles = roles;
        this.status = status;
        this.wardenStatuses = wardenStatuses;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }

    public interface ActionListener {
        void onItemAction(View view, int position, int action);
        void onMediaAction(View view, int position, TextView tv, String slotId);
        void onUploadedAction(View view, int position);
        void onOfflineAction(View view, int position);
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    /**
     * Builds two Location objects from the coordinates and asks Location.distanceTo for the meters
     * between them, returning -1 if building them throws. The float result widens to double.
     */
    public double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        float dist = (float) -1;
        try{
            Location locationA = new Location("");
            locationA.setLatitude(lat1);
            locationA.setLongitude(lng1);
            Location locationB = new Location("");
            locationB.setLatitude(lat2);
            locationB.setLongitude(lng2);

            //calculating the distance in meters
            dist = locationA.distanceTo(locationB);
        }catch(Exception ex){
        }

        return dist;
    }

}
