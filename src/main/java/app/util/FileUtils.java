/*
 * Handles app files. It resolves and creates the media directory from FileUtils2, snapshots a View
 * into a Bitmap, and saves a Bitmap as a JPEG at quality 85 under a given directory.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static File getMainDirectory(Context mContext) {
        File mFile = FileUtils2.getMediaDirectory(mContext);
        if (!mFile.exists()) {
            // mkdir creates only the last path segment, so the directory appears only if its
            // parent exists; the File is returned either way.
            if (mFile.mkdir()) {
                Logger.logError("Create Directory", "Main Directory Created : " + mFile);
            }
        }
        return mFile;
    }

    public static Bitmap captureViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);

        // The cache is copied before caching is turned off, so the returned bitmap stays valid
        // after the view releases its cache.
        Bitmap capturedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return capturedBitmap;
    }

    public static File saveBitmap(Bitmap bitmap, String name, File file) {
        File dir = new File(file.getAbsolutePath());
        if (!dir.exists()) {
            if (dir.mkdirs())
                Logger.logError("Create Directory", "Path " + dir);
        }

        File f = new File(file.getAbsolutePath(), name);
        // Compression or write failures are recorded, and the File is still returned, possibly
        // empty or incomplete.
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Logger.recordException(e);
        }
        return f;
    }
}
