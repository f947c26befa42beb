/*
 * Exercises the FAQ page, the speed test against the local server and with it stopped, and the
 * video and picture viewers opened on files written into the app's files dir. The ServerSession
 * rule starts a backend before each test and stops it after. Waits use ServerSession.await, which
 * idles the main looper for at most the given seconds.
 */
package com.welmeria.tougoaonline.activity.common;

import static com.welmeria.tougoaonline.activity.common.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welmeria.tougoaonline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The FAQ page, the media viewers and the speed test. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    @Rule
    public final ServerSession server = new ServerSession();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void faqPageLoadsItsAsset() throws Exception {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, FaqActivity.createIntent(context)).setup().get();
        String url = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/pages/faq2.html", url);
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.readAllBytes().length > 0);
        }
    }

    @Test
    public void speedTestAgainstTheLocalServerEndsWithDownloadAndUploadFigures() {
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class, SpeedActivity.createIntent(context)).setup().get();
        TextView status = speed.findViewById(R.id.ipInfo);
        speed.findViewById(R.id.restartButton).performClick();
        // The whole download, upload and ping run is allowed up to 40 seconds.
        await(() -> status.getText().toString().equals("Test completed"), 40);

        // figure turns a comma into a dot before parsing, so a value shown as 12,5 reads as 12.5.
        assertTrue(figure(speed, R.id.dlText) > 0);
        assertTrue(figure(speed, R.id.ulText) > 0);
        assertTrue(figure(speed, R.id.pingText) > 0);
    }

    @Test
    public void speedTestWithoutItsServerFailsAndCanBeRestarted() {
        // The rule's backend is stopped before the screen is built, so the test runs with no
        // server answering.
        server.backend.stop();
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class, SpeedActivity.createIntent(context)).setup().get();
        TextView status = speed.findViewById(R.id.ipInfo);
        speed.findViewById(R.id.restartButton).performClick();
        await(() -> status.getText().toString().equals("Test Failed"), 20);
        assertTrue(speed.findViewById(R.id.restartButton).isEnabled());
    }

    @Test
    public void videoAndPictureOpenFromALocalFile() throws Exception {
        File video = new File(context.getFilesDir(), "clip.mp4");
        // Only the file's existence matters here; the player is checked for the URI it was given
        // and its state.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        FullScreenVidActivity player = Robolectric.buildActivity(FullScreenVidActivity.class,
                FullScreenVidActivity.createIntent(context, video.getPath())).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.content_video));
        // The file path becomes a content URI of the app's provider, with files/ standing for the
        // files dir.
        assertEquals("content://com.welmeria.tougoaonline.provider/files/clip.mp4", videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The prepared listener is called by hand with a plain MediaPlayer, to check that the
        // player is set to loop once prepared.
        videoView.getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());

        File picture = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 300 bitmap, so the viewer's source height can be checked against 300.
            Bitmap.createBitmap(new int[400 * 300], 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZoomPicActivity viewer = Robolectric.buildActivity(ZoomPicActivity.class,
                ZoomPicActivity.createIntent(context, picture.getPath(), "file_path")).setup().get();
        SubsamplingScaleImageView image = viewer.findViewById(R.id.content_image);
        // The viewer decodes the image in the background, so its source width is polled for up to
        // five seconds.
        await(() -> image.getSWidth() > 0, 5);
        assertEquals(300, image.getSHeight());
        assertEquals(1.5f, image.getMaxScale(), 0);
    }

    private static double figure(SpeedActivity speed, int id) {
        // Reads a speed figure from its TextView, accepting a comma as the decimal mark.
        return Double.parseDouble(((TextView) speed.findViewById(id)).getText().toString().replace(',', '.'));
    }
}
