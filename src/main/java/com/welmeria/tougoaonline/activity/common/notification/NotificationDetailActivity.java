/*
 * Shows one notification passed as a serialized extra: its title and body, plus an image or
 * looping video downloaded with the Fetch library. Text notifications ("GEN_TXT") hide the media
 * card; any other type enqueues a download of the media URL into a "share" folder under the app
 * download directory. Completion arrives through onDownloadUpdate, filtered to this screen's
 * request id, and calls showMedia, which plays "GEN_VID" from the local file or loads "GEN_PIC"
 * into the image view. If the enqueue is refused, checkDownload inspects the existing download and
 * then resumes it, retries it, shows it, or deletes and re-enqueues it when its file is gone.
 */
package com.welmeria.tougoaonline.activity.common.notification;

import app.base.BaseDownloadActivity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;

import app.notification.NotificationData;
import app.image.ImageLoader;

public class NotificationDetailActivity extends BaseDownloadActivity implements View.OnClickListener {

    private static final String TAG = NotificationDetailActivity.class.getSimpleName();
    private Context context = this;

    public static Intent newIntent(Context context, NotificationData notification) {
        Intent i = new Intent(context, NotificationDetailActivity.class);
        i.putExtra("Data", notification);
        return i;
    }

    private MyToolbar toolbar;
    private TextView titleView;
    private TextView bodyView;
    private CardView mediaHolder;
    private VideoView videoView;
    private ImageView imageView;
    /**
     * Null until the first enqueue. It is replaced by the request Fetch returns, whose id links
     * status callbacks to this screen and whose file path showMedia reads.
     */
    private Request fetchRequest;
    private NotificationData notification;

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // Shares a capture of the view with id shareView together with the notification
                // data.
                captureAndShare(findViewById(R.id.shareView), notification);
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        mediaHolder = findViewById(R.id.media_holder);
        imageView = findViewById(R.id.notification_image);
        videoView = findViewById(R.id.notification_video);
        titleView = findViewById(R.id.notificationTitle);
        bodyView = findViewById(R.id.notificationBody);

        setupToolbar();
    }

    private void checkDownload() {
        Logger.logError(TAG, "Fetch => checkDownload");
        // Asks Fetch for the stored download with this request's id; handleDownloadStatus ignores
        // a null result.
        fetch.getDownload(fetchRequest.getId(), download -> handleDownloadStatus(download));
    }

    private void handleDownloadStatus(Download download) {
        // Statuses not listed here, such as queued or downloading, need no action, because
        // onDownloadUpdate will report their completion later.
        if (download != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + download.getStatus().name());
            if (download.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkFile();
            } else if (download.getStatus() == Status.PAUSED) {
                resumeDownload();
            } else if (download.getStatus() == Status.CANCELLED
                    || download.getStatus() == Status.FAILED) {
                retryDownload();
            }
        }
    }

    private void checkFile() {
        Logger.logError(TAG, "Fetch => checkFile " + fetchRequest.getFile());
        // A completed download record can outlive its file, so the file's existence decides
        // between showing the media and downloading it again.
        File file = new File(fetchRequest.getFile());
        if (file.exists()) {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + fetchRequest.getFile());
            showMedia();
        } else {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + fetchRequest.getFile());
            deleteAndEnqueue();
        }
    }

    private void deleteAndEnqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + fetchRequest.getFile());
        // The stale record is removed first, because an enqueue with DO_NOT_ENQUEUE_IF_EXISTING
        // would otherwise be refused again for the same request.
        fetch.delete(fetchRequest.getId(),
                download -> onDeleteDone(download),
                error -> onDeleteError(error));
    }

    private void onDeleteDone(Download download) {
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        enqueueDownload();
    }

    /**
     * The chain ends here with only a log entry; no new download is enqueued.
     */
    private static void onDeleteError(Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    private void enqueueDownload() {
        Logger.logError(TAG, "Fetch => enqueueDownload");
        final String url = notification.getMediaUrl();
        // Example: a URL whose path ends in "/media/clip.mp4" maps to "<download
        // dir>/share/clip.mp4". Two URLs sharing a last path segment map to the same file.
        final String file = NotificationFileUtils.getAppDownloadDirectory()
                + "/share/"
                + NotificationFileUtils.fileNameFromUrl(url);

        fetchRequest = new Request(url, file);
        // With this action, a request already known to Fetch is refused. The refusal goes to
        // onEnqueueError, which falls back to checkDownload.
        fetchRequest.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);

        fetch.enqueue(
                fetchRequest,
                request -> onEnqueued(request),
                error -> onEnqueueError(error));
    }

    private void onEnqueued(Request request) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        // The returned request replaces the local one, so its id is the one onDownloadUpdate
        // compares.
        fetchRequest = request;
    }

    private void onEnqueueError(Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    /**
     * Used as the video's prepared listener, so playback restarts at the end.
     */
    private static void enableLooping(MediaPlayer mp) {
        mp.setLooping(true);
    }

    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        fetch.resume(fetchRequest.getId());
    }

    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(fetchRequest.getId());
    }

    private void showNotification() {
        showProgress(true);
        // Only "GEN_TXT" skips downloading and clears the progress at once; for other types the
        // progress stays until showMedia runs.
        if (notification.getType().equals("GEN_TXT")) {
            mediaHolder.setVisibility(View.GONE);
            showProgress(false);
        } else {
            enqueueDownload();
        }

        // Title and body are filled straight away, without waiting for the media download.
        titleView.setText(notification.getTitle());
        bodyView.setText(notification.getBody());
    }

    private void showMedia() {
        Logger.logError(TAG, "Fetch => Show NotificationMedia " + fetchRequest.getFile());
        showProgress(false);
        if (notification.getType().equals("GEN_VID")) {
            imageView.setVisibility(View.GONE);
            Logger.logError(TAG, "Fetch => URL  " + notification.getMediaUrl());

            // The local file path from the request is what gets played, not the remote media URL.
            Uri uri = Uri.parse(fetchRequest.getFile());

            Logger.logError(TAG, "Fetch => Video  " + uri.getPath());
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            // The listener is attached after start; looping takes effect once the player reports
            // it is prepared.
            videoView.setOnPreparedListener(mp -> enableLooping(mp));
        } else if (notification.getType().equals("GEN_PIC")) {
            // Types other than "GEN_VID" and "GEN_PIC" only clear the progress here.
            ImageLoader.with(context).load(fetchRequest.getFile()).into(imageView);
        }
    }


    @Override
    protected void onDownloadUpdate(int downloadId, Status status, int progress, long downloaded, long total, long etaMillis) {
        super.onDownloadUpdate(downloadId, status, progress, downloaded, total, etaMillis);
        // Fetch reports every download of the app here: only this screen's own one is handled
        if (fetchRequest == null || downloadId != fetchRequest.getId()) return;
        Logger.logError(TAG, "Fetch => Request " + fetchRequest.getId());
        Logger.logError(TAG, "Fetch => Id: " + downloadId + " Status: " + status.name() + " Prog: " + progress);
        // Default text, logged for statuses with no case of their own, such as paused or failed.
        String mes = "Fetch => Request Status Unknown";

        switch (status) {
            case ADDED: {
                mes = "Fetch => Request Added";
                Logger.logError(TAG, mes);
                break;
            }

            case QUEUED: {
                mes = "Fetch => Request Queued";
                Logger.logError(TAG, mes);
                break;
            }

            case DOWNLOADING: {
                mes = "Fetch => Request Downloading";
                Logger.logError(TAG, mes);
                break;
            }

            case COMPLETED: {
                mes = "Fetch => Request Completed";
                Logger.logError(TAG, mes);
                // This path covers a fresh download. An already existing one reaches showMedia
                // through checkFile instead.
                showMedia();
                break;
            }

            default:
                Logger.logError(TAG, mes);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        // The extra must have been put by newIntent under "Data"; initViews runs before
        // showNotification because the latter fills the views.
        notification = (NotificationData) getIntent().getSerializableExtra("Data");
        initViews();
        showNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
