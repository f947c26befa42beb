/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * The state of one request's download.
 */
package com.tonyodev.fetch2;

public class Download {
    final Request request;
    volatile Status status = Status.ADDED;
    volatile Error error = Error.NONE;
    volatile long downloaded;
    volatile long total = -1;
    volatile long bytesPerSecond;
    volatile long etaInMilliSeconds = -1;

    Download(Request request) {
        this.request = request;
    }

    /** The state as it is now, for a listener that runs later on the main thread. */
    Download copy() {
        Download copy = new Download(request);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        copy.bytesPerSecond = bytesPerSecond;
        copy.etaInMilliSeconds = etaInMilliSeconds;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    public String getFile() {
        return request.getFile();
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    public long getTotal() {
        return total;
    }

    public long getDownloadedBytesPerSecond() {
        return bytesPerSecond;
    }

    public long getEtaInMilliSeconds() {
        return etaInMilliSeconds;
    }
}
