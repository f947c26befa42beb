/*
 * Lists violation names from ViolationEntry items, one text view per row. A tap anywhere on the
 * row reports only the bind-time position to OnViolationClickListener. setItems replaces the list
 * and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.ViolationEntry;
import app.font.FontHelper;

import com.welmeria.tougoaonline.R;

import java.util.List;

public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViolationViewHolder> {

    List<ViolationEntry> items;
    Context context;
    FontHelper fontHelper;
    private OnViolationClickListener listener;



    public ViolationAdapter(Context context, List<ViolationEntry> items) {
        this.items = items;
        this.context=context;
        fontHelper = new FontHelper(context);
    }

    private void handleItemClick(int position, View view) {
        if (listener != null){
            // Only the position reaches the listener; the tapped view is dropped.
            listener.onViolationClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViolationAdapter.ViolationViewHolder holder, int position) {

        ViolationEntry item=items.get(position);

        holder.violationName.setText(item.getViolationName());

        // The whole row is the tap target, and the lambda keeps the position from this bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position,view));



    }

    @NonNull
    @Override
    public ViolationAdapter.ViolationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offence_violation , parent, false);
        return new ViolationAdapter.ViolationViewHolder(view);
    }

    /**
     * Keeps the given list itself and refreshes every row.
     */
    public void setItems(List<ViolationEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnViolationClickListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnViolationClickListener {
        void onViolationClick(int position);
    }

    public class ViolationViewHolder extends RecyclerView.ViewHolder {

        TextView violationName;


        public ViolationViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only the name view is looked up; binding sets its text each time.
            violationName = itemView.findViewById(R.id.violationName);


        }
    }


}
