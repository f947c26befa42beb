/*
 * Lists disbursement records and reports taps to an optional listener. Each row splits the
 * record's timestamp into separate day, month and year labels and shows them beside a reference
 * number and an amount. The FontHelper built in the constructor is applied to each row when its
 * holder is created, so styling happens once per inflated view rather than on every bind. setItems
 * replaces the whole list and triggers a full rebind.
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

import app.citizen.model.Disbursement;
import app.font.FontHelper;
import app.util.DateUtils;

public class DisbursementAdapter extends RecyclerView.Adapter<DisbursementAdapter.DisbursementViewHolder> {
    public class DisbursementViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView monthView;
        TextView yearView;
        TextView referenceView;
        TextView amountView;

        public DisbursementViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.monthView = (TextView) view.findViewById(R.id.month);
            this.yearView = (TextView) view.findViewById(R.id.year);
            this.referenceView = (TextView) view.findViewById(R.id.referenceNo);
            this.amountView = (TextView) view.findViewById(R.id.amount);
            // The cast needs the root of item_disbursement to be a ViewGroup; a plain View root
            // would throw ClassCastException when the holder is created.
            DisbursementAdapter.this.helper.applyFont((ViewGroup) view);
        }
    }

    Context context;
    FontHelper helper;
    List<Disbursement> items;
    private OnDisbursementClickListener clickListener;

    public interface OnDisbursementClickListener {
        void onItemClick(View view, int i);
    }

    public DisbursementAdapter(Context context, List<Disbursement> list) {
        this.items = list;
        this.context = context;
        this.helper = new FontHelper(context);
    }

    /**
     * Replaces the list reference rather than merging into it. notifyDataSetChanged then rebinds
     * all rows, which also refreshes the positions captured by their click listeners.
     */
    public void setItems(List<Disbursement> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnDisbursementClickListener onDisbursementClickListener) {
        this.clickListener = onDisbursementClickListener;
    }

    private void dispatchItemClick(int i, View view) {
        OnDisbursementClickListener onDisbursementClickListener = this.clickListener;
        if (onDisbursementClickListener != null) {
            onDisbursementClickListener.onItemClick(view, i);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public DisbursementViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DisbursementViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_disbursement, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DisbursementViewHolder disbursementViewHolder, final int i) {
        Disbursement disbursement = this.items.get(i);
        // The pattern must match the incoming string, including the literal T between the date and
        // the time. The day, short month name and four-digit year are each formatted from this one
        // parsed Date.
        Date parseDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", disbursement.getDate());
        disbursementViewHolder.dateView.setText(DateUtils.formatDate("dd", parseDate));
        disbursementViewHolder.monthView.setText(DateUtils.formatDate("MMM", parseDate));
        disbursementViewHolder.yearView.setText(DateUtils.formatDate("yyyy", parseDate));
        disbursementViewHolder.referenceView.setText(this.context.getString(R.string.disburse_reference, disbursement.getRefNo()));
        // The amount is boxed as a Double, so the disburse_amount format must use a floating-point
        // specifier; a %d there would make getString throw IllegalFormatConversionException.
        disbursementViewHolder.amountView.setText(this.context.getString(R.string.disburse_amount, Double.valueOf(disbursement.getAmount())));
        disbursementViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DisbursementAdapter.this.dispatchItemClick(i, view);
            }
        });
    }
}
