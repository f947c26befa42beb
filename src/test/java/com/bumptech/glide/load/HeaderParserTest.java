/*
 * Feeds a_2.getOrientation a short JPEG byte stream through Glide's DefaultImageHeaderParser and
 * an array pool. It checks the orientation read from the stream and the -1 returned for bytes no
 * parser reads.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderParserTest {
    // SOI, APP1 "Exif" with a big-endian TIFF IFD holding one entry: Orientation (0x0112) = 6
    private static final int[] JPEG = {
        0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
        'M', 'M', 0x00, 0x2A, 0x00, 0x00, 0x00, 0x08,
        0x00, 0x01, 0x01, 0x12, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, 0x00, 0x06, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0xFF, 0xD9};

    @Test
    public void readsExifOrientationOrMinusOne() throws Exception {
        // The table is kept as ints so values above 0x7F need no casts; each one is narrowed to a
        // byte here.
        byte[] bytes = new byte[JPEG.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) JPEG[i];
        }
        List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());
        // The array pool the parsers draw their read buffers from.
        LruArrayPool pool = new LruArrayPool();
        assertEquals(6, a_2.getOrientation(parsers, new ByteArrayInputStream(bytes), pool));
        // Four bytes that form no image header give -1.
        assertEquals(-1, a_2.getOrientation(parsers, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}), pool));
    }
}
