/*
 * Lists past offence summaries with the same row layout and badge styling as the offence report
 * list. onBindViewHolder splits each summary's timestamp into day, month, year and clock views,
 * builds the location line and draws the status badge. It also logs the converted date and time
 * strings. Row taps reach the ActionListener with their position, getItem maps that position back
 * to a summary, and setItems replaces the list and redraws it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.OffenceSummary;
import app.citizen.model.StatusBadge;
import app.util.DateUtils;
import app.util.FileUtils2;
import app.util.Logger;

import com.welmeria.tougoaonline.R;

import java.util.Date;
import java.util.List;

import app.font.FontHelper;

public class OffenceHistoryAdapter extends RecyclerView.Adapter<OffenceHistoryAdapter.ViewHolder> {

    private ActionListener listener;
    FontHelper helper;
    List<OffenceSummary> items;
    Context context;

    public OffenceHistoryAdapter(Context context, List<OffenceSummary> items) {
        this.items = items;
        this.context = context;
        helper = new FontHelper(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthView, yearView, timeView, acknoView, touristSpotView, landmarkView, statusView, pointsView, violationCountView;
        public ViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.date);
            monthView = view.findViewById(R.id.month);
            yearView = view.findViewById(R.id.year);
            timeView = view.findViewById(com.tonyodev.fetch2.R.id.time);
            acknoView = view.findViewById(R.id.ackno);
            touristSpotView = view.findViewById(R.id.touristSpot);
            landmarkView = view.findViewById(R.id.landmark);
            statusView = view.findViewById(R.id.offenceStatus);
            violationCountView = view.findViewById(R.id.violationCount);
            pointsView = view.findViewById(R.id.points);

            // The default font is applied to the whole row before the status view is overridden;
            // in the reverse order the badge would end up in the default font.
            helper.applyFont((ViewGroup)view);
            helper.applyFont(statusView, "Rubik-Medium.ttf");
        }
    }

    private void onItemClick(int position, View view) {
        if(listener != null){
            listener.onItemClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OffenceSummary item = items.get(position);
        // The parse pattern must match the summary's timestamp text; every date view below is
        // formatted from this one Date.
        Date currentDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", item.getDateTime());
        holder.dateView.setText(DateUtils.formatDate("dd", currentDate));
        holder.monthView.setText(DateUtils.formatDate("MMM", currentDate));
        holder.yearView.setText(DateUtils.formatDate("yyyy", currentDate));

        // These two strings are only logged. The time that is shown is formatted again below from
        // the same Date, so changing them does not change the row.
        String properDate = DateUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", item.getDateTime());
        Logger.logError("test", "date" + properDate);

        String properTime = DateUtils.formatDate("hh:mm a", currentDate);
        Logger.logError("test", "time" + properTime);

        holder.timeView.setText(DateUtils.formatDate("hh:mm a", currentDate));
        holder.acknoView.setText(item.getOffenceId());
        holder.touristSpotView.setText(item.getTouristSpot());
        String landmark = item.getLandmark();
        // "-" stands for no landmark, so only the location name is shown; any other value is
        // appended after a comma. A null landmark would throw here.
        if(landmark.equals("-")){
            holder.landmarkView.setText("Location: " + item.getLocationName());
        }else{
            holder.landmarkView.setText("Location: " + item.getLocationName() + ", " + landmark);
        }
        holder.violationCountView.setText("Violations: " + item.getViolations());

        // The badge appears only for a non-empty status and is hidden otherwise, so a reused
        // holder never keeps an old badge.
        if(item.getStatus() != null && !item.getStatus().equals("")){
            holder.statusView.setVisibility(View.VISIBLE);
            StatusBadge statusBadge = FileUtils2.parseStatusBadge(item.getStatus());

            int bgcolor = statusBadge.getBackgroundColor();
            int textColor = statusBadge.getTextColor();
            // Fill and stroke share the badge's background color, with a 15-pixel corner radius.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(bgcolor);
            gd.setCornerRadius(15);
            gd.setStroke(1, bgcolor);
            holder.statusView.setBackground(gd);
            holder.statusView.setTextColor(textColor);
            holder.statusView.setText(statusBadge.getLabel());

        }else{
            holder.statusView.setVisibility(View.GONE);
        }

        // The click lambda captures the bound position, and the caller resolves it through
        // getItem.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public OffenceHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Same row layout as OffenceAdapter, so both adapters look up the same view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beach_offence, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Swaps in the new list and refreshes all rows.
     */
    public void setItems(List<OffenceSummary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item the adapter shows at position: the full list's, or a search's match. */
    public OffenceSummary getItem(int position) {
        return items.get(position);
    }

    public interface ActionListener {
        void onItemClick(View view, int position);
    }

    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }
}
