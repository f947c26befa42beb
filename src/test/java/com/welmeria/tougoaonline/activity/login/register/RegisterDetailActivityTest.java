/*
 * Takes a user whose details are still required from OTP login through the declaration screen and
 * the registration form, using the helpers inherited from BackendScreens. After the form is sent,
 * it builds the dashboard from the form's intent. It then logs in again directly through
 * ApiRequests to check that the server has stored the details and no longer asks for them.
 */
package com.welmeria.tougoaonline.activity.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.beach.register.RegisterDetailDeclarationActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.response.MessageResponse;
import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;
import app.secure.AesCrypto;

@RunWith(RobolectricTestRunner.class)
public class RegisterDetailActivityTest extends BackendScreens {
    private static final String MOBILE = "9000000003"; // the seed's user whose details are still required

    @Test
    public void aUserWhoseDetailsAreRequiredRegistersAfterTheOtpAndTheNextLoginGoesHome() {
        // loginThroughScreens returns the intent the OTP screen started; for this number that is
        // the declaration, not the dashboard.
        Intent toDeclaration = loginThroughScreens(MOBILE);
        assertEquals(RegisterDetailDeclarationActivity.class.getName(), toDeclaration.getComponent().getClassName());
        RegisterDetailDeclarationActivity declaration = Robolectric.buildActivity(RegisterDetailDeclarationActivity.class, toDeclaration).setup().get();
        // The box must be ticked before submit_detail moves on to the form.
        declaration.findViewById(R.id.declaration_check).performClick();
        declaration.findViewById(R.id.submit_detail).performClick();

        RegisterDetailActivity form = Robolectric.buildActivity(RegisterDetailActivity.class,
                shadowOf(declaration).getNextStartedActivity()).setup().get();
        EditText country = form.findViewById(R.id.country);
        // The country is filled in from the server, so the test waits for it before using the
        // state picker.
        await(() -> country.getText().toString().equals("India"));
        // The click is repeated on each pass because the state list may not have loaded when the
        // picker first opens.
        await(() -> {
            form.findViewById(R.id.state).performClick();
            return pickerShows("Goa");
        });
        pick("Goa");
        ((EditText) form.findViewById(R.id.name)).setText("Asha Naik");
        EditText mobile = form.findViewById(R.id.mobile); // the login's number, as the form sends it
        // The form takes the number from the login and does not let it be edited.
        assertEquals(MOBILE, mobile.getText().toString());
        assertFalse(mobile.isEnabled());
        ((EditText) form.findViewById(R.id.address)).setText("Calangute");
        ((EditText) form.findViewById(R.id.pincode)).setText("403516");

        form.findViewById(R.id.submit_detail).performClick();
        // Finishing marks that the server accepted the form.
        await(form::isFinishing);

        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // the first dashboard already shows the role's tiles, as a restart would
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.report_offence).getVisibility());
        assertTrue(SessionPrefs.getLoggedIn(context));
        // A fresh OTP request and verify, made outside the screens, reads back what the server now
        // stores for this user.
        MessageResponse otpSent = call(cb -> ApiRequests.loginWithOtp(context, MOBILE, "TOUMOBILE", cb));
        assertTrue(otpSent.getApiSuccess());
        UserInfoResponse user = call(cb -> ApiRequests.verifyLoginOtp(context, MOBILE, backend.lastOtp(MOBILE), cb));
        assertEquals("N", user.getUserDetailRequestYn()); // the next login goes home
        assertEquals("Asha Naik", user.getUserName());
        assertEquals("TOU1003", user.getUserId());
        assertNotEquals(AesCrypto.md5Hex("NA"), backend.passwordOf(MOBILE)); // a password of the account's own
        // The saved session belongs to the same user id that the server returns.
        assertEquals(SessionPrefs.getUserId(context), user.getUserId());
    }
}
