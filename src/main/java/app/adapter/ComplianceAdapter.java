/*
 * Shows ItemDetail rows with a date, name, code, a coloured status badge, an upload-status icon
 * and, in some cases, a distance and an action strip. update swaps the items, the pending
 * ServiceDetail list, the radius, the mode and the current Location together, then redraws. While
 * binding, an upload icon is picked by matching pending entries against the item. For pending rows
 * in OFFLINE mode, isOutsideRadius measures the distance through distanceBetween and leaves it in
 * the shared distance field, and the bind then reads it back for display. Taps are reported
 * through OnItemClickListener, with a type code that says which action was taken.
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

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.FileUtils2;

import app.citizen.model.StatusBadge;
import app.entity.ServiceDetail;
import app.model.ItemDetail;

import com.welmeria.tougoaonline.R;

import app.font.FontHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ComplianceAdapter extends RecyclerView.Adapter<ComplianceAdapter.ViewHolder> {

    /**
     * Shared by all instances; "#.##" keeps at most two decimals and drops trailing zeros, so
     * 850.456 prints as 850.46 and 2.50 prints as 2.5.
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");

    public interface OnItemClickListener {
        /**
         * type is 0 when the row's action strip is tapped while within the radius, and 1 when it
         * is tapped while outside the radius.
         */
        void onItemClick(View view, int position, int type);

        /**
         * Sent when the navigate button is tapped, which is shown only for items with both
         * coordinates non-zero.
         */
        void onDirectionsClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<ItemDetail> items;
    List<ServiceDetail> pendingItems;
    /**
     * The device location that distances are measured from; it may be null, and isOutsideRadius
     * handles that.
     */
    Location location;
    /**
     * mode is compared with "OFFLINE", and radius must hold an integer number of metres, because
     * it goes through Integer.parseInt while binding.
     */
    String mode, radius;
    /**
     * Scratch value written by isOutsideRadius and read right after it in onBindViewHolder, so the
     * two calls must stay in that order in the same bind.
     */
    double distance;

    public ComplianceAdapter(Context context, List<ItemDetail> items, List<ServiceDetail> pending, String radius, String mode, Location location) {
        this.items = items;
        this.pendingItems = pending;
        this.context = context;
        this.mode = mode;
        this.location = location;
        this.radius = radius;
        styler = new FontHelper(context);
    }

    /**
     * All five values are replaced before a single notifyDataSetChanged, so no row is drawn with a
     * mix of old and new settings.
     */
    public void update(List<ItemDetail> items, List<ServiceDetail> pending, String radius, String mode, Location location) {
        this.items = items;
        this.pendingItems = pending;
        this.mode = mode;
        this.location = location;
        this.radius = radius;
        notifyDataSetChanged();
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
        ItemDetail item = items.get(position);
        // Status times are parsed with a space-separated pattern and shown in 12-hour form, so
        // 14:05:00 appears as 02:05 PM.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", item.getStatusDt());
        viewHolder.dateView.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", itemDate));
        viewHolder.nameView.setText(item.getItemName());
        viewHolder.codeView.setText(item.getItemCode());

        // Set only when a pending entry matches this item. A match suppresses the distance and
        // action strip further down, even when the upload status is PENDING.
        boolean pendingStatus = false;
        // The equals call throws if getStatus returns null. Items whose status is "Not Available"
        // show no upload icon.
        if (item.getStatus().equals("Not Available")) {
            viewHolder.uploadStatusLayout.setVisibility(View.GONE);
        } else {
            viewHolder.uploadStatusLayout.setVisibility(View.VISIBLE);
            if (item.getUploadStatus().equals("SUBMITTED")) {
                viewHolder.uploadStatusImage.setImageResource(R.drawable.ic_check_circle_green_24dp);
            } else {
                // Each non-matching entry sets the red icon, and a match sets orange and stops. So
                // the icon ends orange if any entry's timeslot id equals the item's bi key, and
                // red otherwise.
                if (pendingItems != null && pendingItems.size() > 0) {
                    for (int k = 0; k < pendingItems.size(); k++) {
                        if (pendingItems.get(k).getTimeslotId().equals(item.getBiKey())) {
                            pendingStatus = true;
                            viewHolder.uploadStatusImage.setImageResource(R.drawable.ic_pending_orange_24dp);
                            break;
                        } else {
                            viewHolder.uploadStatusImage.setImageResource(R.drawable.ic_stars_red_24dp);
                        }
                    }
                } else {
                    viewHolder.uploadStatusImage.setImageResource(R.drawable.ic_stars_red_24dp);
                }

            }
        }

        // The action strip appears only in OFFLINE mode, for an available item whose upload is
        // PENDING and which has no pending entry. Every other row hides it in the else branch,
        // which also clears what a recycled holder showed before.
        if (mode.equals("OFFLINE") && !item.getStatus().equals("Not Available") && item.getUploadStatus().equals("PENDING") && !pendingStatus) {
            // Must run before the distance text is built, because it fills the distance field.
            if (isOutsideRadius(item, Integer.parseInt(radius))) {
                //not in radius
                int color = Color.parseColor("#ef9a9a");
                viewHolder.mediaLayout.setBackgroundColor(color);
                // Outside the radius, a tap reports type 1.
                viewHolder.mediaLayout.setOnClickListener(v -> onDirectionsClick(position, v));

            } else {
                int color = Color.parseColor("#029a8e");
                viewHolder.mediaLayout.setBackgroundColor(color);
                // Within the radius, a tap reports type 0.
                viewHolder.mediaLayout.setOnClickListener(view -> onCheckInClick(position, view));
            }

            //display distance in offlineMode
            String distanceValue = "Distance: " + distanceFormat.format(distance) + " Mtrs";
            // distance holds metres from Location.distanceTo. Above 1000 it is shown in
            // kilometres: 2500 becomes "2.5 Kms", while exactly 1000 stays "1000 Mtrs".
            if (distance > 1000) {
                distanceValue = "Distance: " + distanceFormat.format(distance / 1000.0) + " Kms";

            }
            viewHolder.mediaLayout.setVisibility(View.VISIBLE);
            viewHolder.distanceLayout.setVisibility(View.VISIBLE);
            viewHolder.distanceView.setText("" + distanceValue);
        } else {
            viewHolder.mediaLayout.setVisibility(View.GONE);
            viewHolder.distanceLayout.setVisibility(View.GONE);
            viewHolder.distanceView.setText("");
        }

        // A blank or whitespace-only status hides the badge. Otherwise the badge is built from
        // getStatusWithColor, not from the plain status.
        if (item.getStatus().trim().equals("")) {
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            StatusBadge status = FileUtils2.parseStatusBadge(item.getStatusWithColor());
            int borderColor = status.getBackgroundColor();
            int textColor = status.getTextColor();

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(borderColor); // Changes this drawbale to use a single color instead of a gradient
            // Fill and 1-pixel stroke share one colour, so the border blends into the rounded
            // background.
            gd.setCornerRadius(15);
            gd.setStroke(1, borderColor);
            viewHolder.statusView.setBackground(gd);
            viewHolder.statusView.setTextColor(textColor);
            viewHolder.statusView.setText(status.getLabel());
        }

        // Both coordinates must be non-zero for the navigate button to appear.
        if (item.getItemLan() != 0 && item.getItemLong() != 0) {
            viewHolder.navigateButton.setVisibility(View.VISIBLE);
            viewHolder.navigateButton.setOnClickListener(view -> onUpdateClick(position, view));

        } else {
            // INVISIBLE keeps the button's space in the layout. Clearing the listener stops a
            // recycled holder from reporting an earlier item's taps.
            viewHolder.navigateButton.setVisibility(View.INVISIBLE);
            viewHolder.navigateButton.setOnClickListener(null);
        }

    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compliance_total, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, statusView, nameView, codeView, distanceView;
        ImageView navigateButton, uploadStatusImage;
        LinearLayout distanceLayout, mediaLayout, uploadStatusLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            statusView = itemView.findViewById(R.id.status);
            nameView = itemView.findViewById(R.id.name);
            codeView = itemView.findViewById(R.id.code);
            distanceView = itemView.findViewById(R.id.text_distance);
            navigateButton = itemView.findViewById(R.id.imgBtn_location_navigate);
            distanceLayout = itemView.findViewById(R.id.layout_distance);
            mediaLayout = itemView.findViewById(R.id.layout_media);
            uploadStatusLayout = itemView.findViewById(R.id.layout_uploadStatus);
            uploadStatusImage = itemView.findViewById(R.id.upload_status);
        }
    }

    /**
     * Reports the navigate button's tap as onDirectionsClick.
     */
    private void onUpdateClick(int position, View view) {
        if (listener != null) {
            listener.onDirectionsClick(view, position);
        }
    }

    /**
     * Reports a tap on the action strip of an out-of-radius row as onItemClick with type 1.
     */
    private void onDirectionsClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position, 1);
        }
    }

    // Stores the distance to the item and returns true when it is farther than the radius
    private boolean isOutsideRadius(ItemDetail item, int radius) {
        boolean result = false;
        // The distance is reset first. If the location is null, the catch leaves 0 and the result
        // true, so the row shows the out-of-radius action and "0 Mtrs".
        distance = 0;
        try {
            // A null location throws here, and the catch treats the item as outside the radius.
            if (distanceBetween(location.getLatitude(), location.getLongitude(), item.getItemLan(), item.getItemLong()) > radius) {
                result = true;
            }
            // The distance is computed a second time here, after the comparison, and this value is
            // the one the row displays.
            distance = distanceBetween(location.getLatitude(), location.getLongitude(), item.getItemLan(), item.getItemLong());
        } catch (Exception ignored) {
            result = true;
        }
        return result;
    }

    /**
     * Builds two Locations from the coordinates and returns the distance between them in metres,
     * or -1 if building or measuring throws.
     */
    public double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float distance = -1;

        try {
            Location loc1 = new Location("");
            loc1.setLatitude(lat1);
            loc1.setLongitude(lng1);

            Location loc2 = new Location("");
            loc2.setLatitude(lat2);
            loc2.setLongitude(lng2);

            distance = loc1.distanceTo(loc2);
        } catch (Exception e) {
        }
        return distance;
    }

    /**
     * Reports a tap on the action strip of an in-radius row as onItemClick with type 0.
     */
    private void onCheckInClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position, 0);
        }
    }

}
