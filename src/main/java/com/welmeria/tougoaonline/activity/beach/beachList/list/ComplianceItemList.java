/*
 * Lists compliance items for one beach, date and item key, with a search field that can take the
 * toolbar's place. onCreate reads four intent extras, builds the views and then branches on the
 * category: null or empty shows an invalid-mode dialog that closes the screen, "OFFLINE" observes
 * service details from complianceModel and keeps the rows that match itemKey, and any other value
 * calls loadDetails. Data from the observer and from onInventoryLoaded both land in the items
 * field, which the adapter shows and which search filters and restores. The search menu is enabled
 * only once items is non-empty, and tapping a row opens ComplianceItemDtl for that row.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OffOnlineAdapter;
import app.citizen.model.BeachItem;
import app.citizen.model.ReportSlot;
import app.entity.ServiceDetail;
import app.util.DialogHelper;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.ComplianceItemDtl;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SessionPrefs;

public class ComplianceItemList extends BaseActivity {
    private static final String TAG = ComplianceItemList.class.getSimpleName();
    private OffOnlineAdapter adapter;
    private String beachId;
    private String category;
    private Context context = this;
    private String dateSubmitted;
    private ImageView errorImage;
    private TextView errorMessage;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so that its observers can be removed before a new query is observed.
     */
    LiveData<List<ServiceDetail>> observedItems;
    /**
     * The unfiltered list; search filters from it, and closing the search puts it back in the
     * adapter.
     */
    private List<BeachItem> items;
    private String itemKey;
    private RecyclerView recyclerView;
    SearchView searchView;
    RelativeLayout searchLayout;
    ImageView searchClosedButton;
    private MyToolbar toolbar;

    /**
     * Copies the ReportSlot's spot id, compliance date and item key into the extras used by
     * createIntent.
     */
    public static Intent createIntentFromItem(Context context, String category, ReportSlot reportSlot) {
        return createIntent(context, category, reportSlot.getTouristSpotId(), reportSlot.getCompDate(), reportSlot.getItemKey());
    }

    private void initViews() {
        this.toolbar = (MyToolbar) findViewById(R.id.toolbar);
        // items and the adapter start from the same new empty list.
        ArrayList<BeachItem> arrayList = new ArrayList<>();
        this.items = arrayList;
        this.adapter = new OffOnlineAdapter(this.context, arrayList);
        setupRecyclerView();
        this.errorImage = (ImageView) findViewById(R.id.error_image);
        this.errorMessage = (TextView) findViewById(R.id.error_message);
        this.errorImage.setImageResource(R.drawable.empty_state);
        this.searchLayout =  findViewById(R.id.searchLayout);
        this.searchClosedButton = findViewById(R.id.searchClosed);
        this.searchView = findViewById(R.id.searchView);
        // Both progress and error views start hidden until data arrives.
        showProgress(false);
        showErrorLayout(false);
        setupToolbar();

        searchClosedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the query without submitting it, shows the full list again and swaps the
                // search bar back for the toolbar.
                searchView.setQuery("",false);
                adapter.setItems(items);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                // Filtering runs only when there are items; with an empty list, typing changes
                // nothing.
                if (items.size()>0)
                {
                    // A new list is built for each query, so items itself is never reduced by
                    // searching.
                    ArrayList<BeachItem> itemsDup= new ArrayList<>();
                    itemsDup.clear();
                    for (int i=0;i<items.size();i++)
                    {
                        // Case-insensitive substring match, for example query "bin" matches an
                        // item named "Dust Bin" because "DUST BIN" contains "BIN".
                        if (items.get(i).getItemName().toUpperCase().contains(query.toUpperCase())){
                            itemsDup.add(items.get(i));
                        }
                    }
                    adapter.setItems(itemsDup);
                    // No match shows the error layout with a message; any match hides it again.
                    if (itemsDup.size() == 0){
                        showErrorLayout(true);
                        errorMessage.setText("No Records Found");
                    }
                    else {
                        showErrorLayout(false);
                        errorMessage.setText("");
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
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
                // Collapses the search view and restores the full list; returning true marks the
                // close as handled.
                searchView.onActionViewCollapsed();
                adapter.setItems(items);
                return true;
            }
        });
    }

    private void loadItemsFromServer() {
        // Drops the previous subscription so repeated loads do not stack observers that each
        // rebuild items.
        LiveData<List<ServiceDetail>> liveData = this.observedItems;
        if (liveData != null) {
            liveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        // Queries the fixed service code "TOU0601" for the current user, beach and submission
        // date.
        LiveData<List<ServiceDetail>> listLiveData = this.complianceModel.getByServiceBeachAndDate("TOU0601", SessionPrefs.getUserId(this.context), this.beachId, this.dateSubmitted);
        this.observedItems = listLiveData;
        listLiveData.observe(this, new Observer<List<ServiceDetail>>() {
            @Override
            public void onChanged(List<ServiceDetail> list) {
                // A null or empty result leaves items unchanged and shows it together with the
                // error message.
                if (list == null || list.size() == 0) {
                    ComplianceItemList.this.adapter.setItems(ComplianceItemList.this.items);
                    ComplianceItemList.this.showErrorLayout(true);
                    ComplianceItemList.this.errorMessage.setText("No Records Found");
                    return;
                }
                // items is cleared and rebuilt with only the records whose item key equals the one
                // passed in the intent.
                ComplianceItemList.this.items.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getItemKey().equals(ComplianceItemList.this.itemKey)) {
                        // The constructor arguments are positional, so their order must match
                        // BeachItem's constructor; the timeslot id is passed in both of the first
                        // two places.
                        ComplianceItemList.this.items.add(new BeachItem(list.get(i).getTimeslotId(), list.get(i).getTimeslotId(), list.get(i).getItemName(), list.get(i).getItemCode(), list.get(i).getLatitude(), list.get(i).getLongitude(), list.get(i).getDateTime(), list.get(i).getItemKey(), list.get(i).getBeachId(), list.get(i).getBeachName(), "", "", "", "", list.get(i).getOid(), "", list.get(i).getComments()));
                    }
                }
                ComplianceItemList.this.adapter.setItems(ComplianceItemList.this.items);
                // Records arrived but none matched the item key, so the error layout is shown and
                // the search menu is left as it was.
                if (ComplianceItemList.this.items == null || ComplianceItemList.this.items.size() <= 0) {
                    ComplianceItemList.this.showErrorLayout(true);
                    ComplianceItemList.this.errorMessage.setText("No Records Found");
                    return;
                }
                // The search menu is turned on only once there is at least one row to search.
                ComplianceItemList.this.toolbar.setMenu1Visible(true);
                ComplianceItemList.this.showErrorLayout(false);
                ComplianceItemList.this.errorMessage.setText("");
            }
        });
    }

    private void setupToolbar() {
        // Search stays hidden until a data callback turns it on.
        this.toolbar.setMenu1Visible(false);
        this.toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                ComplianceItemList.this.finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // Hides the toolbar, shows the search bar, then expands and focuses the SearchView
                // so the user can type at once.
                ComplianceItemList.this.toolbar.setVisibility(View.GONE);
                ComplianceItemList.this.searchLayout.setVisibility(View.VISIBLE);
                ComplianceItemList.this.searchView.onActionViewExpanded();
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });
    }

    private void setupRecyclerView() {
        this.adapter.setClickListener(new OffOnlineAdapter.OnOffOnlineClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Logger.logError(ComplianceItemList.TAG, "Clicked " + i);
                // Removing the click listener before launching the detail screen stops a second
                // tap from opening it twice; onResume installs it again.
                ComplianceItemList.this.adapter.setClickListener(null);
                ComplianceItemList complianceItemList = ComplianceItemList.this;
                // getItem reads from the adapter's current list, which may be the filtered one.
                complianceItemList.startActivity(ComplianceItemDtl.createIntentForItem(complianceItemList.context, complianceItemList.adapter.getItem(i), ComplianceItemList.this.category));
            }
        });
        // Runs from initViews and again on every resume, each time creating a new layout manager
        // and reattaching the adapter.
        this.layoutManager = new LinearLayoutManager(this.context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onInventoryLoaded(List<BeachItem> list) {
        super.onInventoryLoaded(list);
        // A null list keeps the previous items, while an empty list replaces them; either way the
        // error layout is shown.
        if (list == null || list.size() == 0) {
            if (list != null) {
                this.items = list;
            }
            this.adapter.setItems(this.items);
            showErrorLayout(true);
            this.errorMessage.setText("No Records Found");
            return;
        }
        // items now points to the list from the callback, so later searches filter this list.
        this.items = list;
        this.adapter.setItems(list);
        this.toolbar.setMenu1Visible(true);
        showErrorLayout(false);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_compliance_item_list);
        // These keys must match the ones written in createIntent.
        this.beachId = getIntent().getStringExtra("beachid");
        this.dateSubmitted = getIntent().getStringExtra("datesubmitted");
        this.itemKey = getIntent().getStringExtra("itemkey");
        this.category = getIntent().getStringExtra("category");
        initViews();
        // Any category other than null, empty or "OFFLINE" is treated as the uploaded list.
        if (this.category == null || this.category.equals("")) {
            DialogHelper.showInvalidModeDialog(this.context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    ComplianceItemList.this.finish();
                }
            });
        } else if (this.category.equals("OFFLINE")) {
            this.toolbar.setTitle(R.string.task_offline_list);
            loadItemsFromServer();
        } else {
            this.toolbar.setTitle(R.string.task_uploaded_list);
            // The true flag and the three values come from the intent extras read above.
            loadDetails(true, this.beachId, this.itemKey, this.dateSubmitted);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the item click listener that onItemClick cleared before opening the detail
        // screen.
        setupRecyclerView();
    }

    /**
     * The category chooses the mode in onCreate, where "OFFLINE" loads through complianceModel and
     * any other non-empty value goes to loadDetails.
     */
    public static Intent createIntent(Context context, String category, String beachId, String dateSubmitted, String itemKey) {
        Intent intent = new Intent(context, ComplianceItemList.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("datesubmitted", dateSubmitted);
        intent.putExtra("itemkey", itemKey);
        intent.putExtra("category", category);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
