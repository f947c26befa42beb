package com.welmeria.tougoaonline.activity.common.notification;

import static com.welmeria.tougoaonline.activity.common.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.List;

import api.response.ApiResponse;
import app.citizen.model.Notification2;
import response.AlertListResponse;

/** The notification inbox against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    @Rule
    public final ServerSession server = new ServerSession();

    @Test
    public void inboxShowsTheServersNotificationsAndADeleteRemovesOne() {
        server.logIn(ServerSession.STAFF);
        // each query sent makes the server notify its receipt
        for (String text : new String[]{"Bins full", "Lights off"}) {
            assertTrue(server.<ApiResponse>call(cb -> ApiRequests.saveUserQuery2(server.context, text, "NA", cb)).getApiSuccess());
        }

        NotificationListActivity inbox = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2, 5);
        assertEquals("Feedback received", ((TextView) list.getChildAt(0).findViewById(com.tonyodev.fetch2.R.id.title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.deleteNotification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        await(() -> list.getAdapter().getItemCount() == 1, 5);
        List<Notification2> left = server.<AlertListResponse>call(cb -> ApiRequests.fetchAlertList(server.context, cb)).getList();
        assertEquals(1, left.size());

        // a tap opens the screen of the notification's type: a feedback receipt opens that query
        await(() -> list.getChildCount() == 1, 5);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Long.parseLong(left.get(0).getNotifyRefNo()), opened.getLongExtra("id", 0));
    }
}
