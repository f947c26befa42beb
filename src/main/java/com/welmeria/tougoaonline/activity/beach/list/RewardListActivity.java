/*
 * Lists RewardRecord rows fetched through loadRewards and opens RewardDetailActivity with the
 * tapped record. setupViews wires the adapter, RecyclerView, empty-state views and toolbar on the
 * shared traffic-list layout. BaseActivity answers through onRewardsLoaded with rows, or through
 * onOtpError with a message for the error view.
 */
package com.welmeria.tougoaonline.activity.beach.list;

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

import app.adapter.RewardAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.RewardRecord;

public class RewardListActivity extends BaseActivity {
    private static final String TAG = RewardListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private RewardAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last given to the adapter, and click positions index into it.
     */
    private List<RewardRecord> items;

    public static Intent newIntent(Context context) {
        return new Intent(context, RewardListActivity.class);
    }

    private void setupToolbar() {
        // Sets the title and makes toolbar back finish the screen.
        toolbar.setTitle(R.string.activity_reward_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void setupViews() {

        // Found first because setupToolbar, at the end of this method, uses it.
        toolbar = findViewById(R.id.toolbar);

        // items and the adapter start on one shared empty list.
        ArrayList<RewardRecord> list = new ArrayList<>();
        items = list;
        adapter = new RewardAdapter(context, list);
        adapter.setClickListener(new RewardAdapter.OnRewardClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // Passes the tapped record itself, which RewardDetailActivity reads back from its
                // intent to fill the header and fetch details.
                startActivity(RewardDetailActivity.newIntent(context, items.get(position)));
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        // Progress and error views start hidden.
        showProgress(false);
        showErrorLayout(false);
        setupToolbar();
    }

    @Override
    protected void onRewardsLoaded(List<RewardRecord> rewards) {
        super.onRewardsLoaded(rewards);
        boolean showError = false;
        if(rewards == null || rewards.size() == 0) {
            showError = true;
            if(rewards != null) {
                items = rewards;
            }
            adapter.setItems(items);
        } else {
            items = rewards;
            adapter.setItems(items);
        }
        showErrorLayout(showError);
    }

    @Override
    protected void onOtpError(String error) {
        super.onOtpError(error);
        // Shows the failure text in the error view.
        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews, and the views are wired before the load starts.
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        loadRewards(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
