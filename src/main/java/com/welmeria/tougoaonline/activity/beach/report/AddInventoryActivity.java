/*
 * A screen that previews a captured photo or video for a beach bin, checks the entered bin code
 * and submits the record through the inherited addInventoryItem. onCreate reads the intent extras,
 * starts watching the user's existing bins, wires the views, shows the preview and prepares the
 * media. Submission waits on two flags, submitRequested and videoReady: both the submit tap and
 * onNotificationError call tryUpload, and only the second of them to arrive gets through. After
 * onInventoryAdded the media files are deleted, and the dialog's positive button removes the
 * stored MediaItem and closes the screen.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.entity.ItemRecord;
import app.entity.MediaItem;
import app.prefs.SessionPrefs;
import app.citizen.model.LocationRecord;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import app.image.ImageLoader;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;
import java.util.List;

public class AddInventoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddInventoryActivity.class.getSimpleName();

    private Context context = this;
    String filePath;
    String mediaType;
    int rotation;
    LocationRecord location;
    String uploadResult;
    String beachId;
    String beachName;
    String itemType;
    String itemName;
    /**
     * Holds the last non-empty list from the observer; an empty or null emission leaves the
     * previous list in place.
     */
    List<ItemRecord> bins;
    MediaItem inventoryItem;
    /**
     * Kept so that observeBins can drop its old observers before subscribing again.
     */
    LiveData<List<ItemRecord>> binsLiveData;
    /**
     * Despite the name, this also gates photos: for images it starts false and, in this class, is
     * set only in onNotificationError.
     */
    boolean videoReady;
    boolean submitRequested;
    /**
     * Time in milliseconds from SystemClock.elapsedRealtime of the last submit tap, used for the
     * one-second debounce.
     */
    long lastClickTime = 0;
    /**
     * Set true in submitReport; nothing in this class sets it back to false, so back presses stay
     * blocked from then on.
     */
    boolean uploading = false;

    private MyToolbar toolbar;
    private TextView beachNameText, binCapDateText;
    private EditText binCodeEdit, remarksEdit, itemNameEdit;
    private ImageView imageView;
    RelativeLayout mainLayout;
    private VideoView videoView;
    private Button submitButton;

    // Submits only once the media is ready and the user has asked to submit
    private void tryUpload()
    {
        // Either event can come first, so whichever arrives second triggers the single
        // submitReport call.
        if(submitRequested && videoReady)
        {
            submitReport(location);
        }
    }

    /**
     * inventoryItem is non-null only when the screen was opened through newIntentWithItem with an
     * item.
     */
    private void deleteItemAndFinish()
    {
        if(inventoryItem!=null)
        {
            mediaRepository.delete(inventoryItem);
        }

        finish();
    }

    public static Intent newIntent(Context context, String filePath, String mediaType, int rotation, LocationRecord location,
                                   String beachId, String beachName, String  itemType, String   itemName) {
        // Passing a null item means inventoryItem is null, so deleteItemAndFinish and
        // onNotificationError skip the repository calls.
        return newIntentWithItem(context, null, filePath, mediaType, rotation, location,
                beachId, beachName, itemType, itemName);
    }

    public static Intent newIntentWithItem(Context context, MediaItem item, String filePath, String mediaType, int rotation, LocationRecord location,
                                           String beachId, String beachName, String  itemType, String   itemName) {

        Intent intent = new Intent(context, AddInventoryActivity.class);

        // These extra keys must match the ones read in onCreate and the "file" extra re-read in
        // saveDraftMedia and onInventoryAdded.
        intent.putExtra("Data", item);
        intent.putExtra("file", filePath);
        intent.putExtra("type", mediaType);
        intent.putExtra("rotation", rotation);
        intent.putExtra("location", location);
        intent.putExtra("beachid", beachId);
        intent.putExtra("beachname", beachName);
        intent.putExtra("itemtype", itemType);
        intent.putExtra("itemname", itemName);

        return intent;
    }

    private String getFileExtension() {
        // Any type other than "image" counts as video, so "video" gives "mp4"; a null mediaType
        // throws here.
        return mediaType.equals("image") ? "jpg" : "mp4";
    }

    private String getMediaTypeName() {
        return mediaType.equals("image") ? "PHOTO" : "VIDEO";
    }

    private void observeBins() {
        if (binsLiveData != null) {
            binsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        // Existing bins are loaded per logged-in user so that isBinValid can reject a code that is
        // already used.
        binsLiveData = inventoryRepository.getItemsByUser(SessionPrefs.getUserId(context));
        binsLiveData.observe(this, new Observer<List<ItemRecord>>() {
            @Override
            public void onChanged(@Nullable List<ItemRecord> binArrayList) {
                if (binArrayList != null && binArrayList.size() != 0) {
                    bins = binArrayList;
                }
            }
        });
    }

    private void setupToolbar() {
        // The toolbar navigation deletes the media and finishes like back does, but without
        // checking uploading.
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();

                saveDraftMedia();

                finish();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.report_image);
        videoView = findViewById(R.id.report_video);
        submitButton = findViewById(R.id.submit_detail);
        beachNameText = findViewById(R.id.beach_name);
        binCapDateText = findViewById(R.id.bin_cap_date);
        binCodeEdit = findViewById(R.id.bin_code);
        remarksEdit = findViewById(R.id.remarks);
        itemNameEdit = findViewById(R.id.item_name);

        remarksEdit.setFilters(titleFilters);
        binCodeEdit.setFilters(nameFilters);

        // The progress indicator starts hidden.
        showProgress(false);
        setupToolbar();
    }

    /**
     * Checks run in order: a beach id must be present, the code must be non-blank, and the code
     * must not match an existing bin. The match compares trimmed values and is case-sensitive, so
     * " B12" collides with "B12 " but not with "b12". If bins is still null because the observer
     * has not delivered yet, the duplicate check is skipped and the method returns true.
     */
    private boolean isBinValid(boolean showErrorDialog) {
        if (beachId == null) {
            if(showErrorDialog)
            {
                DialogHelper.showInvalidTimeslotDialog(context, null);
            }

            return false;
        } else if (binCodeEdit.getText().toString().trim().equals("")) {
            if(showErrorDialog)
            {
                DialogHelper.showInvalidCodeDialog(context, null);
            }

            return false;
        } else if (bins != null && bins.size() > 0) {
            for (int i = 0; i < bins.size(); i++) {
                if (bins.get(i).getItemCode().trim().equals(binCodeEdit.getText().toString().trim())) {
                    if(showErrorDialog)
                    {
                        DialogHelper.showExistCodeDialog(context, null);
                    }

                    return false;
                }
            }
        }
        return true;
    }

    private void saveDraftMedia()
    {
        // Reads the raw intent extra rather than filePath, so after onNotificationError replaces
        // filePath it is still the original file that is passed on.
        if(getIntent().getStringExtra("file")!=null && !getIntent().getStringExtra("file").equals(""))
            if(location != null && mediaType != null && !mediaType.equals(""))
        {
            String media_folder = FileUtils2.generateFileBaseName(context, location.getDateTime());
            // The folder name is passed as both the second and third arguments here, whereas
            // onInventoryAdded passes "" as the second.
            deleteMediaFiles(getIntent().getStringExtra("file"), media_folder, media_folder, getFileExtension());
        }
    }

    private void prepareMedia() {
        // A video needs no processing, so it is ready at once; an image goes to
        // startMediaUploadTask with its rotation and timestamp-based folder.
        if (mediaType.equals("video")) {
            videoReady = true;
        } else {
            String media_folder = FileUtils2.generateFileBaseName(context, location.getDateTime());
            startMediaUploadTask(filePath, rotation, media_folder);
        }
    }

    private void showPreview() {
        try {
            if (mediaType.equals("video")) {
                imageView.setVisibility(View.GONE);

                Logger.logError(TAG, "Package  " + context.getPackageName());
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws and the catch shows a toast.
                Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
                Logger.logError(TAG, "Video  " + videoUri.getPath());

                videoView.setVideoURI(videoUri);
                videoView.requestFocus();
                videoView.start();

                // Once prepared, the video loops, seeks to 100 ms and pauses, so a frame shows as
                // a still preview until the user opens it.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        videoView.seekTo(100);
                        videoView.pause();
                    }
                });
            } else {
                Uri imageUri = Uri.parse(filePath);
                Logger.logError(TAG, "Thumb " + imageUri.getPath());
                // The image is drawn with the capture rotation applied; imageUri is used only for
                // the log line above.
                ImageLoader.with(context).load(filePath).transform(new RotateTransformation(rotation)).into(imageView);
            }

            // Reorders the capture timestamp from year-first to day-first; it needs location to be
            // non-null.
            binCapDateText.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", location.getDateTime()));
            beachNameText.setText(beachName);
            itemNameEdit.setText(itemName);

        } catch (Exception ex) {
            // Any failure here, including a missing location or file, becomes a toast instead of a
            // crash.
            ToastUtils.showToast(context, ex.getLocalizedMessage());
        }
    }

    private void submitReport(LocationRecord location) {

        // Set first so that back presses are refused while the request is in flight.
        uploading = true;

        String address = location.getLocation() != null ? location.getLocation() : "";
        // Blank remarks become ""; otherwise the untrimmed text is sent, so "  hi " goes out as "
        // hi ".
        String comment = remarksEdit.getText().toString().trim().equals("") ? "" : remarksEdit.getText().toString();
        String imgTS = location.getDateTime();
        String binCode = binCodeEdit.getText().toString().trim().equals("") ? "" : binCodeEdit.getText().toString();

        // filePath is sent, not uploadResult, so a path replaced by onNotificationError is the one
        // submitted.
        String file = filePath;
        String type = getMediaTypeName();
        String ext =  getFileExtension();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // The submission timestamp reuses the capture time rather than the current time.
        String submittedTS = imgTS;
        String media_folder = FileUtils2.generateFileBaseName(context, imgTS);

        addInventoryItem(itemType, "", beachId, beachName,
                file, type, "", ext, itemName, binCode, comment, lat, lng, "", media_folder,
                "Y", submittedTS, address, "GPS");
    }

    public void hideKeyboard() {
        try{
            mainLayout = findViewById(R.id.mainLayout);
            mainLayout.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure to find the layout or hide the keyboard is swallowed.
            imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
        } catch (Exception ex){}
    }

    @Override
    public void onBackPressed() {
        // Without an upload in progress, back deletes the media files and closes; otherwise only a
        // toast is shown.
        if(!uploading)
        {
            saveDraftMedia();
            finish();
        }
        else
        {
            ToastUtils.showToast(context, "Back button is disabled at the moment.");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_media:
                // Tapping the media opens a full-screen video, or a zoomable image that carries
                // the rotation.
                startActivity(mediaType.equals("video") ? FullScreenVidActivity.createIntent(context, filePath) : ZoomPicActivity.createIntentWithRotation(context, filePath, "file_path", rotation));
                break;
            case R.id.submit_detail:
                hideKeyboard();

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                // The time is recorded before validation, so even a rejected tap starts a new
                // one-second window.
                lastClickTime = SystemClock.elapsedRealtime();

                if (isBinValid(true)) {
                    if ("image".equals(mediaType)) {
                        String media_folder = FileUtils2.generateFileBaseName(context, location.getDateTime());
                        // In this class uploadResult only decides whether to go on: a null or
                        // empty Base64 result shows the invalid-media dialog.
                        uploadResult = readImageAsBase64(filePath, media_folder, getFileExtension());
                    } else {
                        File file = new File(filePath);
                        // The size in KB is logged only.
                        long file_size = file.length() / 1024;
                        Logger.logError(TAG, "Video File Size " + file_size);
                        uploadResult = readFileAsBase64(file);
                    }

                    if(uploadResult == null || uploadResult.equals("") )
                    {
                        DialogHelper.showInvalidMediaDialog(context, null);
                    }
                    else
                    {
                        // The flag is set before tryUpload so that a later onNotificationError can
                        // finish the submission if the media was not yet ready.
                        submitRequested = true;
                        tryUpload();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_bin);

        // All fields are filled from the extras before the calls below, since each of those calls
        // reads them.
        inventoryItem = (MediaItem)getIntent().getSerializableExtra("Data");
        filePath = getIntent().getStringExtra("file");
        mediaType = getIntent().getStringExtra("type");
        rotation = getIntent().getIntExtra("rotation", 0);
        location = (LocationRecord) getIntent().getSerializableExtra("location");
        beachId = getIntent().getStringExtra("beachid");
        beachName = getIntent().getStringExtra("beachname");
        itemType = getIntent().getStringExtra("itemtype");
        itemName = getIntent().getStringExtra("itemname");

        observeBins();
        // initViews has to run before showPreview, which writes into the views it looks up.
        initViews();
        showPreview();
        prepareMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNotificationError(String newFilePath)
    {
        super.onNotificationError(newFilePath);

        // The processed file replaces the path and rotation resets to 0; the stored draft item is
        // updated to the same file when one exists.
        filePath = newFilePath;
        rotation = 0;
        videoReady = true;

        if(inventoryItem!=null)
        {
            inventoryItem.setMedia(newFilePath);
            inventoryItem.setThumb(newFilePath);
            inventoryItem.setRotation(0);
            mediaRepository.update(inventoryItem);
        }

        // Retries only if the user has already tapped submit; otherwise the later tap calls
        // tryUpload.
        if(submitRequested) tryUpload();
    }

    @Override
    protected void onInventoryAdded()
    {
        super.onInventoryAdded();

        showProgress(false);

        // The same guards as saveDraftMedia apply, and the original path from the intent is used.
        if(getIntent().getStringExtra("file")!=null && !getIntent().getStringExtra("file").equals(""))
            if(location != null && mediaType != null && !mediaType.equals(""))
            {
                String media_folder = FileUtils2.generateFileBaseName(context, location.getDateTime());
                deleteMediaFiles(getIntent().getStringExtra("file"), "", media_folder, getFileExtension());
            }

        // The screen stays open until the positive button, which deletes the stored item, if there
        // is one, and finishes.
        DialogHelper.showComplianceSubmittedDialog(context, new DialogHelper.DialogCallback() {

            @Override
            public void onPositive() {
                super.onPositive();

                deleteItemAndFinish();
            }

        });

    }

}
