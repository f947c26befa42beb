package app.citizen.model;

/**
 * A status label with the badge's background and text colours (colour ints).
 */
public class StatusBadge {

    int backgroundColor;
    int textColor;
    String label;

    public StatusBadge(int backgroundColor, String label, int textColor) {
        this.backgroundColor = backgroundColor;
        this.label = label;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getLabel() {
        return label;
    }
}
