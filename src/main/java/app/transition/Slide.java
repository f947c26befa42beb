/*
 * Computes start delays so views begin in order of their distance toward one edge of the scene
 * root: bottom by default, or whatever gravity setGravity chose. It takes each view's captured
 * center and visibility from VisibilityPropagation. It then measures the distance from the view to
 * the side opposite the gravity edge, plus the view's sideways offset from the epicenter. That
 * distance is divided by the root's width or height, and the transition duration is scaled by the
 * fraction.
 */
package app.transition;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class Slide extends VisibilityPropagation {

    private float speedFactor = 3f;
    private int gravity = Gravity.BOTTOM;

    private int distanceToGravityEdge(View sceneRoot, int viewX, int viewY,
            int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
        // START and END are resolved against the root's layout direction first, so in
        // right-to-left layouts START acts as RIGHT and END as LEFT.
        int correctedGravity = gravity;
        if (correctedGravity == Gravity.START) {
            if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                correctedGravity = Gravity.RIGHT;
            } else {
                correctedGravity = Gravity.LEFT;
            }
        } else if (correctedGravity == Gravity.END) {
            if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                correctedGravity = Gravity.LEFT;
            } else {
                correctedGravity = Gravity.RIGHT;
            }
        }
        switch (correctedGravity) {
            case Gravity.LEFT:
                return right - viewX + Math.abs(epicenterY - viewY);
            case Gravity.TOP:
                return bottom - viewY + Math.abs(epicenterX - viewX);
            case Gravity.RIGHT:
                return viewX - left + Math.abs(epicenterY - viewY);
            case Gravity.BOTTOM:
                // Bottom example: with the root top at 0, a view center y of 400, epicenter x 540
                // and view x 300, the distance is 400 + 240 = 640.
                return viewY - top + Math.abs(epicenterX - viewX);
            default:
                // Any gravity other than the four edges gives distance 0, so every view gets a
                // zero delay.
                return 0;
        }
    }

    private int getMaxDistance(ViewGroup sceneRoot) {
        // Uses the unresolved gravity, so START and END pick the width without needing the layout
        // direction. TOP, BOTTOM and any other value use the height.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.START:
            case Gravity.END:
                return sceneRoot.getWidth();
            default:
                return sceneRoot.getHeight();
        }
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        Rect epicenter = transition.getEpicenter();
        TransitionValues viewValues;
        int directionMultiplier = 1;
        // Disappearing views use their start position and a negative multiplier, so their delays
        // come out negative.
        if (endValues == null || getVisibility(startValues) == View.VISIBLE) {
            viewValues = startValues;
            directionMultiplier = -1;
        } else {
            viewValues = endValues;
        }
        int viewX = getViewX(viewValues);
        int viewY = getViewY(viewValues);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // Root bounds are in screen coordinates including translation, matching the view centers
        // VisibilityPropagation captures.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distance = distanceToGravityEdge(sceneRoot, viewX, viewY, epicenterX, epicenterY,
                left, top, right, bottom);
        float maxDistance = getMaxDistance(sceneRoot);
        // Continuing the bottom example with a 1600 px tall root: 640/1600 = 0.4, and with 300 ms
        // and factor 3 the delay is 300/3*0.4 = 40 ms.
        float distanceFraction = distance/maxDistance;
        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        return Math.round((duration * directionMultiplier)/speedFactor * distanceFraction);
    }

    /**
     * Takes effect on the next delay computed. Any int is accepted; values other than the four
     * edges, START or END yield zero delays.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
