/*
 * Shows the compliance items of one beach as a searchable list, and from a row lets the user open
 * a camera capture screen or start turn-by-turn navigation to the item. Each resume resets the
 * flags and asks for permissions. Once they are granted, tracking is enabled, and onSettingsResult
 * either loads the list (local LiveData for the OFFLINE category, a search call otherwise) or
 * opens the camera. A loaded list triggers loadTasks, onTasksLoaded sets dataReady, and only the
 * next onLocationResult pushes everything to the adapter and hides the progress. The shared state
 * is items (what is shown, possibly filtered), allItems (the full list), dataReady and
 * cameraRequested.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.capture.ComplianceItemCamera;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.ComplianceAdapter;

import app.model.ItemDetail;
import app.entity.ServiceDetail;
import app.citizen.model.ReportSlot;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, whose callbacks (onSettingsResult, onLocationResult, onTasksLoaded,
 * onUserListLoaded, onLocationError) drive the loading sequence.
 */
public class ComplianceItemTtlList extends BaseActivity {
    RelativeLayout searchLayout;
    ImageView searchCloseButton;
    SearchView searchView;
    ComplianceAdapter adapter;
    ItemDetail selectedItem;
    /**
     * Stays null until onTasksLoaded receives a non-null result, so the adapter is first built and
     * updated with null here.
     */
    List<ServiceDetail> otherItems;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView errorMessage;
    private ImageView errorImage;
    private MyToolbar toolbar;
    /**
     * The list currently displayed and indexed by row clicks; after a search it is a filtered
     * copy, so positions refer to the filtered rows.
     */
    private List<ItemDetail> items;
    /**
     * Full unfiltered list that search and search-close restore from; right after loading it is
     * the same reference as items.
     */
    private List<ItemDetail> allItems;
    private PermissionHelper permissionHelper;
    /**
     * Filled from the intent extras only in the non-camera branch of onSettingsResult, so they are
     * null while initViews builds the adapter.
     */
    String beachId, category, itemKey, compDate, distance;
    private static final String TAG = ComplianceItemTtlList.class.getSimpleName();
    private Context context = ComplianceItemTtlList.this;
    Location location;
    /**
     * Kept so observeItems can detach the previous LiveData's observers before subscribing again.
     */
    LiveData<List<ItemDetail>> itemsLiveData;
    /**
     * Time of the last accepted row click, in elapsedRealtime milliseconds.
     */
    long lastClickTime = 0;
    /**
     * Chooses the branch in onSettingsResult: true opens the camera, false reloads the list;
     * onResume clears it so returning from the camera reloads.
     */
    boolean cameraRequested;
    boolean offlineMode;
    /**
     * Gates onLocationResult: location fixes update the list only after onTasksLoaded has run for
     * the current load.
     */
    boolean dataReady = false;

    /**
     * The extra keys must match the ones onSettingsResult reads back; the date argument is stored
     * under "compdate".
     */
    public static Intent createIntent(Context context, String beachId, String itemKey, String date, String distance, String category) {
        Intent intent = new Intent(context, ComplianceItemTtlList.class);
        intent.putExtra("itemkey", itemKey);
        intent.putExtra("category", category);
        intent.putExtra("beachid", beachId);
        intent.putExtra("compdate", date);
        intent.putExtra("distance", distance);
        return intent;
    }

    /**
     * The report slot's tourist spot code becomes the beach id.
     */
    public static Intent createIntentFromRequest(Context context, ReportSlot noCShareRequest, String category) {
        return createIntent(context, noCShareRequest.getTouristSpotCode(), noCShareRequest.getItemKey(), noCShareRequest.getCompDate(), noCShareRequest.getDistance(), category);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_compliance_ttl_list);
        permissionHelper = new PermissionHelper(this);
        initViews();
    }

    /**
     * onSettingsResult can run on every resume, so the old observers are removed first; without
     * this each reload would add another observer and call loadTasks several times per change.
     */
    private void observeItems() {
        if (itemsLiveData != null) {
            itemsLiveData.removeObservers(ComplianceItemTtlList.this);
            Logger.logError(TAG, "Removed Observers");
        }

        itemsLiveData = compRepository.getComplianceItems(beachId, itemKey);
        itemsLiveData.observe(this, new Observer<List<ItemDetail>>() {
            @Override
            public void onChanged(List<ItemDetail> touristItemDetails) {
                // A null or empty list skips loadTasks, so dataReady stays false and later
                // location fixes do not redraw the list.
                if (touristItemDetails != null && touristItemDetails.size() != 0) {
                    items = touristItemDetails;
                    allItems = touristItemDetails;
                    loadTasks(true, "TOU0601", compDate, beachId);
                } else {
                    showProgress(false);
                    showErrorLayout(true);
                    errorMessage.setText("No Records Found");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraRequested = false;
        dataReady = false;
        requestStartupPermissions();
    }

    /**
     * Builds a new helper each time so the callbacks belong to this request. On denial nothing
     * happens, progress is not shown and the list is never loaded.
     */
    private void requestStartupPermissions() {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showProgress(true);
                enableTracking(true);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void setupToolbar() {
        // The search menu stays hidden until onLocationResult shows it once data is ready.
        toolbar.setMenu1Visible(false);

        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                // Swaps the toolbar for the search layout and forces the SearchView open with
                // focus so the keyboard appears.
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
        toolbar = findViewById(R.id.toolbar);
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        // The adapter is created here with an empty list and null values because the extras and
        // the location are not known yet; setupRecyclerView needs it to exist.
        adapter = new ComplianceAdapter(context, items, otherItems, distance, category, location);

        setupRecyclerView();
        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        showProgress(false);
        showErrorLayout(false);
        searchLayout = findViewById(R.id.searchLayout);
        searchCloseButton = findViewById(R.id.searchClosed);
        searchView = findViewById(R.id.searchView);

        setupToolbar();

        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false clears the text without submitting; the full list is then restored by
                // hand.
                searchView.setQuery("", false);
                items = allItems;
                adapter.update(items, otherItems, distance, category, location);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Each change filters from allItems rather than the current result, so deleting
            // characters widens the match again. The match is case-insensitive on item code or
            // status: a query of "pen" matches a status of "PENDING". If allItems is empty nothing
            // is updated.
            @Override
            public boolean onQueryTextChange(String query) {
                items = allItems;
                if (items.size() > 0) {
                    List<ItemDetail> filteredList = new ArrayList<ItemDetail>();

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getItemCode().toUpperCase().contains(query.toUpperCase())
                                || items.get(i).getStatus().toUpperCase().contains(query.toUpperCase())) {
                            filteredList.add(items.get(i));
                        }
                    }

                    items = filteredList;
                    adapter.update(items, otherItems, distance, category, location);

                    if (items.size() == 0) {
                        showErrorLayout(true);
                        errorMessage.setText("No Records Found");
                    } else {
                        showErrorLayout(false);
                        errorMessage.setText("");
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning true consumes the close event, so the view is collapsed and the full list
            // restored here.
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();
                items = allItems;
                adapter.update(items, otherItems, distance, category, location);
                return true;
            }
        });
    }

    /**
     * When there is no network this calls resumeLocationUpdates and does not start the camera
     * screen itself.
     */
    private void openCameraScreen() {
        if (!NetworkUtil.isConnected(context)) {
            resumeLocationUpdates();
        } else {
            startActivity(ComplianceItemCamera.createIntent(context, offlineMode, selectedItem));
        }
    }

    /**
     * Asks for the same permission set as at startup; a denial is ignored and no camera screen
     * opens.
     */
    private void requestCameraPermissions() {
        permissionHelper.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openCameraScreen();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void setupRecyclerView() {
        adapter.setOnItemClickListener(new ComplianceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int clickType) {
                Logger.logError(TAG, "Clicked " + position + "");
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Click type 0 starts a capture; any other type is reported as being too far from
                // the item.
                if (clickType == 0) {
                    selectedItem = items.get(position);
                    offlineMode = false;
                    cameraRequested = true;
                    // With no camera detected the permission request is skipped and a toast is
                    // shown instead.
                    int cameraCount = getCameraCount();

                    if (cameraCount != 0) {
                        requestCameraPermissions();
                    } else {
                        ToastUtils.showToast(context, "This feature requires Camera");
                    }
                } else {
                    ToastUtils.showToast(context, "You are far from the item location");
                }
            }

            @Override
            public void onDirectionsClick(View v, int position) {
                // A coordinate of exactly 0.0 in either field is treated as no location at all.
                if (items.get(position).getItemLan() == 0.0 || items.get(position).getItemLong() == 0.0) {
                    Snackbar.make(v, "No location found", Snackbar.LENGTH_SHORT).show();
                } else {
                    openNavigation(v, items.get(position).getItemLan(), items.get(position).getItemLong());
                }
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        this.location = location;
        if (dataReady) {
            adapter.update(items, otherItems, distance, category, location);
            toolbar.setMenu1Visible(true);
            showProgress(false);

            if (items.size() == 0) {
                showErrorLayout(true);
                errorMessage.setText("No Records Found");
            } else {
                showErrorLayout(false);
                errorMessage.setText("");
            }
        }

    }

    @Override
    protected void onTasksLoaded(List<ServiceDetail> results) {
        super.onTasksLoaded(results);
        if (results != null && !results.equals("")) {
            otherItems = results;
        }
        dataReady = true;
    }

    /**
     * Counts cameras through the camera2 CameraManager; if that throws CameraAccessException it
     * falls back to the older Camera API count.
     */
    public int getCameraCount() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        int numberOfCameras = 0;
        try {
            String[] cameraList;
            cameraList = manager.getCameraIdList();
            numberOfCameras = cameraList.length;
        } catch (CameraAccessException e) {
            numberOfCameras = Camera.getNumberOfCameras();
        }
        return numberOfCameras;
    }

    public void openNavigation(View v, double lat, double lng) {
        try {
            // For lat 15.5 and lng 73.8 this builds "google.navigation:q=15.5,73.8".
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            // Limited to the Google Maps package; if no activity resolves, the user is offered the
            // Play Store page instead.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                DialogHelper.showConfirmViewPlayStoreDialog(context, "Install Google Maps", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        startActivity(viewIntent);
                    }
                });
            }
        } catch (Exception ex) {
            Snackbar.make(v, "No location found towards this offence", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onUserListLoaded(List<ItemDetail> results) {
        super.onUserListLoaded(results);
        if (results != null && results.size() != 0) {
            items = results;
            allItems = results;
            loadTasks(true, "TOU0601", compDate, beachId);
        } else {
            if (results != null) {
                items = results;
                allItems = results;
            }
            adapter.update(items, otherItems, distance, category, location);
            showErrorLayout(true);
            errorMessage.setText("No Records Found");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the helper first so its granted or denied callback runs.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSettingsResult(boolean settingsEnabled) {
        super.onSettingsResult(settingsEnabled);
        if (settingsEnabled) {
            if (cameraRequested) {
                // Listening is stopped before the camera screen starts.
                cancelListening();
                startActivity(ComplianceItemCamera.createIntent(context, offlineMode, selectedItem));
            } else {
                beachId = getIntent().getStringExtra("beachid");
                category = getIntent().getStringExtra("category");
                itemKey = getIntent().getStringExtra("itemkey");
                compDate = getIntent().getStringExtra("compdate");
                distance = getIntent().getStringExtra("distance");

                // A missing or empty category shows a dialog that closes the screen when
                // confirmed.
                if (category == null || category.equals("")) {
                    DialogHelper.showInvalidModeDialog(context, new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            finish();
                        }
                    });
                } else {
                    // "OFFLINE" reads items from the local repository through LiveData; any other
                    // category runs an online search whose results arrive in onUserListLoaded.
                    if (category.equals("OFFLINE")) {
                        observeItems();
                    } else {
                        loadSearchResults(true, beachId, itemKey, compDate);
                    }
                }
            }
        }
    }

    @Override
    public void onLocationError(String msg) {
        super.onLocationError(msg);

        try {
            DialogHelper.showMessageDialog(context, "Unable to capture location", msg, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
