/*
 * Maps one beach item from JSON: the item's identity, its location, its status and upload status
 * with their colour values, and completion data. The constructor or Gson sets all seventeen
 * fields, and getters expose only seven of them. Equality rests on biKey alone, so list lookups
 * find an item by its key whatever its other fields hold.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BeachItem implements Serializable {
    @SerializedName("bikey")
    private String biKey;
    @SerializedName("item")
    private String item;
    @SerializedName("itemname")
    private String itemName;
    @SerializedName("itemcode")
    private String itemCode;
    /**
     * itemLat is bound to the key "itemlan", not "itemlat". Gson matches keys exactly, so this
     * annotation must match what the payload sends.
     */
    @SerializedName("itemlan")
    private double itemLat;
    @SerializedName("itemlong")
    private double itemLong;
    @SerializedName("statusdt")
    private String statusDate;
    @SerializedName("itemtype")
    private String itemType;
    @SerializedName("beachid")
    private String beachId;
    @SerializedName("beachname")
    private String beachName;
    @SerializedName("status")
    private String status;
    @SerializedName("statuswithcolor")
    private String statusWithColor;
    @SerializedName("uploadstatus")
    private String uploadStatus;
    @SerializedName("uploadstatuscolor")
    private String uploadStatusColor;
    @SerializedName("refid")
    private String refId;
    @SerializedName("compdate")
    private String compDate;
    @SerializedName("comments")
    private String comments;

    /**
     * Parameter order follows field order. itemLat and itemLong are the only doubles, so
     * misplacing them fails to compile, but swapping any two String arguments does not.
     */
    public BeachItem(String biKey, String item, String itemName, String itemCode, double itemLat, double itemLong
            , String statusDate, String itemType, String beachId, String beachName, String status, String statusWithColor
            , String uploadStatus, String uploadStatusColor, String refId, String compDate, String comments) {
        this.biKey = biKey;
        this.item = item;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.itemLat = itemLat;
        this.itemLong = itemLong;
        this.statusDate = statusDate;
        this.itemType = itemType;
        this.beachId = beachId;
        this.beachName = beachName;
        this.status = status;
        this.statusWithColor = statusWithColor;
        this.uploadStatus = uploadStatus;
        this.uploadStatusColor = uploadStatusColor;
        this.refId = refId;
        this.compDate = compDate;
        this.comments = comments;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getComments() {
        return comments;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getRefId() {
        return refId;
    }

    public String getStatusDate() {
        return statusDate;
    }

    /**
     * Only biKey is compared. Two items with key "K1" but different status or comments count as
     * equal, so contains or indexOf on a list matches by key alone.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof BeachItem && ((BeachItem)obj).biKey.equals(biKey);
    }

    /**
     * Gives the key and the type, for example "K1 : bin". The other fields do not appear.
     */
    @Override
    public String toString() {
        return biKey + " : " + itemType;
    }
}
