/*
 * Shows the inventory records stored on the device for one beach, one item type and the signed-in
 * user, filters them by item code, and opens a record's details. onCreate reads the two extras and
 * then calls observeItems, which subscribes to the repository's LiveData. Each emission replaces
 * items and refreshes the adapter, and the search bar and close button swap between filtered
 * results and that full list. The click listener is detached on each click and attached again in
 * onResume.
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

import app.util.Logger;
import app.prefs.SessionPrefs;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.InventoryDetails;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.OfflineInventoryAdapter;

import app.entity.ItemRecord;

import java.util.ArrayList;
import java.util.List;

public class InventoryOfflineList extends BaseActivity {

    private static final String TAG = "InventoryOfflineList";
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Full list from the last non-null emission; search results go only to the adapter.
     */
    private List<ItemRecord> items;
    private OfflineInventoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView errorImage;
    private TextView errorMessage;
    RelativeLayout searchLayout;
    ImageView searchClosed;
    SearchView searchView;
    String itemType, beachId;
    /**
     * Current subscription, kept so that observeItems can detach it before subscribing again.
     */
    LiveData<List<ItemRecord>> liveItems;

    /**
     * onCreate reads the same "beachid" and "itemtype" keys back, so the keys here and there must
     * match.
     */
    public static Intent newIntent(Context context, String beachId, String itemType) {
        Intent intent = new Intent(context, InventoryOfflineList.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("itemtype", itemType);
        return intent;
    }

    /**
     * Removing the old observers first leaves a single subscription if this runs again. Using the
     * activity as the owner ties delivery to its lifecycle. It needs itemType and beachId, so it
     * runs after onCreate has read them.
     */
    private void observeItems() {
        if(liveItems != null) {
            liveItems.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        liveItems = inventoryRepository.getOfflineItems(itemType,
                beachId, SessionPrefs.getUserId(context));
        liveItems.observe(this, new Observer<List<ItemRecord>>() {
            @Override
            public void onChanged(List<ItemRecord> itemRecords) {
                // A null emission keeps the previous list but still shows the empty message, while
                // an empty one replaces it. Only a non-empty list reveals the search menu.
                if(itemRecords == null || itemRecords.size() == 0) {

                    if(itemRecords != null) {
                        items = itemRecords;
                    }
                    adapter.setItems(items);
                    showErrorLayout(true);
                    errorMessage.setText("No Records Found");
                }
                else {
                    items = itemRecords;
                    adapter.setItems(items);
                    toolbar.setMenu1Visible(true);
                    showErrorLayout(false);

                }
            }
        });
    }

    private void setupToolbar() {

        // The search menu stays hidden until a non-empty emission arrives.
        toolbar.setMenu1Visible(false);
        toolbar.setTitle(R.string.inventory_offline_list);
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

    private void initViews() {

        toolbar = (MyToolbar) findViewById(R.id.toolbar);

        // The adapter gets this list object at construction; later emissions replace the field, so
        // the adapter is kept current through setItems.
        items = new ArrayList<>();

        adapter = new OfflineInventoryAdapter(context, items);
        setupRecyclerView();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchClosed = (ImageView) findViewById(R.id.searchClosed);
        searchView = (SearchView) findViewById(R.id.searchView);

        showProgress(false);
        showErrorLayout(false);

        setupToolbar();

        searchClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the query without submitting and restoring the full list returns the
                // screen to its unfiltered state.
                searchView.setQuery("", false);
                adapter.setItems(items);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Filters on item code only, case-insensitively because both sides are upper-cased, so
            // "a1" keeps a record coded "A12". An empty query keeps every record. When the full
            // list is empty nothing is filtered.
            @Override
            public boolean onQueryTextChange(String query) {

                if (items.size() > 0) {

                    List<ItemRecord> newItems = new ArrayList<>();
                    newItems.clear();

                    for (int i = 0; i < items.size(); i++) {

                        if (items.get(i).getItemCode().toUpperCase().contains(query.toUpperCase())) {
                            newItems.add(items.get(i));
                        }
                    }

                    adapter.setItems(newItems);

                    if (newItems.size() == 0) {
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
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning true skips SearchView's default clearing in favour of collapsing and
            // restoring the full list.
            @Override
            public boolean onClose() {

                searchView.onActionViewCollapsed();
                adapter.setItems(items);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_offline_list);

        initViews();

        beachId = getIntent().getStringExtra("beachid");
        itemType = getIntent().getStringExtra("itemtype");

        observeItems();
    }

    /**
     * setupRecyclerView runs from initViews and again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Item clicks detach the listener; attach it again when returning
        setupRecyclerView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupRecyclerView() {

        adapter.setOnItemClickListener(new OfflineInventoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // Detaching before starting the details screen stops a second quick tap from
                // launching it twice; onResume attaches a new listener.
                adapter.setOnItemClickListener(null);
                startActivity(InventoryDetails.createOfflineIntent(context, adapter.getItem(position)));
            }
        });

        layoutManager = new LinearLayoutManager(context);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }
}
