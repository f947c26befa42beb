/*
 * Lists VehicleViolation2 rows fetched through loadPendingUsers, and opens OffenceDetailActivity
 * for a tapped row. setupViews wires the adapter, RecyclerView, empty-state views and toolbar on
 * the shared traffic-list layout. BaseActivity then answers through onUserApprovalListLoaded with
 * rows, or through onOtpError with a message. Back on the toolbar logs before it closes the
 * screen.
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

import app.adapter.PendingOffenceAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.VehicleViolation2;

public class PendingListActivity extends BaseActivity {
    private static final String TAG = PendingListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private PendingOffenceAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last given to the adapter, and click positions index into it.
     */
    private List<VehicleViolation2> items;

    public static Intent newIntent(Context context) {
        return new Intent(context, PendingListActivity.class);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.activity_pending_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // Logs at error level before the screen finishes.
                Logger.logError(TAG, "Toolbar Backpress clicked");
                finish();
            }
        });
    }

    private void setupViews() {
        // The toolbar is looked up first because setupToolbar, at the end of this method, uses it.
        toolbar = findViewById(R.id.toolbar);

        // items and the adapter begin on one shared empty list, so items is never null before a
        // load.
        ArrayList<VehicleViolation2> list = new ArrayList<>();
        items = list;
        adapter = new PendingOffenceAdapter(context, list);
        adapter.setListener(new PendingOffenceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // Opens the detail screen for the row at this position. items and the adapter hold
                // the same list, so the index matches.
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

        // Nothing shows until the load answers.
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
        super.onOtpError(error);
        // Shows the failure text in the error view.
        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the load starts, so that either callback can use them.
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        loadPendingUsers(true);
        // Logs once after the load call is made.
        Logger.logError(TAG, "PendingList Activity small");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
