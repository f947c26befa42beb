/*
 * Wraps one string, given at construction and read through getValue; no setter exists.
 */
package app.citizen.model;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
