/*
 * Shows a scrolling list of VehicleViolation2 rows fetched through loadApprovedUsers, and opens
 * OffenceDetailActivity for a tapped row. onCreate sets the shared traffic-list layout, setupViews
 * wires the adapter, RecyclerView, empty-state views and toolbar, and then the load starts.
 * BaseActivity answers through onUserApprovalListLoaded with rows, or through onOtpError with a
 * message. The items field and the adapter hold the same list, so a click position indexes the row
 * on screen.
 */
package com.welmeria.tougoaonline.activity.beach.list;

import app.adapter.ApprovedAdapter;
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
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.VehicleViolation2;

public class ApprovedListActivity extends BaseActivity {
    private static final String TAG = ApprovedListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private ApprovedAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last given to the adapter, starting as the empty list made in setupViews.
     * Click handlers read rows from it by position.
     */
    private List<VehicleViolation2> items;

    /**
     * No extras are needed because this screen fetches its own data.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ApprovedListActivity.class);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.activity_approved_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void setupViews() {

        // The toolbar must be found here because setupToolbar, called at the end of this method,
        // uses it.
        toolbar = findViewById(R.id.toolbar);

        // items and the adapter share one empty list, so a click before any load indexes an empty
        // list rather than null.
        ArrayList<VehicleViolation2> list = new ArrayList<>();
        items = list;
        adapter = new ApprovedAdapter(context, list);
        adapter.setOnItemClickListener(new ApprovedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                startActivity(OffenceDetailActivity.createIntentFromItem(
                        context, items.get(position)
                ));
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

        // Progress and error views start hidden, and the load started in onCreate decides what
        // shows next.
        showProgress(false);
        showErrorLayout(false);
        setupToolbar();
    }

    @Override
    protected void onUserApprovalListLoaded(List<VehicleViolation2> userList) {
        super.onUserApprovalListLoaded(userList);
        boolean showError = false;
        if(userList == null || userList.size() == 0) {
            showError = true;
            if(userList != null) {
                items = userList;
            }
            adapter.setItems(items);
        } else {
            items = userList;
            adapter.setItems(items);
        }
        showErrorLayout(showError);
    }

    @Override
    protected void onOtpError(String error) {
        // Writes the message into the error text view found in setupViews.
        super.onOtpError(error);
        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because every findViewById there reads from
        // it. setupViews must run before the load so that the callbacks find the adapter and views
        // ready.
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        loadApprovedUsers(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
