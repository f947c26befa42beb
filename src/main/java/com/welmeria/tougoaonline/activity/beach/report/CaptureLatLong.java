/*
 * Screen where the user picks a beach, records a start and an end GPS coordinate for it, and
 * submits the stored pair. Permissions are requested on every resume, and location fixes then
 * arrive through onLocationResult; the latest fix is kept in currentLocation for the capture
 * buttons. Choosing a beach stores its id and re-observes that beach's stored rows. Each emission
 * rebuilds the views in displayPoints, which also sets the hasStartPoint and hasEndPoint flags
 * that submit depends on. Captures and removals write through the repository and then re-observe,
 * so the display always comes from stored data, not from the click.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.entity.BeachPeriod;
import app.model.Beach;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ToastUtils;

import permission.PermissionHelper;
import picker.BeachPickerDialog;
import picker.BeachPickerListener;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CaptureLatLong extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CaptureLatLong.class.getSimpleName();
    private PermissionHelper permissionHelper;
    /**
     * Keeps at most two fraction digits and drops trailing zeros. For example, 152.3456 formats as
     * "152.35" and 40.0 formats as "40".
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");

    Beach selectedBeach;
    private MyToolbar toolbar;
    TextView beachText;
    TextView startLatitudeText, startLongitudeText, startDateText, removeStartText, distanceText,
            captureStartText;
    TextView endLatitudeText, endLongitudeText, endDateText, removeEndText, captureEndText;
    LinearLayout deleteStartLayout, captureStartLayout,
            deleteEndLayout, captureEndLayout;
    CardView endPointCard;
    /**
     * Set in displayPoints from the first stored row's beach id, and only when that id is
     * non-empty.
     */
    String savedBeachId;
    /**
     * Copied from the first stored row in displayPoints. A value of 0 on either axis is read as
     * "not captured" there.
     */
    double startLatitude, startLongitude, endLatitude, endLongitude;
    String startDate, endDate;
    ProgressBar progressBar;

    Location currentLocation;
    LiveData<List<Beach>> beachesLiveData;
    LiveData<List<BeachPeriod>> pointsLiveData;
    /**
     * Holds the latest non-empty emission for the selected beach, or null when the emission was
     * null or empty. Only element 0 is ever read.
     */
    List<BeachPeriod> capturedPoints;

    /**
     * Cleared by resetViews and set by displayPoints. They decide whether a distance is shown and
     * whether submit goes ahead.
     */
    boolean hasStartPoint, hasEndPoint;
    private List<Beach> beaches;
    private Context context = this;
    /**
     * One timestamp is shared by the capture, remove and submit buttons. A press on any of them
     * blocks presses on the others for 1000 ms.
     */
    long lastClickTime = 0;
    /**
     * Placeholder until a beach is selected. Repository queries run with this value, and submit
     * rejects a row whose beach id is "NA".
     */
    String beachId = "NA";
    String beachName = "";
    BeachPickerDialog beachPicker;

    /**
     * The toolbar's navigation click closes the activity.
     */
    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CaptureLatLong.class);
    }

    /**
     * Must run after setContentView so the lookups find the inflated views. The beach list starts
     * empty so showBeachError can check its size before any repository emission arrives.
     */
    private void initViews() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar);

        beaches = new ArrayList<>();

        beachText = findViewById(R.id.txt_beach);

        startLatitudeText = findViewById(R.id.latitude_startpoint);
        startLongitudeText = findViewById(R.id.longitude_startpoint);
        startDateText = findViewById(R.id.date_startpoint);
        deleteStartLayout = (LinearLayout) findViewById(R.id.layout_delStartLocation);
        removeStartText = findViewById(R.id.remove_startpoint);
        captureStartLayout = (LinearLayout) findViewById(R.id.layout_capStartLocation);
        captureStartText = findViewById(R.id.capture_startpoint);

        endLatitudeText = findViewById(R.id.latitude_endpoint);
        endLongitudeText = findViewById(R.id.longitude_endpoint);
        endDateText = findViewById(R.id.date_endpoint);
        deleteEndLayout = (LinearLayout) findViewById(R.id.layout_delEndLocation);
        removeEndText = findViewById(R.id.remove_endpoint);
        captureEndLayout = (LinearLayout) findViewById(R.id.layout_capEndLocation);
        endPointCard = (CardView) findViewById(R.id.cdVw_endPoint);
        captureEndText = findViewById(R.id.capture_endpoint);
        distanceText = findViewById(R.id.text_distance);
        progressBar = (ProgressBar) findViewById(R.id.locationProgress);

        // The beach field reacts to taps through onClick without taking focus.
        beachText.setFocusable(false);
        beachText.setClickable(true);

        setupToolbar();
        showProgress(false);
    }

    /**
     * Shows a dialog only while no beaches have loaded. An empty message is replaced by the
     * default connectivity text.
     */
    private void showBeachError(String message) {
        if (beaches.size() == 0) {
            if (message.equals("")) {
                message = "No beaches found. Please check your internet connectivity and try again.";
            }
            DialogHelper.showRequestFailedDialog(context, message, new DialogHelper.DialogCallback());
        }
    }

    /**
     * Runs showBeachError on the main thread, since it opens a dialog.
     */
    private void showBeachErrorOnUiThread(String message) {
        runOnUiThread(() -> showBeachError(message));
    }

    /**
     * Detaches this activity from the previous beach's query. Without this, late emissions for an
     * old beach could overwrite the display after switching beaches.
     */
    private void removePointsObserver() {
        if (pointsLiveData != null) {
            pointsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
    }

    /**
     * Returns every field to its "nothing captured" text and hides all four action layouts.
     * displayPoints then shows only the ones that apply.
     */
    private void resetViews() {
        this.distanceText.setText("");
        this.startLatitudeText.setText("0");
        this.startLongitudeText.setText("0");
        this.startDateText.setText("-");
        this.endLatitudeText.setText("0");
        this.endLongitudeText.setText("0");
        this.endDateText.setText("-");
        this.captureStartLayout.setVisibility(View.GONE);
        this.deleteStartLayout.setVisibility(View.GONE);
        this.captureEndLayout.setVisibility(View.GONE);
        this.deleteEndLayout.setVisibility(View.GONE);

        hasStartPoint = false;
        hasEndPoint = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress bar stays up until the first fix arrives in onLocationResult. Tracking is
        // stopped in onPause, so it has to be requested again on each resume.
        progressBar.setVisibility(View.VISIBLE);
        requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Forwards the result to the helper built by the latest request, so that request's
        // callback fires.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A new helper is built on every resume; tracking starts once all listed permissions are
     * granted, or once the fine location permission is granted even if others are denied.
     */
    private void requestPermissions() {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        enableTracking(true);
                    }

                    @Override
                    public void onDenied() {
                        // The fine location grant alone is enough to start tracking, even when the
                        // camera, audio or storage permissions are denied.
                        if (CaptureLatLong.this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            enableTracking(true);
                        }
                    }
                });
    }

    /**
     * Callers make sure currentLocation is non-null. If a row already exists for this beach, only
     * its end fields are updated. Otherwise a new row is inserted with a zero start and an empty
     * start date. An empty timestamp from getCurrentDateTime means formatting failed, and nothing
     * is written.
     */
    private void captureEndPoint() {
        if (getCurrentDateTime() != null && !getCurrentDateTime().equals("")) {
            if (capturedPoints != null && capturedPoints.size() > 0) {
                beachPeriodRepository.updateLocation(beachId,
                        currentLocation.getLatitude(), currentLocation.getLongitude(),
                        getCurrentDateTime());
            } else {
                BeachPeriod beachPeriod = new BeachPeriod(
                        beachId, 0.0, 0.0, "",
                        currentLocation.getLatitude(), currentLocation.getLongitude(), getCurrentDateTime());
                beachPeriodRepository.insertLocation(beachPeriod);
            }
            refreshPoints();
        } else {
            ToastUtils.showToast(context, "Invalid date selected. Please try again.");
        }
    }

    private void clearEndPoint() {
        // Writing 0.0 and an empty date makes displayPoints treat the end point as missing and
        // show its capture button again.
        beachPeriodRepository.updateLocation(beachId,
                0.0, 0.0,
                "");
        refreshPoints();
    }

    /**
     * Mirrors captureEndPoint for the start fields. An existing row has its start updated through
     * saveLocation; otherwise a new row is inserted with a zero end and an empty end date.
     */
    private void captureStartPoint() {
        if (getCurrentDateTime() != null && !getCurrentDateTime().equals("")) {
            if (capturedPoints != null && capturedPoints.size() > 0) {
                beachPeriodRepository.saveLocation(beachId,
                        currentLocation.getLatitude(), currentLocation.getLongitude(),
                        getCurrentDateTime());
            } else {
                BeachPeriod beachPeriod = new BeachPeriod(
                        beachId,
                        currentLocation.getLatitude(), currentLocation.getLongitude(), getCurrentDateTime(),
                        0.0, 0.0, "");
                beachPeriodRepository.insertLocation(beachPeriod);
            }
            refreshPoints();
        } else {
            ToastUtils.showToast(context, "Invalid date selected. Please try again.");
        }
    }

    private void clearStartPoint() {
        // Zeroes the start fields so displayPoints reports the start point as missing.
        beachPeriodRepository.saveLocation(beachId,
                0.0, 0.0,
                "");
        refreshPoints();
    }

    /**
     * Drops any earlier observer first, so repeated calls do not stack observers on the beach
     * list. Null or empty emissions are ignored and the previous list is kept. When exactly one
     * beach arrives it is selected automatically, which triggers the points query.
     */
    private void loadBeaches(String errorMessage) {
        if (beachesLiveData != null) {
            beachesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        beachesLiveData = beachRepository.getAll3();
        beachesLiveData.observe(this, new Observer<List<Beach>>() {
            @Override
            public void onChanged(List<Beach> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                Logger.logError(TAG, "Beaches" + list.size());
                beaches = list;
                if (beaches.size() == 1) {
                    selectedBeach = beaches.get(0);
                    showSelectedBeach();
                }
            }
        });
        // The error check waits 500 ms to give the LiveData time to emit. The dialog appears only
        // if the list is still empty then. The progress bar is hidden right away, without waiting.
        new Handler().postDelayed(() -> showBeachErrorOnUiThread(errorMessage), 500);
        showProgress(false);
    }

    /**
     * Matches by display name. Choosing the beach that is already selected returns without
     * re-querying. With duplicate names the last match wins, unless an earlier match is the
     * current selection. If nothing matches, the previous selection is shown and queried again.
     */
    private void selectBeach(String beachName) {
        try {
            for (Beach beach : beaches) {
                if (beachName.equals(beach.getBeachName())) {
                    if (selectedBeach != null && beach.equals(selectedBeach)) {
                        return;
                    }
                    selectedBeach = beach;
                }
            }
            showSelectedBeach();
        } catch (Exception e) {
        }
    }

    /**
     * Only the first stored row is used. A point counts as captured only when both its latitude
     * and its longitude are non-zero. A missing or empty date leaves the "-" set by resetViews.
     */
    private void displayPoints() {
        resetViews();

        if (capturedPoints != null && capturedPoints.size() > 0) {
            if (capturedPoints.get(0).getBeachId() != null && !capturedPoints.get(0).getBeachId().equals("")) {
                this.savedBeachId = capturedPoints.get(0).getBeachId();
            }

            if (capturedPoints.get(0).getStartLatitude() != 0 && capturedPoints.get(0).getStartLongitude() != 0) {
                startLatitude = capturedPoints.get(0).getStartLatitude();
                startLongitude = capturedPoints.get(0).getStartLongitude();
                this.startLatitudeText.setText("" + startLatitude);
                this.startLongitudeText.setText("" + startLongitude);
                if (capturedPoints.get(0).getStartDate() != null && !capturedPoints.get(0).getStartDate().equals("")) {
                    this.startDate = capturedPoints.get(0).getStartDate();
                    this.startDateText.setText(this.startDate);
                }
                this.captureStartLayout.setVisibility(View.GONE);
                this.deleteStartLayout.setVisibility(View.VISIBLE);

                hasStartPoint = true;
            } else {
                // no start point found
                this.captureStartLayout.setVisibility(View.VISIBLE);
                this.deleteStartLayout.setVisibility(View.GONE);
            }

            if (capturedPoints.get(0).getEndLatitude() != 0 && capturedPoints.get(0).getEndLongitude() != 0) {
                endLatitude = capturedPoints.get(0).getEndLatitude();
                endLongitude = capturedPoints.get(0).getEndLongitude();
                this.endLatitudeText.setText("" + endLatitude);
                this.endLongitudeText.setText("" + endLongitude);
                if (capturedPoints.get(0).getEndDate() != null && !capturedPoints.get(0).getEndDate().equals("")) {
                    this.endDate = capturedPoints.get(0).getEndDate();
                    this.endDateText.setText(this.endDate);
                }

                this.captureEndLayout.setVisibility(View.GONE);
                this.deleteEndLayout.setVisibility(View.VISIBLE);

                hasEndPoint = true;
            } else {
                // no end point found
                this.captureEndLayout.setVisibility(View.VISIBLE);
                this.deleteEndLayout.setVisibility(View.GONE);
            }
        } else {
            // no points found
            this.captureStartLayout.setVisibility(View.VISIBLE);
            this.captureEndLayout.setVisibility(View.VISIBLE);
        }

        // Both flags must be set, so a distance is only shown for a complete pair, and it is
        // recomputed from the row values. For example, two points 0.001 degrees of latitude apart
        // display as roughly "Distance: 111.xx mtrs".
        if (hasStartPoint && hasEndPoint) {
            double calculatedDistance = distanceMeters(this.capturedPoints.get(0).getStartLatitude(),
                    this.capturedPoints.get(0).getStartLongitude(), this.capturedPoints.get(0).getEndLatitude(),
                    this.capturedPoints.get(0).getEndLongitude());
            distanceText.setText("Distance: " + distanceFormat.format(calculatedDistance) + " mtrs");
        }

        // Hides the progress bar that refreshPoints showed, once the query has produced a result.
        showProgress(false);
    }

    /**
     * Copies the selected beach's name and id into the fields that all repository calls use, then
     * re-runs the points query for that id.
     */
    private void showSelectedBeach() {
        try {
            if (selectedBeach != null) {
                this.beachName = selectedBeach.getBeachName();
                this.beachText.setText(this.beachName);
                this.beachId = selectedBeach.getBeachId();
                refreshPoints();
            }
        } catch (Exception e) {}
    }

    /**
     * Does nothing until beaches have loaded. Names are passed in list order; the listener
     * resolves the choice back by name, and the position is not used.
     */
    private void showBeachPicker() {
        try {
            if (this.beaches == null || this.beaches.size() == 0) {
                return;
            }
            ArrayList<String> beachNames = new ArrayList<>();
            for (Beach bch : beaches) {
                beachNames.add(bch.getBeachName());
            }
            beachPicker = new BeachPickerDialog(this, beachNames, "Select Beach", "Close");
            beachPicker.setListener(new BeachPickerListener() {
                @Override
                public void onCancel() {
                    // The keyboard is hidden after a 100 ms delay, on both cancel and select.
                    new Handler().postDelayed(() -> hideKeyboardOnCancel(), 100);
                }

                @Override
                public void onItemSelected(String beachName, int position) {
                    selectBeach(beachName);
                    new Handler().postDelayed(() -> hideKeyboardOnSelect(), 100);
                }

                private void hideKeyboardOnSelect() {
                    DateUtils.hideKeyboard(CaptureLatLong.this);
                }

                private void hideKeyboardOnCancel() {
                    DateUtils.hideKeyboard(CaptureLatLong.this);
                }
            });
            beachPicker.show();
        } catch (Exception ex) { }
    }

    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        progressBar.setVisibility(View.GONE);
        // Each fix replaces the previous one, so a capture uses whatever fix is newest when the
        // button is pressed.
        currentLocation = location;
        Logger.logError(TAG, "CAPTURE onLocationChanged " + location.getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_lat_long);
        // Creates a helper up front; requestPermissions replaces it on each resume.
        permissionHelper = new PermissionHelper(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracking is stopped on destroy, pause and back press alike.
        stopTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTracking();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopTracking();
    }

    @Override
    public void onSettingsResult(boolean isLocationEnabled) {
        super.onSettingsResult(isLocationEnabled);
        // Beaches are loaded only after location settings are reported as enabled.
        if (isLocationEnabled) {
            loadBeaches("");
        }
    }

    @Override
    public void onLocationError(String message) {
        super.onLocationError(message);
        try {
            // Confirming the dialog closes the screen, since nothing can be captured without a
            // location.
            DialogHelper.showMessageDialog(context, "Unable to capture location", message,
                    new DialogHelper.DialogCallback() {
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

    /**
     * Location.distanceTo gives the approximate distance in meters on the WGS84 ellipsoid. It
     * returns -1 if building the locations throws.
     */
    public double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        try {
            Location locationA = new Location("");
            locationA.setLatitude(lat1);
            locationA.setLongitude(lon1);
            Location locationB = new Location("");
            locationB.setLatitude(lat2);
            locationB.setLongitude(lon2);
            return locationA.distanceTo(locationB);
        } catch (Exception ex) {}
        return -1;
    }

    /**
     * Formats the current time as day, abbreviated month name in the device locale, four-digit
     * year, and 24-hour hour:minute. It returns an empty string if formatting throws, and the
     * capture methods treat that as invalid.
     */
    private String getCurrentDateTime() {
        String todaysDate = "";
        try {
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);

            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault());
            todaysDate = df.format(c);
        } catch (Exception ex) {}
        return todaysDate;
    }

    /**
     * Shows progress, which displayPoints hides again. The query is keyed by the current beachId,
     * so before a selection it runs with the "NA" placeholder.
     */
    public void refreshPoints() {
        showProgress(true);
        removePointsObserver();
        pointsLiveData = beachPeriodRepository.getLocationsByUser(this.beachId);
        pointsLiveData.observe(this, new Observer<List<BeachPeriod>>() {
            @Override
            public void onChanged(List<BeachPeriod> points) {
                // Normalizing an empty list to null lets displayPoints use one null-or-empty check
                // to show both capture buttons.
                if (points != null && points.size() != 0) {
                    capturedPoints = points;
                } else {
                    capturedPoints = null;
                }
                displayPoints();
            }
        });

    }

    @Override
    protected void onActionError(String message) {
        super.onActionError(message);
        try {
            // Shows the failure message in a dialog; a NullPointerException from showing it is
            // only printed.
            DialogHelper.showRequestFailedDialog(context, message,
                    new DialogHelper.DialogCallback());
        } catch (NullPointerException e) {
            System.err.println("Null pointer exception");
        }
    }

    @Override
    protected void onActionSuccess() {
        super.onActionSuccess();
        DialogHelper.showMessageDialog(context, "Submit Status", "Location submitted successfully",
                new DialogHelper.DialogCallback());
        // Re-observes so the screen reflects the stored rows after the submit.
        refreshPoints();
    }

    @Override
    public void onClick(View v) {
        // Each button except the beach field is debounced against the shared lastClickTime.
        switch (v.getId()) {
            case R.id.txt_beach:
                showBeachPicker();
                break;
            case R.id.capture_startpoint:
                // Example: presses at 5000 ms and 5600 ms, and the second is ignored because 600 <
                // 1000. A press at 6100 ms is accepted. The timestamp is updated even when no fix
                // exists yet, so an early press still starts the one-second window.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (currentLocation != null) {
                    captureStartPoint();
                }
                break;
            case R.id.capture_endpoint:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (currentLocation != null) {
                    captureEndPoint();
                }
                break;
            case R.id.remove_startpoint:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Removal needs an existing row to update; with no row the click does nothing
                // beyond the debounce.
                if (capturedPoints != null && capturedPoints.size() > 0) {
                    clearStartPoint();
                }
                break;
            case R.id.remove_endpoint:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (capturedPoints != null && capturedPoints.size() > 0) {
                    clearEndPoint();
                }
                break;
            // Checks run in order: a stored row, a non-empty non-placeholder beach id, a start point, then an end
            // point; only the first failure is reported.
            case R.id.submit_detail:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (capturedPoints != null && capturedPoints.size() > 0) {
                    if (capturedPoints.get(0).getBeachId() != null && !capturedPoints.get(0).getBeachId().equals("")
                            && !capturedPoints.get(0).getBeachId().equals("NA")) {
                        if (hasStartPoint) {
                            if (hasEndPoint) {
                                // The first stored row is passed on whole; onActionSuccess and
                                // onActionError report the outcome.
                                submitAction(capturedPoints.get(0));
                            } else {
                                DialogHelper.showRequestFailedDialog(context,
                                        "Please capture end point.",
                                        new DialogHelper.DialogCallback());
                            }
                        } else {
                            DialogHelper.showRequestFailedDialog(context,
                                    "Please capture start point.",
                                    new DialogHelper.DialogCallback());
                        }
                    } else {
                        DialogHelper.showRequestFailedDialog(context,
                                "Invalid beach selected.",
                                new DialogHelper.DialogCallback());
                    }
                } else {
                    DialogHelper.showRequestFailedDialog(context,
                            "Please capture start & end point.",
                            new DialogHelper.DialogCallback());
                }
                break;
        }
    }
}
