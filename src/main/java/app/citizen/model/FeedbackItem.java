/*
 * Holds one feedback entry from JSON, with its id, text, query date and status read through
 * getters. Two entries are equal when their ids match.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FeedbackItem implements Serializable {

    @SerializedName("feedbackid")
    private Long feedbackId;
    @SerializedName("feedback")
    private String feedback;
    @SerializedName("querydate")
    private String queryDate;
    @SerializedName("status")
    private String status;

    public String getFeedback() {
        return feedback;
    }

    public Long getFeedbackId() {
        return feedbackId;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FeedbackItem) {
            FeedbackItem other = (FeedbackItem) obj;
            // Matches on the feedbackId value alone; if the other entry's id is null this throws
            // NullPointerException.
            return other.feedbackId.equals(feedbackId);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Yields for example "12 : text", and "null : text" when the id was never set.
        return "" + feedbackId + " : " + feedback;
    }
}
