/*
 * Shows a list of offence reports whose source depends on the "mode" extra: "Offline" observes the
 * local dashboard store, and any other non-empty mode loads reports remotely for the "listType"
 * extra. Results arrive either in the observer or in onViolationsListLoaded, and both replace
 * offenceList. That field is the shared source for the adapter, for the search filter and for
 * restoring the full list when search closes. The toolbar title comes from listType. Leaving the
 * screen in Offline mode opens the dashboard explicitly, while other modes simply finish.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OffenceAdapter;
import app.base.BaseActivity;
import app.citizen.model.OffenceReport;
import app.model.HomeData;
import app.util.DialogHelper;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class PendingListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<OffenceReport> offenceList;
    private OffenceAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ImageView errorImage;
    private TextView errorMessage;
    SearchView searchView;
    RelativeLayout searchLayout;
    ImageView searchClosed;
    private MyToolbar toolbar;
    private static final String logTag = PendingListActivity.class.getSimpleName();

    private Context context = this;
    LiveData<List<OffenceReport>> liveList;
    HomeData homeData;
    String listType="";
    String mode="";
    List<String> labels = new ArrayList<>();
    private List<OffenceReport> responseItems;

    /**
     * Keeps only the first HomeData, stores it in homeData and saves its offence count list
     * through dashboardModel. A null or empty list saves nothing. A NullPointerException from the
     * chain is caught and only printed, so the save is skipped without stopping the activity.
     */
    @Override
    protected void onDashboardItemsLoaded(List<HomeData> dashboardItems) {
        super.onDashboardItemsLoaded(dashboardItems);
        try {
            if (dashboardItems != null && dashboardItems.size() != 0) {
                homeData = dashboardItems.get(0);
                responseItems = homeData.getOffCountList();
                List<OffenceReport> tempList = responseItems;
                dashboardModel.save(tempList);
            }
        }catch (NullPointerException e){
            System.err.println("Null pointer exception");
        }
    }

    /**
     * Detaches this activity from any earlier LiveData before subscribing again, so repeated calls
     * never stack observers that would each redraw the list. The searchname argument is not read.
     */
    private void observeList(String searchname){
        if(liveList != null){
            liveList.removeObservers(this);
            Logger.logError(logTag, "Removed Observers");
        }
        liveList = dashboardModel.getAll();
        liveList.observe(this, new Observer<List<OffenceReport>>() {
            @Override
            public void onChanged(List<OffenceReport> responseItems) {
                // Only a non-empty result replaces offenceList and shows the search menu. The
                // search stays hidden until data exists, because configureToolbar turns it off.
                if(responseItems != null && responseItems.size() != 0){

                    //If some items are returned

                    offenceList = responseItems;

                    adapter.setItems(offenceList);

                    toolbar.setMenu1Visible(true);

                    showErrorLayout(false);

                }else{
                    // An empty or null result leaves offenceList as it was and shows the empty
                    // state.
                    showErrorLayout(true);
                    errorMessage.setText("No Records Found");
                }
            }
        });
    }


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PendingListActivity.class);
        return intent;
    }

    /**
     * Turns the search menu off and sets the title through a chain of independent checks. For
     * example, "rs_pending" and "all_bspend" both give "Action Pending List". Calling equals on
     * the literal makes a null listType safe, and an unmatched value leaves the toolbar's existing
     * title.
     */
    private void configureToolbar() {
        toolbar.setMenu1Visible(false);
        if("r_pendclose".equals(listType)){
            toolbar.setTitle("Action Pending List");
        }
        if("r_closed".equals(listType)){
            toolbar.setTitle("Action Resolved List");
        }
        if("r_pendconf".equals(listType)){
            toolbar.setTitle("Pending Confirmation List");
        }
        if("r_resolved".equals(listType)){
            toolbar.setTitle("Closed List");
        }
        if("r_pendall".equals(listType)){
            toolbar.setTitle("Pending to be Resolved List");
        }
        if("all_bspend".equals(listType) || "rs_pending".equals(listType)){
            toolbar.setTitle("Action Pending List");
        }
        if("all_bsresolved".equals(listType) || "rs_resolved".equals(listType)){
            toolbar.setTitle("Action Resolved List");
        }
        if("all_bsescalated".equals(listType)){
            toolbar.setTitle("Escalated List");
        }

        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {

                // Offline mode starts the dashboard before finishing, so the user returns to it
                // rather than to whatever screen lies below. The same rule is kept in
                // onBackPressed.
                if (mode != null && mode.equals("Offline")){
                    Logger.logError(logTag, "Toolbar Backpress clicked : Offline");
                    startActivity(DashboardActivity.createIntent(context));
                    finish();
                }else{
                    Logger.logError(logTag, "Toolbar Backpress clicked : Online");
                    finish();
                    super.onNavigationClick();
                }
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                toolbar.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchView.onActionViewExpanded();
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });
    }

    /**
     * The adapter must exist before setupRecyclerView, which attaches a listener to it. The error
     * views must be found before any result callback sets their text.
     */
    private void initViews() {

        toolbar = (MyToolbar) findViewById(R.id.toolbar);

        offenceList = new ArrayList<OffenceReport>();
        adapter = new OffenceAdapter(context, offenceList);
        setupRecyclerView();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);
        showProgress(false);
        showErrorLayout(false);

        Bundle extras = getIntent().getExtras();
        // Without extras, listType becomes null and mode keeps its empty default, so the
        // invalid-mode dialog below is shown.
        if(extras == null) {
            listType = null;
        } else {
            listType = extras.getString("listType");
            Logger.logError("##test","listType:"+listType);
            mode = extras.getString("mode");
            Logger.logError("##test","Mode:"+mode);
        }
        // A null or empty mode opens a dialog whose positive button finishes the activity.
        // "Offline" reads from the local store, and any other value triggers a remote load.
        if(mode != null && ! mode.equals("")){
            if(mode.equals("Offline")){
                observeList("");
            }else{
                loadViolations(true, listType);
            }
        }else{
            DialogHelper.showInvalidModeDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }

        searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
        searchClosed = (ImageView)findViewById(R.id.searchClosed);
        searchView = (SearchView)findViewById(R.id.searchView);
        configureToolbar();

        // Clears the query without submitting it and puts the full offenceList back in the
        // adapter. The error layout is left as the last filter set it.
        searchClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("",false);

                adapter.setItems(offenceList);

                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String search) {
                if(offenceList.size()>0) {
                    List<OffenceReport> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (int anc = 0; anc < offenceList.size(); anc++) {
                        if(offenceList.get(anc).getOffenceId().toUpperCase().contains(search.toUpperCase()) ||
                                offenceList.get(anc).getTouristSpot().toUpperCase().contains(search.toUpperCase())){
                            filteredList.add(offenceList.get(anc));
                        }
                    }

                    adapter.setItems(filteredList);

                    if (filteredList.size() == 0) {
                        showErrorLayout(true);
                        errorMessage.setText("No Records Found");
                    } else {
                        showErrorLayout(false);
                        errorMessage.setText("");
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        // Collapses the view and restores the unfiltered list. Returning true tells SearchView
        // that the close was handled here.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();

                adapter.setItems(offenceList);

                return true;
            }
        });
    }


    /**
     * The click handler removes itself before opening the detail screen, so a second tap cannot
     * launch another copy. onResume calls this method again to reattach it. adapter.getItem reads
     * the adapter's current items, so a position in a filtered list still maps to the tapped
     * report.
     */
    private void setupRecyclerView(){
        adapter.setActionListener(new OffenceAdapter.ActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(logTag, "Clicked " + position);
                adapter.setActionListener(null);
                startActivity(OffenceDetailActivity.createIntentFromListing(context, adapter.getItem(position),mode));
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onViolationsListLoaded(List<OffenceReport> responseItems) {
        super.onViolationsListLoaded(responseItems);
        if(responseItems != null && responseItems.size() != 0){

            //If some items are returned

            offenceList = responseItems;

            adapter.setItems(offenceList);

            toolbar.setMenu1Visible(true);

            showErrorLayout(false);

        }else{

            //If empty records

            if (responseItems != null) {
                offenceList = responseItems;
            }
            adapter.setItems(offenceList);
            showErrorLayout(true);
            errorMessage.setText("No Records Found");
        }
    }

    @Override
    protected void onOtpError(String message) {
        super.onOtpError(message);
        errorMessage.setText("No Records Found");
    }

    @Override
    public void onBackPressed() {

        if (mode != null && mode.equals("Offline")){
            Logger.logError(logTag, "Normal Backpress clicked : Offline");
            startActivity(DashboardActivity.createIntent(context));
            finish();
        }else{
            Logger.logError(logTag, "Normal Backpress clicked : Online");
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_list);

        initViews();

        Logger.logError(logTag, "PendingList Activity big");

    }

    @Override
    protected void onResume() {
        super.onResume();

        setupRecyclerView();
    }
}
