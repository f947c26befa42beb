/*
 * Lists VehicleViolation2 rows fetched through loadRejectedUsers, shown by RejectedOffenceAdapter,
 * and opens OffenceDetailActivity for a tapped row. setupViews prepares the adapter, RecyclerView,
 * empty-state views and toolbar. The load then answers through onUserApprovalListLoaded with rows,
 * or through onOtpError with a message.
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
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.RejectedOffenceAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.VehicleViolation2;

public class RejectListActivity extends BaseActivity {
    private static final String TAG = RejectListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private RejectedOffenceAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last handed to the adapter, and clicks read from it by position.
     */
    private List<VehicleViolation2> items;

    public static Intent newIntent(Context context) {
        return new Intent(context, RejectListActivity.class);
    }

    private void setupToolbar() {
        // Sets the title and makes toolbar back finish the screen.
        toolbar.setTitle(R.string.activity_rejected_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void setupViews() {

        // setupToolbar at the end of this method needs the toolbar found here.
        toolbar = findViewById(R.id.toolbar);

        // One empty list is shared by items and the adapter until the first load.
        ArrayList<VehicleViolation2> list = new ArrayList<>();
        items = list;
        adapter = new RejectedOffenceAdapter(context, list);
        adapter.setListener(new RejectedOffenceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // The index matches the tapped row because items and the adapter hold the same
                // list.
                startActivity(OffenceDetailActivity.createIntentFromItem(context, items.get(position)));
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
            adapter.setItems(userList);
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
        // The layout is set, then the views are wired, and only then does the load start, so the
        // callbacks find everything ready.
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        loadRejectedUsers(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
