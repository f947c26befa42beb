/*
 * Pairs a string id with a display name read from JSON; equality uses the id alone, and toString
 * gives "id : name".
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class NamedEntry implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof NamedEntry) {
            NamedEntry other = (NamedEntry) obj;
            // Throws NullPointerException when the other entry has a null id.
            return other.id.equals(id);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "" + id + " : " + name;
    }
}
