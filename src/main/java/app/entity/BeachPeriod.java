package app.entity;

import java.io.Serializable;

/**
 * Beach period with start and end coordinates and dates. Fields are set only in the constructor,
 * so an instance never changes after creation.
 */
public class BeachPeriod implements Serializable
{
    @d8.c_2("beachid")
    private String beachId;
    @d8.c_2("startlatitude")
    private double startLatitude;
    @d8.c_2("startlongitude")
    private double startLongitude;
    @d8.c_2("startdate")
    private String startDate;
    @d8.c_2("endlatitude")
    private double endLatitude;
    @d8.c_2("endlongitude")
    private double endLongitude;
    @d8.c_2("enddate")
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

    /**
     * Equal when beachId matches. Coordinates and dates are ignored, so two periods for one beach
     * compare equal. The other period's beachId must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BeachPeriod) {
            BeachPeriod beachPeriod = (BeachPeriod) obj;
            return beachPeriod.beachId.equals(beachId);
        }
        return false;
    }

    /**
     * Returns the bare beachId, which may be null.
     */
    @Override
    public String toString() {
        return beachId;
    }
}
