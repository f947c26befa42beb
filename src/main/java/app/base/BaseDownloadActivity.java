/*
 * Connects each download screen to Fetch's default instance and listens for download events only
 * while the screen is in the foreground. Every Fetch callback except the waiting-network and
 * block-update ones goes through notifyDownloadUpdate into the single onDownloadUpdate hook that
 * subclasses override. A static count of created but not yet destroyed screens decides when the
 * shared instance is closed.
 */
package app.base;

import android.os.Bundle;

import app.util.Logger;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public abstract class BaseDownloadActivity extends BaseDrawerActivity implements FetchListener {
  protected Fetch fetch;
  /**
   * Static, so one count spans every subclass: onCreate increments it and onDestroy decrements it.
   */
  private static int liveInstances;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.fetch = Fetch.Impl.getDefaultInstance();
    liveInstances++;
  }

  @Override
  protected void onResume() {
    super.onResume();

    try {
      // Registered in onResume and removed in onPause, so only the resumed screen gets callbacks
      // and a paused screen is never updated.
      this.fetch.addListener(this);
    } catch (Exception e) {
      Logger.recordException(e);
    }

  }

  @Override
  protected void onPause() {
    super.onPause();

    try {
      this.fetch.removeListener(this);
    } catch (Exception e) {
      Logger.recordException(e);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try {
      // Pre-decrement, so only the last destroyed screen closes the shared Fetch. For example,
      // with two screens alive the first destroy leaves 1 and keeps Fetch open, and the second
      // reaches 0 and closes it.
      if (--liveInstances == 0) {
        this.fetch.close();
      }
    } catch (Exception e) {
      Logger.recordException(e);
    }

  }

  /**
   * Reads id, status, progress, total, speed and ETA from the Download object itself and hands
   * them to onDownloadUpdate.
   */
  private final void notifyDownloadUpdate(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond, Error error) {

    this.onDownloadUpdate(download.getId(), download.getStatus(), download.getProgress(),
        download.getTotal(), download.getDownloadedBytesPerSecond(), download.getEtaInMilliSeconds());

  }

  /**
   * Hook for subclasses. This base version returns without acting for every status, including
   * those that fall to default.
   */
  protected void onDownloadUpdate(int downloadId, Status status, int progress, long total, long
      downloadedBytesPerSecond, long etaInMilliSeconds) {
    switch (status) {
      case QUEUED:
        return;
      case ADDED:
        return;
      case DOWNLOADING:
        return;
      case COMPLETED:
        return;
      default:
    }
  }

  @Override
  public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onCompleted(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onCancelled(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onDeleted(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onPaused(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onProgress(Download download, long etaInMilliSeconds, long
          downloadedBytesPerSecond) {
    this.notifyDownloadUpdate(download, etaInMilliSeconds, downloadedBytesPerSecond, null);
  }

  @Override
  public void onAdded(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onRemoved(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  @Override
  public void onQueued(Download download, boolean waitingOnNetwork) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }

  /**
   * Nothing is forwarded for this event. The same holds for onDownloadBlockUpdated.
   */
  @Override
  public void onWaitingNetwork(Download download) {
  }

  @Override
  public void onError(Download download, Error error, Throwable throwable) {
    this.notifyDownloadUpdate(download, 0L, 0L, download.getError());
  }

  @Override
  public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
  }

  @Override
  public void onResumed(Download download) {
    this.notifyDownloadUpdate(download, 0L, 0L, null);
  }
}
