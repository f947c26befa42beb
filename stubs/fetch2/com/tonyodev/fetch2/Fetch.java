/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * Downloads each request's URL into its file on a background pool (the configured number at once)
 * and reports to listeners and callbacks on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Fetch {
    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Download> downloads = new ConcurrentHashMap<>();
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean closed;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
    }

    public static class Impl {
        private static FetchConfiguration defaultConfiguration;
        private static Fetch defaultInstance;

        public static synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        /** The shared instance; a new one after the last was closed. */
        public static synchronized Fetch getDefaultInstance() {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Fetch.Impl.setDefaultInstanceConfiguration was not called");
            }
            if (defaultInstance == null || defaultInstance.closed) {
                defaultInstance = new Fetch(defaultConfiguration);
            }
            return defaultInstance;
        }
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (closed) {
            // Enqueueing on a closed instance reports FETCH_CLOSED to the error callback in this
            // stub, whereas the Fetch2 library throws an exception instead.
            post(() -> func2.call(Error.FETCH_CLOSED));
            return this;
        }
        Download known = downloads.get(request.getId());
        if (known != null && request.getEnqueueAction() == EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING) {
            post(() -> func.call(request));
            return this;
        }
        cancel(request.getId());
        Download download = new Download(request);
        downloads.put(request.getId(), download);
        Download added = download.copy();
        post(() -> {
            func.call(request);
            for (FetchListener l : listeners) l.onAdded(added);
        });
        start(download);
        return this;
    }

    public Fetch getDownload(int id, Func2<Download> func2) {
        Download download = downloads.get(id);
        Download state = download == null ? null : download.copy();
        post(() -> func2.call(state));
        return this;
    }

    /** Starts a failed or cancelled download again. */
    public Fetch retry(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            start(download);
        }
        return this;
    }

    /** Continues a paused download (from the start of the file). */
    public Fetch resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            tell(download, (l, d) -> l.onResumed(d));
            start(download);
        }
        return this;
    }

    /** Stops the download, deletes its file and forgets it. */
    public Fetch delete(int id, Func<Download> func, Func<Error> func2) {
        Download download = downloads.remove(id);
        if (download == null) {
            post(() -> func2.call(Error.REQUEST_DOES_NOT_EXIST));
            return this;
        }
        cancel(id);
        new File(download.getFile()).delete();
        download.status = Status.DELETED;
        post(() -> {
            for (FetchListener l : listeners) l.onDeleted(download);
            func.call(download);
        });
        return this;
    }

    /** Stops all downloads; Impl.getDefaultInstance gives a fresh instance afterwards. */
    public void close() {
        closed = true;
        listeners.clear();
        executor.shutdownNow();
    }

    private void cancel(int id) {
        Future<?> future = running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
    }

    private void start(Download download) {
        download.status = Status.QUEUED;
        download.error = Error.NONE;
        // waitingOnNetwork is always false in this stub, because it never holds a download back to
        // wait for a network.
        tell(download, (l, d) -> l.onQueued(d, false));
        running.put(download.getId(), executor.submit(() -> run(download)));
    }

    private void run(Download download) {
        File file = new File(download.getFile());
        try {
            HttpURLConnection connection = configuration.downloader.connect(download.request.getUrl());
            try (InputStream in = connection.getInputStream()) {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                download.total = connection.getContentLength();
                download.downloaded = 0;
                download.status = Status.DOWNLOADING;
                tell(download, (l, d) -> l.onStarted(d, Collections.<DownloadBlock>emptyList(), 1));
                long started = System.currentTimeMillis();
                long reported = 0;
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            download.status = Status.CANCELLED;
                            tell(download, (l, d) -> l.onCancelled(d));
                            return;
                        }
                        out.write(buffer, 0, n);
                        download.downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - reported >= 500) {
                            reported = now;
                            long elapsed = Math.max(1, now - started);
                            download.bytesPerSecond = download.downloaded * 1000 / elapsed;
                            download.etaInMilliSeconds = download.total > 0 && download.bytesPerSecond > 0
                                    ? (download.total - download.downloaded) * 1000 / download.bytesPerSecond : -1;
                            tell(download, (l, d) -> l.onProgress(d, d.etaInMilliSeconds, d.bytesPerSecond));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            download.total = download.downloaded;
            download.etaInMilliSeconds = 0;
            download.status = Status.COMPLETED;
            tell(download, (l, d) -> l.onCompleted(d));
        } catch (Exception e) {
            download.status = Status.FAILED;
            download.error = Error.DOWNLOAD_FAILED;
            tell(download, (l, d) -> l.onError(d, d.error, e));
        } finally {
            running.remove(download.getId());
        }
    }

    /** Hands each listener, on the main thread, the download's state as of now. */
    private void tell(Download download, Event event) {
        Download state = download.copy();
        post(() -> {
            for (FetchListener l : listeners) event.send(l, state);
        });
    }

    private interface Event {
        void send(FetchListener listener, Download state);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
