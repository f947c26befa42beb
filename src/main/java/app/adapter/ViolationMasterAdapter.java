/*
 * Lists violation types as radio-button rows, each checked from its violation's flag, and reports
 * taps by position to a SelectionListener. The caller decides what a selection means and pushes
 * new state back through setItems or setSelectedNames. Violations whose id is in the selected list
 * are drawn in disabled colors but can still be tapped.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Violation;

import com.welmeria.tougoaonline.R;

import java.util.ArrayList;
import java.util.List;

import app.font.FontHelper;

public class ViolationMasterAdapter extends RecyclerView.Adapter<ViolationMasterAdapter.ViewHolder> {

    private SelectionListener listener;
    FontHelper helper;
    List<Violation> items;
    /**
     * Holds violation ids, compared against getViolationId. It starts as an empty list so that
     * contains works before setSelectedNames is called.
     */
    List<String> selectedNames;
    Context context;
    public ViolationMasterAdapter(Context context, List<Violation> items) {
        this.items = items;
        this.selectedNames = new ArrayList<>();
        this.context = context;
        helper = new FontHelper(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        public ViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio_mode);
            // The radio button takes no taps or focus, so a tap anywhere on the row reaches the
            // row's listener, and the checked state changes only through the item's flag on the
            // next bind.
            radioButton.setClickable(false);
            radioButton.setFocusable(false);

            helper.applyFont((ViewGroup)view);
        }
    }

    private void onItemClick(int position, View view) {
        if(listener != null){
            listener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first color tints ids not in the list and the second tints those in it; both
        // branches set the text color and the tint, so recycled rows do not keep the other look.
        int enableColor = Color.parseColor("#029a8e");
        int disableColor = Color.parseColor("#ededed");

        Violation item = items.get(position);
        holder.radioButton.setText(item.getViolationName());
        // The checked state comes from isFlagged, not from the selected id list.
        holder.radioButton.setChecked(item.isFlagged());

        if(selectedNames.contains(item.getViolationId())){
            holder.radioButton.setTextColor(ContextCompat.getColor(context, R.color.traffic_violation_disable_text_color));
            holder.radioButton.setButtonTintList(ColorStateList.valueOf(disableColor));
        }else{
            holder.radioButton.setTextColor(ContextCompat.getColor(context, R.color.traffic_violation_text_color));
            holder.radioButton.setButtonTintList(ColorStateList.valueOf(enableColor));
        }

        // The listener receives the position captured at bind time.
        holder.itemView.setOnClickListener((view) -> onItemClick(position, view));
    }

    @Override
    public ViolationMasterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_violation_master, parent, false);
        return new ViewHolder(v);
    }

    public void setItems(List<Violation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the id list and redraws every row; a null list would make the next bind throw.
     */
    public void setSelectedNames(List<String> selectedIds) {
        this.selectedNames = selectedIds;
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    public void setSelectionListener(SelectionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }
}
