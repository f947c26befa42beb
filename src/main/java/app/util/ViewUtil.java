/*
 * Walks a view tree depth-first, unhooking background drawables, emptying image views and removing
 * click listeners, so detached views keep fewer references.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets a destroyed screen's views go: drops their click listeners and drawables, recursively.
 */
public class ViewUtil {

    public static void releaseViews(View view) {
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        // AdapterView throws when given a click listener, so it is skipped; its children are still
        // visited.
        if (!(view instanceof AdapterView))
            view.setOnClickListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                releaseViews(group.getChildAt(i));
        }
    }
}
