package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ConsentHelper {

    /**
     * Shows the consent dialog on the activity only when AdBanner reports that consent is
     * required.
     */
    public static void showConsentIfNeeded(final MivorioActivity activity) {
        isEuCountry(activity);
        if (AdBanner.isConsentRequired()) {
            activity.showConsentDialog();
        }
    }

    /**
     * Reads the flag stored under "eu_country", which is false until a country lookup has written
     * it.
     */
    private static boolean isEuCountry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eu_country", false);
    }

}
