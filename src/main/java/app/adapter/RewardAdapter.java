/*
 * Lists reward records and forwards row taps to an optional listener. Each row shows the record's
 * date split into day, month and year labels, a money amount and a points count. Fonts are applied
 * once per inflated row in the holder constructor, and onBindViewHolder only sets text and the
 * click handler. setItems swaps the list reference and rebinds every row.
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

import app.citizen.model.RewardRecord;
import app.font.FontHelper;
import app.util.DateUtils;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {
    public class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView monthView;
        TextView yearView;
        TextView amountView;
        TextView pointsView;

        public RewardViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.monthView = (TextView) view.findViewById(R.id.month);
            this.yearView = (TextView) view.findViewById(R.id.year);
            this.amountView = (TextView) view.findViewById(R.id.amount);
            this.pointsView = (TextView) view.findViewById(R.id.points);
            // Applies the custom font to the row's views once, when the holder is made. This needs
            // the root of the layout to be a ViewGroup.
            RewardAdapter.this.helper.applyFont((ViewGroup) view);
        }
    }

    Context context;
    FontHelper helper;
    List<RewardRecord> items;
    private OnRewardClickListener clickListener;

    public interface OnRewardClickListener {
        void onItemClick(View view, int i);
    }

    public RewardAdapter(Context context, List<RewardRecord> list) {
        this.items = list;
        this.context = context;
        this.helper = new FontHelper(context);
    }

    public void setItems(List<RewardRecord> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnRewardClickListener onRewardClickListener) {
        this.clickListener = onRewardClickListener;
    }

    private void dispatchItemClick(int i, View view) {
        OnRewardClickListener onRewardClickListener = this.clickListener;
        if (onRewardClickListener != null) {
            onRewardClickListener.onItemClick(view, i);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RewardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder rewardViewHolder, final int i) {
        RewardRecord rewardRecord = this.items.get(i);
        // The reward date is parsed with a date-only pattern, so the string must start with year,
        // month and day separated by hyphens.
        Date parseDate = DateUtils.parseDate("yyyy-MM-dd", rewardRecord.getRewardDate());
        rewardViewHolder.dateView.setText(DateUtils.formatDate("dd", parseDate));
        rewardViewHolder.monthView.setText(DateUtils.formatDate("MMM", parseDate));
        rewardViewHolder.yearView.setText(DateUtils.formatDate("yyyy", parseDate));
        // The amount is passed as a Double and the points as an Integer. So reward_amount needs a
        // floating-point specifier and reward_points an integer one, or getString throws
        // IllegalFormatConversionException.
        rewardViewHolder.amountView.setText(this.context.getString(R.string.reward_amount, Double.valueOf(rewardRecord.getRewardAmount())));
        rewardViewHolder.pointsView.setText(this.context.getString(R.string.reward_points, Integer.valueOf(rewardRecord.getRewardPoints())));
        // The position i is captured when the row is bound; the rebind after setItems gives each
        // listener the current position.
        rewardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                RewardAdapter.this.dispatchItemClick(i, view);
            }
        });
    }
}
