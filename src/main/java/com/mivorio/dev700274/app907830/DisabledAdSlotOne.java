package com.mivorio.dev700274.app907830;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Disabled ad slot.
 */
public final class DisabledAdSlotOne extends AdSlotBase {

    /**
     * Check if ad should be enabled
     * @return True is ads are enabled, otherwise false.
     */
    @Override
    protected final boolean isAdEnabled() {
        // Always false, so this slot never reports ads as on.
        return false;
    }

    /**
     * Returns a value indicating whether the activity can implement this ad.
     * @param activity Activity
     * @param content Activity content view
     * @return True if this ad can be implemented, otherwise false
     */
    @Override
    protected final boolean canShowIn(Activity activity, View content) {
        // No activity qualifies, so this slot is never placed.
        return false;
    }

    /**
     * Inserts the ad into the target parent.
     * @param activity Activity
     * @param parent The parent view
     * @param skipFlag Skip flag
     * @return True if successful, otherwise false
     */
    @Override
    public final boolean insertInto(Activity activity, ViewGroup parent, int skipFlag) {
        // Nothing is added to the parent. The skip flag is ignored, and false reports that no
        // insertion happened.
        return false;
    }

    /**
     * Get ad layout ID.
     * @return The id
     */
    @Override
    protected final int getAdLayoutId() {
        // 0 is never a valid Android resource ID, so this slot has no layout to inflate.
        return 0;
    }

}
