/*
 * Edits the signed-in user's profile and checks that the saved values come back on
 * UserProfileActivity. The profile handed to the form is first fetched through ApiRequests, so the
 * form starts from what the server holds.
 */
package com.welmeria.tougoaonline.activity.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.citizen.model.UserProfile;
import response.UserProfileResponse;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends BackendScreens {

    @Test
    public void profileEditIsSavedAndShownAgain() {
        signIn();
        // Takes the first user in the fetched response as the profile to edit.
        UserProfile profile = BackendScreens.<UserProfileResponse>call(cb -> ApiRequests.fetchUserProfile(context, cb)).getUsers().get(0);
        EditProfileActivity form = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.newIntent(context, profile)).setup().get();
        // the stored country and state, each from its own list: Submit needs both
        await(() -> ((EditText) form.findViewById(R.id.country)).getText().toString().equals("India")
                && ((EditText) form.findViewById(R.id.state)).getText().toString().equals("Goa"));
        ((EditText) form.findViewById(R.id.name)).setText("Field Warden Two");
        ((EditText) form.findViewById(R.id.address)).setText("Miramar");

        form.findViewById(R.id.submit_detail).performClick();
        await(form::isFinishing);

        // Built without an intent, so it has to load the profile again rather than take it from
        // the form.
        UserProfileActivity shown = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TextView name = shown.findViewById(R.id.name);
        // The name arrives with the server's reply, so the test waits for it.
        await(() -> name.getText().toString().equals("Field Warden Two"));
        await(() -> ((TextView) shown.findViewById(R.id.address)).getText().toString().startsWith("Miramar"));
        assertEquals("01-Jan-1990", ((TextView) shown.findViewById(R.id.dob)).getText().toString()); // not re-picked, kept
    }
}
