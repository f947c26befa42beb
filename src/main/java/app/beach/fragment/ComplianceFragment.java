/*
 * Shows one compliance slot as a card: the total, submitted and locally held counts from a
 * ReportSlot and a list of ServiceDetail records, a status banner tinted with the slot's color
 * and, for users with the WARDEN role, the warden status for the same item key. All inputs arrive
 * through the argument constructor and are read once in onCreateView, which binds the views, fills
 * them and wires the taps. The three count taps open list screens and share one debounce
 * timestamp. A tap on the warden status text goes to the SpanClickListener together with the
 * fragment's position.
 */
package app.beach.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.ui.callback.SpanClickListener;

import app.util.DateUtils;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ComplianceItemList;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ComplianceItemTtlList;

import java.util.Date;
import java.util.List;

import app.citizen.model.ReportSlot;
import app.citizen.model.StatusItem;

import app.entity.ServiceDetail;

public class ComplianceFragment extends Fragment {
    List<String> roles;
    CardView cardView;
    TextView totalCountText;
    TextView uploadedCountText;
    TextView statusText;
    TextView statusRemarksText;
    TextView statusDateText;
    LinearLayout wardenStatusLayout;
    TextView offlineCountText;
    String beachId;
    List<ServiceDetail> items;
    ReportSlot summary;
    LinearLayout statusLayout;
    Context context;
    TextView wardenStatusText;
    /**
     * Time of the last accepted count tap, taken from SystemClock.elapsedRealtime. All three count
     * listeners share it, so a tap on any of them blocks all three for one second.
     */
    long lastClickTime = 0;
    /**
     * Passed unchanged to the listener when the warden status text is tapped.
     */
    int position;
    List<StatusItem> wardenStatuses;
    private SpanClickListener listener;

    public ComplianceFragment() {
    }

    /**
     * Inputs come only through this constructor, not fragment arguments. When the system recreates
     * the fragment it uses the empty constructor, so all of these fields stay null.
     */
    @SuppressLint("ValidFragment")
    public ComplianceFragment(Context context, ReportSlot summary, List<ServiceDetail> items, List<String> roles, String beachId, int position, List<StatusItem> wardenStatuses, SpanClickListener listener) {
        this.summary = summary;
        this.items = items;
        this.roles = roles;
        this.beachId = beachId;
        this.position = position;
        this.wardenStatuses = wardenStatuses;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_compliance_fragment, container, false);
        this.cardView = rootView.findViewById(R.id.cardview);
        this.totalCountText = rootView.findViewById(R.id.total_count);
        this.uploadedCountText = rootView.findViewById(R.id.uploaded_count);
        this.offlineCountText = rootView.findViewById(R.id.offline_count);
        this.statusText = rootView.findViewById(R.id.status);
        this.statusLayout = rootView.findViewById(R.id.layout_status);
        this.wardenStatusLayout = rootView.findViewById(R.id.layout_wardenStatus);
        this.wardenStatusText = rootView.findViewById(R.id.txt_wardenStatus);
        this.statusRemarksText = rootView.findViewById(R.id.status_remarks);
        this.statusDateText = rootView.findViewById(R.id.status_rmksDate);

        // count offline items belonging to this summary
        int numCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Counts the records whose item key equals the slot's key, e.g. keys A, B, A
                // against slot A give 2. With no records the offline count shows 0.
                if (items.get(i).getItemKey().equals(summary.getItemKey())) {
                    ++numCount;
                }
            }
        }
        this.offlineCountText.setText(numCount + "");

        // Without a summary, the count and status views keep the text defined in the layout.
        if (summary != null) {
            this.totalCountText.setText(summary.getTotalCount() + "");
            this.uploadedCountText.setText(summary.getSubmittedCount() + "");
            this.statusText.setText(summary.getStatus() + "");
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB", and the whole
            // status layout takes that color as its background.
            int statusColor = Color.parseColor(summary.getColor());
            statusLayout.setBackgroundColor(statusColor);
        }


        this.totalCountText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                long curTime = SystemClock.elapsedRealtime();
                // Taps less than 1000 ms after the last accepted one are dropped. elapsedRealtime
                // keeps counting regardless of changes to the wall clock.
                if ((curTime - lastClickTime) < 1000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                // Opens the full list for this slot, scoped by beach id.
                startActivity(ComplianceItemTtlList.createIntentFromRequest(context, summary, beachId));
            }
        });

        uploadedCountText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long curTime = SystemClock.elapsedRealtime();
                if ((curTime - lastClickTime) < 1000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                // The submitted and offline counts open the same screen class, and the "ONLINE" or
                // "OFFLINE" string chooses which list it shows.
                startActivity(ComplianceItemList.createIntentFromItem(context, "ONLINE", summary));
            }
        });

        offlineCountText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long curTime = SystemClock.elapsedRealtime();
                if ((curTime - lastClickTime) < 1000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                startActivity(ComplianceItemList.createIntentFromItem(context, "OFFLINE", summary));
            }
        });


        // Any exception in the warden block, including one from date parsing, is shown as a toast
        // with its message instead of ending view creation.
        try {
            if (roles.contains("WARDEN")) {
                if (wardenStatuses != null && wardenStatuses.size() > 0) {
                    for (int k = 0; k < wardenStatuses.size(); k++) {
                        // Every status with the slot's item key is applied in list order, so a
                        // later match overwrites the earlier date and remarks. With no match, the
                        // layout keeps the visibility set in the layout file.
                        if (wardenStatuses.get(k).getItemKey().equals(summary.getItemKey())) {
                            wardenStatusLayout.setVisibility(View.VISIBLE);
                            // A displayYn of "Y" shows the tappable status text. Any other value
                            // hides the text, while the layout itself stays visible.
                            if (wardenStatuses.get(k).getDisplayYn().equals("Y")) {
                                wardenStatusText.setVisibility(View.VISIBLE);
                                // A "Pending" status leaves the date and remarks unset. Any other
                                // status shows its timestamp reformatted from 24-hour to 12-hour
                                // time with an abbreviated month, e.g. 14:05:00 becomes 02:05 PM.
                                if (!wardenStatuses.get(k).getStatus().equals("Pending")) {
                                    String dateStr = wardenStatuses.get(k).getStatusDt();
                                    Date dtObj = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", dateStr);
                                    statusDateText.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", dtObj));
                                    statusRemarksText.setText(wardenStatuses.get(k).getStatus());
                                }
                            } else {
                                wardenStatusText.setVisibility(View.GONE);
                            }

                        }
                    }

                }
            } else {
                wardenStatusLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ToastUtils.showToast(context,""+e.getLocalizedMessage());
        }

        // The listener is attached after the warden block, so it is set even when the text stays
        // hidden.
        wardenStatusText.setOnClickListener(view -> onWardenStatusClicked(view));

        return rootView;
    }

    private void onWardenStatusClicked(View view) {
       // Hands the tapped view, card position, status text view and the slot's item key to the
       // listener, so it can act on this card's status.
       listener.onSpanClick(view, position, wardenStatusText, summary.getItemKey());
    }
}
