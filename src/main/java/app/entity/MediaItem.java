package app.entity;

import java.io.Serializable;

/**
 * Media record whose equality rests only on id.
 */
public class MediaItem implements Serializable
{
    @d8.c_2("id")
    private Long id;
    @d8.c_2("userid")
    private String userId;
    @d8.c_2("media")
    private String media;
    @d8.c_2("thumb")
    private String thumb;
    @d8.c_2("rotation")
    private int rotation;
    @d8.c_2("mediatype")
    private String mediaType;
    @d8.c_2("latitude")
    private double latitude;
    @d8.c_2("longitude")
    private double longitude;
    @d8.c_2("location")
    private String location;
    @d8.c_2("datetime")
    private String dateTime;

    /**
     * Leaves every field null or zero, including id.
     */
    public MediaItem() {
    }

    /**
     * Takes every field except id, which stays null until setId.
     */
    public MediaItem(String userId, String media, String thumb, int rotation,
                     String mediaType, double latitude, double longitude, String location,
                     String dateTime) {
        this.userId = userId;
        this.media = media;
        this.thumb = thumb;
        this.rotation = rotation;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getRotation() {
        return rotation;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUserId() {
        return userId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Equal only to another MediaItem with the same id, and all other fields are ignored. The
     * other item's id must be set before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) obj;
            return mediaItem.id.equals(id);
        }
        return false;
    }

    /**
     * Prints "id : media", and id shows as "null" until assigned.
     */
    @Override
    public String toString() {
        return id + " : " + media;
    }
}
