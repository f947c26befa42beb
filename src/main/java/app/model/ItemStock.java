/*
 * Holds stock counts for one item type at one beach and user: total, entered, pending, available,
 * not available and damaged, read from JSON by Gson or passed to the constructor. The class only
 * stores these numbers and does not check that the parts add up to the total. Equality compares
 * itemType alone, and toString gives "itemType : beachId".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ItemStock implements java.io.Serializable {
    @SerializedName(value="itemtype")
    private String itemType;
    @SerializedName(value="itemname")
    private String itemName;
    @SerializedName(value="itemtotal")
    private int itemTotal;
    @SerializedName(value="itementered")
    private int itemEntered;
    @SerializedName(value="itempending")
    private int itemPending;
    @SerializedName(value="itemavailable")
    private int itemAvailable;
    @SerializedName(value="itemnotavailable")
    private int itemNotAvailable;
    @SerializedName(value="itemdamaged")
    private int itemDamaged;
    @SerializedName(value="beachid")
    private String beachId;
    @SerializedName(value="userid")
    private String userId;
    @SerializedName(value="beachname")
    private String beachName;

    /**
     * Takes the six counts in declaration order, total first and damaged last; they are plain int
     * values with no range check, so negatives pass through unchanged.
     */
    public ItemStock(String itemType, String itemName, int itemTotal, int itemEntered,
                     int itemPending, int itemAvailable, int itemNotAvailable, int itemDamaged,
                     String beachId, String userId, String beachName) {
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemTotal = itemTotal;
        this.itemEntered = itemEntered;
        this.itemPending = itemPending;
        this.itemAvailable = itemAvailable;
        this.itemNotAvailable = itemNotAvailable;
        this.itemDamaged = itemDamaged;
        this.beachId = beachId;
        this.userId = userId;
        this.beachName = beachName;
    }

    public String getBeachId() {
        return beachId;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemAvailable() {
        return itemAvailable;
    }

    /**
     * Compares itemType only, so stock rows for the same type at two different beaches are equal;
     * keep that in mind before calling contains or remove on a list that mixes beaches.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof ItemStock && ((ItemStock)other).itemType.equals(this.itemType));
    }

    public int getItemDamaged() {
        return itemDamaged;
    }

    public int getItemEntered() {
        return itemEntered;
    }

    public int getItemNotAvailable() {
        return itemNotAvailable;
    }

    public int getItemPending() {
        return itemPending;
    }

    public int getItemTotal() {
        return itemTotal;
    }

    public String getUserId() {
        return userId;
    }

    public String toString() {

        return itemType + " : " + beachId;
    }
}
