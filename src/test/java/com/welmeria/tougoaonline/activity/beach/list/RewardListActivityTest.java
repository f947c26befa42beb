/*
 * Runs one offence through the server and then checks the reward screens against it. The test
 * signs in, files the offence with an encoded photo and approves it through the same request layer
 * the app uses, so the list and detail screens have exactly one rewarded offence to load. It then
 * builds the list screen and waits for its row. Next it taps the row and opens the detail screen
 * from the intent that tap started. Both screens' points are compared with the app's own format
 * strings.
 */
package com.welmeria.tougoaonline.activity.beach.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.response.ApiResponse;
import app.citizen.model.DataResponse;
import app.entity.VehicleOffence;
import app.secure.Base64Util;

@RunWith(RobolectricTestRunner.class)
public class RewardListActivityTest extends BackendScreens {

    @Test
    public void rewardsListAndARewardsDetailShowWhatTheServerHolds() {
        signIn();
        // one offence (violations V01 + V02: 30 points) reported and approved on the server
        VehicleOffence offence = new VehicleOffence("TOU1001", "oid-rw1", "TOU0101", "GA01AB1234", "Y", "PHOTO",
                "2026-12-16 10:00:00", "Tower", "GPS", null, "IMAGE", "jpg", "V01,V02", 15.54, 73.75, "Calangute", 0);
        // call hands the request a callback and yields the reply that reaches it, so the offence
        // is on the server before the approval below is sent.
        assertTrue(BackendScreens.<ApiResponse>call(cb -> ApiRequests.submitOffense(context, offence,
                Base64Util.encodeBase64("jpeg bytes".getBytes()), cb)).getApiSuccess());
        assertTrue(BackendScreens.<DataResponse>call(cb -> ApiRequests.saveAction(context, "oid-rw1", "APPROVED", "N", "1.0", "NA", cb)).getData().equals("APPROVED"));

        RewardListActivity list = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The adapter fills in only after the list's request returns, so the count is polled
        // rather than read once.
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Formatting the resource with 30 keeps the check independent of the wording around the
        // number.
        assertEquals(context.getString(R.string.reward_points, 30),
                ((TextView) row(rows, 0).findViewById(R.id.points)).getText().toString());

        row(rows, 0).performClick();
        // Robolectric records the started intent instead of launching the screen; that intent,
        // with whatever it carries for the chosen reward, is what builds the detail screen.
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        RewardDetailActivity detail = Robolectric.buildActivity(RewardDetailActivity.class, toDetail).setup().get();
        TextView points = detail.findViewById(R.id.reward_points);
        await(() -> points.getText().length() > 0);
        assertEquals(context.getString(R.string.txt_points_display, 30), points.getText().toString());
        // The detail's list holds one entry, matching the one offence filed above.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
