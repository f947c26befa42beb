package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

public class BeachItem2 implements Serializable {

    @c_2("itemname")
    private String itemName;
    @c_2("bikey")
    private String biKey;
    @c_2("statusdt")
    private String statusDt;
    @c_2("status")
    private String status;
    @c_2("itemcode")
    private String itemCode;
    @c_2("item")
    private String item;

    public String getBiKey() {
        return biKey;
    }

    public String getStatusDt() {
        return statusDt;
    }

    public String getItem() {
        return item;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Equal when biKey matches; item, itemName and status are ignored. A null biKey on the other
     * object throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BeachItem2) {
            BeachItem2 obj2 = (BeachItem2) obj;
            return obj2.biKey.equals(biKey);
        } else {
            return false;
        }
    }

    public String getStatus() {
        return status;
    }
}
