/*
 * Asks each image header parser in list order for an image's orientation or type, reading from a
 * ByteBuffer, an InputStream or a file-descriptor rewinder, and returns the first decisive answer.
 * Each public method wraps its source in a small reader object that calls one parser and then, in
 * a finally block, puts the source back at its start so the next parser sees the same bytes. The
 * two private loops share this pattern: they stop at the first result that is not -1 or UNKNOWN,
 * and fall back to that sentinel when no parser answers or the list is empty. An exception from a
 * parser ends the loop once its finally block has run.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

public final class a_2 {

    /**
     * One parser call together with restoring the source, so the shared loop need not know which
     * kind of source it reads.
     */
    private interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool pool) throws IOException {
        // A null buffer yields -1 without consulting any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, pool);
                } finally {
                    // Runs even when the parser throws, so the buffer is rewound before the next
                    // parser or the caller uses it.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Each parser gets its own stream on the descriptor from rewinder.rewindAndGet(). rewindAndGet() is called again in
     * finally, after the stream is released, whether or not the parser succeeded.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    // A fresh FileInputStream is opened on the descriptor for every parser, and
                    // its buffer is borrowed from the pool.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return imageHeaderParser.getOrientation(stream, pool);
                } finally {
                    // The stream stays null if rewindAndGet or a constructor threw, so release is
                    // only attempted on a stream that was built.
                    if (stream != null) {
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Streams without mark support are wrapped so that mark and reset below can work.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // 5 MB mark limit so each parser can reset the stream
        inputStream.mark(5242880);
        // The parameter was reassigned above, so a final copy is needed for the anonymous class to
        // capture it.
        final InputStream markedStream = inputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, pool);
                } finally {
                    // Returns the stream to the mark for the next parser; if a parser read past
                    // the mark limit, reset can throw IOException, which leaves the loop.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Example: if the parsers return -1 and then 6, the result is 6 and any third parser is never
     * called.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parseOrientation = orientationParser.getOrientationAndRewind(list.get(i));
            // -1 means this parser had no answer, so the loop moves on.
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    /**
     * Same mark-and-reset scheme as the stream orientation method, but the parsers' getType takes
     * no pool.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // 5 MB mark limit so each parser can reset the stream
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Type counterpart of OrientationReader.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets its own buffered stream on the rewound descriptor, released and rewound
     * again in finally.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return imageHeaderParser.getType(stream);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer yields UNKNOWN without consulting any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Example: parsers answering UNKNOWN and then a known type return that type; an empty list
     * returns UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parseType = typeParser.getTypeAndRewind(list.get(i));
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
