/*
 * Lists VehicleViolation2 rows for the list type "r_offlst" and opens OffenceDetailActivity for a
 * tapped row. It overrides loadOffenceCodes so the fetch goes through
 * ApiRequests.fetchOffenceRows. Rows then reach onUserApprovalListLoaded, which fills the adapter,
 * and failures reach onOtpError. setupViews must finish before that load, because both callbacks
 * touch the adapter and the error views.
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
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.TrafficOffenceAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.VehicleViolation2;

public class OffenceListActivity extends BaseActivity {
    private static final String TAG = OffenceListActivity.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private TrafficOffenceAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last given to the adapter, and clicks index into it.
     */
    private List<VehicleViolation2> items;

    public static Intent newIntent(Context context) {
        return new Intent(context, OffenceListActivity.class);
    }

    private void setupToolbar() {
        // Back on the toolbar finishes this screen.
        toolbar.setTitle(R.string.activity_offence_list);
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

        ArrayList<VehicleViolation2> list = new ArrayList<>();
        items = list;
        // The adapter and items share this list until a load replaces it.
        adapter = new TrafficOffenceAdapter(context, list);
        adapter.setListener(new TrafficOffenceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // The position matches the tapped row because each load gives the same list to
                // items and to the adapter.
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

        // Both views start hidden. loadOffenceCodes turns progress on when it is asked to.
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

    /** The list this screen asks for, as its rows: to onUserApprovalListLoaded (BaseActivity's goes to onDetailsLoaded). */
    @Override
    protected void loadOffenceCodes(boolean showLoader, String listType) {
        // The loader shows only when showLoader is true.
        showProgress(showLoader);
        // listType is passed on unchanged. An error string reaches onOtpError through the second
        // method reference and is written into the error view.
        ApiRequests.fetchOffenceRows(this, listType, listCallback(this::onUserApprovalListLoaded, this::onOtpError));
    }

    @Override
    protected void onOtpError(String error) {
        super.onOtpError(error);
        // Shows the failure text in the error view found in setupViews.
        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        // The layout comes first, then the views, then the load, with the loader visible.
        loadOffenceCodes(true, "r_offlst");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
