/*
 * Shows a list of officer actions in a RecyclerView, one item_action row per entry.
 * onCreateViewHolder inflates a row, and the holder finds its views and applies the FontHelper
 * font to the whole row. onBindViewHolder then fills the row from the OfficerAction at that
 * position: it reformats the action date, shows or hides the call icon depending on the mobile
 * value, and paints a rounded status badge. Taps on the row and on the call icon go through the
 * dispatch helpers to the one ActionListener given to setListener, and setItems swaps the whole
 * list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.util.List;

import app.citizen.model.OfficerAction;
import app.citizen.model.StatusBadge;
import app.font.FontHelper;
import app.util.DateUtils;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {
    /**
     * Held by reference, not copied, so changes made to this list from outside appear only after a
     * notify call such as the one in setItems.
     */
    List<OfficerAction> items;
    Context context;
    FontHelper fontHelper;

    /**
     * Optional: while it is null, both dispatch methods drop the click without doing anything.
     */
    private ActionListener listener;

    public ActionAdapter(Context context, List<OfficerAction> items) {

        this.items = items;
        this.context = context;
        this.fontHelper = new FontHelper(context);
    }

    public interface ActionListener {

        void onCallClick(View view, int position);

        void onItemClick(int position);
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        TextView officerView, agencyView, actionDateView, actionCommentsView, statusView;
        ImageView callButton;

        public ActionViewHolder(View view) {
            super(view);

            officerView = view.findViewById(R.id.officer);
            agencyView = view.findViewById(R.id.agency);
            actionDateView = view.findViewById(R.id.actiondate);
            actionCommentsView = view.findViewById(R.id.actioncomments);
            statusView = view.findViewById(R.id.status);
            callButton = view.findViewById(R.id.imgBtn_action_call);

            // The root is cast to ViewGroup, so the item_action layout root must be a ViewGroup or
            // this throws ClassCastException.
            fontHelper.applyFont((ViewGroup) view);

        }
    }

    private void dispatchItemClick(int position, View view) {
        if (null != listener) {
            listener.onItemClick(position);
        }
    }

    private void dispatchCallClick(int position, View view) {
        if (null != listener) {
            listener.onCallClick(view, position);
        }
    }

    public void setItems(List<OfficerAction> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, final int position) {
        OfficerAction item = items.get(position);
        holder.officerView.setText(item.getOfficer());
        holder.agencyView.setText(item.getAgency());
        // A timestamp in the form yyyy-MM-ddTHH:mm:ss is rewritten as a two-digit day, a short
        // month name, a four-digit year and a 12-hour time with an AM/PM marker.
        holder.actionDateView.setText(DateUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm a", item.getActionDate()));
        // to hide date if its 1900
        if (holder.actionDateView.getText().toString().trim().contains("01-Jan-1900 12:00")) {
            holder.actionDateView.setText("");
        }
        String comments = item.getActionComments();
        // Remarks are set only when the comments are non-null and non-blank. Otherwise the view
        // is cleared.
        if (comments != null && comments.trim().length() > 0) {
            holder.actionCommentsView.setText("Remarks: " + comments);
        } else {
            holder.actionCommentsView.setText("");
        }
        String mobile = item.getActionMobile();
        // The null test comes first, so equals is never called on null. Only these exact values
        // hide the icon, so a value of spaces still shows it.
        if (mobile == null || mobile.equals("") || mobile.equals("NA") || mobile.equals("-")) {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            holder.callButton.setVisibility(View.GONE);
        } else {
            // Needed because holders are recycled: a row that hid the icon for an earlier item
            // must show it again.
            holder.callButton.setVisibility(View.VISIBLE);
        }

        String status = item.getActionStatus();
        // A null status clears the text and background of the status view.
        if (status != null) {
            // The raw status string is turned into a badge that supplies the label and the two
            // colours used below.
            StatusBadge statusData = FileUtils2.parseStatusBadge(status);
            int bgColor = statusData.getBackgroundColor();
            int textColor = statusData.getTextColor();
            // A new drawable is made on each bind, with the fill and the one-pixel stroke in the
            // same colour, so the badge shows as a single block with 15-pixel rounded corners.
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(bgColor);
            bgShape.setCornerRadius(15);
            bgShape.setStroke(1, bgColor);
            holder.statusView.setBackground(bgShape);
            holder.statusView.setTextColor(textColor);
            Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            holder.statusView.setTypeface(boldTypeface);
            holder.statusView.setText(statusData.getLabel());
        } else {
            // Both calls are needed because a recycled holder would otherwise keep the previous
            // item's badge.
            holder.statusView.setBackground(null);
            holder.statusView.setText("");
        }
        // The lambdas capture the position passed to this bind, and that value is what the
        // listener receives.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
        holder.callButton.setOnClickListener(v -> dispatchCallClick(position, v));
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so that the layout parameters from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ActionViewHolder(view);
    }
}
