package com.mivorio.dev700274.app907830;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap sampler.
 */
public final class BitmapSampler {

    /**
     * Zero or negative means unset, and the getters then fall back to 2048.
     */
    static int maxWidth;
    static int maxHeight;

    /**
     * Get maximum decode width
     * @return The width
     */
    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : 2048;
    }

    /**
     * Get maximum decode height
     * @return The height
     */
    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : 2048;
    }

    /**
     * Checks if the sampling limit is set.
     * @return True if limit is set, otherwise false.
     */
    public static boolean hasLimits() {
        // Both dimensions must be positive. One limit alone does not count.
        return maxWidth > 0 && maxHeight > 0;
    }

    /**
     * Calculate the sample size based on target width and height
     * @param options The bitmap factory options
     * @param reqWidth Desired decode width
     * @param reqHeight Desired decode height
     * @return The sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Requests above the limit are clamped, so no side exceeds 2048 or the configured maximum.
        int localMaxWidth = getMaxWidth();
        int localMaxHeight = getMaxHeight();
        if (reqWidth > localMaxWidth) {
            reqWidth = localMaxWidth;
        }
        if (reqHeight > localMaxHeight) {
            reqHeight = localMaxHeight;
        }

        // Double inSampleSize until both height and width fit within the requested height and width.
        while (true) {
            // Only powers of two are used. A 5000×3000 image for 1080×1080 tries 1, 2 and 4
            // (1250×750 is still too wide), then stops at 8, giving 625×375.
            if (height / inSampleSize <= reqHeight && width / inSampleSize <= reqWidth) {
                break;
            }
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the bitmap into specified size.
     * @param is Input stream
     * @param reqWidth Output width
     * @param reqHeight Output height
     * @return The decoded bitmap
     */
    public static Bitmap decodeSampled(InputStream is, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header to fill outWidth and outHeight. No pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        // A stream that cannot go back, such as a file's, is buffered so the second pass can.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        is.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(is, null, options);

        options.inSampleSize = BitmapSampler.calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        try {
            // Back to the mark set before the first pass.
            is.reset();
        } catch (IOException e) {
            // ignore error
        }

        return BitmapFactory.decodeStream(is, null, options);
    }

}
