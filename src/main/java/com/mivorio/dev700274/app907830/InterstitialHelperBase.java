package com.mivorio.dev700274.app907830;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base class for interstitial helpers. These classes provide
 * an abstraction layer for the interstitial providers so we can
 * work with them in a uniform way.
 */
public abstract class InterstitialHelperBase {

	boolean adsEnabled = true;

	@SuppressWarnings("unused")
	static AudioItem currentAudio;

	@SuppressWarnings("unused")
	static boolean audioPaused;

	@SuppressWarnings("unused")
	static Context appContext;

	@SuppressWarnings("unused")
	static LocalBroadcastManager broadcastManager;

	@SuppressWarnings("unused")
	static AudioServiceReceiver audioReceiver;

    private Runnable pendingAction;

	public static class AudioServiceReceiver extends BroadcastReceiver {

		/**
		 * Records the current audio item when playback is paused.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				AudioState.PlaybackState currentState =
						AudioState.PlaybackState.valueOf(intent.getStringExtra(""));
				switch (currentState) {
					case Paused:
						// Records only when audioPaused was set beforehand, then clears it, so one
						// pause is captured per arming.
						if (audioPaused) {
							currentAudio = (AudioItem) intent.getParcelableExtra("");
							audioPaused = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}

    /**
     * The action runs at most once. runPendingAction clears it after running, so the INACTIVE and
     * not-prepared branches cannot both run it.
     */
    public final boolean showWithCallback(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getAdState() == AdState.INACTIVE) {
            this.runPendingAction();
            AdBanner.refresh();
        }

        boolean prepared = isPrepared();
        // If the ad is not prepared or is passive, nothing will call onAdClosed, so the action
        // must run here.
        if (!prepared || getAdState() == AdState.PASSIVE) {
            // No interstitial will be waited for, so run the action now.
            this.runPendingAction();
            AdBanner.refresh();
        }

        // Reports whether an interstitial was prepared, not whether the action has already run.
        return prepared;
    }

    // Callback for derived classes to notify us that an ad in a closed state
    protected final void onAdClosed() {
        // In any other state the action has already run or was never queued.
        if (getAdState() == AdState.SHOWING || getAdState() == AdState.WAITING) {
            runPendingAction();
        }
        AdBanner.refresh();
    }

    public String getName() {
        return "developer_forgot_about_this_one";
    }

    private void runPendingAction() {
        if ( this.pendingAction != null) {
            // Cleared only after run returns, so if the action throws it stays pending.
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    // Callback for derived classes to notify us that an error has occurred
    protected final void onAdError() {
        // if an action is waiting on the interstitial, run it now.
        if (getAdState() == AdState.WAITING) {
            runPendingAction();
        }
        AdBanner.refresh();
    }

    protected abstract boolean isLoaded();
    protected abstract boolean isPrepared();
    protected abstract boolean isShowing();
    protected abstract int getAdState();
    protected void loadAd() {}
    protected void release() {}
    protected abstract boolean showInterstitial(Activity parent);
}
