/*
 * A second interstitial helper that does nothing and reports itself as disabled.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;

public final class DisabledInterstitialHelperTwo extends InterstitialHelperBase {

    @Override
    protected final void release() {

    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    /**
     * Every other query returns false, so this state is the only value that marks the helper as
     * disabled.
     */
    @Override
    protected final int getAdState() {
        return AdDefaults.STATE_DISABLED;
    }

    @Override
    protected final boolean isShowing() {
        return false;
    }

    @Override
    protected final boolean isPrepared() {
        return false;
    }

}
