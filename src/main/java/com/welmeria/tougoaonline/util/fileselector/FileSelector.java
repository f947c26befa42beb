/*
 * startCamera and startGallery first store their request code, then ask for the needed permission
 * through PermissionRequester, and only on a grant launch the camera or picker Activity. The
 * Activity's results come back to handleActivityResult, which resolves the source Uri and passes
 * it to saveScaled before the callback runs. cameraFile and the two request codes are the state
 * shared between the launch and the result. saveState and restoreState must carry them across
 * Activity recreation, or the result cannot be matched. Each failure, denial or cancel is reported
 * through fail.
 */
package com.welmeria.tougoaonline.util.fileselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.util.FileUtils2;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import picker.PickerResult;

/**
 * Picks a photo from the camera or the gallery for the owning Activity, which forwards its
 * onActivityResult, onRequestPermissionsResult and instance state here. The picture is scaled to
 * fit the maximum size and saved as a JPEG in the media directory; the callback gets its path.
 */
public class FileSelector {

    /**
     * onFileSelected gets the absolute path of the newly written scaled JPEG, not the source
     * picture; onError gets the reason as a PickerResult.
     */
    public interface Callback {
        void onFileSelected(String path);

        void onError(PickerResult result);
    }

    /**
     * Bundle keys used by saveState and restoreState.
     */
    private static final String KEY_CAMERA_FILE = "file_selector_camera_file";
    private static final String KEY_CAMERA_CODE = "file_selector_camera_code";
    private static final String KEY_GALLERY_CODE = "file_selector_gallery_code";

    private final Activity activity;
    private final PermissionRequester permissions = new PermissionRequester();
    /**
     * The defaults are 800x600 and JPEG quality 80; quality goes straight to Bitmap.compress,
     * which takes 0 to 100.
     */
    private int maxWidth = 800, maxHeight = 600, quality = 80;
    private Callback callback;
    private File cameraFile;
    /**
     * A value of -1 means no request has been started yet; handleActivityResult ignores any code
     * that matches neither field.
     */
    private int cameraCode = -1, galleryCode = -1;

    public FileSelector(Activity activity) {
        this.activity = activity;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The code is stored before the permission request, so the result is recognised even if the
     * grant dialog interrupts the Activity.
     */
    public void startCamera(Activity activity, int requestCode) {
        cameraCode = requestCode;
        permissions.requestPermissions(activity, requestCode, granted -> {
            if (!granted) {
                fail(PickerResult.permissionDenied);
                return;
            }
            try {
                cameraFile = mediaFile(activity, "camera_");
                // The authority must match a FileProvider declared as the package name plus
                // ".provider", and the file must lie under its configured paths; otherwise
                // getUriForFile throws, which is reported as error.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                Logger.recordException(e);
                fail(PickerResult.error);
            }
        }, Manifest.permission.CAMERA);
    }

    public void startGallery(Activity activity, int requestCode) {
        galleryCode = requestCode;
        // From API 33 on, READ_MEDIA_IMAGES is requested; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions.requestPermissions(activity, requestCode, granted -> {
            if (!granted) {
                fail(PickerResult.permissionDenied);
                return;
            }
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
        }, permission);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored, so the owner can forward every result here.
        if (requestCode != cameraCode && requestCode != galleryCode) {
            return;
        }
        // Any result other than RESULT_OK, including a user cancel, is reported as canceled.
        if (resultCode != Activity.RESULT_OK) {
            fail(PickerResult.canceled);
            return;
        }
        try {
            // The camera result carries no data, so the image is read back from cameraFile; a
            // gallery result with null data throws here and becomes error.
            Uri source = requestCode == cameraCode ? Uri.fromFile(cameraFile) : data.getData();
            String path = saveScaled(activity, source);
            if (callback != null) {
                callback.onFileSelected(path);
            }
        } catch (Exception e) {
            Logger.recordException(e);
            fail(PickerResult.error);
        }
    }

    /**
     * The request code must be the one used when asking, or the requester cannot find the pending
     * grant callback.
     */
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The Activity may be destroyed while the camera app is in front; without these values
     * cameraFile would be null and the codes -1, so the returning result would be dropped.
     */
    public void saveState(Bundle outState) {
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
        outState.putInt(KEY_CAMERA_CODE, cameraCode);
        outState.putInt(KEY_GALLERY_CODE, galleryCode);
    }

    public void restoreState(Bundle savedState) {
        // A null bundle (first creation) leaves the current values untouched.
        String path = savedState == null ? null : savedState.getString(KEY_CAMERA_FILE);
        if (path != null) {
            cameraFile = new File(path);
        }
        if (savedState != null) {
            cameraCode = savedState.getInt(KEY_CAMERA_CODE, cameraCode);
            galleryCode = savedState.getInt(KEY_GALLERY_CODE, galleryCode);
        }
    }

    private void fail(PickerResult result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    private static File mediaFile(Activity activity, String prefix) {
        File dir = FileUtils2.getMediaDirectory(activity);
        // The result of mkdirs is not checked; if the folder is missing, the later write fails and
        // is reported as error.
        dir.mkdirs();
        // Names are the prefix plus the current millisecond.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Decodes the picture at a power-of-two sample that keeps it above the maximum size, then scales it to fit. */
    private String saveScaled(Activity activity, Uri source) throws Exception {
        // The first pass reads only the dimensions, with no pixel memory; the stream is opened
        // twice because decoding consumes it.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample doubles while both halved sides stay at or above the maximum; for 4000x3000
        // at 800x600, 2 and 4 pass, and 8 (500x375) fails, so the sample is 4 (about 1000x750).
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data that is not a decodable image.
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + source);
        }
        // Scale is capped at 1 so small pictures are never enlarged; continuing the example,
        // min(800/1000, 600/750) = 0.8 gives 800x600.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // A new "picked_" file is written even for camera shots, so the camera's full-size
        // original stays in the media folder too.
        File out = mediaFile(activity, "picked_");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return out.getAbsolutePath();
    }
}
