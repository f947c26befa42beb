/*
 * Runs a sticky foreground service that uploads three locally stored queues to the server one item
 * at a time: offence attachments, compliance events and action records, in that order. Repository
 * LiveData observers copy each list into a pending list and a to-upload list. Once all three have
 * loaded and the first network sample exists, checkLoadedLists starts the offence queue, which
 * hands on to compliances and then actions as each runs empty. Each item gets a geocoded address
 * if its location is blank, then its photo or video as Base64, then an API call whose result
 * removes or updates the stored row, drops the item from the pending list, or schedules a
 * one-second retry that restarts the chain. A three-second timer posts counts and network state on
 * EventBus, restarts uploads when items remain and the network is up, and stops the service once
 * sync is complete and the app is not running.
 */
package com.welmeria.tougoaonline.services;

import api.response.ApiResponse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.util.Logger;
import app.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import model.LatLng;
import app.citizen.model.ListState;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import app.entity.ServiceDetail;
import app.entity.Offence;
import app.entity.VehicleOffence;

import app.viewmodel2.RecordViewModel;
import app.viewmodel2.EventViewModel;
import app.viewmodel2.AttachmentViewModel;

import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;

import com.welmeria.tougoaonline.retro.ApiRequests;

import event.UploadCounts;
import org.greenrobot.eventbus.EventBus;
import error.ErrorFactory;

public class UploadService extends AbstractUploadService {

    /**
     * Count of timer runs, raised inside each tick's log call; the tick tests it against 10 and
     * reportNetworkStatus against 20, so at a 3 s period those checks fire about every 30 s and 60
     * s.
     */
    public int timerTicks = 0;
    private static final String TAG = UploadService.class.getSimpleName();

    /**
     * Created once in initServices and kept across later re-observations.
     */
    AttachmentViewModel offenceRepository;
    EventViewModel complianceRepository;
    RecordViewModel actionRepository;
    /**
     * Item in flight for each queue; uploadNextX keeps waiting while it is still in its pending
     * list and treats its disappearance as completion.
     */
    VehicleOffence currentOffence;
    ServiceDetail currentCompliance;
    Offence currentAction;
    /**
     * Coordinates of the current lookup, kept so LocationTask retries can reuse them.
     */
    LatLng location;
    /**
     * Last connectivity sample from reportNetworkStatus; the submit methods read it before calling
     * the API.
     */
    boolean networkConnected = false;
    /**
     * Set by the first delivery of each observer and not reset in this class, so later deliveries
     * restart the chain at once through checkLoadedLists.
     */
    boolean offencesLoaded = false;
    boolean compliancesLoaded = false;
    boolean actionsLoaded = false;
    /**
     * Set on the first timer sample; checkLoadedLists waits for it so no upload starts before
     * networkConnected holds a measured value.
     */
    boolean networkStatusInitialised = false;
    /**
     * True once the action queue, the end of the chain, finds nothing pending; cleared whenever
     * checkLoadedLists starts the chain.
     */
    boolean allActionsDone;
    /**
     * True when the last updateListCounters found any to-upload list non-empty.
     */
    boolean pendingUpload;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * One geocoder retry counter shared by all three queues, reset to 0 before each new lookup;
     * LocationTask retries while it is below 2.
     */
    int locationAttempts = 0;

    /**
     * Working copies consumed by the upload chain; items leave them on media errors, server
     * rejections and offline submits, so they can be shorter than the to-upload lists.
     */
    List<VehicleOffence> pendingOffences;
    List<ServiceDetail> pendingCompliances;
    List<Offence> pendingActions;

    /**
     * Snapshots of the stored rows, replaced only when an observer delivers; they drive the posted
     * counts and the sync-complete flag.
     */
    List<VehicleOffence> offencesToUpload;
    List<ServiceDetail> compliancesToUpload;
    List<Offence> actionsToUpload;

    /**
     * The LiveData each observer is attached to, kept so the observer can be detached before
     * re-observing and in onDestroy.
     */
    LiveData<List<VehicleOffence>> offencesLive;
    LiveData<List<ServiceDetail>> compliancesLive;
    LiveData<List<Offence>> actionsLive;

    /**
     * Single observer instances forward each delivery; reusing the same instance is what lets
     * removeObserver find it later.
     */
    Observer<List<VehicleOffence>> offenceObserver = offences -> onOffencesLoaded(offences);
    Observer<List<ServiceDetail>> complianceObserver = compliances -> onCompliancesLoaded(compliances);
    Observer<List<Offence>> actionObserver = actions -> onActionsLoaded(actions);


    /**
     * A blank location starts a reverse geocode; onLocationResult stores the address and calls
     * back here, and the second pass takes the else branch and submits.
     */
    private void fetchOffenceLocationAndSubmit() {
        if (currentOffence != null) {
            Logger.logError(TAG, "SubmitOffence Location: " + currentOffence.getLocation());
            if (currentOffence.getLocation().equals("")) {
                locationAttempts = 0;
                startLocationTask(
                        currentOffence.getLatitude(),
                        currentOffence.getLongitude()
                );
            } else {
                registerOffence(currentOffence);
            }
        }
    }

    /**
     * Entry point for starting or restarting the chain, reached from each loaded callback, each
     * retry and the first network sample. It does nothing until the network has been sampled and
     * all three lists are present.
     */
    private void checkLoadedLists() {
        Logger.logError(TAG, "checkLoadedLists Network Status Got: " + networkStatusInitialised);
        if (networkStatusInitialised) {
            Logger.logError(TAG, "checkLoadedLists Status Offence: " + offencesLoaded + " Compliance:" + compliancesLoaded + " Action:"+ actionsLoaded);
            if (offencesLoaded && compliancesLoaded && actionsLoaded) {
                // Sync Loading complete
                AppStatusPrefs.setSyncStatus(this,false);
                // Cleared so the timer's restart check waits until the action queue drains again.
                allActionsDone = false;
                // The chain begins with offences on each start, then falls through to compliances
                // and actions as each queue is found empty.
                checkOffenceQueue();
                updateListCounters();
            }
        }
    }
    /**
     * Middle link: an empty compliance queue hands on to actions, otherwise the next compliance is
     * prepared.
     */
    private void checkComplianceQueue() {
        if (pendingCompliances == null || pendingCompliances.size() == 0) {
            Logger.logError(TAG, "No Pending Compliances");
            currentCompliance = null;
            checkActionQueue();
        } else {
            uploadNextCompliance();
        }
    }

    /**
     * Last link: an empty action queue sets allActionsDone, which with pendingUpload and a
     * connection lets the timer restart the chain.
     */
    private void checkActionQueue() {
        if (pendingActions == null || pendingActions.size() == 0) {
            Logger.logError(TAG, "No Pending Actions");
            currentAction = null;
            allActionsDone = true;
        } else {
            uploadNextAction();
        }
    }

    /**
     * First link: an empty offence queue clears currentOffence so onLocationResult routes later
     * lookups to compliances or actions.
     */
    private void checkOffenceQueue() {
        if (pendingOffences == null || pendingOffences.size() == 0) {
            Logger.logError(TAG, "No Pending Offences");
            currentOffence = null;
            checkComplianceQueue();
        } else {
            uploadNextOffence();
        }
    }

    // required to stop service once upload is complete
    private void checkStopSelf() {
        Logger.logError(TAG, "checkStopSelf : SyncComplete - " + AppStatusPrefs.getSyncStatus(this) + " AppRunning - " + AppStatusPrefs.getAppStatus(this));
        // Stops only when updateListCounters has marked sync complete and the app status flag says
        // the app is not running; the timer calls this on every 10th run.
        if (AppStatusPrefs.getSyncStatus(this) && !AppStatusPrefs.getAppStatus(this)) {
            stopSelf();
        }
    }

    /**
     * If an offence is in flight and still pending, nothing happens; once a new delivery or a
     * removal leaves it out, it is cleared and the first pending offence becomes current. contains
     * uses the entity's equals, so a reloaded row matches the in-flight item only if equals says
     * they are the same.
     */
    private void uploadNextOffence() {
        if (currentOffence != null) {
            Logger.logError(TAG, "Current SubmitOffence Upload In Progress");
            if (pendingOffences.contains(currentOffence)) {
                Logger.logError(TAG, "Still Uploading SubmitOffence");
            } else {
                Logger.logError(TAG, "Upload SubmitOffence Complete");
                currentOffence = null;
                uploadNextOffence();
            }
        } else {
            Logger.logError(TAG, "Current SubmitOffenceList Size " + pendingOffences.size());
            // When the list is empty, currentOffence stays null and no further step starts until
            // checkLoadedLists runs again.
            if (pendingOffences.size() != 0) {
                currentOffence = pendingOffences.get(0);
            }
            if (currentOffence != null) {
                fetchOffenceLocationAndSubmit();
            }
        }
    }

    /**
     * Repositories are built on the first call; observeLists runs on each call, so each call leads
     * to fresh deliveries that restart the chain.
     */
    private void initServices() {
        if (offenceRepository == null) {
            offenceRepository = new AttachmentViewModel(getApplication());
        }
        if (complianceRepository == null) {
            complianceRepository = new EventViewModel(getApplication());
        }
        if (actionRepository == null) {
            actionRepository = new RecordViewModel(getApplication());
        }
        observeLists();
    }

    /**
     * Same in-flight check as uploadNextOffence, applied to the compliance queue.
     */
    private void uploadNextCompliance() {
        if (currentCompliance != null) {
            Logger.logError(TAG, "Current SubmitCompliance Upload In Progress");
            if (pendingCompliances.contains(currentCompliance)) {
                Logger.logError(TAG, "Still Uploading SubmitCompliance");
            } else {
                Logger.logError(TAG, "Upload SubmitCompliance Complete");
                currentCompliance = null;
                uploadNextCompliance();
            }
        } else {
            Logger.logError(TAG, "Current SubmitComplianceList Size " + pendingCompliances.size());
            if (pendingCompliances.size() != 0) {
                currentCompliance = pendingCompliances.get(0);
            }
            if (currentCompliance != null) {
                fetchComplianceLocation();
            }
        }
    }

    /**
     * Same in-flight check as uploadNextOffence, applied to the action queue.
     */
    private void uploadNextAction() {
        if (currentAction != null) {
            Logger.logError(TAG, "Current SubmitAction Upload In Progress");
            if (pendingActions.contains(currentAction)) {
                Logger.logError(TAG, "Still Uploading SubmitAction");
            } else {
                Logger.logError(TAG, "Upload SubmitAction Complete");
                currentAction = null;
                uploadNextAction();
            }
        } else {
            Logger.logError(TAG, "Current SubmitActionList Size " + pendingActions.size());
            if (pendingActions.size() != 0) {
                currentAction = pendingActions.get(0);
            }
            if (currentAction != null) {
                fetchActionLocation();
            }
        }
    }

    /**
     * An offence with an empty media name is submitted with an empty media string. Otherwise
     * images are compressed to Base64 and any other type is read whole as Base64; a null result
     * goes to printOffenceError, which drops the item from pending and retries after 1 s.
     */
    private void uploadOffenceMedia(String type, VehicleOffence offence) {
        String location = "";
        String OID = offence.getOid();
        String fileExt = offence.getFileExt();
        String fileName = offence.getMedia();

        Logger.logError(TAG, "Type " + type + " File: " + fileName + " OId: " + OID + " Ext:" + fileExt);
        if (fileName.isEmpty()) {
            submitOffence(offence, location);
        } else {
            String done;
            if ("image".equals(type)) {
                done = compressImageToBase64(fileName, OID, fileExt);
            } else {
                File fileLocation = new File(fileName);
                // Size in KB by integer division, so a 5000-byte file logs 4.
                Logger.logError(TAG, "Video File Size " + fileLocation.length() / 1024);
                done = readFileBase64(fileLocation);
            }
            if (done != null) {
                submitOffence(offence, done);
            } else {
                // The error path is wrapped so a failure while reporting is recorded instead of
                // reaching the caller.
                try {
                    printOffenceError(offence, "Invalid Media => Offence-> (" + offence.getOid() + " : " + offence.getMedia() + ") P: " + offence.getPosition());
                } catch (Exception ex) {
                    Logger.recordException(ex);
                }
            }
        }
    }

    /**
     * Builds the compliance payload the same way as offences, with no separate branch for an empty
     * media name.
     */
    private void uploadComplianceMedia(String type, ServiceDetail compliance) {
        String OID = compliance.getOid();
        String fileExt = compliance.getFileExt();
        String fileName = compliance.getMedia();

        Logger.logError(TAG, "Type " + type + " File: " + fileName + " OId: " + OID + " Ext:" + fileExt);

        String done;
        if ("image".equals(type)) {
            done = compressImageToBase64(fileName, OID, fileExt);
        } else {
            File fileLocation = new File(fileName);
            Logger.logError(TAG, "Video File Size " + fileLocation.length() / 1024);
            done = readFileBase64(fileLocation);
        }
        if (done != null) {
            submitCompliance(compliance, done);
        } else {
            try {
                printComplianceError(compliance, "Invalid Media => Compliance-> (" + compliance.getOid() + " : " + compliance.getMedia() + ") P: " + compliance.getPosition());
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
        }
    }

    /**
     * Builds the action payload the same way, keyed by the action's object id.
     */
    private void uploadActionMedia(String type, Offence action) {
        String OID = action.getObjectId();
        String fileExt = action.getFileExt();
        String fileName = action.getMedia();

        Logger.logError(TAG, "Type " + type + " File: " + fileName + " OId: " + OID + " Ext:" + fileExt);

        String done;
        if ("image".equals(type)) {
            done = compressImageToBase64(fileName, OID, fileExt);
        } else {
            File fileLocation = new File(fileName);
            Logger.logError(TAG, "Video File Size " + fileLocation.length() / 1024);
            done = readFileBase64(fileLocation);
        }
        if (done != null) {
            submitAction(action, done);
        } else {
            try {
                printActionError(action, "Invalid Media => Action -> (" + action.getObjectId() + " : " + action.getMedia() + ") P: " + action.getPosition());
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
        }
    }

    /**
     * Evidence type "P" selects the image path; any other value, null included, selects the video
     * path.
     */
    protected void registerOffence(VehicleOffence offence) {
        Logger.logError(TAG, "SubmitOffence regOffence: ");

        String type = offence.getEvidenceType();
        Logger.logError(TAG, "Type " + type);
        uploadOffenceMedia("P".equals(type) ? "image" : "video", offence);
    }

    protected void registerCompliance(ServiceDetail compliance) {
        Logger.logError(TAG, "SubmitCompliance regCompliance: ");

        String type = compliance.getEvidenceType();
        Logger.logError(TAG, "Type " + type);
        uploadComplianceMedia("P".equals(type) ? "image" : "video", compliance);

    }

    protected void registerAction(Offence action) {
        Logger.logError(TAG, "SubmitAction regAction: ");

        String type = action.getEvidenceType();
        Logger.logError(TAG, "Type " + type);
        uploadActionMedia("P".equals(type) ? "image" : "video", action);
    }

    /**
     * Three outcomes: an accepted response removes the file and row, a rejected response drops the
     * item from pending and moves on, and a transport failure or exception retries the same item
     * after 1 s.
     */
    private void submitOffence(VehicleOffence offence, String compressedImage) {
        Logger.logError(TAG, "SubmitOffence RetroCall ");

        try {
            if (networkConnected) {
                Logger.logError(TAG, "SubmitOffence RetroCall Has Network");
                ApiRequests.submitOffense(getApplicationContext(), offence, compressedImage, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        if (isResponseSuccessful(apiResponse)) {
                            Logger.logError(TAG, "Register Offence Success");
                            if (offence != null) {
                                // Removing the stored row means the observer's next delivery lacks
                                // this offence, which uploadNextOffence reads as completion.
                                deleteStoredFile(offence.getOid(), offence.getFileExt());
                                offenceRepository.deleteAttachment(offence);
                            }
                        } else {
                            // A rejection leaves the stored row in place but drops it from
                            // pending, so this pass moves on and the item stays in the to-upload
                            // count.
                            try {
                                String errorLog = "Server Error => Offence-> (" + offence.getOid() + " : " + offence.getMedia() + ") P: " + offence.getPosition() + " M: " + apiResponse.getApiMessage();
                                printOffenceError(offence, errorLog);
                            } catch (Exception ex) {
                                Logger.recordException(ex);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The item stays pending, so clearing the current offence after 1 s makes
                        // the chain pick it up again.
                        scheduleOffenceRetry();
                    }
                });
            } else {
                Logger.logError(TAG, "SubmitOffence RetroCall is Offline");
                // While offline the item is dropped from pending so the chain can reach the end;
                // it stays in offencesToUpload, keeping pendingUpload true so the timer restarts
                // once connected.
                removePendingOffence(offence);
                scheduleOffenceRetry();
            }
        } catch (Exception ex) {
            // An exception before the request is sent retries the same offence.
            Logger.logThrowable(ex);
            scheduleOffenceRetry();
        }
    }
    /**
     * Same outcome handling as submitOffence; an accepted compliance also has its local row
     * handled by service detail id.
     */
    private void submitCompliance(ServiceDetail compliance, String compressedImage) {
        Logger.logError(TAG, "SubmitCompliance RetroCall ");

        try {
            if (networkConnected) {
                Logger.logError(TAG, "SubmitCompliance RetroCall Has Network");
                ApiRequests.submitBeachEntry(getApplicationContext(), compliance, compressedImage, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        if (isResponseSuccessful(apiResponse)) {
                            Logger.logError(TAG, "Register Compliance Success");
                            if (compliance != null) {
                                deleteStoredFile(compliance.getOid(), compliance.getFileExt());
                                // The local record is handled by service detail id: TOU2001 is
                                // inserted again marked as synced, TOU0401 is updated marked as synced (both leave the
                                // queue, which holds syncedYN 'N' rows only), and TOU0601
                                // is deleted. Any other id leaves the local store unchanged.
                                if (compliance.getServiceDtlId().equals("TOU2001")) {
                                    compliance.setSyncedYn("Y");
                                    complianceRepository.insertEvent(compliance);
                                } else if (compliance.getServiceDtlId().equals("TOU0401")) {
                                    compliance.setSyncedYn("Y");
                                    complianceRepository.updateEvent(compliance);
                                } else if (compliance.getServiceDtlId().equals("TOU0601")) {
                                    complianceRepository.deleteEvent(compliance);
                                }
                            }
                        } else {
                            try {
                                String errorLog = "Server Error => Compliance-> (" + compliance.getOid() + " : " + compliance.getMedia() + ") P: " + compliance.getPosition() + " M: " + apiResponse.getApiMessage();
                                printComplianceError(compliance, errorLog);
                            } catch (Exception ex) {
                                Logger.recordException(ex);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        scheduleComplianceRetry();
                    }
                });
            } else {
                Logger.logError(TAG, "SubmitCompliance RetroCall is Offline");
                removePendingCompliance(compliance);
                scheduleComplianceRetry();
            }
        } catch (Exception ex) {
            Logger.logThrowable(ex);
            scheduleComplianceRetry();
        }
    }

    /**
     * Same outcome handling as submitOffence; an accepted action has its file and stored record
     * removed.
     */
    private void submitAction(Offence action, String compressedImage) {
        Logger.logError(TAG, "SubmitAction RetroCall ");

        try {
            if (networkConnected) {
                Logger.logError(TAG, "SubmitAction RetroCall Has Network");
                ApiRequests.saveBeachAction(getApplicationContext(), action, compressedImage, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        if (isResponseSuccessful(apiResponse)) {
                            Logger.logError(TAG, "Register Action Success");
                            if (action != null) {
                                deleteStoredFile(action.getObjectId(), action.getFileExt());
                                actionRepository.deleteRecord(action);
                            }
                        } else {
                            try {
                                String errorLog = "Server Error => Action-> (" + action.getObjectId() + " : " + action.getMedia() + ") P: " + action.getPosition() + " M: " + apiResponse.getApiMessage();
                                printActionError(action, errorLog);
                            } catch (Exception ex) {
                                Logger.recordException(ex);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        scheduleActionRetry();
                    }
                });
            } else {
                Logger.logError(TAG, "SubmitAction RetroCall is Offline");
                removePendingAction(action);
                scheduleActionRetry();
            }
        } catch (Exception ex) {
            Logger.logThrowable(ex);
            scheduleActionRetry();
        }
    }

    /**
     * Compliance counterpart of fetchOffenceLocationAndSubmit; the geocode result comes back
     * through onLocationResult.
     */
    private void fetchComplianceLocation() {
        if (currentCompliance != null) {
            Logger.logError(TAG, "SubmitCompliance Location: " + currentCompliance.getLocation());

            if (currentCompliance.getLocation().equals("")) {
                locationAttempts = 0;
                startLocationTask(
                        currentCompliance.getLatitude(),
                        currentCompliance.getLongitude()
                );
            } else {
                registerCompliance(currentCompliance);
            }
        }
    }

    /**
     * Action counterpart of fetchOffenceLocationAndSubmit.
     */
    private void fetchActionLocation() {
        if (currentAction != null) {
            Logger.logError(TAG, "submitAction Location: " + currentAction.getLocation());

            if (currentAction.getLocation().equals("")) {
                locationAttempts = 0;
                startLocationTask(
                        currentAction.getLatitude(),
                        currentAction.getLongitude()
                );
            } else {
                registerAction(currentAction);
            }
        }
    }

    /**
     * Reverse geocodes coordinates off the main thread and returns one address line, or null when
     * the lookup fails or finds nothing.
     */
    private class LocationTask extends AsyncTask<Double, Void, String> {
        @Override
        protected String doInBackground(Double... args) {
            double latitude = args[0];
            double longitude = args[1];
            String location = null;

            Geocoder geocoder = new Geocoder(UploadService.this, Locale.getDefault());
            List<Address> addressList = null;
            // Up to 20 candidates are requested, but only the first is used.
            final int numAddress = 20;

            // An IOException leaves addressList null, so the task returns null and onPostExecute
            // decides whether to retry.
            try {
                addressList = geocoder.getFromLocation(latitude, longitude, numAddress);
            } catch (IOException e) {
                Logger.recordException(e);
            }
            try {
                if (addressList != null && addressList.size() != 0) {
                    Address address = addressList.get(0);
                    Logger.logError(TAG, "LocationTask: Got Address " + address.toString());
                    Logger.logError(TAG, "LocationTask: Address Line " + address.getMaxAddressLineIndex() + " AAA " + (address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : ""));

                    // getMaxAddressLineIndex is -1 when the address has no lines, in which case
                    // the line becomes empty.
                    String addressLine = address.getMaxAddressLineIndex() > -1 ? address.getAddressLine(0) : "";

                    // A missing city or country becomes "", and every string contains "", so an
                    // empty part counts as already present in the line.
                    String city = address.getLocality() != null ? address.getLocality() : "";
                    String country = address.getCountryName() != null ? address.getCountryName() : "";
                    String finalAddress = null;

                    // City and country are appended only when the line lacks them. Example: line
                    // "A St, X", city "X", country "Y" contains the city but not the country,
                    // giving "A St, X, Y"; with city "" and country "Y" the result is the same
                    // two-part form.
                    if (addressLine != null) {
                        if (addressLine.contains(city) && addressLine.contains(country)) {
                            finalAddress = addressLine;
                        } else if (addressLine.contains(city)) {
                            finalAddress = String.format("%s, %s", addressLine, country);
                        } else if (addressLine.contains(country)) {
                            finalAddress = String.format("%s, %s", addressLine, city);
                        } else {
                            finalAddress = String.format("%s, %s, %s", addressLine, city, country);
                        }
                    }
                    Logger.logError(TAG, "LocationTask: Final Address: " + finalAddress);
                    location = finalAddress;
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            return location;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. A null result retries with the stored coordinates while
            // locationAttempts is below 2: attempts 0 and 1 each retry, and the third null result
            // passes null on, so three lookups at most.
            if (result != null) {
                onLocationResult(result);
            } else if (locationAttempts < 2) {
                locationAttempts++;
                startLocationTask(
                        location.getLatitude(),
                        location.getLongitude()
                );
            } else {
                onLocationResult(null);
            }
        }
    }

    /**
     * Stores the coordinates so onPostExecute retries reuse the same point.
     */
    private void startLocationTask(double latitude, double longitude) {
        Logger.logError(TAG, "LocationTask: Location attempt" + locationAttempts);
        location = new LatLng(latitude, longitude);
        new LocationTask().execute(
                latitude,
                longitude
        );
    }

    private void onLocationResult(String result) {
        // "NONE" marks a failed lookup; being non-blank, it makes the fetch method submit on
        // re-entry instead of geocoding again.
        String res = result != null ? result : "NONE";

        Logger.logError(TAG, "LocationTask: Got location: " + res);

        // Checked in chain order; earlier queues have cleared their current item by the time a
        // later queue runs.
        if (currentOffence != null) {
            Logger.logError(TAG, "SubmitOffence Location Fetched");
            currentOffence.setLocation(res);
            fetchOffenceLocationAndSubmit();
        } else if (currentCompliance != null) {
            Logger.logError(TAG, "SubmitCompliance Location Fetched");
            currentCompliance.setLocation(res);
            fetchComplianceLocation();
        } else if (currentAction != null) {
            Logger.logError(TAG, "SubmitAction Location Fetched");
            currentAction.setLocation(res);
            fetchActionLocation();
        }
    }

    private void observeLists() {
        observeOffences();
        observeCompliances();
        observeActions();
    }

    private void removeAllObservers() {
        Logger.logError(TAG, "removeRoomObservers");
        removeOffenceObserver();
        removeComplianceObserver();
        removeActionObserver();
    }

    /**
     * Restart path used by the timer: re-observing brings fresh deliveries, each of which calls
     * checkLoadedLists.
     */
    private void onNetworkInitialised() {
        Logger.logError(TAG, "Got Network continue upload");
        initServices();
    }

    /**
     * Runs once, after the first network sample, to start the chain if the lists are already
     * loaded.
     */
    private void onNetworkStatusInitialised() {
        Logger.logError(TAG, "Initialised Network Status");
        checkLoadedLists();
    }

    /**
     * Each delivery replaces both lists with fresh copies, so removals from pending do not touch
     * the repository's list; null counts as empty. It then tries to start the chain.
     */
    private void onOffencesLoaded(List<VehicleOffence> offences) {
        if (offences != null) {
            Logger.logError(TAG, "SubmitOffence Size: " + offences.size());
            pendingOffences = new ArrayList<>(offences);
            offencesToUpload = new ArrayList<>(offences);
        } else {
            Logger.logError(TAG, "SubmitOffence Null");
            pendingOffences = new ArrayList<>();
            offencesToUpload = new ArrayList<>();
        }
        offencesLoaded = true;
        checkLoadedLists();
    }

    /**
     * Same replacement and restart as onOffencesLoaded, for compliance events.
     */
    private void onCompliancesLoaded(List<ServiceDetail> compliances) {
        if (compliances != null) {
            Logger.logError(TAG, "SubmitCompliance Size: " + compliances.size());
            pendingCompliances = new ArrayList<>(compliances);
            compliancesToUpload = new ArrayList<>(compliances);
        } else {
            Logger.logError(TAG, "SubmitCompliance Null");
            pendingCompliances = new ArrayList<>();
            compliancesToUpload = new ArrayList<>();
        }
        compliancesLoaded = true;
        checkLoadedLists();
    }

    /**
     * Same replacement and restart as onOffencesLoaded, for action records.
     */
    private void onActionsLoaded(List<Offence> actions) {
        if (actions != null) {
            Logger.logError(TAG, "SubmitAction Size: " + actions.size());
            pendingActions = new ArrayList<>(actions);
            actionsToUpload = new ArrayList<>(actions);
        } else {
            Logger.logError(TAG, "SubmitAction Null");
            pendingActions = new ArrayList<>();
            actionsToUpload = new ArrayList<>();
        }
        actionsLoaded = true;
        checkLoadedLists();
    }

    /**
     * Drops the in-flight marker and restarts from the offence queue: an item removed from pending
     * is skipped, and one still pending is tried again.
     */
    private void clearCurrentOffence() {
        currentOffence = null;
        checkLoadedLists();
    }

    private void clearCurrentCompliance() {
        currentCompliance = null;
        checkLoadedLists();
    }

    private void clearCurrentAction() {
        currentAction = null;
        checkLoadedLists();
    }


    /**
     * The observer is detached from the previous LiveData first, so only the new one delivers to
     * it. observeForever is not tied to a lifecycle and must be called on the main thread, hence
     * the detaching in onDestroy and the Handler posts from the timer.
     */
    private void observeOffences() {
        removeOffenceObserver();
        offencesLive = offenceRepository.getAllAttachments();
        offencesLive.observeForever(offenceObserver);
    }

    private void observeCompliances() {
        Logger.logError(TAG, "SubmitCompliance Load Observers");
        removeComplianceObserver();
        // Compliance events are limited to the user id stored in SessionPrefs.
        compliancesLive = complianceRepository.getEventsByUser(SessionPrefs.getUserId(this));
        compliancesLive.observeForever(complianceObserver);
    }

    private void observeActions() {
        removeActionObserver();
        actionsLive = actionRepository.getAllRecords();
        actionsLive.observeForever(actionObserver);
    }

    /**
     * Records the message as an exception through Logger, then drops the offence from pending and
     * schedules a retry; nothing happens for a null offence.
     */
    private void printOffenceError(VehicleOffence offence, String errorMessage) {
        Logger.logError(TAG, "SubmitOffence printOffenceErrorContinue ");

        if (offence != null) {
            try {
                Logger.logThrowable(ErrorFactory.create(errorMessage));
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            removePendingOffence(offence);
            scheduleOffenceRetry();
        }
    }

    /**
     * Same reporting and removal as printOffenceError, for actions.
     */
    private void printActionError(Offence action, String errorMessage) {
        Logger.logError(TAG, "SubmitAction printActionErrorContinue ");

        if (action != null) {
            try {
                Logger.logThrowable(ErrorFactory.create(errorMessage));
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            removePendingAction(action);
            scheduleActionRetry();
        }
    }

    /**
     * Same reporting and removal as printOffenceError, for compliances.
     */
    private void printComplianceError(ServiceDetail compliance, String errorMessage) {
        Logger.logError(TAG, "SubmitCompliance printComplianceErrorContinue ");

        if (compliance != null) {
            try {
                Logger.logThrowable(ErrorFactory.create(errorMessage));
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            removePendingCompliance(compliance);
            scheduleComplianceRetry();
        }
    }

    private void scheduleOffenceRetry() {
        // Clears the current item on the main thread after 1000 ms, giving a pause between
        // attempts.
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearCurrentOffence(), 1000);
    }

    private void scheduleComplianceRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearCurrentCompliance(), 1000);
    }

    private void scheduleActionRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearCurrentAction(), 1000);
    }

    private void removePendingOffence(VehicleOffence offence) {
        if (offence != null) {
            // List.remove uses equals and removes the first match.
            pendingOffences.remove(offence);
        }
    }

    private void removePendingCompliance(ServiceDetail compliance) {
        if (compliance != null) {
            pendingCompliances.remove(compliance);
        }
    }

    private void removePendingAction(Offence action) {
        if (action != null) {
            pendingActions.remove(action);
        }
    }

    private void removeOffenceObserver() {
        Logger.logError(TAG, "SubmitOffence Removed Observers");
        // Does nothing when no LiveData has been observed yet.
        if (offencesLive != null) {
            offencesLive.removeObserver(offenceObserver);
        }
    }

    private void removeComplianceObserver() {
        Logger.logError(TAG, "SubmitCompliance Removed Observers");
        if (compliancesLive != null) {
            compliancesLive.removeObserver(complianceObserver);
        }
    }

    private void removeActionObserver() {
        Logger.logError(TAG, "SubmitAction Removed Observers");
        if (actionsLive != null) {
            actionsLive.removeObserver(actionObserver);
        }
    }

    /**
     * Runs on the Timer thread. Each probe is guarded on its own, so one failing probe leaves its
     * default (false, 0 or "") while the others still report.
     */
    private void reportNetworkStatus() {
        boolean isConnected = false;
        int downloadSpeed = 0;
        int uploadSpeed = 0;
        int signalQuality = 0;
        String networkType = "";

        try {
            isConnected = NetworkUtil.isConnected(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            downloadSpeed = NetworkUtil.getDownloadSpeed(getApplicationContext());
            uploadSpeed = NetworkUtil.getUploadSpeed(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            signalQuality = NetworkUtil.getSignalStrength(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            networkType = NetworkUtil.getNetworkType(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListState state = new ListState();
        // ListState carries the sample: visible is the connection, pageSize the download speed,
        // page the upload speed, total the signal strength and filter the network type.
        state.setVisible(isConnected);
        state.setPageSize(downloadSpeed);
        state.setPage(uploadSpeed);
        state.setTotal(signalQuality);
        state.setFilter(networkType);
        broadcastNetworkItem(state);

        Logger.logErrorWhenEnabled(TAG, "isConnected :  " + isConnected + "download :  " +
                downloadSpeed + " , upload : " + uploadSpeed + " , strength : " + signalQuality + " , networkType : " + networkType);

        // Periodically log observer state and re-observe while sync is complete and the app is running
        if (timerTicks % 20 == 0) {
            if (offencesLive != null) {
                Logger.logError(TAG, "Observers submitOffenceLive hasActiveObserver :  " + offencesLive.hasActiveObservers() + ", hasObserver :  " + offencesLive.hasObservers());
            }
            if (compliancesLive != null) {
                Logger.logError(TAG, "Observers submitComplianceLive hasActiveObserver :  " + compliancesLive.hasActiveObservers() + ", hasObserver :  " + compliancesLive.hasObservers());
            }
            if (actionsLive != null) {
                Logger.logError(TAG, "Observers submitActionLive hasActiveObserver :  " + actionsLive.hasActiveObservers() + ", hasObserver :  " + actionsLive.hasObservers());
            }
            // Re-observes only when sync is complete and the app is running, one second later on
            // the main thread.
            if (AppStatusPrefs.getSyncStatus(this) && AppStatusPrefs.getAppStatus(this)) {
                new Handler(Looper.getMainLooper()).postDelayed(this::reobserveLists,1000);
            }
        }
        // Restart the upload once connected if the queues were worked through but items are still pending
        if (isConnected && allActionsDone && pendingUpload) {
            // Posted to the main thread because initServices registers LiveData observers.
            new Handler(Looper.getMainLooper()).post(this::onNetworkInitialised);
        }
        // Updated after the restart check is posted; the posted restart runs later, by which time
        // this value is set.
        networkConnected = isConnected;

        // Only the first sample gets here, which unlocks checkLoadedLists.
        if (!networkStatusInitialised) {
            networkStatusInitialised = true;
            new Handler(Looper.getMainLooper()).post(this::onNetworkStatusInitialised);
        }
    }
    private void broadcastNetworkItem(ListState state) {
        // Any EventBus subscriber for ListState receives the network sample.
        EventBus.getDefault().post(state);
        Logger.logErrorWhenEnabled(TAG,"sendNetworkItemBroadcast ");
    }
    private void reobserveLists() {
        observeLists();
    }

    private void updateListCounters() {
        // Called from checkLoadedLists and from each timer tick. Example: sizes 0, 2 and 0 set
        // pendingUpload true and post UploadCounts(0, 2, 0); all zeros also mark sync complete,
        // which lets checkStopSelf stop the service.
        if (offencesLoaded && compliancesLoaded && actionsLoaded) {
            if (offencesToUpload.size() == 0 && compliancesToUpload.size() == 0 && actionsToUpload.size() == 0) {
                Logger.logError(TAG,"updateListCounters: All items uploaded");
                pendingUpload = false;
                AppStatusPrefs.setSyncStatus(this,true);
            } else {
                Logger.logError(TAG,"updateListCounters: Items Pending upload");
                Logger.logError(TAG,"updateListCounters: Offences: " + offencesToUpload.size() + " Compliance: " + compliancesToUpload.size() + " Actions: " + actionsToUpload.size());
                pendingUpload = true;
            }
            UploadCounts counts = new UploadCounts(offencesToUpload.size(),compliancesToUpload.size(),actionsToUpload.size());
            EventBus.getDefault().post(counts);
        }
    }
    // Run service in foreground in supported versions
    private void startForegroundNotification() {
        // The channel uses IMPORTANCE_NONE and private lock-screen visibility.
        String channelId = "tougoaonline.permanence";
        String title = "Background Service";
        NotificationChannel chan = null;

        chan = new NotificationChannel(channelId,
                title, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(1)
                .setCategory("service")
                .build();
        // Promotes the service with notification id 2 on this path.
        startForeground(2, notification);
    }

    // Service lifecycle methods
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logError(TAG, "Service onCreate!");

        // The notification channel path runs from API 26. Lower versions start in the
        // foreground with a bare notification under id 1.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundNotification();
        } else {
            startForeground(1, new Notification());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logError(TAG, "onDestroy!");

        // The timer stops first so no tick runs after the observers are removed.
        stopTimer();
        removeAllObservers();
        // An explicit broadcast to ServiceReceiver with a fixed action string is sent as the
        // service ends.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("ac.in.ActivityRecognition.RestartSensor");
        broadcastIntent.setClass(this, ServiceReceiver.class);
        this.sendBroadcast(broadcastIntent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start restarts the timer and re-observes the lists; START_STICKY asks the system to
        // recreate the service after it is killed.
        super.onStartCommand(intent, flags, startId);
        Logger.logError(TAG, "Service Started!");

        startTimer();
        initServices();
        return START_STICKY;
    }

    public void startTimer() {
        // Cancels any earlier timer so repeated starts do not stack; the first run follows after
        // 1000 ms, then one every 3000 ms.
        stopTimer();
        timer = new Timer();
        createTimerTask();
        timer.schedule(timerTask, 1000, 3000);
    }

    public void stopTimer() {
        // Nulling the field lets a later startTimer create a new Timer, since a cancelled one
        // cannot be rescheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void createTimerTask() {
        // Each tick refreshes the counts, checks for stopping on every tenth run, then samples the
        // network.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The increment sits in the argument, so it runs even when logging is off; the
                // first run logs 0 and leaves timerTicks at 1.
                Logger.logErrorWhenEnabled(TAG, "in timer ++++  " + (timerTicks++));
                updateListCounters();
                // True on runs 10, 20 and so on, about every 30 s.
                if(timerTicks % 10 == 0) {
                    checkStopSelf();
                }
                reportNetworkStatus();
            }
        };
    }


}
