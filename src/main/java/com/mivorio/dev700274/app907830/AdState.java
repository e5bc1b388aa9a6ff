package com.mivorio.dev700274.app907830;

/**
 * States an interstitial helper reports through getAdState().
 */
public final class AdState {

    /** No interstitial is loaded or wanted. */
    public static final int INACTIVE = 0;
    /** An interstitial is loaded but will not hold up the pending action. */
    public static final int PASSIVE = 1;
    /** An interstitial is on screen. */
    public static final int SHOWING = 2;
    /** The pending action waits for the interstitial to close. */
    public static final int WAITING = 3;
}
