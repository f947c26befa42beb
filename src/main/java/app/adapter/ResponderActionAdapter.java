/*
 * Lists the actions taken on a case, one row per ActionRecord. Each row shows the officer,
 * designation, agency, action date, remarks and a status badge. A call button and a media link
 * appear only when the record has a usable mobile number or media. Taps on the row, the call
 * button and the media link go to three separate ActionListener methods, each given the row's
 * position, and setItems replaces the list and redraws it.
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

import app.citizen.model.ActionRecord;
import app.citizen.model.StatusBadge;
import app.util.DateUtils;
import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;

import java.util.List;

import app.font.FontHelper;

public class ResponderActionAdapter extends RecyclerView.Adapter<ResponderActionAdapter.ViewHolder> {

    private ActionListener listener;
    FontHelper helper;
    List<ActionRecord> items;
    Context context;

    public ResponderActionAdapter(Context context, List<ActionRecord> items) {
        this.items = items;
        this.context = context;
        helper = new FontHelper(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView officerView, designationView, agencyView, actionDateView, mediaView, commentsView, statusView;
        ImageView callButton;

        public ViewHolder(View view) {
            super(view);
            officerView = view.findViewById(R.id.officer);
            designationView = view.findViewById(R.id.designation);
            agencyView = view.findViewById(R.id.agency);
            actionDateView = view.findViewById(R.id.actiondate);
            mediaView = view.findViewById(R.id.media);
            commentsView = view.findViewById(R.id.actioncomments);
            statusView = view.findViewById(R.id.status);
            callButton = view.findViewById(R.id.imgBtn_action_call);
            helper.applyFont((ViewGroup)view);
        }
    }

    private void onDetailsClick(int position, View view) {
        if(listener != null){
            listener.onDetailsClick(position);
        }
    }

    private void onCallClick(int position, View view) {
        if(listener != null){
            listener.onCallClick(view, position);
        }
    }

    private void onMediaClick(int position, View view) {
        if(listener != null){
            listener.onMediaClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActionRecord item = items.get(position);
        holder.officerView.setText(item.getOfficer());
        if(!item.getDesignation().equals("")) {
            holder.designationView.setText(item.getDesignation());
        }
        holder.designationView.setText(item.getDesignation());
        holder.agencyView.setText(item.getAgency());
        // Reformats the action timestamp into day-month-year with a 12-hour time for display.
        String actionDate =  DateUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm a", item.getActionDate());
        holder.actionDateView.setText(actionDate);
        // Rows whose converted date contains the literal string checked here show an empty date
        // instead.
        if(holder.actionDateView.getText().toString().trim().contains("01-Jan-1900 12:00"))
            holder.actionDateView.setText("");
        // Remarks are trimmed only for this test, so text made only of whitespace counts as none;
        // the shown text keeps its original spacing. getActionComments must be non-null.
        if(!item.getActionComments().trim().equals("")){
            holder.commentsView.setText("Remarks: " + item.getActionComments());
        }else{
            holder.commentsView.setText("");
        }

        String mobile = item.getActionMobile();
        // The call button shows only for a non-null mobile number that is none of "", "NA" or "-".
        if(mobile != null && !mobile.equals("") && !mobile.equals("NA") && !mobile.equals("-")){
            holder.callButton.setVisibility(View.VISIBLE);
        }else{
            holder.callButton.setVisibility(View.GONE);
        }

        // Unlike the offence lists, this badge is drawn for every row with no empty-status check,
        // and in the default bold typeface.
        StatusBadge statusBadge = FileUtils2.parseStatusBadge(item.getActionStatus());
        int bgcolor = statusBadge.getBackgroundColor();
        int textColor = statusBadge.getTextColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgcolor);
        gd.setCornerRadius(15);
        gd.setStroke(1, bgcolor);
        holder.statusView.setBackground(gd);
        holder.statusView.setTextColor(textColor);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        holder.statusView.setTypeface(typeface);

        holder.statusView.setText(statusBadge.getLabel());

        // onDetailsClick passes only the position, while the call and media taps also hand over
        // the tapped view.
        holder.itemView.setOnClickListener(view -> onDetailsClick(position, view));
        // Listeners are attached even while the button is hidden; a GONE view receives no taps.
        holder.callButton.setOnClickListener(view -> onCallClick(position, view));

        // getMediaYn must be non-null, and only "Y" shows the media link.
        if(item.getMediaYn().equals("Y")){
            holder.mediaView.setVisibility(View.VISIBLE);
        }else{
            holder.mediaView.setVisibility(View.GONE);
        }

        holder.mediaView.setOnClickListener(view -> onMediaClick(position, view));

    }

    @Override
    public ResponderActionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the action row without attaching it; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_responder_action, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItems(List<ActionRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener){
        this.listener = listener;
    }

    public interface ActionListener {
        void onDetailsClick(int position);
        void onCallClick(View view, int position);
        void onMediaClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

}
