/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * Opens the HTTP connection that Fetch reads a file from.
 */
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface Downloader {
    enum FileDownloaderType { SEQUENTIAL, PARALLEL }

    HttpURLConnection connect(String url) throws IOException;
}
