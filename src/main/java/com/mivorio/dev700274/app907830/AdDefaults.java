/*
 * Two int states for ad helpers: the default, equal to INACTIVE, and a disabled marker.
 */
package com.mivorio.dev700274.app907830;

/**
 * States of helpers that never show an ad.
 */
public final class AdDefaults {

    public static final int DEFAULT_AD_STATE = AdState.INACTIVE;
    /** Outside every state of {@link AdState}. */
    public static final int STATE_DISABLED = -1;
}
