/*
 * Shows one respondent's name, designation and response time together with a photo or video that
 * is stored under the media directory and downloaded with Fetch when no local copy exists.
 * showMedia looks for the file as ".jpg" and then ".mp4" and displays whichever it finds;
 * otherwise enqueueDownload writes to a "_temp" path. Fetch callbacks (onDownloadUpdate,
 * checkDownload, checkFile, the delete and enqueue callbacks) move the download forward, and
 * renameTempFile then calls showMedia again. The fields request, fileName, mediaTypeExtra and
 * localFilePath are shared across these steps, and showMedia runs from onCreate (through
 * loadDetails) and again from every onResume.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import app.base.BaseDownloadActivity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import app.util.DateUtils;
import app.util.FileUtils2;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;

import app.image.ImageLoader;

public class ViewMediaActivity extends BaseDownloadActivity implements View.OnClickListener {
    private static final String logTag = ViewMediaActivity.class.getSimpleName();
    private ImageView imageView;
    private VideoView videoView;
    private MyToolbar toolbar;
    /**
     * Kept as the activity itself so that lambdas and anonymous listeners can pass it to file,
     * image and intent helpers.
     */
    private Context context = this;


    /**
     * occurrId is stored under "file" and becomes fileName, the base name of the local media file,
     * so the same id always maps to the same cached file. mediaType decides whether a download is
     * saved as ".jpg" ("PHOTO") or ".mp4" (anything else).
     */
    public static Intent createIntent(Context cxt, String occurrId, String name, String desin,
                                      String respDt, String mobile, String mediaUrl, String mediaType) {
        Intent intent = new Intent(cxt, ViewMediaActivity.class);
        intent.putExtra("file", occurrId);
        intent.putExtra("name", name);
        intent.putExtra("designation", desin);
        intent.putExtra("datetime", respDt);
        intent.putExtra("mobile", mobile);
        intent.putExtra("media", mediaUrl);
        intent.putExtra("mediatype", mediaType);
        return intent;
    }

    String respondentName, respondentDesignation, respondDateTime, respondentMobile, mediaUrl, mediaTypeExtra;
    String fileName;
    String localFilePath;
    String resolvedMediaType;
    TextView responderNameView, designationView, respondDateView, progressPercentView;
    boolean fileExists, mediaResolved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_media);

        fileName = getIntent().getStringExtra("file");
        respondentName = getIntent().getStringExtra("name");
        respondentDesignation = getIntent().getStringExtra("designation");
        respondDateTime = getIntent().getStringExtra("datetime");
        respondentMobile = getIntent().getStringExtra("mobile");
        mediaUrl = getIntent().getStringExtra("media");
        mediaTypeExtra = getIntent().getStringExtra("mediatype");

        initViews();
        loadDetails();
    }

    int downloadProgress = 0;
    private Snackbar snackbar;

    /**
     * Hides the progress views and shows an indefinite snackbar whose RETRY action reruns
     * loadDetails, and with it showMedia, only when process is 1. Every call shown passes 1. The
     * field keeps the snackbar so onDownloadUpdate can dismiss it once progress resumes.
     */
    public void showSnackbar(String msg, final int process) {
        View view = findViewById(R.id.root);
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercentView.setVisibility(View.GONE);
        snackbar =
                Snackbar.make(view, "" + msg, Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (process == 1)
                                    loadDetails();
                            }
                        });
        snackbar.setActionTextColor(ContextCompat.getColor(ViewMediaActivity.this, R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logError(logTag, "pause:");
    }

    /**
     * Runs the lookup again each time the activity returns to the foreground, so a file that was
     * downloaded or deleted in the meantime is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showMedia();
    }

    private Request request;

    /**
     * Fetch reports every download here, so only updates whose id matches the current request are
     * handled. The COMPLETED, ADDED, DOWNLOADING, QUEUED and FAILED branches return from the
     * method. PAUSED and unknown statuses continue to the block after the switch.
     */
    @Override
    protected void onDownloadUpdate(final int id,
                                    final Status status,
                                    final int progress,
                                    final long fileSize,
                                    final long downloadedBytes,
                                    final long etaInMilliSeconds) {
        super.onDownloadUpdate(id, status, progress, fileSize, downloadedBytes, etaInMilliSeconds);
        if (request != null && request.getId() == id) {
            try {
                Logger.logError(logTag, "Fetch => RequestId: " + request.getId() + ", DownloadId: " + id);
                Logger.logError(logTag, "Fetch => totalBytes: " + fileSize + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMilliSeconds);
                Logger.logError(logTag, "Fetch => Id: " + id + " Status: " + status.name() + " Prog: " + progress);
                downloadProgress = progress;
                // Any matching update shows the spinner and percentage again, which may have been
                // hidden by an earlier snackbar.
                findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                progressPercentView.setVisibility(View.VISIBLE);


                if (snackbar != null) {
                    if (snackbar.isShown())
                        snackbar.dismiss();
                }

                switch (status) {
                    case COMPLETED: {
                        Logger.logError(logTag, "Fetch => Request Completed");
                        // The finished data is still under its "_temp" name. Renaming it makes the
                        // next showMedia lookup find it, and Fetch is then closed.
                        renameTempFile();
                        fetch.close();
                    }
                    return;
                    case ADDED: {
                        Logger.logError(logTag, "Fetch => Request Added");
                    }
                    return;
                    case DOWNLOADING: {
                        Logger.logError(logTag, "Fetch => Request Downloading");
                        progressPercentView.setText(progress + "%");
                    }
                    return;
                    case QUEUED: {
                        Logger.logError(logTag, "Fetch => Request Queued");
                        // A queued request with no active network cannot start, so the progress
                        // views are hidden and the retry snackbar is offered instead.
                        if (!isNetworkAvailable()) {
                            Logger.logError(logTag, "Fetch => Request Queued. No Network");
                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercentView.setVisibility(View.GONE);
                            showSnackbar("Please check your internet connectivity.", 1);
                            return;
                        }
                    }
                    return;
                    case FAILED:
                        Logger.logError(logTag, "Fetch => Request Failed");
                        showSnackbar("Please check your internet connection.", 1);
                        return;
                    case PAUSED: {
                        Logger.logError(logTag, "Fetch => Request Paused");
                    }
                    // falls through: a paused download is handled like any other status below
                    default:
                        Logger.logError(logTag, "Fetch => Request Status Unknown");
                }
            } catch (Exception ex) {
                Logger.recordException(ex);
                return;
            }

            // Reached only for PAUSED and other statuses. The partial file at the request path is
            // deleted if present, and any error from the delete is ignored.
            try {
                File file = new File(request.getFile());
                if (file.exists()) {
                    Logger.logError(logTag, "Fetch => checkFile File Exists: " + request.getFile());
                    file.delete();
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Fills the text views from the intent extras and then starts media display. It is also the
     * RETRY action of the snackbar.
     */
    public void loadDetails() {
        responderNameView.setText(respondentName);
        designationView.setText(respondentDesignation);
        // Reformats the response time from the ISO-like "yyyy-MM-dd'T'HH:mm:ss" pattern to a day,
        // month-name, year and 12-hour clock text. How a value that does not parse is handled is
        // left to DateUtils.
        String respondConvDt = DateUtils.convertDate("yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm a", respondDateTime);
        respondDateView.setText(respondConvDt);
        showMedia();
    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        imageView = findViewById(R.id.report_image);
        videoView = findViewById(R.id.report_video);
        progressPercentView = findViewById(R.id.progressPercent);
        responderNameView = findViewById(R.id.responder_name);
        designationView = findViewById(R.id.desg);
        respondDateView = findViewById(R.id.respond_date);

        setupToolbar();
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // A tap on the media view opens the local file full screen, as a video player for VIDEO
        // and as a zoomable picture otherwise. Nothing happens until resolveMediaType has found a
        // local file.
        switch (v.getId()) {
            case R.id.report_media:
                if (resolvedMediaType != null) {
                    if (resolvedMediaType.equals("VIDEO")) {
                        intent = FullScreenVidActivity.createIntentWithType(context, localFilePath, "file_url");
                    } else {
                        intent = ZoomPicActivity.createIntent(context, localFilePath, "file_path");
                    }
                    startActivity(intent);
                }
                break;

        }
    }


    @Override
    public void onBackPressed() {
        finish();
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
     * Returns false when there is no active network at all, and otherwise whether that network
     * reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isConnected();
        } else {
            return false;
        }
    }


    /**
     * Called when enqueue fails, so the existing download with this request's id decides the next
     * step. COMPLETED checks the file on disk, PAUSED is resumed, and CANCELLED or FAILED is
     * retried. A null download or any other status does nothing.
     */
    private void checkDownload() {
        Logger.logError(logTag, "Fetch => checkDownload");
        fetch.getDownload(request.getId(), download -> {
            if (download != null) {
                Logger.logError(logTag, "Fetch => checkDownload " + download.getStatus().name());
                if (download.getStatus() == Status.COMPLETED) {
                    Logger.logError(logTag, "Fetch => Download completed");
                    checkFile();
                } else if (download.getStatus() == Status.PAUSED) {
                    resumeDownload();
                } else if (download.getStatus() == Status.CANCELLED || download.getStatus() == Status.FAILED) {
                    retryDownload();
                }
            }
        });
    }

    /**
     * Fetch may report a completed download whose temp file is no longer there, for example after
     * onDownloadUpdate deleted it. In that case the record is deleted and the download enqueued
     * again; otherwise the temp file is renamed into place.
     */
    private void checkFile() {
        Logger.logError(logTag, "Fetch => checkFile " + request.getFile());
        boolean mExists = false;
        File file = new File(request.getFile());
        mExists = file.exists();
        if (mExists) {
            Logger.logError(logTag, "Fetch => checkFile File Exists: " + request.getFile());
            renameTempFile();
        } else {
            Logger.logError(logTag, "Fetch => checkFile No File Exists: " + request.getFile());
            deleteAndEnqueue();
        }
    }

    /**
     * Creates the media directory if needed and checks for fileName plus ext. On a hit it records
     * the absolute path in localFilePath for showMedia and onClick, and localFilePath is left
     * unchanged on a miss.
     */
    private boolean findLocalFile(String fileName, String ext) {
        File mediaDir = FileUtils2.getMediaDirectory(context);

        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }

        String mediaPath = mediaDir.getAbsolutePath();
        File file = new File(mediaPath, fileName + ext);
        Logger.logError(logTag, "File: " + file.getAbsolutePath());
        if (file.exists()) {
            fileExists = true;
            Logger.logError(logTag, "File Exists");
            localFilePath = file.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }

    /**
     * ".jpg" is checked first, so PHOTO wins when both files exist. If neither is found,
     * resolvedMediaType is cleared so the media is downloaded again.
     */
    private void resolveMediaType() {
        if (findLocalFile(fileName, ".jpg")) {
            //no need to download the file
            resolvedMediaType = "PHOTO";
        } else if (findLocalFile(fileName, ".mp4")) {
            //no need to dowload the file
            resolvedMediaType = "VIDEO";
        } else {
            Logger.logError(logTag, "No File Found For Offense Download Media");
            resolvedMediaType = null;
        }
    }

    /**
     * The target name uses the media type from the intent, not resolvedMediaType, which is null
     * whenever this runs from showMedia. For example, fileName "12" with "PHOTO" downloads to
     * ".../12.jpg_temp".
     */
    private void enqueueDownload() {
        Logger.logError(logTag, "Fetch => enqueueDownload");
        String url = mediaUrl;

        File mediaDir = FileUtils2.getMediaDirectory(context);

        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }

        File file;
        if (mediaTypeExtra.equals("PHOTO")) {
            file = new File(mediaDir.getAbsolutePath(), fileName + ".jpg");
        } else {
            file = new File(mediaDir.getAbsolutePath(), fileName + ".mp4");
        }

        // The "_temp" suffix keeps an unfinished file from matching the ".jpg" or ".mp4" lookup.
        // Only renameTempFile turns it into a name resolveMediaType will find.
        String filePath = file.getAbsolutePath() + "_temp";

        Logger.logError(logTag, "MediaType " + resolvedMediaType);
        Logger.logError(logTag, "Url " + url);
        Logger.logError(logTag, "Save Path " + filePath);

        request = new Request(url, filePath);
        // With this action Fetch reports an error instead of adding a second download for the same
        // request. onEnqueueError then sends that case to checkDownload.
        request.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);

        fetch.enqueue(request, updatedRequest -> {
            onEnqueued(updatedRequest);
        }, error -> {
            onEnqueueError(error);
        });


    }

    /**
     * Removes this request's Fetch record before enqueueing again, so the
     * DO_NOT_ENQUEUE_IF_EXISTING check does not reject the new enqueue.
     */
    private void deleteAndEnqueue() {
        Logger.logError(logTag, "Fetch => deleteRequestAndEnqueue " + request.getFile());
        fetch.delete(request.getId(), download -> {
            onDeleteDone(download);
        }, error -> {
            onDeleteError(error);
        });
    }

    /**
     * The fresh enqueue starts only after the delete succeeds. If the delete fails, onDeleteError
     * only logs and the chain stops there.
     */
    private void onDeleteDone(Download download) {
        Logger.logError(logTag, "Fetch => delete done: " + download.getStatus());
        enqueueDownload();
    }

    private static void onDeleteError(Error error) {
        Logger.logError(logTag, "Fetch => delete error: " + error.toString());
    }

    /**
     * Keeps the request object returned by Fetch so that later id lookups and getFile calls use
     * it.
     */
    private void onEnqueued(Request updatedRequest) {
        Logger.logError(logTag, "Fetch => enqueue updatedRequest");
        request = updatedRequest;
    }

    private void onEnqueueError(Error error) {
        Logger.logError(logTag, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    /**
     * Builds the temp name from mediaTypeExtra, the same way enqueueDownload does, so both methods
     * agree on the path. The result of renameTo is not checked. showMedia is then run through
     * showOffenseMedia, which finds the final file and displays it.
     */
    private void renameTempFile() {
        String sourcePath;
        String targetPath;
        File mediaDir = FileUtils2.getMediaDirectory(context);
        String fileName;
        if (mediaTypeExtra.equals("PHOTO")) {
            fileName = this.fileName + ".jpg" + "_temp";
        } else {
            fileName = this.fileName + ".mp4" + "_temp";
        }
        try {
            // The target is the name without its trailing "_temp", e.g. "12.jpg_temp" gives
            // "12.jpg" and "1_2.jpg_temp" gives "1_2.jpg".
            String[] parts = fileName.split("_temp$");
            sourcePath = fileName;
            targetPath = parts[0];
            File from = new File(mediaDir.getAbsolutePath(), sourcePath);
            File to = new File(mediaDir.getAbsolutePath(), targetPath);
            from.renameTo(to);
            Logger.logError(logTag, "Fetch =>  FileName " + fileName + " outputPath " + mediaDir.getAbsolutePath());
            showOffenseMedia();
        } catch (Exception e) {
            Logger.logError("tag", e.getMessage());
        }
    }

    /**
     * Resumes the existing download by the current request's id. The download's later progress
     * then arrives through onDownloadUpdate.
     */
    private void resumeDownload() {
        Logger.logError(logTag, "Fetch => resumeDownload");
        fetch.resume(request.getId());
    }

    /**
     * Asks Fetch to retry the cancelled or failed download with the same id. Its updates then
     * arrive through onDownloadUpdate.
     */
    private void retryDownload() {
        Logger.logError(logTag, "Fetch => retryDownload");
        fetch.retry(request.getId());
    }

    /**
     * The spinner stays visible until an image is shown, a video is prepared or a download update
     * arrives. If no local file is found, a download is enqueued, and its completion leads back
     * here through renameTempFile.
     */
    private void showMedia() {
        try {
            imageView.setVisibility(View.INVISIBLE);
            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercentView.setVisibility(View.VISIBLE);
            resolveMediaType();
            if (resolvedMediaType != null) {
                mediaResolved = true;
                if (resolvedMediaType.equals("VIDEO")) {
                    //Show Video
                    imageView.setVisibility(View.GONE);

                    String videoPath = localFilePath;
                    Logger.logError(logTag, "URL  " + videoPath);
                    Uri uri = Uri.parse(videoPath);
                    Logger.logError(logTag, "Video  " + uri.getPath());

                    // Deletes the local file when playback fails, so the next showMedia finds
                    // nothing and downloads the file again. Returning false leaves VideoView to
                    // run its own default error handling.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (localFilePath != null) {
                                File file = new File(localFilePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            return false;
                        }
                    });

                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.start();
                    // Once prepared, the video loops and is paused at the 100 ms position, so one
                    // frame shows as a preview until the user opens it full screen. Only then is
                    // the spinner hidden.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            videoView.seekTo(100);
                            videoView.pause();

                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercentView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    //Show Image
                    findViewById(R.id.videoProgress).setVisibility(View.GONE);
                    progressPercentView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Logger.logError(logTag, "URL " + localFilePath);

                    // Skips the image load if the activity was destroyed before this call, for
                    // example when the method runs late from a download callback.
                    if (!isDestroyed()) {
                        ImageLoader.with(context)
                                .load(localFilePath)
                                .into(imageView);
                    }
                }

            } else {
                Logger.logError(logTag, "Call Load Media");
                enqueueDownload();
            }

        } catch (Exception ex) {
            // Any exception while resolving, displaying or enqueueing, including a null
            // mediaTypeExtra reaching equals, deletes the file recorded in localFilePath, so the
            // next call downloads it again.
            if (localFilePath != null) {
                File file = new File(localFilePath);
                if (file.exists()) {
                    file.delete();
                }

            }
        }
    }

    /**
     * Logs the request's file path and shows the media again. After a rename, showMedia now finds
     * the final file.
     */
    private void showOffenseMedia() {
        Logger.logError(logTag, "Fetch => Show OffenseMedia " + request.getFile());
        showMedia();
    }
}
