/*
 * Each show call builds a new adapter, search field and list, so entries and filter text do not
 * carry over from earlier calls. The dialog reference is assigned before the tap listener is
 * installed, so the listener can dismiss it.
 */
package picker;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A searchable list dialog (beaches, statuses, countries, states ...): typing filters the list, a tap
 * hands the entry and its index in the given list to the listener and closes the dialog; the close
 * button tells the listener onCancel.
 */
public class BeachPickerDialog {

    private final Activity activity;
    private final List<String> items;
    private final String title;
    private final String closeText;
    private BeachPickerListener listener;
    private AlertDialog dialog;

    public BeachPickerDialog(Activity activity, List<String> items, String title, String closeText) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.closeText = closeText;
    }

    public void setListener(BeachPickerListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The adapter gets a copy, so filtering never touches the caller's list, which is still
        // needed for indexOf.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText search = new EditText(activity);
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's default filter keeps entries whose text, or any space-separated
                // word in it, starts with the typed text, ignoring case.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setCancelable(false)
                .setNegativeButton(closeText, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position belongs to the filtered list, so the entry comes from the adapter and
            // its index from the original list: with [A, B, Bay] filtered by "Ba", position 0
            // yields index 2. For duplicate entries, indexOf returns the first one.
            String item = adapter.getItem(position);
            dialog.dismiss();
            if (listener != null) {
                listener.onItemSelected(item, items.indexOf(item));
            }
        });
        dialog.show();
    }
}
