/*
 * Shows the invalid-phone dialog on a set-up AppCompatActivity and takes the latest dialog
 * Robolectric recorded. The test checks that the message view holds dialog_invalid_phone_message
 * and that the negative button is hidden. It also checks that clicking positive calls onPositive
 * and dismisses the dialog.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmeria.tougoaonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens' message dialogs: styled text, one OK that reports back and closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void messageDialogShowsTextAndOkReportsPositive() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the anonymous callback record the click, since a captured local
        // variable must be effectively final.
        boolean[] positive = {false};
        DialogHelper.showInvalidPhoneDialog(activity, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                positive[0] = true;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_invalid_phone_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // GONE rather than INVISIBLE, so the hidden negative button takes up no space in the
        // dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(positive[0]);
        assertFalse(dialog.isShowing());
    }
}
