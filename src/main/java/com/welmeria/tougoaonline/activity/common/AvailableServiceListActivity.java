/*
 * Lists the available services in a two-column grid and routes the user when one is tapped. Two
 * LiveData sources feed it: the full service list from serviceModel and the user's own services
 * from userServiceModel. The first emission of each starts a load (loadServiceListFromServer and
 * loadUserServices), while later service emissions refresh the grid and its empty-state view. A
 * tap on service "TOU1801" either stores the user's matching service in session prefs, or sends
 * the user to registration when no match exists. Any other service shows an error dialog.
 */
package com.welmeria.tougoaonline.activity.common;

import app.adapter.ServiceAdapter;
import app.base.BaseActivity;
import app.model.ServiceDetail;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;
import app.util.DialogHelper;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.register.RegisterActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class AvailableServiceListActivity extends BaseActivity {

    private static final String TAG = AvailableServiceListActivity.class.getSimpleName();
    private Context context = this;
    private MyToolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorMessage;
    private ServiceAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Backs the grid and is indexed directly by click positions. It is replaced, not mutated, on
     * each LiveData emission.
     */
    private List<ServiceDetail> services;

    private List<VersionInfo> userServices;
    /**
     * These two flags make only the first emission of each source trigger a load; later emissions
     * just update the lists.
     */
    private boolean servicesLoaded;
    private boolean userServicesLoaded;

    private LiveData<List<ServiceDetail>> servicesLiveData;
    private LiveData<List<VersionInfo>> userServicesLiveData;

    /* ---------------- LIFECYCLE ---------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_list);

        initViews();
        observeServices();
        observeUserServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* ---------------- UI SETUP ---------------- */

    public static Intent createIntent(Context context) {
        return new Intent(context, AvailableServiceListActivity.class);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        userServices = new ArrayList<>();
        services = new ArrayList<>();

        // The adapter starts with an empty list and is only given real data later, through
        // setItems in updateEmptyState.
        adapter = new ServiceAdapter(context, services);
        adapter.setClickListener(new ServiceAdapter.OnServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onServiceClicked(position);
            }
        });

        layoutManager = new GridLayoutManager(context, 2);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        errorLayout = findViewById(R.id.error_layout);
        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);

        showProgress(false);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.activity_service_list);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /* ---------------- DATA BINDING ---------------- */

    private void observeServices() {
        // Drops observers from any earlier LiveData instance before subscribing, so two observers
        // cannot both act on emissions.
        if (servicesLiveData != null) {
            servicesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        servicesLiveData = serviceModel.getAll4();

        servicesLiveData.observe(this, new Observer<List<ServiceDetail>>() {
            @Override
            public void onChanged(List<ServiceDetail> serviceList) {

                // A null emission is treated as an empty list, so services is not left null here.
                if (serviceList != null) {
                    Logger.logError(TAG, "services " + serviceList.size());
                    services = serviceList;
                } else {
                    services = new ArrayList<>();
                }

                // The first emission starts a server load instead of touching the grid. The grid
                // and error layout are updated only on later emissions, such as the ones that load
                // produces.
                if (!servicesLoaded) {
                    servicesLoaded = true;
                    loadServiceListFromServer(true);

                } else {
                    updateEmptyState();
                }
            }
        });
    }


    private void observeUserServices() {
        if (userServicesLiveData != null) {
            userServicesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        userServicesLiveData = userServiceModel.getAllUserServices();

        userServicesLiveData.observe(this, new Observer<List<VersionInfo>>() {
            @Override
            public void onChanged(List<VersionInfo> versionInfoList) {

                if (versionInfoList != null) {
                    Logger.logError(TAG, "UserServices " + versionInfoList.size());
                    userServices = versionInfoList;
                } else {
                    userServices = new ArrayList<>();
                }

                // Only the first emission triggers loadUserServices(false). Later ones just
                // replace userServices, which the click handler searches.
                if (!userServicesLoaded) {
                    userServicesLoaded = true;
                    loadUserServices(false);
                }
            }
        });
    }

    /**
     * Detaches both observers so their further emissions no longer update this screen or start
     * more loads, and then calls reloadServices.
     */
    private void removeAllObservers() {
        if (userServicesLiveData != null) {
            userServicesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        if (servicesLiveData != null) {
            servicesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        reloadServices();
    }

    private void updateEmptyState() {
        // The same list goes to the adapter in both branches. The only difference is whether the
        // error layout shows: visible for a null or empty list, hidden otherwise.
        if (services == null || services.size() == 0) {
            adapter.setItems(services);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(services);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /* ---------------- USER ACTION ---------------- */

    private void onServiceClicked(int position) {
        // position indexes services, so it relies on the adapter showing that same list.
        ServiceDetail serviceItem = services.get(position);
        boolean handled = false;
        // Only the service id "TOU1801" is handled here. It is searched for in userServices by a
        // linear scan that stops at the first matching id.
        if (serviceItem.getServiceDtlId().equals("TOU1801")) {
            Logger.logError(TAG, "AVAILABLESERVICE Check For ServiceItem " + serviceItem.toString());
            VersionInfo userServiceItem = null;
            for (VersionInfo item : userServices) {
                Logger.logError(TAG, "AVAILABLESERVICE Check UserServiceItem " + item.toString());
                if (item.getServiceDtlId().equals(serviceItem.getServiceDtlId())) {
                    userServiceItem = item;
                    break;
                }
            }
            if (userServiceItem != null) {
                Logger.logError(TAG, "AVAILABLESERVICE Set UserServiceItem " + userServiceItem.toString());
                if (userServiceItem.getServiceDtlId().equals("TOU1801")){
                    Logger.logError("SESSIONPREF","AVAIL USER SERVICE CHECK "+userServiceItem.toString());
                    SessionPrefs.saveServiceDetails(context, userServiceItem);
                    removeAllObservers();
                    handled = true;
                }
            }

            // Not yet registered for this service: go to registration
            if (handled != true) {
                startActivity(RegisterActivity.createIntent(context));
                finishAffinity();
            }
        } else {
            // Any other service id shows the service error dialog.
            DialogHelper.showServiceErrorDialog(context,null);
        }
    }

    /* ---------------- ERROR HANDLING ---------------- */

    @Override
    protected void onOtpError(String errorMsg) {
        super.onOtpError(errorMsg);
        errorMessage.setText(errorMsg);
    }
}
