/*
 * Lists vehicle numbers held in StringHolder items, each row with a delete control. A delete tap
 * reports only the row's bind-time position to OnDeleteListener. The adapter does not change its
 * own list on delete, so a new list must come through setItems for the row to go away. The regular
 * font is applied once per holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.StringHolder;
import app.font.FontHelper;

import com.welmeria.tougoaonline.R;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder> {

    List<StringHolder> items;
    Context context;
    FontHelper fontHelper;
    private OnDeleteListener listener;



    public VehicleAdapter(Context context, List<StringHolder> items) {
        this.items = items;
        this.context=context;
        fontHelper = new FontHelper(context);
    }

    private void onItemLayoutClick(View view) {}
    private void onDeleteClick(int position, View view) {
        // Only the position is passed on; the tapped view is not.
        if (listener != null) listener.onDelete(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, int position) {

        StringHolder item=items.get(position);

        // The row text is the holder's value as is.
        holder.vehicleNumber.setText(item.getValue());

        holder.itemLayout.setOnClickListener(view -> onItemLayoutClick(view));
        // The lambda captures the bind-time position, so the listener receives the index the row
        // had when it was bound.
        holder.deleteLayout.setOnClickListener(view -> onDeleteClick(position,view));



    }

    @NonNull
    @Override
    public VehicleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle , parent, false);
        return new VehicleViewHolder(view);
    }

    /**
     * Keeps the given list itself and redraws all rows.
     */
    public void setItems(List<StringHolder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout,deleteLayout;
        TextView vehicleNumber;


        public VehicleViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            deleteLayout = itemView.findViewById(R.id.delete_vehicle);
            vehicleNumber = itemView.findViewById(R.id.vehicle_no);

           // Uses the adapter's fontHelper through the inner-class reference, with the regular
           // font applied to the whole row.
           fontHelper.applyFont((ViewGroup)itemView,"Rubik-Regular.ttf");


        }
    }
}
