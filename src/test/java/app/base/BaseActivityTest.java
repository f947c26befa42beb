/*
 * Runs BaseActivity's remote logout against a local BackendServer. Before each test the server is
 * started and RetroInterface is pointed at it; after each test the host is cleared and the server
 * stopped. The test saves a logged-in user, opens LoginSubmitOTPActivity from its start intent and
 * calls logoutRemote. It then checks that login is started next and the session is reset.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.activity.login.LoginSubmitOTPActivity;
import com.welmeria.tougoaonline.retro.RetroInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;
import stubs.backend.BackendServer;

/** BaseActivity's gateway members against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
    }

    @After
    public void stopBackend() {
        // Clearing the host before stopping the server means later tests in the same process no
        // longer send requests to this server.
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void logoutTellsTheServerClearsTheSessionAndReturnsToLogin() {
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(context, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        BaseActivity screen = Robolectric.buildActivity(LoginSubmitOTPActivity.class,
                LoginSubmitOTPActivity.getStartIntent(context, "9000000001", "TOUMOBILE")).setup().get();

        screen.logoutRemote();
        // Logout finishes asynchronously, so each pass idles the main looper for 10 ms and sleeps
        // 10 ms, giving up after 500 passes before the assertions run.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionPrefs.getLoggedIn(context));
        assertEquals("NA", SessionPrefs.getUserId(context));
    }
}
