/*
 * Shows one feedback record and the first response to it, selected by an id passed in the launch
 * intent. Each onResume clears two loaded flags and starts two independent requests, queryDetails
 * and queryResponses. Each callback sets its own flag and calls updateViews, which fills the
 * screen only once both flags are true, whichever request finishes last. A missing record falls
 * back to "NA" in each field and a missing response to "pending". The status label and its rounded
 * coloured background come from FileUtils2.parseStatusBadge.
 */
package com.welmeria.tougoaonline.activity.common.feedback;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.FileUtils2;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.List;

import app.citizen.model.CommentItem;
import app.citizen.model.QueryRecord;
import app.citizen.model.StatusBadge;

public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FeedbackDetailActivity.class.getSimpleName();
    private Context context = this;

    /**
     * The id is stored under the key "id"; onCreate reads it back with getLongExtra, which gives
     * 0L if the extra is absent.
     */
    public static Intent newIntent(Context context, Long feedbackId) {
        Intent i = new Intent(context, FeedbackDetailActivity.class);
        i.putExtra("id", feedbackId);
        return i;
    }

    private MyToolbar toolbar;

    private TextView feedbackIdView;
    private TextView feedbackDateView;
    private TextView referenceNoView;
    private TextView statusView;
    private TextView feedbackView;
    private TextView responseView;

    Long feedbackId;
    /**
     * The record and the response are set only by the load callbacks and are never cleared. A
     * later load that returns an empty list leaves the earlier values in place.
     */
    QueryRecord feedbackDetail;
    CommentItem feedbackResponse;
    /**
     * These flags gate updateViews: each load callback sets one of them, and refreshData clears
     * both.
     */
    boolean detailLoaded, responseLoaded;

    private void refreshData() {
        showProgress(true);
        // Clearing both flags before the requests start makes updateViews ignore whichever
        // callback arrives first, so the screen is never half-filled with new data.
        detailLoaded = responseLoaded = false;
        queryDetails(feedbackId, false);
        queryResponses(feedbackId, false);
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        feedbackIdView = findViewById(R.id.feedback_id);
        feedbackDateView = findViewById(R.id.feedback_date);
        referenceNoView = findViewById(R.id.reference_no);
        statusView = findViewById(R.id.status);
        feedbackView = findViewById(R.id.feedback);
        responseView = findViewById(R.id.response);

        showProgress(false);

        setupToolbar();
    }

    // Fills the views once both the detail and the response have been loaded
    private void updateViews() {
        if (responseLoaded && detailLoaded) {
            showProgress(false);

            if (feedbackDetail != null) {
                feedbackIdView.setText(feedbackDetail.getQueryId() + "");
                // Reformats the stored timestamp pattern into day, full month name and year for
                // display.
                feedbackDateView.setText(DateUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMMM yyyy", feedbackDetail.getQueryDate()));

                String refNo = feedbackDetail.getRefNo();
                // "NA" is what FeedbackActivity sends for a blank reference, so it is shown as
                // empty. The trim is used only for the comparison; any other value is displayed
                // untrimmed.
                refNo = refNo.trim().equals("NA") ? "" : refNo;
                referenceNoView.setText(refNo);

                feedbackView.setText(feedbackDetail.getQueryText());

                StatusBadge badge = FileUtils2.parseStatusBadge(feedbackDetail.getStatus());
                int statusColor = badge.getBackgroundColor();
                int contentColor = badge.getTextColor();

                // Fill and 1-pixel stroke use the same status colour, so the badge appears as a
                // solid rounded rectangle with a 15-pixel corner radius.
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(statusColor);
                shape.setCornerRadius(15);
                shape.setStroke(1, statusColor);
                statusView.setBackground(shape);
                statusView.setTextColor(contentColor);
                statusView.setText(badge.getLabel());
            } else {
                feedbackIdView.setText("NA");
                feedbackDateView.setText("NA");
                referenceNoView.setText("NA");
                feedbackView.setText("NA");
            }

            if (feedbackResponse != null) {
                responseView.setText(feedbackResponse.getComment());
            } else {
                responseView.setText("pending");
            }
        }
    }

    @Override
    protected void onQueryDetailsLoaded(List<QueryRecord> queries) {
        super.onQueryDetailsLoaded(queries);
        detailLoaded = true;
        // Only the first record is used. A null or empty list still marks the detail as loaded, so
        // updateViews can fall back to "NA".
        if (queries != null && queries.size() != 0) {
            feedbackDetail = queries.get(0);
        }
        updateViews();
    }

    @Override
    protected void onResponsesLoaded(List<CommentItem> comments) {
        super.onResponsesLoaded(comments);
        responseLoaded = true;
        // As with the detail, only the first comment is shown. An empty result still counts as
        // loaded, which leads to the "pending" text.
        if (comments != null && comments.size() != 0) {
            feedbackResponse = comments.get(0);
        }
        updateViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);

        // Read before initViews and before onResume, because refreshData uses it for both
        // requests.
        feedbackId = getIntent().getLongExtra("id", 0L);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status and response when the user returns to
        // this screen.
        refreshData();
    }
}
