/*
 * Applies typefaces loaded from the app's assets to single text views or, recursively, to every
 * text view in a view group; loaded Typeface objects sit in one static map shared by all instances
 * and keyed by font file name.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the app's fonts (assets/fonts/&lt;name&gt;) on text views. Each font is loaded once; a font
 * that can't be loaded leaves the platform default.
 */
public class FontHelper {

    public static final String DEFAULT_FONT = "Rubik-Regular.ttf";

    /**
     * Shared by every instance and thread, so every access goes through a synchronized block.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    private final Context context;

    public FontHelper(Context context) {
        // Holds the application context when there is one, so the helper does not keep an Activity
        // alive; otherwise the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void applyFont(TextView view, String font) {
        // Keeps the view's current style, such as bold, when swapping the typeface; a view with no
        // typeface gets NORMAL.
        if (view != null)
            view.setTypeface(getTypeface(font), view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL);
    }

    public void applyFont(ViewGroup group) {
        applyFont(group, DEFAULT_FONT);
    }

    /**
     * Every TextView (buttons and edit texts included) inside group, at any depth.
     */
    public void applyFont(ViewGroup group, String font) {
        if (group == null)
            return;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups recurse with the same font; views that are neither group nor text view
            // are skipped.
            if (child instanceof ViewGroup)
                applyFont((ViewGroup) child, font);
            else if (child instanceof TextView)
                applyFont((TextView) child, font);
        }
    }

    private Typeface getTypeface(String font) {
        // The lookup and load happen inside one lock so two threads cannot load the same font
        // twice.
        synchronized (cache) {
            Typeface typeface = cache.get(font);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                } catch (RuntimeException e) {
                    // The fallback is cached too, so a font that failed once is never retried.
                    typeface = Typeface.DEFAULT;
                }
                cache.put(font, typeface);
            }
            return typeface;
        }
    }
}
