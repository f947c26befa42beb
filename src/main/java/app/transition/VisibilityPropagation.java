/*
 * Base propagation that records, for each view in a transition, its visibility and the on-screen
 * center of its bounds, and gives subclasses getters for both. captureValues must run on a
 * TransitionValues before getVisibility, getViewX or getViewY can return captured data. Missing
 * values come back as GONE or -1.
 */
package app.transition;

import android.view.View;

import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {

    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";

    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";

    /**
     * The keys that captureValues writes, reported through getPropagationProperties.
     */
    private static final String[] TRANSITION_PROPERTIES = {
        PROPNAME_VISIBILITY,
        PROPNAME_VIEW_CENTER,
    };

    private static int getCenterCoordinate(TransitionValues transitionValues, int index) {
        if (transitionValues == null) {
            return -1;
        }
        int[] coordinates = (int[]) transitionValues.values.get(PROPNAME_VIEW_CENTER);
        if (coordinates == null) {
            return -1;
        }
        // Index 0 is x and index 1 is y, as captureValues stores them.
        return coordinates[index];
    }

    @Override
    public void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Prefer a visibility already captured for this view
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Adds the rounded translation and half the size to the top-left screen position. For
        // example, left 100, translation 10.4 and width 201 give 100 + 10 + 100 = 210.
        loc[0] += Math.round(view.getTranslationX());
        loc[0] += view.getWidth()/2;
        loc[1] += Math.round(view.getTranslationY());
        loc[1] += view.getHeight()/2;

        transitionValues.values.put(PROPNAME_VIEW_CENTER, loc);
    }

    @Override
    public String[] getPropagationProperties() {
        return TRANSITION_PROPERTIES;
    }

    public int getVisibility(TransitionValues values) {
        if (values == null) {
            // Missing values count as GONE, so callers treat the view as not visible at that end.
            return View.GONE;
        }
        Integer visibility = (Integer) values.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility;
    }

    public int getViewX(TransitionValues values) {
        return getCenterCoordinate(values, 0);
    }

    public int getViewY(TransitionValues values) {
        return getCenterCoordinate(values, 1);
    }
}
