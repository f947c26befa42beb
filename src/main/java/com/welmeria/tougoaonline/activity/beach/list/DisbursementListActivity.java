/*
 * Lists Disbursement rows fetched through loadViolationMasters on the shared traffic-list layout.
 * setupViews wires the adapter, RecyclerView, empty-state views and toolbar. The load then answers
 * through onViolationsLoaded with the rows, or through onOtpError with a message for the error
 * view. Tapping a row only logs its position, and no other screen opens.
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

import app.adapter.DisbursementAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.Disbursement;

public class DisbursementListActivity extends BaseActivity {
    private static final String TAG = DisbursementListActivity.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView errorImage;
    private TextView errorMessage;
    private DisbursementAdapter adapter;
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Holds the list last given to the adapter, starting as the empty list from setupViews.
     */
    private List<Disbursement> items;

    public static Intent newIntent(Context context) {
        return new Intent(context, DisbursementListActivity.class);
    }

    private void setupToolbar() {
        // Back on the toolbar closes this screen.
        toolbar.setTitle(R.string.activity_disbursement_list);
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

        // items and the adapter start on one shared empty list.
        ArrayList<Disbursement> list = new ArrayList<>();
        items = list;
        adapter = new DisbursementAdapter(context, list);
        adapter.setClickListener(new DisbursementAdapter.OnDisbursementClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logging is the only action taken on a click.
                Logger.logError(TAG, "Clicked " + position);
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

        // Progress and error views stay hidden until the load answers.
        showProgress(false);
        showErrorLayout(false);
        setupToolbar();
    }

    @Override
    protected void onViolationsLoaded(List<Disbursement> violationList) {
        super.onViolationsLoaded(violationList);
        boolean showError = false;
        if(violationList == null || violationList.size() == 0) {
            showError = true;
            if(violationList != null) {
                items = violationList;
            }
            adapter.setItems(items);
        } else {
            items = violationList;
            adapter.setItems(violationList);
        }
        showErrorLayout(showError);
    }

    @Override
    protected void onOtpError(String error) {
        super.onOtpError(error);
        // Shows the failure text in the error message view.
        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews, and setupViews runs before the load, so the views
        // and adapter exist when a callback arrives.
        setContentView(R.layout.activity_traffic_list);
        setupViews();
        loadViolationMasters(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
