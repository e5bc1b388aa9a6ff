/*
 * Holds the screen last offered, through weak references, and two country flags, all static and
 * shared by every screen. show records the activity and layout, then offers them to the slots in
 * array order, stopping at the first that is enabled, accepts the layout and reports an insert.
 * refresh repeats show with what the references still hold.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Offers a screen's ad layout to the ad slots, the first enabled slot that can show there taking
 * it, and keeps what the country lookup found out for the consent check.
 */
public final class AdBanner {

    private static final AdSlotBase[] slots = {
            new DisabledAdSlotOne(), new DisabledAdSlotTwo(), new DisabledAdSlotThree(), new DisabledAdSlotFour()};

    /**
     * Weak, so a closed screen is not kept alive; once it is collected, get returns null and
     * refresh offers nothing.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private static WeakReference<LinearLayout> lastLayout = new WeakReference<>(null);
    private static boolean euCountry;
    private static boolean outsideEu;

    public static void load(Activity activity, LinearLayout layout) {
        show(activity, layout, AdConfig.Placement.CONTENT);
    }

    public static void show(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // Stored before the null check, so a call with a null activity or layout also clears what
        // refresh reuses.
        lastActivity = new WeakReference<>(activity);
        lastLayout = new WeakReference<>(layout);
        if (activity == null || layout == null) {
            return;
        }
        for (AdSlotBase slot : slots) {
            if (slot.isAdEnabled() && slot.canShowIn(activity, layout) && slot.insertInto(activity, layout, 0)) {
                return;
            }
        }
    }

    /**
     * Offers the last layout again.
     */
    public static void refresh() {
        show(lastActivity.get(), lastLayout.get(), AdConfig.Placement.CONTENT);
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    public static void setOutsideEu(boolean isOutsideEu) {
        outsideEu = isOutsideEu;
    }

    /**
     * Consent is asked for in the EU only.
     */
    public static boolean isConsentRequired() {
        return euCountry && !outsideEu;
    }
}
