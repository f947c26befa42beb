/*
 * Generic key and display-name pair, mapped by Gson from "key" and "name"; equality depends on the
 * key only, and toString prints "key : name".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class KeyName implements java.io.Serializable {
    @SerializedName(value="key")
    private String key;
    @SerializedName(value="name")
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Names are ignored, so pairs that share a key compare equal.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof KeyName && ((KeyName) other).key.equals(this.key));
    }

    public String toString() {

        return key + " : " + name;
    }
}
