/*
 * Pairs a legend key with a display name, a colour string and an int icon. Values are set once in
 * the constructor, and the getters expose key, name and icon.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LegendItem implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("color")
    private String color;
    /**
     * icon is an int and color is a string. No getter exposes color, so it is only carried through
     * serialization.
     */
    @SerializedName("icon")
    private int icon;

    public LegendItem(String key, String name, String color, int icon) {
        this.key = key;
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
