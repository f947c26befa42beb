/*
 * Drives the phone-number and OTP login screens under Robolectric against a BackendServer that is
 * built before each test and stopped after it, with RetroInterface pointed at its host for that
 * time. The first test has an unknown number refused, then takes the known number through the
 * confirm dialog and the OTP screen to the dashboard. The second test submits a wrong OTP, checks
 * that nothing is saved or started, then resends and logs in. Each server round trip is waited on
 * with await, which sleeps and then drains the main looper so that callbacks posted there run.
 */
package com.welmeria.tougoaonline.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.services.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.prefs.SessionPrefs;
import stubs.backend.BackendServer;

/** OTP login against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String MOBILE = "9000000001"; // the staff user in seed.json

    /**
     * A new instance for each test, so codes issued in one test are read only from that test's
     * server.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // start(0) returns the host the server answers on, and setApiHost routes every API call
        // the screens make to that host.
        RetroInterface.setApiHost(backend.start(0));
    }

    @After
    public void stopBackend() {
        // Cleared before stopping so that no later code reaches a stopped server through a
        // leftover host.
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void otpLoginAfterARefusedNumberReachesTheDashboardOfTheUsersRole() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone);
        phone.setText("9999999999");
        login.findViewById(R.id.login_phone_button).performClick();
        // The refusal arrives asynchronously, so the test waits for a dialog to exist before it
        // dismisses it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();

        // the refusal leaves Get OTP working
        phone.setText(MOBILE);
        login.findViewById(R.id.login_phone_button).performClick();
        // The dismissed refusal dialog stays the latest until the new one is created, so this
        // waits for a dialog that is showing, not just one that exists.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        // Confirming the number in this dialog is what sends LoginActivity on to the OTP screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent toOtp = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSubmitOTPActivity.class.getName(), toOtp.getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the test builds the
        // OTP screen from it; lastOtp then reads the code the server issued for this number.
        LoginSubmitOTPActivity otpScreen = Robolectric.buildActivity(LoginSubmitOTPActivity.class, toOtp).setup().get();
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(backend.lastOtp(MOBILE));
        otpScreen.findViewById(R.id.submit_otp).performClick();
        // The screen finishing is the sign that the verify reply has been handled and the session
        // saved.
        await(() -> otpScreen.isFinishing());

        Intent home = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(SessionPrefs.getLoggedIn(otpScreen));
        assertEquals("TOU1001", SessionPrefs.getUserId(otpScreen));
        // the upload service's first start
        assertEquals(UploadService.class.getName(), shadowOf(otpScreen).getNextStartedService().getComponent().getClassName());

        // the first dashboard already shows the warden's tiles
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, home).setup().get();
        // Both tiles visible on the first build shows that the user's role is applied at once,
        // without a restart.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.report_compliance).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_confirmation).getVisibility());
    }

    @Test
    public void aWrongOtpShowsTheServersMessageAndTheRightOneTypedNextLogsIn() {
        // Opened directly through getStartIntent with the number and the app code, which skips the
        // phone screen.
        Activity otpScreen = Robolectric.buildActivity(LoginSubmitOTPActivity.class,
                LoginSubmitOTPActivity.getStartIntent(RuntimeEnvironment.getApplication(), MOBILE, "TOUMOBILE")).setup().get();
        ((EditText) otpScreen.findViewById(R.id.otp)).setText("000000");
        otpScreen.findViewById(R.id.submit_otp).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the server's message text unchanged.
        assertEquals("Invalid OTP", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A refused OTP must leave the screen open, start no activity and keep the user logged
        // out.
        assertFalse(otpScreen.isFinishing());
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        assertFalse(SessionPrefs.getLoggedIn(otpScreen));

        dialog.dismiss();
        otpScreen.findViewById(R.id.otp_resend).performClick();
        // Resend has the server issue a code; waiting for it keeps a null from being typed into
        // the field.
        await(() -> backend.lastOtp(MOBILE) != null);
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(backend.lastOtp(MOBILE));
        otpScreen.findViewById(R.id.submit_otp).performClick();
        await(() -> otpScreen.isFinishing());
        assertTrue(SessionPrefs.getLoggedIn(otpScreen));
    }

    /** Runs the main looper until the server's reply has been handled. */
    public static void await(BooleanSupplier done) {
        // At most 500 passes with a 10 ms sleep each, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The sleep gives the network thread time to deliver; idle then runs whatever it
            // posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }
}
