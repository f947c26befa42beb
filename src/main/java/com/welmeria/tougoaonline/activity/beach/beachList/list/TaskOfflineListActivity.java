/*
 * Shows this user's unsynced service records for one beach and date, filtered to a single time
 * slot, from the local compliance store. The caller supplies the beach, date and slot extras
 * through createIntent or createIntentFromSlot. onCreate reads them and starts observing the
 * store. Each emission refills itemList, the list the adapter was built on. Tapping a row opens
 * its compliance detail in "Offline" mode.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaskOfflineAdapter;
import app.base.BaseActivity;
import app.citizen.model.ReportSlot;
import app.entity.ServiceDetail;
import app.prefs.SessionPrefs;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.ComplianceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class TaskOfflineListActivity extends BaseActivity {

    private TaskOfflineAdapter adapter;
    private List<ServiceDetail> itemList;
    private MyToolbar toolbar;
    private LinearLayoutManager layoutManager;
    private static final String logTag = TaskOfflineListActivity.class.getSimpleName();

    private TextView errorMessage;
    private ImageView errorImage;

    private Context context = this;

    private String category,beachId,dateSubmitted,slotId;
    LiveData<List<ServiceDetail>> liveList;

    private RecyclerView recyclerView;
    /**
     * Only the beach, date and slot extras are set here, so the "category" extra read in onCreate
     * is null for screens launched this way.
     */
    public static Intent createIntent(Context context,String beachId, String datesubmitted, String slotid) {
        Intent intent = new Intent(context, TaskOfflineListActivity.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("datesubmitted", datesubmitted);
        intent.putExtra("slotid", slotid);
        return intent;
    }

    /**
     * Uses the slot's id as the slot filter value.
     */
    public static Intent createIntentFromSlot(Context context,String beachId, String datesubmitted, ReportSlot reportSlot){
        return TaskOfflineListActivity.createIntent(context,beachId,datesubmitted,reportSlot.getReportSlotId());
    }

    /**
     * Removes any earlier observer before querying with the fixed service code "TOU2001", the
     * current user id, beachId and dateSubmitted. Every emission clears itemList first, so stale
     * rows never remain. For example, rows in slots S1, S2 and S2 with slotId "S2" display two
     * items.
     */
    private void observeList(){
        if(liveList != null){
            liveList.removeObservers(this);
            Logger.logError(logTag, "Removed Observers");
        }
        liveList = complianceModel.getUnsyncedByServiceBeachAndDate("TOU2001",SessionPrefs.getUserId(context),beachId,dateSubmitted);
        liveList.observe(this, new Observer<List<ServiceDetail>>() {
            @Override
            public void onChanged(List<ServiceDetail> responseItems) {
                itemList.clear();
                if(responseItems != null && responseItems.size() != 0){

                    //Keep only the items of the selected time slot

                    for(int i =0 ;i <responseItems.size();i++){
                        if(responseItems.get(i).getTimeslotId().equals(slotId)){
                            itemList.add(responseItems.get(i));
                        }
                    }

                    adapter.setItems(itemList);

                    if (itemList != null && itemList.size() > 0) {
                        showErrorLayout(false);
                        errorMessage.setText("");
                    } else {
                        showErrorLayout(true);
                        errorMessage.setText("No Records Found");
                    }


                }else{

                    //If empty records

                    adapter.setItems(itemList);

                    // Covers both a null result and an empty one. itemList has already been
                    // cleared, so the adapter shows nothing.
                    showErrorLayout(true);
                    errorMessage.setText("No Records Found");
                }

            }
        });
    }

    /**
     * Navigation finishes the activity. This screen has no search menu handling.
     */
    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /**
     * The adapter is built on itemList before setupRecyclerView, which installs a listener on it.
     * The error views must exist before observeList reports empty results.
     */
    private void initViews() {

        toolbar = (MyToolbar) findViewById(R.id.toolbar);
        itemList = new ArrayList<ServiceDetail>();
        adapter = new TaskOfflineAdapter(context, itemList);
        setupRecyclerView();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);

        showProgress(false);

        errorImage.setImageResource(R.drawable.empty_state);
        showErrorLayout(false);

        setupToolbar();



    }

    /**
     * Reads the tapped row from itemList, which is the same list the adapter displays, so
     * positions match. The listener removes itself to block repeat launches, and onResume restores
     * it.
     */
    private void setupRecyclerView(){
        adapter.setListener(new TaskOfflineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(logTag, "Clicked " + position);
                adapter.setListener(null);
                startActivity(ComplianceDetailActivity.createIntent(context, itemList.get(position),"Offline"));
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The extras are read before initViews. slotId must be set before observeList because the
     * observer filters on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_offline_list);

        category = getIntent().getStringExtra("category");
        beachId = getIntent().getStringExtra("beachid");
        dateSubmitted = getIntent().getStringExtra("datesubmitted");

        initViews();
        slotId = getIntent().getStringExtra("slotid");
        observeList();
    }


    /**
     * Reinstalls the click listener that the last tap removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupRecyclerView();
    }
}
