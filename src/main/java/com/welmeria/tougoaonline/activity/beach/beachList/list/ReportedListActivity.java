/*
 * Lists offence summaries for the signed-in user and opens the detail of a tapped summary.
 * onCreate chooses the list type from the role string stored in SessionPrefs and requests it with
 * loadOffenceCodes. The results arrive in onDetailsLoaded, which replaces offenceList. That field
 * feeds the adapter, the case-insensitive search over offence id and tourist spot, and the list
 * restored when search closes.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OffenceHistoryAdapter;
import app.base.BaseActivity;
import app.citizen.model.OffenceSummary;
import app.prefs.SessionPrefs;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportedListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<OffenceSummary> offenceList;
    private OffenceHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ImageView errorImage;
    private TextView errorMessage;
    SearchView searchView;
    RelativeLayout searchLayout;
    ImageView searchClosed;
    private MyToolbar toolbar;
    private static final String logTag = ReportedListActivity.class.getSimpleName();

    private Context context = this;
    String statusFilter="";
    String userRoles="";
    List<String> roleList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReportedListActivity.class);
        return intent;
    }

    /**
     * The search menu starts hidden and becomes visible only when onDetailsLoaded receives items.
     * Navigation finishes the activity.
     */
    private void configureToolbar() {
        toolbar.setMenu1Visible(false);
        toolbar.setTitle(R.string.activity_offence_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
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
     * Every view, including the search views, is looked up before configureToolbar and the
     * listeners run, because they all refer to these fields.
     */
    private void initViews() {

        toolbar = (MyToolbar) findViewById(R.id.toolbar);

        offenceList = new ArrayList<OffenceSummary>();
        adapter = new OffenceHistoryAdapter(context, offenceList);
        setupRecyclerView();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);
        searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
        searchClosed = (ImageView)findViewById(R.id.searchClosed);
        searchView = (SearchView)findViewById(R.id.searchView);

        showProgress(false);
        showErrorLayout(false);

        configureToolbar();

        // Restores the full list and shows the empty state when that list has no items, so closing
        // search after a filter with no match still gives a correct screen.
        searchClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("",false);

                adapter.setItems(offenceList);
                showErrorLayout(offenceList.size() == 0);

                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String search) {
                if(offenceList.size()>0) {
                    List<OffenceSummary> filteredList = new ArrayList<>();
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
     * The click listener clears itself before starting the detail screen so that a double tap
     * opens only one. onResume reinstalls it. The item comes from adapter.getItem, which follows
     * the filtered list on display.
     */
    private void setupRecyclerView(){
        adapter.setActionListener(new OffenceHistoryAdapter.ActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(logTag, "Clicked " + position);
                adapter.setActionListener(null);
                startActivity(OffenceDetailActivity.createIntentFromOffence(context, adapter.getItem(position)));
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onOtpError(String message) {
        super.onOtpError(message);
        errorMessage.setText("No Records Found");
    }

    @Override
    protected void onDetailsLoaded(List<OffenceSummary> responseItems) {
        super.onDetailsLoaded(responseItems);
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
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_list);

        initViews();

        // Roles are split on ";" and must match exactly. For example, "AGENCY WARDEN;CLERK"
        // selects "all_reported", while "CLERK" alone selects "r_offlst". A space after the
        // separator would stop a role from matching.
        userRoles = SessionPrefs.getUserRole(context);
        roleList = Arrays.asList(userRoles.split(";"));
        String offenceListType;
        if(roleList.contains("AGENCY SUPERVISOR") || roleList.contains("AGENCY WARDEN")){
            offenceListType = "all_reported";
        }else{
            offenceListType = "r_offlst";
        }

        // Runs after initViews, because the result callback writes to the adapter, the toolbar and
        // the error views.
        loadOffenceCodes(true,offenceListType);

    }

    /**
     * Reattaches the item click listener that was removed when the last item was opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupRecyclerView();
    }
}
