/*
 * Placeholder interstitial with no ad network behind it: each show and status query reports false,
 * and getAdState gives the AdDefaults default. loadAd does nothing, so it can stand wherever an
 * InterstitialHelperBase is expected without ever showing anything.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;

/**
 * Empty {@link InterstitialHelperBase} that never loads or shows an interstitial.
 */
public final class NullInterstitial extends InterstitialHelperBase {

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
