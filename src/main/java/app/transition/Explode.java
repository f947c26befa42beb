/*
 * Computes per-view start delays so that views start in order of their straight-line distance from
 * an epicenter. It takes each view's captured center and visibility from VisibilityPropagation,
 * divides the distance by the scene root's diagonal, and turns that fraction into a share of the
 * transition duration.
 */
package app.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class Explode extends VisibilityPropagation {

    /**
     * Divides the duration, so a view a full diagonal away waits a third of it.
     */
    private float speedFactor = 3;

    private static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float)Math.sqrt((x * x) + (y * y));
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        TransitionValues viewValues;
        // A view that is disappearing, or visible at the start, uses its start position and a
        // negative multiplier. Its delay is therefore negative and grows more negative with
        // distance.
        if (endValues == null || getVisibility(startValues) == View.VISIBLE) {
            viewValues = startValues;
            directionMultiplier = -1;
        } else {
            viewValues = endValues;
        }
        int viewX = getViewX(viewValues);
        int viewY = getViewY(viewValues);
        Rect epicenter = transition.getEpicenter();
        int epicenterX, epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            epicenterX = Math.round(
                    loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
            epicenterY = Math.round(
                    loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
        }

        float distance = distance(viewX, viewY, epicenterX, epicenterY);
        // For example, a 1080 by 1920 root has a diagonal of about 2203. A view 1101 px from the
        // epicenter gives a fraction near 0.5, and with 300 ms and factor 3 the delay is 300/3*0.5
        // = 50 ms, or -50 for a disappearing view.
        float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        float distanceFraction = distance/maxDistance;
        long duration = transition.getDuration();
        if (duration < 0) {
            // A negative duration would flip the sign of every delay, so 300 is used instead.
            duration = 300;
        }
        return Math.round((duration * directionMultiplier)/speedFactor * distanceFraction);
    }
}
