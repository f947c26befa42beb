/*
 * Follows a logged-in user who has no services from the splash screen to the service list, and
 * checks that choosing an unregistered service leads to registration. BackendScreens supplies
 * context, await and row. The splash is moved one second ahead on the clock before the test waits
 * for it to finish, and the intent it started is handed to the service list screen.
 */
package com.welmeria.tougoaonline.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.activity.SplashGifActivity;
import com.welmeria.tougoaonline.activity.beach.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class AvailableServiceListActivityTest extends BackendScreens {

    @Test
    public void aUserWithNoServiceChoosesOneAndIsSentToItsRegistration() throws Exception {
        // the seed's user with no services, logged in
        SessionPrefs.saveUserDetails(context, new Gson().fromJson("{\"userid\":\"TOU1005\"}", UserInfoResponse.class), true);
        SplashGifActivity splash = Robolectric.buildActivity(SplashGifActivity.class).setup().get();
        // Moves the main looper's clock one second ahead, so any work the splash posted with a
        // delay within that second runs before the wait.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(splash::isFinishing);
        Intent choice = shadowOf(splash).getNextStartedActivity();
        assertEquals(AvailableServiceListActivity.class.getName(), choice.getComponent().getClassName());

        AvailableServiceListActivity screen = Robolectric.buildActivity(AvailableServiceListActivity.class, choice).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Five services must be listed for this user; index 4 is the last of them.
        await(() -> grid.getAdapter().getItemCount() == 5);
        row(grid, 4).performClick(); // Traffic Sentinel, TOU1801, not registered yet

        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
