/*
 * Exercises FileSelector's gallery path in a bare Activity. A 1600×1200 PNG is written to the
 * cache, the selector starts a pick, and the pick comes back as an activity result pointing at
 * that file. The callback's path must hold a JPEG scaled to the 800×600 maximum. A cancelled
 * result must reach onError with a PickerResult named "canceled".
 */
package com.welmeria.tougoaonline.util.fileselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import picker.PickerResult;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {

    @Test
    public void galleryPickIsScaledToTheMaximumSizeAndSavedAsJpeg() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the image read permission before the pick starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File picked = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback write a result; both branches store into
        // the same slot, so the later cancel overwrites the path.
        String[] result = new String[1];
        FileSelector selector = new FileSelector(activity);
        selector.setMaxSize(800, 600);
        selector.setCallback(new FileSelector.Callback() {
            @Override
            public void onFileSelected(String path) {
                result[0] = path;
            }

            @Override
            public void onError(PickerResult error) {
                result[0] = error.name();
            }
        });

        selector.startGallery(activity, 1101);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The request code handed back is the one startGallery was given.
        selector.handleActivityResult(activity, 1101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(result[0])) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes are joined big-endian and compared with the JPEG start marker, so
        // the check holds whatever extension the saved path has.
        assertEquals("JPEG start", 0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        Bitmap saved = BitmapFactory.decodeFile(result[0]);
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());

        selector.handleActivityResult(activity, 1101, Activity.RESULT_CANCELED, null);
        assertEquals("canceled", result[0]);
    }
}
