package com.mivorio.dev700274.app907830;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Image view target.
 */
public final class ImageViewTarget implements ImageLoader.BitmapLoadCallback {

    /**
     * Soft reference, so a pending load does not keep the view alive. Results for a cleared view
     * are dropped.
     */
    private final SoftReference<ImageView> viewRef;

    /**
     * The image view key;
     */
    private final String key;

    /**
     * Creates a new instance of {@link ImageViewTarget} class
     * @param imageView The image view to update.
     * @param key The key to match
     */
    public ImageViewTarget(ImageView imageView, String key) {
        viewRef = new SoftReference<>(imageView);
        this.key = key;
    }

    /**
     * Set the bitmap to the image view on result received
     * @param result  The bitmap
     */
    @Override
    public final void onBitmapLoaded(BitmapDrawable result) {
        final ImageView imageView = viewRef.get();
        if (imageView != null) {
            // The view's String tag names the key it currently expects. Results for any other key
            // are discarded, and the match ignores case.
            final Object tag = imageView.getTag();
            if (tag != null && tag instanceof String) {
                if (((String) tag).equalsIgnoreCase(key)) {
                    imageView.setImageDrawable(result);
                    // With the tag cleared, a later delivery for the same key no longer matches.
                    imageView.setTag(null);
                }
            }
        }
    }

}
