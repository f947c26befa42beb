package picker;

/** Answer of a BeachPickerDialog: the chosen entry and its index in the given list, or the dialog closed without a choice. */
public interface BeachPickerListener {

    void onItemSelected(String item, int position);

    void onCancel();
}
