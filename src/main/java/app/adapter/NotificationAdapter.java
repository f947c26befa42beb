/*
 * Shows Notification2 rows as RecyclerView items. Each row has a date split into day, month and
 * year, and either a picture or a title and text. The notify type decides the form: "GEN_PIC"
 * shows the media holder and loads getMediaUrl into its image through ImageLoader. Any other type
 * shows the normal holder with a tinted delete icon. setItems swaps the list and redraws. Row taps
 * and delete taps both go to one OnItemClickListener, as separate callbacks, each with the
 * position captured when the row was bound.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;

import app.image.ImageLoader;
import app.font.FontHelper;

import app.citizen.model.Notification2;
import app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Fired by the delete icon, which has its own click listener, so a delete tap is reported
         * here and not as onItemClick.
         */
        void onDeleteClick(View view, int position);
    }

    Context context;
    FontHelper styler;
    private OnItemClickListener listener;
    List<Notification2> items;

    /**
     * The FontHelper is built here because each ViewHolder applies it to its row while being
     * created.
     */
    public NotificationAdapter(Context context, List<Notification2> items) {
        this.items = items;
        this.context = context;
        styler = new FontHelper(context);
    }

    public void setItems(List<Notification2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Notification2 item = items.get(position);
        // Parsed once with a pattern that has a literal T, then formatted three times, so the day,
        // month and year shown all come from one Date.
        Date itemDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", item.getDateTime());
        viewHolder.dateView.setText(DateUtils.formatDate("dd", itemDate));
        viewHolder.monthView.setText(DateUtils.formatDate("MMM", itemDate));
        viewHolder.yearView.setText(DateUtils.formatDate("yyyy", itemDate));

        // The equals call throws if getNotifyType returns null. Each branch sets both holders'
        // visibility, so a recycled row never shows both forms.
        if (item.getNotifyType().equals("GEN_PIC")) {
            viewHolder.normalHolder.setVisibility(View.GONE);
            viewHolder.mediaHolder.setVisibility(View.VISIBLE);
            // Loading goes through ImageLoader with this adapter's context, into the media image
            // of this row.
            ImageLoader.with(context)
                    .load(item.getMediaUrl())
                    .into(viewHolder.mediaImage);

        } else {
            // The delete icon is tinted with the offence_item_vehicle_color colour resource on
            // this branch only.
            ImageViewCompat.setImageTintList(viewHolder.deleteButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.offence_item_vehicle_color)));
            viewHolder.normalHolder.setVisibility(View.VISIBLE);
            viewHolder.mediaHolder.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.getNotifyTitle());
            viewHolder.detailView.setText(item.getNotifyText());
        }

        // Both lambdas capture this bind's position. The delete icon's own listener takes its
        // taps, so they reach onDeleteClick and not the row callback.
        viewHolder.deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so its constructor can use the adapter's styler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, titleView, detailView;
        LinearLayout normalHolder, mediaHolder;
        ImageView mediaImage, deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            monthView = itemView.findViewById(R.id.month);
            yearView = itemView.findViewById(R.id.year);
            titleView = itemView.findViewById(com.tonyodev.fetch2.R.id.title);
            detailView = itemView.findViewById(R.id.detail);
            normalHolder = itemView.findViewById(R.id.normal_holder);
            mediaHolder = itemView.findViewById(R.id.media_holder);
            mediaImage = itemView.findViewById(R.id.mediaImage);
            deleteButton = itemView.findViewById(R.id.deleteNotification);
            // Font styling needs the layout root to be a ViewGroup, or this cast throws a
            // ClassCastException.
            styler.applyFont((ViewGroup) itemView);
        }
    }

    /**
     * Taps made before setOnItemClickListener is called do nothing.
     */
    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    private void onDeleteClick(int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(view, position);
        }
    }

}
