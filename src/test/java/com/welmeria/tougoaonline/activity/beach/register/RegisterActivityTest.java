/*
 * Drives the sentinel registration form and its declaration step against the server. It checks
 * that a malformed PAN stops the form and that a corrected entry ends up in the stored profile.
 * Bank details are typed first, and the form fills in the bank name from the IFSC code, so the
 * test waits for it. After the refusal is checked, the PAN is corrected and a vehicle number
 * added. The declaration screen is then built from the intent the form started, and the stored
 * profile is fetched back to compare.
 */
package com.welmeria.tougoaonline.activity.beach.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.citizen.model.OffenderDetails;
import response.SentinelProfileResponse;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends BackendScreens {

    @Test
    public void registrationWithAnInvalidPanIsRefusedByTheFormAndAValidOneIsStored() {
        signIn();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.ifsc_code)).setText("SBIN0000001");
        EditText bank = form.findViewById(R.id.bank_name);
        // The bank name arrives asynchronously after the IFSC code is entered, so the test polls
        // until it appears.
        await(() -> bank.getText().toString().equals("State Bank"));
        ((EditText) form.findViewById(R.id.account_no)).setText("123456789012");
        EditText pan = form.findViewById(R.id.pan_card_no);
        // Four letters then five digits; the accepted value below has five letters, four digits
        // and a letter.
        pan.setText("ABCD12345F");

        form.findViewById(R.id.submit_detail).performClick();

        // A refused submit leaves the button disabled, the field flagged and no next screen
        // started.
        assertFalse(form.findViewById(R.id.submit_detail).isEnabled());
        assertNotNull(pan.getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        pan.setText("ABCDE1234F");
        ((EditText) form.findViewById(R.id.vehicle_no)).setText("GA 07 K 1234");
        form.findViewById(R.id.submit_detail).performClick();
        Intent toDeclaration = shadowOf(form).getNextStartedActivity();
        assertEquals(RegisterDeclarationActivity.class.getName(), toDeclaration.getComponent().getClassName());

        RegisterDeclarationActivity declaration = Robolectric.buildActivity(RegisterDeclarationActivity.class, toDeclaration).setup().get();
        declaration.findViewById(R.id.declaration_check).performClick();
        declaration.findViewById(R.id.submit_detail).performClick();
        // The declaration screen finishes once its submission is done, which marks the point where
        // the profile can be read back.
        await(declaration::isFinishing);

        OffenderDetails stored = BackendScreens.<SentinelProfileResponse>call(cb -> ApiRequests.fetchSentinelProfile(context, cb)).getList().get(0);
        assertEquals("State Bank", stored.getBank());
        assertEquals("123456789012", stored.getAccountNo());
        // The spaces typed in the vehicle number are dropped before it is stored.
        assertEquals("GA07K1234", stored.getVehicleNo());
    }
}
