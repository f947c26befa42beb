/*
 * Lists the user's feedback items. A tapped row opens FeedbackDetailActivity, and the toolbar's
 * first menu item opens FeedbackActivity. Each onResume calls the inherited loadViolationsList,
 * whose result arrives in onViolationMastersLoaded. That callback replaces the list shared with
 * the adapter's click handler and shows the empty-state layout when nothing comes back. Messages
 * passed to onOtpError are written into the empty-state text.
 */
package com.welmeria.tougoaonline.activity.common.feedback;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.FeedbackItem;

public class FeedbackListActivity extends BaseActivity {

    private static final String TAG = "FeedbackListActivity";
    private Context context = this;

    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, FeedbackListActivity.class);
        return i;
    }

    private MyToolbar toolbar;
    private ImageView errorImage;
    private TextView errorMessage;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedbackAdapter adapter;

    /**
     * Row positions from the adapter index into this list, so it must hold the same items the
     * adapter was last given.
     */
    private List<FeedbackItem> feedbacks;

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // No result is awaited here: when the feedback form finishes, this screen's
                // onResume reloads the list, so a new entry can appear.
                startActivity(FeedbackActivity.newIntent(context));
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        // Setup the recycler view
        feedbacks = new ArrayList<>();
        adapter = new FeedbackAdapter(context, feedbacks);
        adapter.setListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // The position indexes feedbacks, which onViolationMastersLoaded keeps in step
                // with the adapter's items.
                startActivity(FeedbackDetailActivity.newIntent(context, feedbacks.get(position).getFeedbackId()));
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Scrolling is left to any enclosing scrolling parent instead of being nested inside it.
        recyclerView.setNestedScrollingEnabled(false);

        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        showProgress(false);
        showErrorLayout(false);

        setupToolbar();
    }

    @Override
    protected void onViolationMastersLoaded(List<FeedbackItem> feedbackList) {
        super.onViolationMastersLoaded(feedbackList);
        boolean errorShown = false;
        // Both null and empty results show the empty state. A null result keeps the previous list
        // and hands it to the adapter again. An empty list replaces it, so stale rows disappear.
        if (feedbackList == null || feedbackList.size() == 0) {
            errorShown = true;
            if (feedbackList != null) {
                this.feedbacks = feedbackList;
            }
            adapter.setItems(this.feedbacks);
        } else {
            this.feedbacks = feedbackList;
            adapter.setItems(feedbackList);
        }

        showErrorLayout(errorShown);
    }

    @Override
    protected void onOtpError(String message) {
        super.onOtpError(message);
        // The error text goes into the empty-state message view; showing or hiding that layout is
        // left to the load callback.
        errorMessage.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadViolationsList(true);
    }
}
