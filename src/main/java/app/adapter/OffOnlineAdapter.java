/*
 * Lists entries that each have a status timestamp, an item name and code, a beach name and an
 * optional comment, and forwards row taps to an optional listener. Holders are inflated from
 * item_compliance_offonline. onBindViewHolder splits the timestamp into day, month, year and
 * 12-hour time labels and routes clicks through dispatchItemClick. setItems swaps the backing list
 * and rebinds all rows, and getItem lets a click handler look up the entry at the reported
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

import app.citizen.model.BeachItem;
import app.font.FontHelper;
import app.util.DateUtils;

public class OffOnlineAdapter extends RecyclerView.Adapter<OffOnlineAdapter.OffOnlineViewHolder> {
    public class OffOnlineViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView codeView;
        TextView commentsView;
        TextView itemNameView;
        TextView beachNameView;
        LinearLayout commentsLayout;
        TextView monthView;
        TextView yearView;
        TextView timeView;

        public OffOnlineViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.codeView = (TextView) view.findViewById(R.id.code);
            this.commentsView = (TextView) view.findViewById(R.id.comments);
            this.itemNameView = (TextView) view.findViewById(R.id.itemName);
            this.beachNameView = (TextView) view.findViewById(R.id.beachName);
            this.commentsLayout = (LinearLayout) view.findViewById(R.id.layout_comments);
            this.monthView = (TextView) view.findViewById(R.id.month);
            this.yearView = (TextView) view.findViewById(R.id.year);
            this.timeView = (TextView) view.findViewById(com.tonyodev.fetch2.R.id.time);
        }
    }

    Context context;
    FontHelper helper;
    List<BeachItem> items;
    private OnOffOnlineClickListener clickListener;

    public interface OnOffOnlineClickListener {
        void onItemClick(View view, int i);
    }

    public OffOnlineAdapter(Context context, List<BeachItem> list) {
        this.items = list;
        this.context = context;
        this.helper = new FontHelper(context);
    }

    public void setItems(List<BeachItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /** The item the adapter shows at position: the full list's, or a search's match. */
    public BeachItem getItem(int position) {
        return items.get(position);
    }

    public void setClickListener(OnOffOnlineClickListener onOffOnlineClickListener) {
        this.clickListener = onOffOnlineClickListener;
    }

    private void dispatchItemClick(int i, View view) {
        OnOffOnlineClickListener onOffOnlineClickListener = this.clickListener;
        if (onOffOnlineClickListener != null) {
            onOffOnlineClickListener.onItemClick(view, i);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public OffOnlineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OffOnlineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_compliance_offonline, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OffOnlineViewHolder offOnlineViewHolder, final int i) {
        BeachItem beachItem = this.items.get(i);
        // Expects the date and the time separated by a space, with no T. The same parsed Date
        // feeds all four date and time labels below.
        Date parseDate = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", beachItem.getStatusDate());
        offOnlineViewHolder.dateView.setText(DateUtils.formatDate("dd", parseDate));
        offOnlineViewHolder.monthView.setText(DateUtils.formatDate("MMM", parseDate));
        offOnlineViewHolder.yearView.setText(DateUtils.formatDate("yyyy", parseDate));
        // hh with a gives a 12-hour clock, so a parsed time of 14:05 shows as 02:05 followed by
        // the locale's PM marker.
        offOnlineViewHolder.timeView.setText(DateUtils.formatDate("hh:mm a", parseDate));
        offOnlineViewHolder.itemNameView.setText(beachItem.getItemName());
        offOnlineViewHolder.codeView.setText(beachItem.getItemCode());
        offOnlineViewHolder.beachNameView.setText(beachItem.getBeachName());
        // Null and empty comments both hide the whole block with GONE, so it takes no space. A
        // string made only of spaces is not empty, so it still shows.
        if (beachItem.getComments() == null || beachItem.getComments().equals("")) {
            // A recycled holder keeps the old text in commentsView, but that text cannot be seen
            // while its layout is GONE.
            offOnlineViewHolder.commentsLayout.setVisibility(View.GONE);
        } else {
            offOnlineViewHolder.commentsView.setText(beachItem.getComments());
            // Setting VISIBLE here is needed because a recycled holder may arrive with the block
            // hidden by an earlier bind.
            offOnlineViewHolder.commentsLayout.setVisibility(View.VISIBLE);
        }
        offOnlineViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OffOnlineAdapter.this.dispatchItemClick(i, view);
            }
        });
    }
}
