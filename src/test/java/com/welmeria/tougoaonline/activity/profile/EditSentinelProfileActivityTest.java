/*
 * Checks that typing an IFSC code into the sentinel profile form fills the bank and branch from a
 * server lookup. Both tests start from an OffenderDetails parsed from JSON with empty ifsc and
 * accno, so only the typed code drives the lookup.
 */
package com.welmeria.tougoaonline.activity.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.citizen.model.OffenderDetails;

@RunWith(RobolectricTestRunner.class)
public class EditSentinelProfileActivityTest extends BackendScreens {

    @Test
    public void ifscLookupFillsTheBankAndBranch() {
        signIn();
        OffenderDetails profile = new Gson().fromJson("{\"vehno\":\"NA\",\"ifsc\":\"\",\"accno\":\"\"}", OffenderDetails.class);
        EditSentinelProfileActivity form = Robolectric.buildActivity(EditSentinelProfileActivity.class,
                EditSentinelProfileActivity.createIntent(context, profile)).setup().get();

        ((EditText) form.findViewById(R.id.ifsc_code)).setText("SBIN0000002");
        EditText branch = form.findViewById(R.id.branch);
        // The lookup replies asynchronously, so any branch text marks that the reply has arrived.
        await(() -> branch.getText().length() > 0);

        assertEquals("State Bank", ((EditText) form.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("Margao", branch.getText().toString());
    }

    @Test
    public void anIfscReplacedInOneEditLooksUpTheNewBranch() {
        signIn();
        OffenderDetails profile = new Gson().fromJson("{\"vehno\":\"NA\",\"ifsc\":\"\",\"accno\":\"\"}", OffenderDetails.class);
        EditSentinelProfileActivity form = Robolectric.buildActivity(EditSentinelProfileActivity.class,
                EditSentinelProfileActivity.createIntent(context, profile)).setup().get();
        EditText ifsc = form.findViewById(R.id.ifsc_code);
        EditText branch = form.findViewById(R.id.branch);
        ifsc.setText("SBIN0000002");
        // The first lookup must finish before the code is replaced, so that its reply cannot be
        // mistaken for the second one.
        await(() -> branch.getText().toString().equals("Margao"));

        ifsc.setText("SBIN0000001"); // pasted over the loaded code
        // Panaji shows that the replacing code was looked up, rather than the first result being
        // kept.
        await(() -> branch.getText().toString().equals("Panaji"));
    }
}
