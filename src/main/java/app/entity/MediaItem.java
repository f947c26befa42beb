/*
 * Describes one captured media file: the owning user, the media and thumbnail references, a
 * rotation value, the media type, a latitude/longitude point with location text, and a date-time
 * string. Every field has a setter and there is a no-argument constructor, so the object can be
 * built empty and filled step by step or made in one call. Gson maps the fields to the annotated
 * JSON keys. Equality and hashing use only id, which the full constructor leaves null.
 */
package app.entity;

import java.io.Serializable;

public class MediaItem implements Serializable
{
    @com.google.gson.annotations.SerializedName("id")
    private Long id;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("media")
    private String media;
    @com.google.gson.annotations.SerializedName("thumb")
    private String thumb;
    /**
     * Kept as a plain int with no range check, so any value passed in is stored as given.
     */
    @com.google.gson.annotations.SerializedName("rotation")
    private int rotation;
    @com.google.gson.annotations.SerializedName("mediatype")
    private String mediaType;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("datetime")
    private String dateTime;

    /**
     * Leaves every field at its default: null references, 0 for rotation and 0.0 for both
     * coordinates.
     */
    public MediaItem() {
    }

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

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument falls through to false without a
        // separate check.
        if (obj instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) obj;
            return mediaItem.id.equals(id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so every unsaved item lands in the same bucket.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Shows id and the media value, for example "7 : clip". Before setId the id part reads
        // null.
        return id + " : " + media;
    }
}
