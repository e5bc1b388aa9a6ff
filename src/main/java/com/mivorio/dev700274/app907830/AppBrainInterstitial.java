/*
 * Stub interstitial named "appbrain" that never becomes usable: every show and status query
 * returns false and loadAd does nothing. Code that drives it through InterstitialHelperBase
 * therefore only ever sees an ad that is not ready.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;

/**
 * {@link InterstitialHelperBase} class for the AppBrain interstitial; it never loads or shows an ad.
 */
public final class AppBrainInterstitial extends InterstitialHelperBase {

    @Override
    public final String getName() {
        return "appbrain";
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final int getAdState() {
        // Reports the shared default from AdDefaults rather than a state of its own.
        return AdDefaults.DEFAULT_AD_STATE;
    }

    @Override
    protected final boolean isShowing() {
        return false;
    }

    @Override
    protected final boolean isPrepared() {
        return false;
    }

    @Override
    protected final void loadAd() {
    }

}
