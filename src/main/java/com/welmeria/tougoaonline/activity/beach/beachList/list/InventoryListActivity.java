/*
 * Lists inventory items for one beach and item type, filters them by text, opens an item's
 * details, and submits a status update for a chosen item. onCreate reads the two extras and calls
 * loadLocationInfo, and onDetailsList stores the items it receives and hands them to the adapter.
 * An update tap records the bin key in selectedBin and calls loadBinStatus. onBinStatusLoaded then
 * opens the update dialog, the picker sets selectedStatus and selectedStatusCode, and the submit
 * button passes them to updateOffenceStatus. While that request runs, requestInProgress and a
 * window flag block back presses and touches until onMediaAdded or onUploadError resets them.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import app.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.InventoryDetails;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.InventoryAdapter;

import app.citizen.model.BeachItem2;
import app.citizen.model.StatusCode;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

import java.util.ArrayList;
import java.util.List;

public class InventoryListActivity extends BaseActivity {

    private static final String TAG = "InventoryListActivity";
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Full unfiltered list; search results go only to the adapter, so this list is what closing
     * the search restores.
     */
    private List<BeachItem2> items;
    private InventoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView errorImage;
    private TextView errorMessage;
    RelativeLayout searchLayout;
    ImageView searchClosed;
    SearchView searchView;
    List<String> statusNames = new ArrayList<>();
    /**
     * Status chosen in the picker; its key, copied into selectedStatusCode, is what gets
     * submitted.
     */
    StatusCode selectedStatus;
    String selectedStatusName, selectedStatusCode;
    BeachPickerDialog statusDialog;
    String itemType, beachId;
    List<StatusCode> statuses;
    /**
     * Bin key of the row whose update button was tapped, set before loadBinStatus and read again
     * on submit.
     */
    String selectedBin;
    /**
     * progressBar and buttonLayout belong to the latest update dialog and are assigned in
     * showUpdateDialog, so the upload callbacks rely on a dialog having been shown.
     */
    ProgressBar progressBar;
    AlertDialog updateDialog;
    LinearLayout buttonLayout;
    /**
     * Elapsed-realtime of the last accepted submit tap, used by the one-second tap filter.
     */
    long lastClickTime = 0L;
    /**
     * True from a valid submit until onMediaAdded or onUploadError; onBackPressed refuses to leave
     * while it is set.
     */
    boolean requestInProgress = false;

    /**
     * onCreate reads the same "beachid" and "itemtype" keys back, so the keys here and there must
     * match.
     */
    public static Intent newIntent(Context context, String beachId, String itemType) {
        Intent intent = new Intent(context, InventoryListActivity.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("itemtype", itemType);
        return intent;
    }

    private void setupToolbar() {

        // The search menu stays hidden until onDetailsList receives a non-empty list.
        toolbar.setMenu1Visible(false);
        toolbar.setTitle(R.string.inventory_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            // Swaps the toolbar for the search bar and opens the SearchView expanded and focused
            // so typing can start at once.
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

        // The adapter gets this list object at construction; later code replaces the field, so the
        // adapter is kept current through setItems.
        items = new ArrayList<>();

        adapter = new InventoryAdapter(context, items);
        // Runs here and again in onResume, so the click listener is attached on first start as
        // well.
        setupRecyclerView();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchClosed = (ImageView) findViewById(R.id.searchClosed);
        searchView = (SearchView) findViewById(R.id.searchView);

        // Progress and the empty-state view start hidden until data arrives.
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

            // Filters on each keystroke. An item stays if its code or status contains the query,
            // case-insensitively because both sides are upper-cased, so "bin" keeps an item coded
            // "BIN-12". An empty query matches every item, since every string contains "". When
            // the full list is empty nothing is filtered and the adapter keeps what it shows.
            @Override
            public boolean onQueryTextChange(String query) {

                if (items.size() > 0) {

                    List<BeachItem2> newItems = new ArrayList<>();
                    newItems.clear();

                    for (int i = 0; i < items.size(); i++) {

                        if (items.get(i).getItemCode().toUpperCase().contains(query.toUpperCase())
                                || items.get(i).getStatus().toUpperCase().contains
                                (query.toUpperCase())) {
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
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning true tells SearchView the close is handled here, so its default clearing
            // is skipped in favour of collapsing and restoring the full list.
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
        setContentView(R.layout.activity_inventory_list);

        initViews();

        // Extras are read after initViews, which does not use them, and before the load call that
        // needs them.
        beachId = getIntent().getStringExtra("beachid");
        itemType = getIntent().getStringExtra("itemtype");

        loadLocationInfo(true, beachId, itemType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Item clicks detach the listener; attach it again when returning
        setupRecyclerView();
    }

    /**
     * A null list keeps the previous items but still shows the empty message, while an empty list
     * replaces them. Only a non-empty list reveals the search menu.
     */
    @Override
    protected void onDetailsList(List<BeachItem2> items) {
        super.onDetailsList(items);

        if(items == null || items.size() == 0) {

            if(items != null) {
                this.items = items;
            }
            adapter.setItems(this.items);
            showErrorLayout(true);
            errorMessage.setText("No Records Found");
        }
        else {

            this.items = items;
            adapter.setItems(items);
            toolbar.setMenu1Visible(true);
            showErrorLayout(false);
        }
    }

    /**
     * A missing or empty status list shows a message instead of the dialog, so showUpdateDialog
     * only runs when there are statuses to pick.
     */
    @Override
    protected void onBinStatusLoaded(List<StatusCode> statuses) {
        super.onBinStatusLoaded(statuses);

        if(statuses == null || statuses.size() == 0) {
            DialogHelper.showMessageOnlyDialog(context, "No statuses found for updation", new DialogHelper.DialogCallback() {

                @Override
                public void onPositive() {
                    super.onPositive();
                }
            });
        }
        else {
            this.statuses = statuses;
            showUpdateDialog();
        }
    }

    /**
     * Success path of the submit. It undoes the touch lock, clears requestInProgress, restores the
     * buttons and closes the update dialog, then finishes the activity once the confirmation is
     * acknowledged.
     */
    @Override
    protected void onMediaAdded() {
        super.onMediaAdded();

        // An exception while clearing the flag is ignored so the rest of the reset still runs.
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        catch(Exception ignored) {}

        requestInProgress = false;
        progressBar.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        updateDialog.cancel();

        DialogHelper.showComplianceSubmittedDialog(context, new DialogHelper.DialogCallback() {

            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    /**
     * Failure path with the same unlock and button restore as onMediaAdded. The update dialog
     * stays open so the user can try again, and the message is shown as given.
     */
    @Override
    protected void onUploadError(String message) {
        super.onUploadError(message);

        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        catch(Exception ignored) {}

        requestInProgress = false;
        progressBar.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);

        DialogHelper.showMessageOnlyDialog(context, message, null);
    }

    @Override
    public void onBackPressed() {

        if(requestInProgress) {
            ToastUtils.showToast(context, "Back button is disabled until request is complete");
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates a fresh dialog on each call and overwrites updateDialog, buttonLayout and
     * progressBar, so the upload callbacks act on the most recent dialog.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.item_update_inventory, null);
        builder.setView(dialogView);

        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);

        final RelativeLayout itemRoot = (RelativeLayout) dialogView.findViewById(R.id.item_root);
        buttonLayout = (LinearLayout) dialogView.findViewById(R.id.btn_layout);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);

        final EditText binStatus = (EditText) dialogView.findViewById(R.id.bin_status);
        // The status field cannot take focus or long clicks, so a tap reaches the click listener
        // that opens the picker instead of raising the keyboard.
        binStatus.setFocusable(false);
        binStatus.setLongClickable(false);

        final EditText remarks = (EditText) dialogView.findViewById(R.id.remarks);
        Button negativeButton = (Button) dialogView.findViewById(R.id.negative);
        Button positiveButton = (Button) dialogView.findViewById(R.id.positive);

        // inputFilters is inherited from the base class.
        remarks.setFilters(inputFilters);

        updateDialog = builder.create();
        updateDialog.show();

        binStatus.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusPicker(binStatus);
            }
        }));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Drops focus and hides the keyboard before the tap filter, so even an ignored
                    // tap closes the keyboard.
                    itemRoot.clearFocus();
                    InputMethodManager in = (InputMethodManager) getSystemService
                            (Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(itemRoot.getWindowToken(), 0);

                    // Ignore repeated taps within one second
                    long currentClickTime = SystemClock.elapsedRealtime();
                    // Example: an accepted tap at 5000 ms followed by one at 5600 ms gives 600 <
                    // 1000, so the second returns here. Only accepted taps move lastClickTime, so
                    // a further tap at 6100 ms passes.
                    if(currentClickTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    if(validateInput(binStatus, remarks)) {
                        // The busy state is set before updateOffenceStatus runs.
                        // FLAG_NOT_TOUCHABLE makes the window ignore touches until a result
                        // callback clears it.
                        requestInProgress = true;
                        progressBar.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        try {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                        catch(Exception ignored) {}
                        updateOffenceStatus(selectedBin, selectedStatusCode, remarks.getText().toString
                                        ().trim(),
                                beachId, itemType);
                    }
                }
                catch(Exception e) {
                    // Any exception in this handler ends as a toast with its message instead of
                    // propagating.
                    ToastUtils.showToast(context, e.getLocalizedMessage());
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.cancel();
            }
        });
    }

    /**
     * Checks the bin, then the status, then the remarks, and stops at the first failure with its
     * own toast. The status needs both a stored code and non-blank text in the field.
     */
    private boolean validateInput(EditText binStatus, EditText remarks) {

        if(selectedBin.equals("")) {
            ToastUtils.showToast(context, "Invalid bin selected");
            return false;
        }
        else if(selectedStatusCode == null || selectedStatusCode.equals("") || binStatus.getText
                ().toString().trim()
                .equals("")) {
            ToastUtils.showToast(context, "Please select status");
            return false;
        }
        else if(remarks.getText().toString().trim().equals("")) {
            ToastUtils.showToast(context, "Please enter remarks");
            return false;
        }

        return true;
    }

    /**
     * Installs the click listener, then binds the adapter to the list with a new linear layout
     * manager each time this runs.
     */
    private void setupRecyclerView() {

        adapter.setOnItemClickListener(new InventoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Logger.logError(TAG, "Clicked " + position);
                // Detaching before starting the details screen stops a second quick tap from
                // launching it twice; onResume attaches a new listener.
                adapter.setOnItemClickListener(null);
                startActivity(InventoryDetails.createOnlineIntent(context, adapter.getItem(position)));
            }

            @Override
            public void onUpdateClick(View v, int position) {
                // The bin key is stored before the status request so that the submit button can
                // use it after onBinStatusLoaded opens the dialog.
                selectedBin = adapter.getItem(position).getBiKey();
                loadBinStatus(true, adapter.getItem(position).getItem());
            }
        });

        layoutManager = new LinearLayoutManager(context);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Copies the selected status's name into the field and its key into selectedStatusCode; with
     * nothing selected, the field and code stay as they were.
     */
    private void showSelectedStatus(EditText binStatus) {

        try {
            if(selectedStatus != null) {
                selectedStatusName = selectedStatus.getStatus();
                binStatus.setText(selectedStatusName);
                selectedStatusCode = selectedStatus.getStatusKey();
            }
        }
        catch(Exception ignored) {}
    }

    /**
     * Resolves the picked display name by comparing it with each status's getStatus, then
     * refreshes the field. Example: with "Full" selected, picking "Empty" assigns the "Empty"
     * entry, and the field and code then show it.
     */
    private void selectStatus(String selected, EditText binStatus) {

        try {
            for(StatusCode item : statuses) {
                if(selected.equals(item.getStatus())) {
                    // Picking the already-selected status keeps it and shows it again.
                    if(selectedStatus != null && item.equals(selectedStatus)) {
                        break;
                    }
                    selectedStatus = item;
                }
            }

            showSelectedStatus(binStatus);
        }
        catch(Exception ignored) {}
    }

    /**
     * Lists names in the order of statuses and does nothing when none are loaded. The picker
     * reports a name, which selectStatus turns back into a status.
     */
    private void showStatusPicker(final EditText binStatus) {

        try {
            if(statuses != null && statuses.size() != 0) {
                ArrayList<String> statusNames = new ArrayList<>();
                for(StatusCode item : statuses) {
                    statusNames.add(item.getStatus());
                }

                statusDialog = new BeachPickerDialog(InventoryListActivity.this, statusNames
                        , "Select Status", "Close");
                statusDialog.setListener(new BeachPickerListener() {
                    @Override
                    public void onCancel() {
                        // Hides the keyboard 100 ms after the picker closes, through a new Handler
                        // on the current thread.
                        new Handler().postDelayed(() -> {
                            hideKeyboardOnCancel();
                        }, 100);
                    }

                    @Override
                    public void onItemSelected(String selItem, int selIndex) {
                        selectStatus(selItem, binStatus);
                        new Handler().postDelayed(() -> {
                            hideKeyboardOnSelect();
                        }, 100);
                    }

                    private void hideKeyboardOnSelect() {
                        DateUtils.hideKeyboard(InventoryListActivity.this);
                    }

                    private void hideKeyboardOnCancel() {
                        DateUtils.hideKeyboard(InventoryListActivity.this);
                    }
                });
                statusDialog.show();
            }
        }
        catch(Exception ignored) {}
    }
}
