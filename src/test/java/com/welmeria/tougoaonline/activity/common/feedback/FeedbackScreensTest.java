/*
 * Sends a feedback query through the form as the logged-in staff user, finds it in the feedback
 * list, and opens its detail after the backend has answered it. The detail intent is taken from
 * the list's started activity. Its id is passed to answerQuery, and the same intent then builds
 * the detail screen, which must show the reply, today's date, the reference and the text.
 */
package com.welmeria.tougoaonline.activity.common.feedback;

import static com.welmeria.tougoaonline.activity.common.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.ServerSession;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: a query sent from the form, listed, and its details with the back office's reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {
    @Rule
    public final ServerSession server = new ServerSession();

    @Test
    public void aQueryIsSentThenListedAndShownWithItsReply() {
        server.logIn(ServerSession.STAFF);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.reference_no)).setText("REF-7");
        ((EditText) form.findViewById(R.id.feedback)).setText("The bins at the north end are full");
        form.findViewById(R.id.submit_detail).performClick();
        // The form finishing is taken as the sign that the query was sent.
        await(form::isFinishing, 5);

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for one laid-out child, not just the adapter count, because that row is clicked
        // next.
        await(() -> rows.getChildCount() == 1, 5);
        rows.getChildAt(0).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The reply is added on the server before the detail screen is built, so the screen's own
        // fetch finds it.
        server.backend.answerQuery(toDetail.getLongExtra("id", 0), "Cleared this morning");

        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, toDetail).setup().get();
        TextView response = detail.findViewById(R.id.response);
        await(() -> response.getText().length() > 0, 5);
        assertEquals("Cleared this morning", response.getText().toString());
        // The expected date is today's in the form dd MMMM yyyy, with the month name from the
        // default locale.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), ((TextView) detail.findViewById(R.id.feedback_date)).getText().toString());
        assertEquals("REF-7", ((TextView) detail.findViewById(R.id.reference_no)).getText().toString());
        assertEquals("The bins at the north end are full", ((TextView) detail.findViewById(R.id.feedback)).getText().toString());
    }
}
