/*
 * Links one media file, given by path, extension and type, to an offence, with a serial number and
 * an object id. The constructor sets all six fields, and the getters read them back unchanged.
 * equals and toString both use objectId as the identity.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MediaAttachment implements Serializable {
    @SerializedName("offid")
    private String offenceId;
    /**
     * mediaSrNo is a String, so any ordering by serial number compares text unless it is parsed
     * first.
     */
    @SerializedName("mediasrno")
    private String mediaSrNo;
    @SerializedName("mediapath")
    private String mediaPath;
    @SerializedName("mediaext")
    private String mediaExt;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("oid")
    private String objectId;

    /**
     * All six parameters are Strings in field order. Swapping mediaExt and mediaType, for example,
     * compiles and stores each in the other's field.
     */
    public MediaAttachment(String offenceId, String mediaSrNo, String mediaPath, String mediaExt, String mediaType, String objectId) {
        this.offenceId = offenceId;
        this.mediaSrNo = mediaSrNo;
        this.mediaPath = mediaPath;
        this.mediaExt = mediaExt;
        this.mediaType = mediaType;
        this.objectId = objectId;
    }

    public String getMediaExt() {
        return mediaExt;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getMediaSrNo() {
        return mediaSrNo;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getOffenceId() {
        return offenceId;
    }

    /**
     * Only objectId is compared. Two attachments with different paths but the same objectId count
     * as equal, and two attachments of the same offence with different objectIds do not.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof MediaAttachment && ((MediaAttachment)obj).objectId.equals(objectId);
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * For example, objectId "O9" with mediaType "image" prints "O9 : image".
     */
    @Override
    public String toString() {
        return objectId + " : " + mediaType;
    }
}
