/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * GET over HttpURLConnection; the file comes in one sequential piece whatever the type.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionDownloader implements Downloader {
    private final FileDownloaderType fileDownloaderType;

    public HttpUrlConnectionDownloader(FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
    }

    @Override
    public HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }
}
