package app.ui.callback;

import android.view.View;
import android.widget.TextView;

/**
 * Contains listener for a [span]clickable string element
 * Use it to intercept click events on a specially formatted text
 */


public interface SpanClickListener{
    /**
     * Called with the clicked span's text, its view and TextView.
     */
    void onSpanClick ( View v, int position, TextView textView, String spanElement );
}
