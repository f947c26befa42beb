/*
 * Holds one comment and its numeric key as read from JSON, with equality by key and a "key :
 * comment" text form.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CommentItem implements Serializable {

    @SerializedName("key")
    private Long key;
    @SerializedName("comment")
    private String comment;

    public String getComment() {
        return comment;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CommentItem) {
            CommentItem other = (CommentItem) obj;
            // Long.equals compares the numeric value; a null key on the other item throws
            // NullPointerException.
            return other.key.equals(key);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "" + key + " : " + comment;
    }
}
