/*
 * A Glide bitmap transformation that rotates images by a fixed angle.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private float degrees;

    public RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The angle is part of the cache key, for example 90f gives rotate90.0, so results at
        // different angles are cached separately.
        messageDigest.update(("rotate" + degrees).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotation uses the source's full size and ignores outWidth and outHeight. A 90-degree
        // turn of a 400×300 bitmap yields 300×400, and filtering smooths the result.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
