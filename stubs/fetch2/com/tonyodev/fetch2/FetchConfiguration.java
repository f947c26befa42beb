/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * Retry on network gain is accepted but not done by this stand-in.
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final int concurrentLimit;
    final Downloader downloader;

    private FetchConfiguration(int concurrentLimit, Downloader downloader) {
        this.concurrentLimit = concurrentLimit;
        this.downloader = downloader;
    }

    public static class Builder {
        private int concurrentLimit = 1;
        private Downloader downloader = new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.SEQUENTIAL);

        public Builder(Context context) {
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(concurrentLimit, downloader);
        }
    }
}
