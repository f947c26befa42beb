/*
 * Logs in as the admin, opens the user registration form from the dashboard's register tile, and
 * registers a new person. The checks confirm that the admin's session stays in SessionPrefs and
 * that the new number can now request an OTP from the server.
 */
package com.welmeria.tougoaonline.activity.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.response.MessageResponse;
import app.prefs.SessionPrefs;
import app.secure.AesCrypto;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserActivityTest extends BackendScreens {

    @Test
    public void theAdminRegistersAPersonAndStaysLoggedInAsTheAdmin() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                loginThroughScreens("9000000004")).setup().get(); // the seed's ADMIN
        dashboard.findViewById(R.id.cdView_register).performClick();
        RegisterUserActivity form = Robolectric.buildActivity(RegisterUserActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The click is repeated until the state list has loaded and shows Goa.
        await(() -> {
            form.findViewById(R.id.state).performClick();
            return pickerShows("Goa");
        });
        pick("Goa");
        ((EditText) form.findViewById(R.id.name)).setText("Maya Desai");
        ((EditText) form.findViewById(R.id.mobile)).setText("9333333301");
        ((EditText) form.findViewById(R.id.address)).setText("Candolim");

        form.findViewById(R.id.submit_detail).performClick();
        // Waits for this exact text; the null check covers a latest dialog that has no message
        // view.
        await(() -> { // the server's answer
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            return message != null && message.getText().toString().equals("Registration successful");
        });
        // Confirming the success dialog is what closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue(form.isFinishing());
        // Registering someone else must not replace the logged-in user or role with theirs.
        assertEquals("TOU1004", SessionPrefs.getUserId(context));
        assertEquals("ADMIN", SessionPrefs.getUserRole(context));
        // A successful OTP request for the new number shows that the server now knows it.
        MessageResponse otpSent = call(cb -> ApiRequests.loginWithOtp(context, "9333333301", "TOUMOBILE", cb));
        assertTrue(otpSent.getApiSuccess()); // the person is registered
        assertNotEquals(AesCrypto.md5Hex("Pass@123"), backend.passwordOf("9333333301")); // a password of the account's own
    }
}
