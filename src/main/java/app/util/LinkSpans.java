/*
 * Makes chosen substrings of a TextView's text clickable and coloured. linkify reads the view's
 * current text and passes it, with the targets, to buildSpannable, which puts a click span and a
 * colour span on every occurrence of each target's substring. linkify then sets the result back
 * and makes sure a LinkMovementMethod is installed so that taps reach the spans. Each LinkTarget
 * pairs a substring with the ClickableSpan to run.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welmeria.tougoaonline.R;

import java.util.List;

/**
 *
 * Linkify utility class similar to the built-in one; it adds click capabilities
 * to certain text inside a TextView
 *
 */
public class LinkSpans extends ClickableSpan {

    /**
     * onClick calls this only when it is non-null.
     */
    private LinkCallback listener;


    /**
     * Targets are handled in list order, and each search restarts at the end of the previous
     * match, so overlapping occurrences are skipped: in "aaa" the target "aa" matches only at 0.
     */
    private static SpannableString buildSpannable(Context context, String action, List<LinkTarget> allText) {
        SpannableString spannedText = SpannableString.valueOf(action);
        for (LinkTarget texts : allText) {
            // Find each occurrence of this substring
            int index = action.indexOf(texts.getText());
            while (index != -1) {

                // This is the exclusive end of the match. For "Terms and Terms" and the target
                // "Terms", the first pass covers 0 to 5, and the next search, starting at 5, finds
                // 10.
                int lastIndex = texts.getText().length() + index;

                // Set the span to make it clickable
                spannedText.setSpan(spannedText.getSpanStart(texts.getSpan()) == -1 ? texts.getSpan() : copyOf(texts.getSpan()), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // set color of sub strings
                ForegroundColorSpan color = new ForegroundColorSpan(
                        ContextCompat.getColor(
                                context,
                                R.color.login_bottom_text_color
                        )
                );
                spannedText.setSpan(color, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = action.indexOf(texts.getText(), lastIndex);
            }
        }
        return spannedText;
    }

    /**
     * A span object can occupy only one range of a Spannable, and setting it again would move it.
     * So for the second "Terms" at 10, where the original is already attached, this wrapper is
     * used; it forwards clicks and drawing to the original.
     */
    private static ClickableSpan copyOf(final ClickableSpan span) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                span.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                span.updateDrawState(ds);
            }
        };
    }


    /**
     * Calling toString drops any spans the view already holds, so only the targets given here end
     * up styled.
     */
    public static void linkify(Context context, TextView textView, List<LinkTarget> allLinks) {

        // Set a movement method to be able to
        // handle clicks
        //
        textView.setText(buildSpannable(context, textView.getText().toString(), allLinks));
        final MovementMethod movementMethod = textView.getMovementMethod();

        // ClickableSpans receive clicks only under a LinkMovementMethod; a LinkMovementMethod that
        // is already installed is kept.
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    public void onClick(View tv) {
        if (listener != null)
            listener.onLinkClicked();
        tv.invalidate();
    }


    // -LinkTarget
// A clickable span along with the text it applies to

    public static class LinkTarget {

        private String text;

        private ClickableSpan clickableSpan;

        public LinkTarget(String text, ClickableSpan clickableSpan) {

            super();

            this.text = text;

            this.clickableSpan = clickableSpan;

        }


        public ClickableSpan getSpan() {

            return clickableSpan;

        }


        public String getText() {

            return text;

        }

    }


    public interface LinkCallback {

        void onLinkClicked();

    }

}
