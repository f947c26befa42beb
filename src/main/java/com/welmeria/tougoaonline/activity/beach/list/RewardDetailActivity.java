/*
 * Shows one RewardRecord passed in the launch intent: a header with its id, date, amount and
 * points, and a list of the VehicleViolation rows loaded for it. onCreate reads the record from
 * the "Data" extra, and setupViews finds the header views and wires an adapter whose clicks do
 * nothing. setupTitle then starts loadRewardDetails with the reward id. The header and the list
 * are filled together in onRewardDetailsLoaded.
 */
package com.welmeria.tougoaonline.activity.beach.list;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.ViolationAdapter2;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.RewardRecord;
import app.citizen.model.VehicleViolation;

public class RewardDetailActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ViolationAdapter2 adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * This record comes from the launch intent and supplies every header value.
     */
    private RewardRecord reward;
    private List<VehicleViolation> items;
    private TextView idView, dateView, amountView, pointsView;

    /**
     * Stores the reward under "Data", the same key onCreate reads it back from.
     */
    public static Intent newIntent(Context context, RewardRecord reward) {
        Intent intent = new Intent(context, RewardDetailActivity.class);
        intent.putExtra("Data", reward);

        return intent;
    }

    /**
     * Starts loading the violations for this reward's id. reward must already be set, and onCreate
     * sets it before this runs.
     */
    private void setupTitle() {

        loadRewardDetails(reward.getRewardId(), true);
    }

    private void setupToolbar() {
        // No title is set here; back on the toolbar finishes the screen.
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);

        idView = findViewById(R.id.reward_id);
        dateView = findViewById(R.id.reward_date);
        amountView = findViewById(R.id.reward_amount);
        pointsView = findViewById(R.id.reward_points);

        // items and the adapter start on one shared empty list.
        ArrayList<VehicleViolation> list = new ArrayList<>();
        items = list;
        adapter = new ViolationAdapter2(context, list);
        adapter.setClickListener(new ViolationAdapter2.OnViolationClickListener() {
            @Override
            public void onViolationClick(int position) {
                // Nothing to do on item click
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // This screen has no error layout, so only progress is hidden.
        showProgress(false);
        setupToolbar();
    }

    @Override
    protected void onRewardDetailsLoaded(List<VehicleViolation> violations) {
        super.onRewardDetailsLoaded(violations);
        if(violations == null || violations.size() == 0) {
            return;
        }
        items = violations;
        idView.setText(reward.getRewardId());
        // Reformats the stored date from year-month-day into day, full month name and year.
        dateView.setText(DateUtils.convertDate("yyyy-MM-dd", "dd MMMM yyyy", reward.getRewardDate()));
        // Amount and points are placed into string resources as format arguments.
        amountView.setText(context.getString(R.string.reward_amount, reward.getRewardAmount()));
        pointsView.setText(context.getString(R.string.txt_points_display, reward.getRewardPoints()));
        adapter.setItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        // Read before setupViews and setupTitle, because setupTitle uses reward.
        reward = (RewardRecord)getIntent().getSerializableExtra("Data");
        setupViews();
        setupTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
