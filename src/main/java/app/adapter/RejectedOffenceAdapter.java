/*
 * Lists rejected vehicle violations with the same fields as the pending list, inflated from its
 * own row layout. The points label is drawn struck through. Each bind parses the 'T'-separated
 * date-time once and splits it into day, month and year labels. Row taps report the view and the
 * bind-time position to OnItemClickListener, and setItems replaces the list and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.VehicleViolation2;
import app.font.FontHelper;
import app.util.DateUtils;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

public class RejectedOffenceAdapter extends RecyclerView.Adapter<RejectedOffenceAdapter.RejectedOffenceViewHolder> {

    List<VehicleViolation2> items;
    Context context;
    FontHelper fontHelper;
    private OnItemClickListener listener;



    public RejectedOffenceAdapter(Context context, List<VehicleViolation2> items) {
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
    public void onBindViewHolder(@NonNull RejectedOffenceViewHolder holder, int position) {

        VehicleViolation2 item=items.get(position);

        // The pattern needs a literal 'T' between date and time, and the single parsed Date serves
        // all three labels.
        Date validityDate= DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss",item.getDateTime());
        holder.day.setText(DateUtils.formatDate("dd",validityDate));
        holder.month.setText(DateUtils.formatDate("MMM",validityDate));
        holder.year.setText(DateUtils.formatDate("yyyy",validityDate));
        holder.vehicleNumber.setText(item.getVehicleNo());
        holder.landmark.setText(item.getLandmark());
        // The points and count text come from formatted string resources that insert the item's
        // values.
        holder.points.setText(context.getString(R.string.txt_points_display,item.getPoints()));
        holder.violationCount.setText(context.getString(R.string.traffic_violation_count,item.getViolationCount()));



        // The lambda keeps the position from this bind, which is what the listener receives.
        holder.itemView.setOnClickListener(view -> handleItemClick(position,view));
    }

    @NonNull
    @Override
    public RejectedOffenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rejected , parent, false);
        return new RejectedOffenceViewHolder(view);
    }

    /**
     * The adapter keeps the given list itself and refreshes every row.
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

    public class RejectedOffenceViewHolder extends RecyclerView.ViewHolder {

        TextView day,month,year,vehicleNumber,landmark,points,violationCount;


        public RejectedOffenceViewHolder(@NonNull View itemView) {
            super(itemView);

            day = itemView.findViewById(R.id.date);
            month = itemView.findViewById(R.id.month);
            year = itemView.findViewById(R.id.year);
            vehicleNumber = itemView.findViewById(R.id.vehNo);
            landmark = itemView.findViewById(R.id.landmark);
            points = itemView.findViewById(R.id.points);
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's existing paint flags. Because it is
            // set once per holder and onBindViewHolder never clears it, every row bound to this
            // holder keeps the strike-through.
            points.setPaintFlags(points.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            violationCount = itemView.findViewById(R.id.violationCount);

           // Uses the adapter's fontHelper through the inner-class reference. The adapter
           // constructor creates it before any holder is built.
           fontHelper.applyFont((ViewGroup)itemView);


        }
    }


}
