package com.welmeria.tougoaonline.activity.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.response.MessageResponse;
import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class RegisterDetailActivityTest extends BackendScreens {
    private static final String NEW_MOBILE = "9123456789";

    @Test
    public void registrationIsStoredByTheServerAndTheUserCanThenLogIn() {
        RegisterDetailActivity form = Robolectric.buildActivity(RegisterDetailActivity.class).setup().get();
        EditText country = form.findViewById(R.id.country);
        await(() -> country.getText().toString().equals("India"));
        await(() -> {
            form.findViewById(R.id.state).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        pick("Goa");
        ((EditText) form.findViewById(R.id.name)).setText("Asha Naik");
        ((EditText) form.findViewById(R.id.mobile)).setText(NEW_MOBILE); // no OTP number kept: typed in
        ((EditText) form.findViewById(R.id.address)).setText("Calangute");
        ((EditText) form.findViewById(R.id.pincode)).setText("403516");

        form.findViewById(R.id.submit_detail).performClick();
        await(form::isFinishing);

        assertTrue(SessionPrefs.getLoggedIn(context));
        MessageResponse otpSent = call(cb -> ApiRequests.loginWithOtp(context, NEW_MOBILE, "TOUMOBILE", cb));
        assertTrue(otpSent.getApiSuccess());
        UserInfoResponse user = call(cb -> ApiRequests.verifyLoginOtp(context, NEW_MOBILE, backend.lastOtp(NEW_MOBILE), cb));
        assertTrue(user.getApiSuccess());
        assertEquals("Asha Naik", user.getUserName());
        assertEquals(SessionPrefs.getUserId(context), user.getUserId());
    }
}
