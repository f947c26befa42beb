/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * A URL to fetch into a file; its id follows from the two.
 */
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;
    private EnqueueAction enqueueAction = EnqueueAction.REPLACE_EXISTING;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return (url + "|" + file).hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public EnqueueAction getEnqueueAction() {
        return enqueueAction;
    }

    public void setEnqueueAction(EnqueueAction enqueueAction) {
        this.enqueueAction = enqueueAction;
    }
}
