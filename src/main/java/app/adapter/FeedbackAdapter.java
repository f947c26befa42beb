/*
 * Binds FeedbackItem entries to item_feedback rows in a RecyclerView. Each row splits the query
 * timestamp into separate day, month and year views, shows the feedback text, and shows a coloured
 * rounded status badge built by FileUtils2.parseStatusBadge. Row taps are forwarded, with the
 * tapped view and the position, to the listener given to setListener. setItems replaces the
 * backing list and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

import app.citizen.model.FeedbackItem;
import app.citizen.model.StatusBadge;
import app.font.FontHelper;
import app.util.DateUtils;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    List<FeedbackItem> items;
    Context context;
    FontHelper fontHelper;
    /**
     * Optional: while it is null, dispatchItemClick ignores taps.
     */
    private OnItemClickListener listener;
    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.items = items;
        this.context = context;
        this.fontHelper = new FontHelper(context);
    }


    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, feedbackView, statusView;

        public FeedbackViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.date);
            monthView = view.findViewById(R.id.month);
            yearView = view.findViewById(R.id.year);
            feedbackView = view.findViewById(R.id.feedback);
            statusView = view.findViewById(R.id.status);
            dateView = view.findViewById(R.id.date);
            // Sets the general font on every view in the row. The row root must be a ViewGroup for
            // this cast to succeed.
            fontHelper.applyFont((ViewGroup) view);
            // Runs after the group applyFont, so the status view ends up with this font instead of the
            // general one.
            fontHelper.applyFont(statusView, "Rubik-Medium.ttf");
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, final int position) {
        FeedbackItem item = items.get(position);
        // The date is parsed once and feeds all three views, so the string must match
        // yyyy-MM-dd'T'HH:mm:ss. The time part is parsed but never shown.
        Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", item.getQueryDate());
        // "dd" gives a two-digit day, "MMM" a short month name and "yyyy" a four-digit year.
        holder.dateView.setText(DateUtils.formatDate("dd", date));
        holder.monthView.setText(DateUtils.formatDate("MMM", date));
        holder.yearView.setText(DateUtils.formatDate("yyyy", date));
        holder.feedbackView.setText(item.getFeedback());

        // Every row gets a badge here, so a recycled holder's old background and colours are
        // always replaced.
        StatusBadge statusBadge = FileUtils2.parseStatusBadge(item.getStatus());
        int bgColor = statusBadge.getBackgroundColor();
        int textColor = statusBadge.getTextColor();
        // A fresh drawable is made per bind, with the fill and stroke in the same colour and
        // 15-pixel corners, so rows never share one drawable.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(bgColor);
        bgShape.setCornerRadius(15);
        bgShape.setStroke(1, bgColor);
        holder.statusView.setBackground(bgShape);
        holder.statusView.setTextColor(textColor);
        holder.statusView.setText(statusBadge.getLabel());
        // Unlike a position-only callback, this passes the tapped row view along with the captured
        // position.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }


    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The new list is kept by reference, and every row is rebound.
     */
    public void setItems(List<FeedbackItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
