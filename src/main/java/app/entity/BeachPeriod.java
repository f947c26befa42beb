/*
 * Holds one beach's time span as a start point and an end point, each a latitude/longitude pair
 * with a date kept as a string. Gson reads and writes the fields under the lower-case keys in the
 * annotations, and Serializable lets Java serialization carry the object whole. Identity rests on
 * the beach id alone, so two periods for the same beach are equal whatever their dates or
 * coordinates.
 */
package app.entity;

import java.io.Serializable;

public class BeachPeriod implements Serializable
{
    /**
     * Gson uses each annotated key, not the Java name. A field can be renamed without touching the
     * JSON, but changing a key breaks the mapping.
     */
    @com.google.gson.annotations.SerializedName("beachid")
    private String beachId;
    @com.google.gson.annotations.SerializedName("startlatitude")
    private double startLatitude;
    @com.google.gson.annotations.SerializedName("startlongitude")
    private double startLongitude;
    @com.google.gson.annotations.SerializedName("startdate")
    private String startDate;
    @com.google.gson.annotations.SerializedName("endlatitude")
    private double endLatitude;
    @com.google.gson.annotations.SerializedName("endlongitude")
    private double endLongitude;
    @com.google.gson.annotations.SerializedName("enddate")
    private String endDate;

    public BeachPeriod(String beachId, double startLatitude, double startLongitude,
                       String startDate, double endLatitude, double endLongitude,
                       String endDate) {
        this.beachId = beachId;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startDate = startDate;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endDate = endDate;
    }

    public String getBeachId() {
        return beachId;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BeachPeriod) {
            BeachPeriod beachPeriod = (BeachPeriod) obj;
            return beachPeriod.beachId.equals(beachId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null beach id hashes to 0 rather than calling hashCode on it.
        return beachId == null ? 0 : beachId.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the beach id; dates and coordinates are left out.
        return beachId;
    }
}
