/*
 * Opens the detail screen for a plain text notification, checks its title, body and hidden media
 * area, and follows its share button. The share starts a chooser whose wrapped ACTION_SEND intent
 * carries the title and body joined by a newline, plus a content URI to a JPEG the screen wrote
 * into the cache dir under share/. The test reads that file back from disk and checks that it
 * begins like a JPEG.
 */
package com.welmeria.tougoaonline.activity.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.notification.NotificationData;

/** A notification's own screen: its text, and the share of a picture of it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textNotificationShowsItsTextAndSharesAPictureOfIt() throws Exception {
        NotificationData data = new NotificationData("Beach closed", "Red flag at Calangute today", "GEN_TXT", "Y", "T", "", "2026-12-16T10:00:00");
        ActivityController<NotificationDetailActivity> screen = Robolectric.buildActivity(NotificationDetailActivity.class,
                NotificationDetailActivity.newIntent(context, data)).setup();
        NotificationDetailActivity detail = screen.get();
        assertEquals("Beach closed", ((TextView) detail.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("Red flag at Calangute today", ((TextView) detail.findViewById(R.id.notificationBody)).getText().toString());
        // For a text notification the media holder is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.media_holder).getVisibility());

        detail.findViewById(R.id.menu1Image).performClick();
        // The started activity is a chooser; the intent that is actually shared sits in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Beach closed\nRed flag at Calangute today", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI maps the cache dir's share/notification.jpg through the app's provider; the next
        // line reads the same file directly from disk.
        assertEquals("content://com.welmeria.tougoaonline.provider/cache/share/notification.jpg", picture.toString());
        byte[] jpeg = Files.readAllBytes(new File(context.getCacheDir(), "share/notification.jpg").toPath());
        // A JPEG file begins with the two bytes 0xFF 0xD8.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        screen.pause().stop().destroy(); // leaves Fetch's shared listeners
    }
}
