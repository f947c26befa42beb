/*
 * Pairs a count with one of two targets, a String key or a MediaItem report, depending on which
 * constructor runs. The other target stays null. It has no Gson annotations.
 */
package app.citizen.model;

import app.entity.MediaItem;

public class ReportTarget {
    private String key;
    private int count;
    private MediaItem report;

    /**
     * Sets key and count. report stays null, so getReport returns null for instances built here.
     */
    public ReportTarget(String key, int count) {
        this.key = key;
        this.count = count;
    }

    /**
     * Sets report and count. key stays null, so getKey returns null for instances built here.
     */
    public ReportTarget(MediaItem report, int count) {
        this.report = report;
        this.count = count;
    }

    public MediaItem getReport() {
        return report;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }
}
