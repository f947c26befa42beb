/*
 * Shows the compliance slots uploaded for one beach, submission date and slot, with a toolbar
 * search that filters them. onCreate reads the three intent extras and calls bindViews, which
 * builds the adapter over an empty list and wires the search widgets. It then calls
 * loadDashboardCounts, whose result arrives in onComplianceSlotsLoaded; that callback replaces
 * uploadedList and reveals the search menu when the list is non-empty. Typing swaps the adapter's
 * items for a filtered copy, and closing the search restores uploadedList. An item click opens the
 * detail screen and detaches the click listener, which onResume attaches again.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import app.base.BaseActivity;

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

import app.adapter.TaskUploadedAdapter;
import app.citizen.model.ComplianceSlot;
import app.citizen.model.ReportSlot;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.ComplianceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class TaskUploadedListActivity extends BaseActivity {

    /** The constant TAG. */
    private static final String TAG = TaskUploadedListActivity.class.getSimpleName();
    /**
     * The Context
     */
    private Context activityContext = TaskUploadedListActivity.this;
    /**
     * The Beach Compliance List
     */
    private List<ComplianceSlot> uploadedList;
    /**
     * The layoutManager
     */
    private LinearLayoutManager layoutManager;
    /**
     * The Adapter
     */
    private TaskUploadedAdapter adapter;
    /**
     * The RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * The Toolbar
     */
    private MyToolbar toolbar;

    /**
     * The Error Image
     */
    private ImageView errorImage;
    /**
     * The Error Message
     */
    private TextView errorMessage;

    /**
     * These three values come from the "beachid", "datesubmitted" and "slotid" extras that
     * createIntent sets, and they are passed unchanged to loadDashboardCounts; each is null if the
     * launching intent lacks that extra.
     */
    private String beachId;

    private String dateSubmitted;

    private String slotId;

    /**
     * While a search is active, searchLayout takes the toolbar's place; searchClosed switches back
     * and restores the full list.
     */
    SearchView searchView;

    RelativeLayout searchLayout;

    ImageView searchClosed;

    /**
     * Create Intent with Extras
     *
     * @param context the Context
     * @param beachId the Beach Id
     * @return the Intent
     */
    public static Intent createIntent(Context context, String beachId, String dateSubmitted, String slotId) {
        // These extra keys must match the keys onCreate reads, or the loaded values arrive as
        // null.
        Intent intent = new Intent(context, TaskUploadedListActivity.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("datesubmitted", dateSubmitted);
        intent.putExtra("slotid", slotId);
        return intent;
    }

    public static Intent createIntentFromSlot(Context context, String beachId, String dateSubmitted, ReportSlot slot) {
        // Only the slot's report slot id is passed on, so the slot must be non-null.
        return createIntent(context, beachId, dateSubmitted, slot.getReportSlotId());
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        // The search menu stays hidden until onComplianceSlotsLoaded receives a non-empty list.
        toolbar.setMenu1Visible(false);
        toolbar.setTitle(R.string.task_uploaded_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // The toolbar is hidden and the search bar is shown in its place. Expanding the
                // view and requesting focus opens the field ready for typing.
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
     * Bind the Views
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        uploadedList = new ArrayList<>();
        // The cast holds because uploadedList was created as an ArrayList on the line above.
        adapter = new TaskUploadedAdapter(activityContext, (ArrayList<ComplianceSlot>) uploadedList);
        setupRecyclerView();
        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);
        searchLayout = findViewById(R.id.searchLayout);
        searchClosed = findViewById(R.id.searchClosed);
        searchView = findViewById(R.id.searchView);

        // Progress and the error layout stay hidden until the load answers in
        // onComplianceSlotsLoaded.
        showProgress(false);
        showErrorLayout(false);
        setupToolbar();

        searchClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with false sets the query without submitting it. The adapter gets the
                // full list back before the toolbar returns.
                searchView.setQuery("", false);
                adapter.setItems(uploadedList);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // With nothing loaded, typing leaves the list and the error layout as they are.
                if (uploadedList.size() > 0) {
                    List<ComplianceSlot> filterList = new ArrayList<>();
                    filterList.clear();
                    for (int i = 0; i < uploadedList.size(); i++) {
                        // An item matches when its offence id or getCompBeach value contains the
                        // query, compared upper-cased. For example, "ab" matches offence id
                        // "XAB1". An empty query matches every item, so clearing the text restores
                        // the full list.
                        if (uploadedList.get(i).getOffenceId().toUpperCase().contains(newText.toUpperCase()) ||
                            uploadedList.get(i).getCompBeach().toUpperCase().contains(newText.toUpperCase())) {
                            filterList.add(uploadedList.get(i));
                        }
                    }
                    adapter.setItems(filterList);

                    // When nothing matches, the shared error layout doubles as the "no results"
                    // view.
                    if (filterList.size() == 0) {
                        showErrorLayout(true);
                        errorMessage.setText("No Records Found");
                    } else {
                        showErrorLayout(false);
                        errorMessage.setText("");
                    }
                }
                // Returning false lets SearchView apply its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true tells SearchView the close was handled here, so it does not run
                // its own clear-and-collapse step.
                searchView.onActionViewCollapsed();
                adapter.setItems(uploadedList);
                return true;
            }
        });
    }

    /**
     * Setup RecyclerView
     */
    private void setupRecyclerView() {
        adapter.setOnItemClickListener(new TaskUploadedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // Detaching the listener stops a second tap from starting another detail screen
                // before this one opens; onResume calls setupRecyclerView to attach it again.
                adapter.setOnItemClickListener(null);
                // The item is taken from the adapter's current items, so a position in a filtered
                // list maps to the right slot.
                startActivity(ComplianceDetailActivity.createIntent(activityContext, adapter.getItem(position), "Online"));
            }
        });

        layoutManager = new LinearLayoutManager(activityContext);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Handle the back press
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Start the Activity
     *
     * @param savedInstanceState the Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_uploaded_list);
        beachId = getIntent().getStringExtra("beachid");
        dateSubmitted = getIntent().getStringExtra("datesubmitted");
        slotId = getIntent().getStringExtra("slotid");
        bindViews();
        loadDashboardCounts(true,beachId,dateSubmitted,slotId);
    }

    /**
     * Re-attach the item click listener
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This attaches the click listener again after a detail screen returns. It also replaces
        // the layout manager and sets the same adapter on the RecyclerView again.
        setupRecyclerView();
    }

    @Override
    protected void onComplianceSlotsLoaded(List<ComplianceSlot> slotList) {
        super.onComplianceSlotsLoaded(slotList);
        // A null result keeps the previous uploadedList, while an empty one replaces it; both show
        // the "No Records Found" message. The search menu's visibility is not changed on this
        // branch.
        if (slotList == null || slotList.size() == 0) {
            if (slotList != null) uploadedList = slotList;
            adapter.setItems(uploadedList);
            showErrorLayout(true);
            errorMessage.setText("No Records Found");
        } else {
            // A non-empty result becomes the list that later searches filter and that closing the
            // search restores.
            uploadedList = slotList;
            adapter.setItems(uploadedList);
            toolbar.setMenu1Visible(true);
            showErrorLayout(false);
        }
    }
}
