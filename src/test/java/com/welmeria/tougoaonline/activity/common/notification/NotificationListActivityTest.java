/*
 * Builds a small inbox on the backend and checks how the notification list shows, deletes and
 * opens its entries. Two feedback queries are saved as the staff user, with a picture sent between
 * them, so the inbox starts with three entries. After one is deleted through the confirm dialog,
 * the server's own list must hold two. The rows left must keep their picture-only or text-only
 * look, and tapping the text row opens the feedback detail for the query it refers to.
 */
package com.welmeria.tougoaonline.activity.common.notification;

import static com.welmeria.tougoaonline.activity.common.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.ServerSession;
import com.welmeria.tougoaonline.activity.common.feedback.FeedbackDetailActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

import api.response.ApiResponse;
import app.citizen.model.Notification2;
import app.prefs.SessionPrefs;
import response.AlertListResponse;

/** The notification inbox against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    @Rule
    public final ServerSession server = new ServerSession();

    @Test
    public void inboxShowsTheServersNotificationsAndADeleteRemovesOne() {
        server.logIn(ServerSession.STAFF);
        // each query sent makes the server notify its receipt; between them the back office sends a picture
        for (String text : new String[]{"Bins full", "Lights off"}) {
            // Each query must be saved successfully before the loop goes on.
            assertTrue(server.<ApiResponse>call(cb -> ApiRequests.saveUserQuery(server.context, text, "NA", cb)).getApiSuccess());
            // The picture is addressed to the user id that SessionPrefs holds after logIn.
            if (text.equals("Bins full")) server.backend.sendPicture(SessionPrefs.getUserId(server.context), "Clean beach", jpeg());
        }

        NotificationListActivity inbox = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        // Both conditions matter: the adapter count shows the data arrived, and the child count
        // shows rows are laid out to read.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 5);
        assertEquals("Feedback received", ((TextView) list.getChildAt(0).findViewById(com.tonyodev.fetch2.R.id.title)).getText().toString());

        // A delete asks for confirmation first; clicking the dialog's positive button carries it
        // out, and the adapter then drops to two.
        list.getChildAt(0).findViewById(R.id.deleteNotification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        await(() -> list.getAdapter().getItemCount() == 2, 5);
        // The server's list is read directly, to show the delete reached the backend and not only
        // the adapter.
        List<Notification2> left = server.<AlertListResponse>call(cb -> ApiRequests.fetchAlertList(server.context, cb)).getList();
        assertEquals(2, left.size());

        // the reloaded rows keep their own look: the picture row only its picture, the text row only its text
        await(() -> list.getChildCount() == 2, 5);
        View picture = list.getChildAt(0), text = list.getChildAt(1);
        assertTrue(picture.findViewById(R.id.mediaImage).isShown());
        assertFalse(picture.findViewById(com.tonyodev.fetch2.R.id.title).isShown());
        assertEquals("Feedback received", ((TextView) text.findViewById(com.tonyodev.fetch2.R.id.title)).getText().toString());
        assertTrue(text.findViewById(com.tonyodev.fetch2.R.id.title).isShown());
        assertFalse(text.findViewById(R.id.mediaImage).isShown());

        // a tap opens the screen of the notification's type: a feedback receipt opens that query
        text.performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The receipt's notifyRefNo holds the query id as text, and the detail gets it as a long
        // extra, so a ref of 12 must arrive as 12L.
        assertEquals(Long.parseLong(left.get(1).getNotifyRefNo()), opened.getLongExtra("id", 0));
    }

    /**
     * An 8x8 JPEG encoded in memory, used as the picture notification's content.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
