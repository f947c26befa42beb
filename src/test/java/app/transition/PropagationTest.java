/*
 * Places three views at fixed spots in a 1000 by 1000 root and checks the start delays that
 * Explode and Slide compute from values filled in by their own captureValues, with a 300 ms Fade
 * as the transition. A view farther from the propagation's reference point gets a longer delay.
 */
package app.transition;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.transition.Fade;
import androidx.transition.TransitionValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropagationTest {
    @Test
    public void explodeAndSlideDelayByDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View center = new View(activity);
        View corner = new View(activity);
        View top = new View(activity);
        root.addView(center);
        root.addView(corner);
        root.addView(top);
        // Running the looper first lets any layout queued by setContentView finish, so it cannot
        // overwrite the positions set below.
        ShadowLooper.idleMainLooper();
        // fixed positions in a 1000 x 1000 scene root; no layout pass runs after this
        root.layout(0, 0, 1000, 1000);
        center.layout(450, 450, 550, 550);
        corner.layout(900, 900, 1000, 1000);
        top.layout(450, 0, 550, 100);
        Fade fade = new Fade();
        fade.setDuration(300);

        Explode explode = new Explode();
        // epicenter: the root's center (500, 500); the corner view's center is (950, 950)
        assertEquals(0, explode.getStartDelay(root, fade, null, captured(explode, center)));
        // The corner's centre is about 636 px from (500, 500) and gets 45, while the centre view,
        // at distance 0, gets no delay.
        assertEquals(45, explode.getStartDelay(root, fade, null, captured(explode, corner)));
        // Passing the values as start values with no end values gives the same delay, negated.
        assertEquals(-45, explode.getStartDelay(root, fade, captured(explode, corner), null));

        Slide slide = new Slide();
        // BOTTOM gravity: distance from the top edge plus the sideways offset from x 500
        assertEquals(5, slide.getStartDelay(root, fade, null, captured(slide, top)));
        assertEquals(50, slide.getStartDelay(root, fade, null, captured(slide, center)));
        assertEquals(140, slide.getStartDelay(root, fade, null, captured(slide, corner)));
    }

    private static TransitionValues captured(VisibilityPropagation propagation, View view) {
        TransitionValues values = new TransitionValues(view);
        propagation.captureValues(values);
        return values;
    }
}
