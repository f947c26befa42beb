/*
 * Shows a read-only list of vehicle numbers held in StringHolder items, with no click handling or
 * listener. setItems swaps in a new list and redraws every row. The regular font is applied once
 * per holder when the holder is created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.StringHolder;
import app.font.FontHelper;

import com.welmeria.tougoaonline.R;

import java.util.List;

public class VehicleDisplayAdapter extends RecyclerView.Adapter<VehicleDisplayAdapter.VehicleDisplayViewHolder> {

    List<StringHolder> items;
    Context context;
    FontHelper fontHelper;

    public VehicleDisplayAdapter(Context context, List<StringHolder> items) {
        this.items = items;
        this.context=context;
        fontHelper = new FontHelper(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleDisplayViewHolder holder, int position) {

        StringHolder item=items.get(position);

        // The row shows the holder's value unchanged.
        holder.vehicleNumber.setText(item.getValue());

    }

    @NonNull
    @Override
    public VehicleDisplayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_display , parent, false);
        return new VehicleDisplayViewHolder(view);
    }

    /**
     * The adapter keeps the given list itself, not a copy, and refreshes every row.
     */
    public void setItems(List<StringHolder> items) {
        this.items = items;
        notifyDataSetChanged();
    }





    @Override
    public int getItemCount() {
        return items.size();
    }



    public class VehicleDisplayViewHolder extends RecyclerView.ViewHolder {

        TextView vehicleNumber;


        public VehicleDisplayViewHolder(@NonNull View itemView) {
            super(itemView);

            vehicleNumber = itemView.findViewById(R.id.vehicle_no);

           // Uses the adapter's fontHelper through the inner-class reference; the constructor
           // creates it before any holder.
           fontHelper.applyFont((ViewGroup)itemView,"Rubik-Regular.ttf");


        }
    }
}
