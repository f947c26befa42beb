/*
 * Gives an Android upload service shared helpers for finding files in the app media directory,
 * turning an image or a raw file into Base64 text, deleting stored files and checking API
 * responses. compressImageToBase64 is the main path: when the given image path does not exist it
 * falls back to the stored file named customName.suffix, reads only the image bounds, asks
 * calculateInSampleSize for a downsampling factor against 1080 by 1920, then decodes, compresses
 * at quality 85 and encodes. Failures are logged and reported as a null result.
 */
package com.welmeria.tougoaonline.services;

import api.response.ApiResponse;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.secure.Base64Util;
import app.util.FileUtils2;
import app.util.ImageConfig;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public abstract class AbstractUploadService extends Service {
    private boolean isFileExists(String mediaLink) {
        File mFile = new File(mediaLink);
        Logger.logError("UploadService", "File: " + mFile.getAbsolutePath());
        return mFile.exists();
    }

    /**
     * Creates the media directory if it is missing, then reports whether customName.suffix exists
     * inside it.
     */
    private boolean hasStoredFile(String customName, String suffix) {
        File mDir = FileUtils2.getMediaDirectory(this);
        if (!mDir.exists())
            mDir.mkdirs();

        File file = new File(mDir.getAbsolutePath(), customName + "." + suffix);
        return isFileExists(file.getAbsolutePath());
    }

    /**
     * Builds the same customName.suffix path as hasStoredFile but does not check that the file
     * exists.
     */
    private String getStoredFilePath(String customName, String suffix) {
        File mDir = FileUtils2.getMediaDirectory(this);
        if (!mDir.exists())
            mDir.mkdirs();

        File file = new File(mDir.getAbsolutePath(), customName + "." + suffix);
        return file.getAbsolutePath();
    }

    /**
     * Works from the bounds left in options by a bounds-only decode; for example, height 4000 and
     * width 3000 against reqHeight 1920 and reqWidth 1080 give heightRatio 2 and widthRatio 3, and
     * since the image is not wider than tall the result is 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Logger.logError("UploadService", "H1: " + height + " W1: " + width + " RH: " + reqHeight + " RW: " + reqWidth);

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Landscape images use the height ratio, all others the width ratio
            inSampleSize = width > height ? heightRatio : widthRatio;
        }
        Logger.logError("UploadService", "SampleSize " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Does nothing when the directory does not exist or when the name or suffix is null or empty;
     * any exception is printed rather than thrown.
     */
    public void deleteStoredFile(String customName, String suffix) {
        try {
            File mDir = FileUtils2.getMediaDirectory(this);
            if (mDir.exists()) {
                if (customName != null && !customName.equals(""))
                    if (suffix != null && !suffix.equals("")) {
                        File file = new File(mDir.getAbsolutePath(), customName + "." + suffix);
                        if (file.exists()) {
                            if (file.delete())
                                System.out.println("file Deleted :" + customName + "." + suffix);
                            else
                                System.out.println("file not Deleted :" + customName + "." + suffix);
                        }
                    }
            }
        } catch (Exception e) {
            System.out.println("file error :" + e.getLocalizedMessage());
        }
    }

    protected String readFileBase64(File binFile) {
        try (FileInputStream inputStream = new FileInputStream(binFile)) {
            // The buffer is sized from the file length cast to int, and the stream is closed by
            // try-with-resources whether encoding succeeds or not.
            byte[] buffer = new byte[(int) binFile.length()];
            inputStream.read(buffer);
            return Base64Util.encodeBase64(buffer);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    protected String compressImageToBase64(String localMediaLink, String customName, String suffix) {
        try {
            if (localMediaLink != null && !localMediaLink.isEmpty()) {
                Logger.logError("UploadService", "Check Local Media Exist: " + isFileExists(localMediaLink));
                Logger.logError("UploadService", "Check Final Media Exist: " + hasStoredFile(customName, suffix));
                // Falls back to the stored copy so that an image can still be encoded after its
                // original path is gone.
                if (!isFileExists(localMediaLink))
                    localMediaLink = getStoredFilePath(customName, suffix);

                // Getting image Dimension
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                // which calculateInSampleSize needs before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localMediaLink, options);

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, 1080, 1920);
                Logger.logError("UploadService", "options.inSampleSize: " + options.inSampleSize);
                // Compressing the Image
                options.inJustDecodeBounds = false;
                // If the file cannot be decoded, decodeFile returns null, the next getByteCount
                // call throws, and the catch below turns that into a null result.
                Bitmap imageBitmap = BitmapFactory.decodeFile(localMediaLink, options);

                Logger.logError("UploadService", "Bitmap Before Editing");
                Logger.logError("UploadService", "Bitmap file length:" + (imageBitmap.getByteCount() / 1024.0) + "kb");
                Logger.logError("UploadService", "Bitmap output size:" + ("(" + imageBitmap.getWidth() + "," + imageBitmap.getHeight()));

                ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
                imageBitmap.compress(ImageConfig.compressFormat, 85, imageOutputStream); //100 = best quality
                byte[] byteArray = imageOutputStream.toByteArray();
                // Recycled only after the compressed bytes have been copied out, which frees the
                // pixel memory before the Base64 encoding.
                imageBitmap.recycle();

                return Base64Util.encodeBase64(byteArray);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    /**
     * Returns true only for a non-null response whose success flag is set; each outcome is logged.
     */
    protected boolean isResponseSuccessful(ApiResponse apiResponse) {
        if (apiResponse != null) {
            if (apiResponse.getApiSuccess()) {
                Logger.logError("UploadService", "Response Success");
                return true;
            } else Logger.logError("UploadService", "Response Failed");
        } else Logger.logError("UploadService", "Response Null");
        return false;
    }
}
