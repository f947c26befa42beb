/*
 * Shows a list of LegendItem entries as tappable cards, each with an icon and a name, and forwards
 * taps to an optional listener. RecyclerView gets the row count from getItemCount, inflates rows
 * in onCreateViewHolder and fills them in onBindViewHolder, which wires each row's click to
 * dispatchItemClick with that row's position. The list passed to the constructor is kept as given
 * and is the only data source. Errors while binding are shown as a toast instead of being thrown.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;

import java.util.List;

import app.citizen.model.LegendItem;

public class ComplianceDashAdapter extends RecyclerView.Adapter<ComplianceDashAdapter.ComplianceDashViewHolder> {
    public class ComplianceDashViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameView;
        ImageView imageView;
        CardView cardView;
        RelativeLayout rowLayout;

        public ComplianceDashViewHolder(View view) {
            super(view);
            this.itemNameView = (TextView) view.findViewById(R.id.txt_itemName);
            this.imageView = (ImageView) view.findViewById(R.id.img_item);
            this.cardView = (CardView) view.findViewById(R.id.card_view);
            this.rowLayout = (RelativeLayout) view.findViewById(R.id.row_layout);
        }
    }

    Context context;
    List<LegendItem> items;
    /**
     * Stays null until setClickListener is called. The field is read at tap time, so a listener
     * set after rows are bound still receives their clicks.
     */
    private OnComplianceDashClickListener clickListener;

    public interface OnComplianceDashClickListener {
        void onItemClick(View view, int i);
    }

    public ComplianceDashAdapter(Context context, List<LegendItem> list) {
        this.items = list;
        this.context = context;
    }

    public void setClickListener(OnComplianceDashClickListener onComplianceDashClickListener) {
        this.clickListener = onComplianceDashClickListener;
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same listener;
     * with no listener set, taps are ignored.
     */
    private void dispatchItemClick(int i, View view) {
        OnComplianceDashClickListener onComplianceDashClickListener = this.clickListener;
        if (onComplianceDashClickListener != null) {
            onComplianceDashClickListener.onItemClick(view, i);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ComplianceDashViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to the RecyclerView itself.
        return new ComplianceDashViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_compliance_dash, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ComplianceDashViewHolder complianceDashViewHolder, final int i) {
        LegendItem legendItem = this.items.get(i);
        // Any exception here, such as an icon id that does not resolve, becomes a toast. The steps
        // after the failing one are skipped, so that row may be left without its name or its click
        // handler.
        try {
            complianceDashViewHolder.cardView.setBackgroundResource(R.drawable.leftborder);
            complianceDashViewHolder.imageView.setImageResource(legendItem.getIcon());
            complianceDashViewHolder.itemNameView.setText(legendItem.getName());
            complianceDashViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ComplianceDashAdapter.this.dispatchItemClick(i, view);
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(this.context, e.getLocalizedMessage());
        }
    }
}
