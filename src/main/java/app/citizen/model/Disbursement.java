/*
 * Maps one disbursement: an id, a reference number, an amount and a date. Getters expose all but
 * the id, which serves only equals and toString.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Disbursement implements Serializable {
    @SerializedName("disbid")
    private  String disbId;
    @SerializedName("disbrefno")
    private String refNo;
    /**
     * amount is a primitive double, so a missing "disbamt" key reads as 0.0.
     */
    @SerializedName("disbamt")
    private double amount;
    @SerializedName("disbdate")
    private String date;

    public double getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getRefNo() {
        return refNo;
    }

    /**
     * Only disbId is compared. Two records with the same id but different amounts or dates count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Disbursement && ((Disbursement) obj).disbId.equals(disbId);
    }

    /**
     * For example, disbId "D5" with amount 1500 prints "D5 : 1500.0", since a double always shows
     * a decimal part.
     */
    @Override
    public String toString() {
        return disbId + " : " + amount;
    }
}
