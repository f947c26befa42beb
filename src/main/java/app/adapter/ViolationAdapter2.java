/*
 * Lists vehicle violations and passes taps to an optional listener. Each row shows the offence
 * date split into day, month and year, the violation text, reward points, the vehicle number and
 * an approximate reward amount. Holders are inflated from item_reward_violation and styled once
 * with FontHelper when created, and onBindViewHolder fills them per position. Taps reach the
 * listener as a position only, through onViolationClick, and the clicked View is dropped.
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

import app.citizen.model.VehicleViolation;
import app.font.FontHelper;
import app.util.DateUtils;

public class ViolationAdapter2 extends RecyclerView.Adapter<ViolationAdapter2.ViolationViewHolder> {
    public class ViolationViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView monthView;
        TextView yearView;
        TextView violationView;
        TextView pointsView;
        TextView vehicleNoView;
        TextView amountView;

        public ViolationViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.monthView = (TextView) view.findViewById(R.id.month);
            this.yearView = (TextView) view.findViewById(R.id.year);
            this.violationView = (TextView) view.findViewById(R.id.violation);
            this.pointsView = (TextView) view.findViewById(R.id.points);
            this.vehicleNoView = (TextView) view.findViewById(R.id.vehicle_no);
            this.amountView = (TextView) view.findViewById(R.id.amount);
            ViolationAdapter2.this.helper.applyFont((ViewGroup) view);
        }
    }

    Context context;
    FontHelper helper;
    List<VehicleViolation> items;
    private OnViolationClickListener clickListener;

    /**
     * Receives just the adapter position. The caller looks up the entry in its own list, which
     * only matches while that list is the one last passed to setItems.
     */
    public interface OnViolationClickListener {
        void onViolationClick(int i);
    }

    public ViolationAdapter2(Context context, List<VehicleViolation> list) {
        this.items = list;
        this.context = context;
        this.helper = new FontHelper(context);
    }

    public void setItems(List<VehicleViolation> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnViolationClickListener onViolationClickListener) {
        this.clickListener = onViolationClickListener;
    }

    /**
     * The view parameter is not passed on: only the position reaches onViolationClick, and nothing
     * happens when no listener is set.
     */
    private void dispatchItemClick(int i, View view) {
        OnViolationClickListener onViolationClickListener = this.clickListener;
        if (onViolationClickListener != null) {
            onViolationClickListener.onViolationClick(i);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ViolationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViolationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward_violation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViolationViewHolder violationViewHolder, final int i) {
        VehicleViolation vehicleViolation = this.items.get(i);
        // To match this pattern, the offence date needs a literal T between the date and the time.
        // The three labels below all format this one parsed Date.
        Date parseDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", vehicleViolation.getOffenceDate());
        violationViewHolder.dateView.setText(DateUtils.formatDate("dd", parseDate));
        violationViewHolder.monthView.setText(DateUtils.formatDate("MMM", parseDate));
        violationViewHolder.yearView.setText(DateUtils.formatDate("yyyy", parseDate));
        violationViewHolder.violationView.setText(vehicleViolation.getViolation());
        // Points are boxed as Integer and the approximate amount as Double. So txt_points_display
        // needs an integer specifier and reward_amount_display a floating-point one, or getString
        // throws IllegalFormatConversionException.
        violationViewHolder.pointsView.setText(this.context.getString(R.string.txt_points_display, Integer.valueOf(vehicleViolation.getRewardPoints())));
        violationViewHolder.vehicleNoView.setText(vehicleViolation.getVehicleNo());
        violationViewHolder.amountView.setText(this.context.getString(R.string.reward_amount_display, Double.valueOf(vehicleViolation.getApproxRewardAmount())));
        violationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ViolationAdapter2.this.dispatchItemClick(i, view);
            }
        });
    }
}
