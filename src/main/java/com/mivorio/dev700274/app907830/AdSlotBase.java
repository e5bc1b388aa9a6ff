/*
 * Declares the four steps AdBanner runs per slot: whether the slot is enabled, whether it can show
 * in the given view, the insert that reports success, and the slot's layout id.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One place an ad may come from. AdBanner offers each screen's ad layout to its slots.
 */
public abstract class AdSlotBase {

    protected abstract boolean isAdEnabled();

    protected abstract boolean canShowIn(Activity activity, View content);

    public abstract boolean insertInto(Activity activity, ViewGroup parent, int skipFlag);

    protected abstract int getAdLayoutId();
}
