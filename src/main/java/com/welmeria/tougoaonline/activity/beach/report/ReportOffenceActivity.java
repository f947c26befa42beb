/*
 * Shows a captured photo or video with its capture time, lets the user flag violations in a
 * two-column grid fed by LiveData, and submits an offence report built from the location, the text
 * inputs and the flagged items. onCreate reads the media path, type, rotation, location and an
 * optional MediaItem from intent extras, then builds the views, draws the preview, starts
 * observing categories and, when a path is present, prepares the media. Sending needs two flags.
 * submitRequested is set by a debounced tap once a violation is flagged. readyToUpload is set at
 * once for video or an empty path, and by onNotificationError for images. onOffenceAdded and back
 * or toolbar navigation both delete the local media files.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ViolationMasterAdapter;
import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.model.Violation;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import com.bumptech.glide.RequestBuilder;

public class ReportOffenceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ReportOffenceActivity.class.getSimpleName();

    private Context context = this;

    private MyToolbar toolbar;
    private ImageView imageView;
    private VideoView videoView;
    private Button submitButton;
    private List<Violation> items;
    private ViolationMasterAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;

    private TextView dateText;
    private EditText commentsInput, landmarkInput;

    int rotation;
    MediaItem data;
    LocationRecord location;
    /**
     * Elapsed-realtime of the last accepted submit tap; starting at 0 lets the first tap pass the
     * one-second check.
     */
    long lastClickTime = 0;
    /**
     * filePath starts as the "file" extra and is replaced by the onNotificationError message; an
     * empty path means the report carries no media.
     */
    String filePath,mediaType;

    LiveData<List<Violation>> categoryData;
    /**
     * Category codes of the flagged violations, without duplicates; rebuilt by refreshSelection
     * and handed to the adapter.
     */
    List<String> selectedCodes;
    boolean categoriesLoaded,readyToUpload,submitRequested;

    /**
     * Splits the comma-separated category and adds each code not already present, so "A,B" then
     * "B,C" gives A, B, C; parts are not trimmed.
     */
    private void addItemCodes(Violation item) {

        String[] codes = item.getCategory().split(",");

        for (String code : codes) {

            if (!selectedCodes.contains(code)) {
                selectedCodes.add(code);
            }
        }
    }


    /**
     * Called from the submit tap and from onNotificationError; it sends only on the call where
     * both flags are true, so the order of the tap and the upload result does not matter.
     */
    private void trySubmit(){

        // With no media there is nothing to wait for, so the report can go out as soon as it is
        // requested.
        if (filePath.isEmpty()) {
            readyToUpload = true;
        }

        if (submitRequested && readyToUpload){
            showProgress(true);
            // Disabling the button keeps a further tap from sending a second report while this one
            // is in progress.
            findViewById(R.id.submit_detail).setEnabled(false);
            submitReport(location);
        }
    }
    /**
     * Passes false so that this silent check never shows the invalid-violation dialog.
     */
    private void updateSubmitState() {

        if (hasSelection(false)) {
            submitButton.setEnabled(true);

        } else {
            submitButton.setEnabled(false);
        }

    }

    /**
     * Flags the violation only when its id is not among the collected category codes; the caller
     * rebuilds the selection afterwards.
     */
    private void selectItem(Violation violation){

        String violationCode=violation.getViolationId();

        if (!selectedCodes.contains(violationCode)){
            violation.setFlagged(true);
            updateSubmitState();
        }

    }

    private void goToDashboard() {

        // The stored MediaItem record, present only when launched through createIntentWithData, is
        // removed before leaving.
        if (data != null) {
            mediaRepository.delete(data);
        }

        startActivity(DashboardActivity.createIntent(context));

    }

    public static Intent createIntent(Context context, String filePath, String mediaType, int rotation, LocationRecord location) {
        return createIntentWithData(context, null, filePath, mediaType, rotation, location);
    }

    /**
     * The extra keys here must match those read in onCreate; data may be null, which createIntent
     * always passes.
     */
    public static Intent createIntentWithData(Context context, MediaItem data, String filePath, String mediaType, int rotation, LocationRecord location) {
        Intent intent = new Intent(context, ReportOffenceActivity.class);
        intent.putExtra("Data", data);
        intent.putExtra("file", filePath);
        intent.putExtra("type", mediaType);
        intent.putExtra("rotation", rotation);
        intent.putExtra("location", location);
        return intent;
    }

    private String getMediaCode() {

        // Any type other than "image" is treated as video here and in the two helpers below.
        return mediaType.equals("image") ? "P" : "V";
    }

    /**
     * Numbers the flagged violations in list order, counting only flagged ones: flagged ids X and
     * Z with Y unflagged give "X:1,Z:2,".
     */
    private String buildParams() {
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (Violation item : items) {
            if (item.isFlagged()) {
                sb.append(item.getViolationId());
                sb.append(":");
                sb.append(i);
                sb.append(",");
                i++;
            }
        }
        Logger.logError(TAG, "Params 1: " + sb.toString());
        // Strips the single trailing comma, so the example becomes "X:1,Z:2"; with nothing flagged
        // the string stays empty.
        if (sb.length() != 0) {
            if (sb.lastIndexOf(",") != -1) {
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
        }
        Logger.logError(TAG, "Params 2: " + sb.toString());
        return sb.toString();
    }

    private String getFileExtension() {
        return mediaType.equals("image") ? "jpg" : "mp4";
    }

    private String getMediaType() {
        return mediaType.equals("image") ? "PHOTO" : "VIDEO";
    }

    /**
     * The empty string from buildParams is the only case treated as no selection; showRequests
     * controls whether the user is told with a dialog.
     */
    private boolean hasSelection(boolean showRequests) {

        boolean selection = true;
        String params = buildParams();

        if (params.equals("")){
            selection=false;
            if (showRequests) {
                DialogHelper.showInvalidViolationDialog(context, null);
            }
        }

        return selection;
    }

    private void refreshSelection() {
        // Building a fresh list means codes from items that were just unflagged drop out.
        selectedCodes = new ArrayList<>();
        for (Violation item : items) {
            if (item.isFlagged()) {
                addItemCodes(item);
            }
        }

        updateSubmitState();
        adapter.setSelectedNames(selectedCodes);
    }

    private void refreshGrid() {
        adapter.setItems(items);
    }

    /**
     * Does nothing without an original file path or a location, because the generated base name
     * comes from the location's date-time.
     */
    private void deleteContent(boolean deleteOnline) {

        if (getIntent().getStringExtra("file") == null || getIntent().getStringExtra("file").equals("") || location == null) {
            return;
        }

        if (mediaType != null && !mediaType.equals("")) {
            String path = FileUtils2.generateFileBaseName(context, location.getDateTime());
            // deleteOnline true passes the base name as the second argument; otherwise that
            // argument is an empty string and only the local base name is given.
            deleteMediaFiles(getIntent().getStringExtra("file"), deleteOnline ? path : "", path, getFileExtension());
        }

    }


    /**
     * Videos need no processing step, so they are ready at once; images go through
     * startMediaUploadTask, and readyToUpload stays false until onNotificationError.
     */
    private void prepareMedia() {

        if (mediaType.equals("video")){
            readyToUpload =true;

        }else{
            // This local shadows the field: the task receives the original path from this.filePath
            // plus a base name derived from the capture time.
            String filePath = FileUtils2.generateFileBaseName(context, location.getDateTime());
            startMediaUploadTask(this.filePath,rotation,filePath);
        }

    }

    private void showPreview() {

        if (mediaType.equals("video")) {

            imageView.setVisibility(View.GONE);

            Logger.logError(TAG, "Package  " + context.getPackageName());
            // The file is exposed through a content URI whose authority is the package name plus
            // ".provider".
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider",
                    new File(filePath));
            Logger.logError(TAG, "Video  " + uri.getPath());

            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();

            // After preparing, looping is enabled and playback pauses at 100 ms, so the view shows
            // a still frame until the user opens full screen.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    videoView.seekTo(100);
                    videoView.pause();
                }
            });
        } else {
            RequestBuilder<Drawable> request;
            RotateTransformation transformation;

            // Without a path a placeholder drawable is shown, still passed through the rotation
            // transformation.
            if (filePath.isEmpty()) {
                request = ImageLoader.with(context).load(R.drawable.nophotovideo);
                transformation = new RotateTransformation(rotation);

            } else {
                Uri uri = Uri.parse(filePath);
                Logger.logError(TAG, "Thumb " + uri.getPath());
                request = ImageLoader.with(context).load(filePath);
                transformation = new RotateTransformation(rotation);
            }

            request
                    .transform(transformation)
                    .into(imageView);
        }

        // Reformats the capture time from "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy HH:mm:ss".
        dateText.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss",
                location.getDateTime()));

    }

    private void submitReport(LocationRecord location) {

        String locationName = location.getLocation();
        String comments = commentsInput.getText().toString();
        String mediaCode = getMediaCode();
        String offenceDate = location.getDateTime();
        String landmark = landmarkInput.getText().toString();
        String locationSource = "GPS";
        // After an image upload this is the message from onNotificationError, not the original
        // local path.
        String mediaReference = this.filePath;
        String mediaType = getMediaType();
        String fileType = getFileExtension();
        String violations = buildParams();
        // A null location name is sent as an empty address.
        String address = locationName != null ? locationName : "";
        // The offence type and empty authority are fixed for every report sent from this screen.
        String offenceType = "TOU1801";
        String authority = "";
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Comments or landmark made only of whitespace are sent as empty strings; other text is
        // sent untrimmed.
        addOffence(offenceType,
                comments.trim().equals("") ? "" : comments,
                authority,
                mediaCode,
                offenceDate,
                landmark.trim().equals("") ? "" : landmark,
                locationSource,
                mediaReference,
                mediaType,
                fileType,
                violations,
                latitude,
                longitude,
                address);
    }

    private void observeCategories() {

        // Detaching the previous LiveData keeps a stale query from overwriting the grid when this
        // method runs again.
        if (categoryData != null) {
            categoryData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        LiveData<List<Violation>> lvdCategories;

        // The office flag from the session is passed to every query; the media type picks photo,
        // video or all violations.
        String os = SessionPrefs.getUserOfficeYn(context);

        if (mediaType.equals("image")) {
            lvdCategories = violationMasterModel.getViolationsByType("PHOTO",os);
        } else if (mediaType.equals("video")) {
            lvdCategories = violationMasterModel.getViolationsByType("VIDEO",os);
        } else {
            lvdCategories = violationMasterModel.getViolations(os);

        }

        categoryData = lvdCategories;

        categoryData.observe(this, new Observer<List<Violation>>() {
            @Override
            public void onChanged(List<Violation> categoryItems) {

                if (categoryItems != null) {
                    Logger.logError(TAG, "CategoryItems " + categoryItems.size());

                    if (categoryItems.size() != 0) {

                        // A non-empty list replaces the items only when its size differs, so an
                        // update of the same size keeps the current objects and their flags.
                        if (items.size() != categoryItems.size()) {
                            items = categoryItems;
                            refreshGrid();

                            // categoriesLoaded limits loadViolationMasterList to one call; false
                            // is passed when local data already exists.
                            if (!categoriesLoaded) {
                                categoriesLoaded = true;
                                loadViolationMasterList(false);
                            }
                        }

                        return;
                    }

                }
                // A null or empty result triggers the first load with true; later empty results
                // only redraw the grid.
                if (!categoriesLoaded) {
                    categoriesLoaded = true;
                    loadViolationMasterList(true);
                } else {
                    refreshGrid();
                }
            }
        });
    }

    @Override
    protected void onOffenceAdded() {
        super.onOffenceAdded();
        showProgress(false);
        // Passes false, so only local file deletion is requested once the offence is registered.
        deleteContent(false);

        // The dashboard opens only after the user confirms the dialog.
        DialogHelper.showOffenceRegisteredDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                goToDashboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving without submitting discards the capture, passing true for deleteOnline.
        deleteContent(true);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.report_media: {
                //Show Preview
                Intent intent;
                if (mediaType.equals("video")) {
                    // The full-screen view receives the current filePath; for images it also
                    // receives the rotation.
                    intent =FullScreenVidActivity.createIntent(context,filePath) ;

                } else {
                    intent =ZoomPicActivity.createIntentWithRotation(context, filePath, "file_path", rotation);

                }

                startActivity(intent);
                break;
            }

            case R.id.submit_detail: {
                // Taps less than one second after the last accepted tap are ignored and do not
                // reset the timer.
                long elapsedTime = SystemClock.elapsedRealtime() - lastClickTime;

                if (elapsedTime < 1000L) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                // With nothing flagged, the dialog is shown and submitRequested stays false.
                boolean selected=hasSelection(true);
                if (selected){
                    submitRequested =true;
                    trySubmit();
                }
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_report_offence);

        data=(MediaItem)getIntent().getSerializableExtra("Data");
        filePath=getIntent().getStringExtra("file");
        mediaType=getIntent().getStringExtra("type");
        rotation=getIntent().getIntExtra("rotation",0);
        location=(LocationRecord) getIntent().getSerializableExtra("location");

        // initViews must run first, because showPreview and the category observer use the views
        // and the items list it creates.
        initViews();
        showPreview();
        observeCategories();

        // Empty paths skip preparation; trySubmit treats them as ready.
        if (!filePath.isEmpty()){
            prepareMedia();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.report_image);
        videoView = findViewById(R.id.report_video);
        submitButton = findViewById(R.id.submit_detail);
        items = new ArrayList<>();
        // The adapter receives the initial list; when the observer later replaces items,
        // refreshGrid passes the new list through setItems.
        adapter = new ViolationMasterAdapter(context, (ArrayList<Violation>) items);
        adapter.setSelectionListener(new ViolationMasterAdapter.SelectionListener() {
            @Override
            public void onItemSelected(int position) {

                Logger.logError(TAG, "Clicked " + position);

                // Positions index the current items list, which the observer may have replaced
                // since the adapter was built.
                Violation violation = items.get(position);

                if (violation.isFlagged()) {
                    violation.setFlagged(false);
                } else {
                    selectItem(violation);
                }

                refreshSelection();
                refreshGrid();
            }
        });

        // Running this on the empty list leaves the submit button disabled until a violation is
        // flagged.
        refreshSelection();

        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        dateText = findViewById(R.id.offence_date);
        commentsInput = findViewById(R.id.offence_comments);
        landmarkInput = findViewById(R.id.landmark);

        // messageFilters, defined in the base class, limits the comment text.
        commentsInput.setFilters(messageFilters);

        showProgress(false);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // Toolbar navigation discards the capture like the back button does.
                deleteContent(true);
                finish();
            }
        });
    }

    /**
     * The message becomes the media reference with rotation 0. readyToUpload is set, so a pending
     * request is sent now.
     */
    @Override
    protected void onNotificationError(String message) {
        super.onNotificationError(message);
        filePath=message;
        rotation=0;

        readyToUpload=true;

        //update data
        if (data!=null){
            data.setMedia(message);
            data.setThumb(message);
            data.setRotation(0);

            mediaRepository.update(data);
        }

        if (submitRequested){
            trySubmit();
        }
    }
}
