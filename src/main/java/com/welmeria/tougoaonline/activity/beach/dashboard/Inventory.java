/*
 * Shows a beach's item stock as one tab per stock item and lets the user start an upload of
 * pending records. onResume loads the beaches and the pending records, and after 500 ms sets the
 * sync count or reports an empty beach list. Picking a beach, or having only one, runs applyBeach,
 * which clears the shown data and calls loadNotifications. The onMessagesLoaded and onEventError
 * callbacks both end in loadInventories. That method watches the local stock and submitted
 * records, and each delivery rebuilds the pager through populateTabs.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import app.base.BaseActivity;
import app.beach.fragment.InventoryFragment;
import app.entity.ItemRecord;
import app.model.Beach;
import app.model.ItemStock;
import app.prefs.SessionPrefs;
import app.util.DialogHelper;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ToastUtils;
import picker.BeachPickerDialog;
import picker.BeachPickerListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.upload.UploadInventoryActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Inventory.class.getSimpleName();
    private Context context = this;
    private MyToolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts as an empty list in bindViews and is replaced only by a non-empty delivery from the
     * beaches observer, so the picker and the beach error check see an empty list until beaches
     * arrive.
     */
    List<Beach> beaches;
    LiveData<List<Beach>> beachesLiveData;
    LiveData<List<ItemStock>> inventoriesLiveData;
    LiveData<List<ItemRecord>> submitLiveData;
    /**
     * Cleared on resume and on every applyBeach, so tabs built before the submitted query delivers
     * get null here.
     */
    List<ItemRecord> submittedInventory;

    LiveData<List<ItemRecord>> pendingLiveData;
    /**
     * Set only by the pending observer, and never set back to null once a delivery arrives; the
     * sync tap reads it to choose between the confirm dialog and the empty-data message.
     */
    List<ItemRecord> pendingList;

    /**
     * Null means no stock has arrived yet for the current beach; populateTabs and
     * showInventoryError both depend on this.
     */
    List<ItemStock> inventories;
    Beach selectedBeach;
    BeachPickerDialog beachDialog;

    InventoryPagerAdapter pagerAdapter;
    EditText beachNameView;
    TextView syncText;
    String beachName;
    String beachId;
    RelativeLayout syncLayout;
    /**
     * Holds elapsedRealtime in ms of the last sync launch; 0 lets the first tap through.
     */
    long lastSyncTime = 0;
    /**
     * Handed to every InventoryFragment; onCreate replaces it with the user role split on
     * semicolons.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * Saved in onPause and restored when the pager is rebuilt, so a user returning from the upload
     * screen lands on the same tab.
     */
    int currentPage = 0;

    /**
     * Used when several beaches exist and none is chosen, so the user must pick one; clearing the
     * adapter and relinking the tabs leaves an empty tab strip.
     */
    private void resetSelection() {
        selectedBeach = null;
        beachName = "";
        beachId = "";
        beachNameView.setText("");
        inventories = null;
        viewPager.setAdapter(null);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadInventories(String error) {
        if (inventoriesLiveData != null) {
            inventoriesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        // The query is keyed by both beachId and the session user id, so it must run after
        // applyBeach has set beachId. Any earlier observer was removed above so that a stale beach
        // cannot overwrite inventories.
        inventoriesLiveData = itemStockRepository.getByBeach(beachId, SessionPrefs.getUserId(context));
        inventoriesLiveData.observe(this, new Observer<List<ItemStock>>() {
            @Override
            public void onChanged(List<ItemStock> localInventory) {
                // Null or empty results keep the earlier value of inventories. applyBeach clears
                // it to null first, so the error check below still sees a beach with no stock as
                // missing.
                if (localInventory != null && localInventory.size() != 0) {
                    Logger.logError(TAG, "Inventory Count" + localInventory.size());
                    inventories = localInventory;
                    populateTabs();
                } else if (error != null) {
                    showInventoryError(error);
                }
            }
        });

        // The check runs once the query above has delivered. If inventories is still null then,
        // the dialog's OK button closes the screen. loadSubmitted is only reached through this
        // method.
        loadSubmitted();
    }

    public static Intent newIntent(final Context context) {
        return new Intent(context, Inventory.class);
    }

    /**
     * Adds the submitted records for the same beach and user. A non-empty delivery rebuilds every
     * tab so each fragment gets the new list.
     */
    private void loadSubmitted() {
        if (submitLiveData != null) {
            submitLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        submitLiveData = inventoryRepository.getSubmitted(beachId, SessionPrefs.getUserId(context));
        submitLiveData.observe(this, new Observer<List<ItemRecord>>() {
            @Override
            public void onChanged(List<ItemRecord> submitInventory) {
                if (submitInventory != null && submitInventory.size() != 0) {
                    Logger.logError(TAG, "SubmitInventory" + submitInventory.size());
                    submittedInventory = submitInventory;
                    populateTabs();
                }
            }
        });
        // The tabs are rebuilt whenever either observer delivers. populateTabs does nothing while
        // inventories is null or empty.
    }

    /**
     * Watches all pending records of the user, not only those of the current beach. An empty list
     * is stored too, so the count can drop back to zero.
     */
    private void loadPending() {
        if (pendingLiveData != null) {
            pendingLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        pendingLiveData = inventoryRepository.getPending(SessionPrefs.getUserId(context));
        pendingLiveData.observe(this, new Observer<List<ItemRecord>>() {
            @Override
            public void onChanged(List<ItemRecord> pendingItems) {
                if (pendingItems != null) {
                    Logger.logError(TAG, "SubmitInventory" + pendingItems.size());
                    pendingList = pendingItems;
                }
            }
        });

        // The count text is written once, 500 ms after the observer is registered. Later
        // deliveries update pendingList but not the text until the next resume.
        new Handler().postDelayed(() -> postPendingCount(), 500);
    }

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
     * Must run after setContentView because every view is looked up here; it also wires the sync
     * tap and the toolbar back button.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        beaches = new ArrayList<>();
        syncText = findViewById(R.id.txt_sync);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        beachNameView = findViewById(R.id.beach_name);
        // Not focusable and not long-clickable, so the field only shows the chosen beach and
        // cannot be typed into.
        beachNameView.setFocusable(false);
        beachNameView.setLongClickable(false);
        syncLayout = findViewById(R.id.layout_sync);
        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // pendingList is the latest pending set from loadPending.
                    if (pendingList != null && pendingList.size() > 0) {
                        DialogHelper.showYesNoDialog(context, "Pending data: " + pendingList.size(), "Are you sue you want to sync the data ?", new DialogHelper.DialogCallback() {
                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                            }

                            @Override
                            public void onPositive() {
                                super.onPositive();
                                // Ignore repeated taps within one second
                                if ((SystemClock.elapsedRealtime() - lastSyncTime) < 1000) {
                                    return;
                                }
                                lastSyncTime = SystemClock.elapsedRealtime();
                                startActivity(UploadInventoryActivity.createIntent(context));
                            }
                        });
                    } else {
                        DialogHelper.showMessageOnlyDialog(context, "No data found for sync", new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                            }
                        });
                    }

                } catch (Exception e) {
                    ToastUtils.showToast(context, "" + e.getLocalizedMessage());
                }
            }
        });
        showProgress(false);
        setupToolbar();
    }

    private void showBeachError(String error) {
        if (beaches == null || beaches.size() == 0) {
            // An empty string asks for the default message; a non-empty error is shown as given.
            // The dialog appears only while no beaches have been delivered.
            error = error.equals("") ? "No beaches found. Please check your internet connectivity and try again." : error;
            showProgress(false);
            DialogHelper.showServerErrorMessageDialog(context, error, new DialogHelper.DialogCallback());
        }
    }

    private void postBeachError(String error) {
        runOnUiThread(() -> showBeachError(error));
    }

    /**
     * The error argument is only checked after 500 ms. If no non-empty beach list has arrived by
     * then, the error dialog is shown, though a later delivery still fills the list.
     */
    private void loadBeaches(String error) {
        if (beachesLiveData != null) {
            beachesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        beachesLiveData = beachRepository.getAll3();
        beachesLiveData.observe(this, new Observer<List<Beach>>() {
            @Override
            public void onChanged(List<Beach> beachList) {
                if (beachList != null && beachList.size() != 0) {
                    Logger.logError(TAG, "Beaches" + beachList.size());
                    beaches = beachList;
                    // A beach kept from before (for example after returning from upload) is
                    // reapplied, which reloads its stock. A single beach is chosen without asking.
                    if (selectedBeach != null) {
                        applyBeach();
                    } else if (beachList.size() == 1) {
                        selectedBeach = beaches.get(0);
                        applyBeach();
                    } else {
                        resetSelection();
                    }
                }
            }
        });

        new Handler().postDelayed(() -> postBeachError(error), 500);
    }

    /**
     * Tapping OK finishes the activity, because the screen has nothing to show without stock. With
     * error "" the default text is used.
     */
    private void showInventoryError(String error) {
        if (inventories == null) {
            error = error.equals("") ? "No Inventory List found. Please check your internet connectivity and try again." : error;
            DialogHelper.showMessageOnlyDialog(context, error, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    /**
     * Three pending records show "3"; null or an empty list shows "0".
     */
    private void updatePendingCount() {
        syncText.setText(pendingList != null && pendingList.size() > 0 ? "" + pendingList.size() : "0");
    }

    private void postPendingCount() {
        runOnUiThread(() -> updatePendingCount());
    }

    /**
     * Matches on the display name. Picking the already chosen beach returns early with nothing
     * reloaded. If no name matches, selectedBeach is unchanged and applyBeach reloads the current
     * beach.
     */
    private void selectBeach(String beach) {
        try {
            for (Beach candidate : beaches) {
                if (beach.equals(candidate.getBeachName())) {
                    // Nothing to reload when the same beach is picked again
                    if (selectedBeach != null && candidate.equals(selectedBeach)) {
                        return;
                    }
                    selectedBeach = candidate;
                }
            }
            applyBeach();
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds a new adapter each time instead of updating the old one, with one page per stock
     * item, titled by item name. Every page shares the same submittedInventory and selectedIds
     * lists.
     */
    private void populateTabs() {
        if (inventories != null && inventories.size() > 0) {
            pagerAdapter = new InventoryPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < inventories.size(); i++) {
                pagerAdapter.addPage(new InventoryFragment(context, inventories.get(i), submittedInventory, selectedIds), inventories.get(i).getItemName());
            }
            viewPager.setAdapter(pagerAdapter);
            // For example, if the user left page 2 before pausing, the rebuilt pager opens on page
            // 2 again.
            viewPager.setCurrentItem(currentPage);
            tabLayout.setupWithViewPager(viewPager);
        }
        showProgress(false);
    }

    /**
     * Both lists are nulled and the pager emptied before the reload, so the old beach's tabs
     * cannot stay visible. showInventoryError treats null as no stock for the new beach.
     */
    private void applyBeach() {
        try {
            if (selectedBeach != null) {
                beachName = selectedBeach.getBeachName();
                beachNameView.setText(beachName);
                beachId = selectedBeach.getBeachId();
                submittedInventory = null;
                inventories = null;
                viewPager.setAdapter(null);
                tabLayout.setupWithViewPager(viewPager);
                // The true flag and beachId go to the base class; this screen continues only when
                // onMessagesLoaded or onEventError is called.
                loadNotifications(true, beachId);
            }
        } catch (Exception ignored) {
        }
    }

    private void showBeachPicker() {
        try {
            Logger.logError(TAG, "beachListSize" + beaches.size());
            // Without delivered beaches the picker does not open.
            if (beaches == null || beaches.size() == 0) {
                return;
            }

            List<String> beachNames = new ArrayList<>();
            for (Beach beach : beaches) {
                beachNames.add(beach.getBeachName());
            }
            // The dialog gets names only, so selectBeach has to map the chosen name back to a
            // Beach.
            beachDialog = new BeachPickerDialog(this, beachNames, "Select Beach", "Close");
            beachDialog.setListener(new BeachPickerListener() {
                @Override
                public void onCancel() {
                    new Handler().postDelayed(() -> hideKeyboardOnDismiss(), 100);
                }

                @Override
                public void onItemSelected(String beach, int position) {
                    selectBeach(beach);
                    new Handler().postDelayed(() -> hideKeyboardOnSelect(), 100);
                }

                private void hideKeyboardOnDismiss() {
                    DateUtils.hideKeyboard(Inventory.this);
                }

                private void hideKeyboardOnSelect() {
                    DateUtils.hideKeyboard(Inventory.this);
                }
            });
            beachDialog.show();
        } catch (Exception ignored) {

        }
    }


    /**
     * Falls back to the stock saved on the device. The error dialog, with this error text, shows
     * only if that also yields nothing.
     */
    @Override
    protected void onEventError(String error) {
        super.onEventError(error);
        try {
            loadInventories(error);
        } catch (NullPointerException e) {
            System.err.println("Null pointer exception");
        }
    }

    /**
     * Server stock is saved under the current beachId before the local query is rebuilt. An empty
     * or null result passes "", which gives the default no-inventory message if local data is also
     * empty.
     */
    @Override
    protected void onMessagesLoaded(List<ItemStock> messages) {
        super.onMessagesLoaded(messages);
        try {
            if (messages != null && messages.size() != 0) {
                itemStockRepository.saveAll(messages, beachId);
            }
            // While the server's stock is still being saved, an empty result is not final, so a
            // null error shows no dialog.
            loadInventories(messages != null && messages.size() != 0 ? null : "");

        } catch (NullPointerException e) {
            System.err.println("Null pointer exception");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        // For example, a role "a;b" gives ["a", "b"]. Arrays.asList returns a fixed-size list, so
        // adding or removing ids would throw.
        selectedIds = Arrays.asList(SessionPrefs.getUserRole(context).split(";"));
        bindViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            if (viewPager != null) {
                currentPage = viewPager.getCurrentItem();
            }
        }catch (Exception e){

        }

    }

    /**
     * Runs on first show and on every return. Clearing submittedInventory and reloading beaches
     * means a chosen beach is reapplied and its data queried again, so uploads done elsewhere show
     * up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkAutoTimeSettings(context);
        submittedInventory = null;
        loadPending();
        loadBeaches("");
    }

    /**
     * Keeps fragments and titles in two parallel lists, where the same index gives a page and its
     * tab title.
     */
    class InventoryPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public InventoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // Every page is reported as unchanged
        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Adding both at once keeps the two lists the same length, which getCount and getPageTitle
         * rely on.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Only the beach name view opens the picker; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.beach_name) {
            showBeachPicker();
        }
    }
}
