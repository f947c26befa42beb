/*
 * Describes one item keyed by biKey, with its name, code, type, coordinates, status timestamp,
 * beach, status and upload status with their color variants, and free-text comments. Gson maps
 * each field to a JSON key. All fifteen fields are set once, by the constructor or by Gson, and
 * there are no setters, so an instance cannot be changed through its public methods. Equality uses
 * biKey alone, and toString prints "biKey : itemType".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ItemDetail implements java.io.Serializable {

    @SerializedName(value="bikey")
    private String biKey;
    @SerializedName(value="item")
    private String item;
    @SerializedName(value="itemname")
    private String itemName;
    @SerializedName(value="itemcode")
    private String itemCode;
    /**
     * Read from the JSON key "itemlan" and paired with itemLong, which comes from "itemlong".
     */
    @SerializedName(value="itemlan")
    private double itemLan;

    @SerializedName(value="itemlong")
    private double itemLong;
    @SerializedName(value="statusdt")
    private String statusDt;
    @SerializedName(value="itemtype")
    private String itemType;
    @SerializedName(value="beachid")
    private String beachId;

    @SerializedName(value="beachname")
    private String beachName;
    @SerializedName(value="status")
    private String status;
    @SerializedName(value="statuswithcolor")
    private String statusWithColor;
    @SerializedName(value="uploadstatus")
    private String uploadStatus;
    @SerializedName(value="uploadstatuscolor")
    private String uploadStatusColor;
    @SerializedName(value="comments")
    private String comments;

    /**
     * Parameters follow the order in which the fields are declared, and many are adjacent Strings,
     * so swapping two of them still compiles; check the order when adding or moving fields.
     */
    public ItemDetail(String biKey, String item, String itemName, String itemCode,
                      double itemLan, double itemLong, String statusDt, String itemType,
                      String beachId, String beachName, String status, String statusWithColor,
                      String uploadStatus, String uploadStatusColor, String comments) {
        this.biKey = biKey;
        this.item = item;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.itemLan = itemLan;
        this.itemLong = itemLong;
        this.statusDt = statusDt;
        this.itemType = itemType;

        this.beachId = beachId;
        this.beachName = beachName;
        this.status = status;
        this.statusWithColor = statusWithColor;

        this.uploadStatus = uploadStatus;
        this.uploadStatusColor = uploadStatusColor;
        this.comments = comments;
    }

    public String getBeachId() {
        return beachId;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getBiKey() {
        return biKey;
    }

    public String getComments() {
        return comments;
    }

    public String getItem() {
        return item;
    }

    /**
     * Items match on biKey only, so two detail objects with the same key but a different status or
     * upload status compare equal.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof ItemDetail && ((ItemDetail)other).biKey.equals(this.biKey));
    }

    public String getItemCode() {
        return itemCode;
    }

    public double getItemLan() {
        return itemLan;
    }

    public double getItemLong() {
        return itemLong;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusWithColor() {
        return statusWithColor;
    }

    public String getStatusDt() {
        return statusDt;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public String getUploadStatusColor() {
        return uploadStatusColor;
    }

    /**
     * Shows key and type only; status, beach and position are left out.
     */
    public String toString() {

        return biKey + " : " + itemType;
    }
}
