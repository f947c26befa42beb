/*
 * Checks which requests UriModelLoader accepts. It must claim a MediaStore video content URI but
 * not an image one. For the video at 96 by 96 with target frame -1, its load data is keyed by an
 * ObjectKey of the URI. Target frame 1000 or a 1024 by 768 size must give null.
 */
package app.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriModelLoaderTest {
    @Test
    public void loadsMediaStoreVideoThumbnailsOnlyForTheDefaultFrame() {
        UriModelLoader loader = new UriModelLoader(RuntimeEnvironment.getApplication());
        Uri video = Uri.parse("content://media/external/video/media/7");
        Options defaultFrame = new Options().set(VideoDecoder.TARGET_FRAME, -1L);

        assertTrue(loader.handles(video));
        assertFalse(loader.handles(Uri.parse("content://media/external/images/media/7")));
        assertEquals(new ObjectKey(video), loader.buildLoadData(video, 96, 96, defaultFrame).sourceKey);
        // Null load data means this loader declines the request, here because a specific frame was
        // asked for.
        assertNull(loader.buildLoadData(video, 96, 96, new Options().set(VideoDecoder.TARGET_FRAME, 1000L)));
        assertNull(loader.buildLoadData(video, 1024, 768, defaultFrame));
    }
}
