/*
 * Wraps the activity and intent in an IntentRunnable and hands it to one static interstitial
 * helper shared by every call, which decides when the runnable runs.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a content screen once no interstitial is waited for.
 */
public final class ContentLauncher {

    private static final InterstitialHelperBase interstitialHelper = new DisabledInterstitialHelper();

    public static void start(Activity activity, Intent intent) {
        interstitialHelper.showWithCallback(new IntentRunnable(activity, intent));
    }
}
