/*
 * Works out whether the user counts as being in the EU and shows a consent dialog when the ad
 * layer asks for one. EuCountryListener receives a country code, maps it to a yes/no flag, saves
 * it in default shared preferences under "eu_country" and passes it to MivorioApplication and
 * AdBanner. Only then does it call showConsentIfNeeded, so AdBanner.isConsentRequired() is read
 * after the new flag is set. isEuCountry reads back the saved flag and defaults to false when
 * nothing has been stored.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class ConsentHelper {

    public static void showConsentIfNeeded(final MivorioActivity activity) {
        isEuCountry(activity);
        // Whether the dialog appears depends only on AdBanner's own state.
        if (AdBanner.isConsentRequired()) {
            activity.showConsentDialog();
        }
    }

    private static boolean isEuCountry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eu_country", false);
    }

    /**
     * Callback for a CountryCodeLookup that turns the reported code into the stored EU flag and
     * then starts the consent check.
     */
    static final class EuCountryListener implements CountryCodeLookup.CountryCodeListener {

        final MivorioActivity activity;

        EuCountryListener(final MivorioActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCountryCode(String countryCode) {
            boolean isEuCountry = false;

            // A null code, or any code not exactly two characters long, leaves the flag false.
            if (countryCode != null && countryCode.length() == 2) {
                // Upper-casing with Locale.US makes the match case-insensitive on any device
                // locale; for example "de" becomes "DE" and matches.
                countryCode = countryCode.toUpperCase(Locale.US);
                if ("BE".equals(countryCode) ||
                        "BG".equals(countryCode) ||
                        "CZ".equals(countryCode) ||
                        "DK".equals(countryCode) ||
                        "DE".equals(countryCode) ||
                        "EE".equals(countryCode) ||
                        "IE".equals(countryCode) ||
                        "GR".equals(countryCode) ||
                        "ES".equals(countryCode) ||
                        "FR".equals(countryCode) ||
                        "HR".equals(countryCode) ||
                        "IT".equals(countryCode) ||
                        "CY".equals(countryCode) ||
                        "LV".equals(countryCode) ||
                        "LT".equals(countryCode) ||
                        "LU".equals(countryCode) ||
                        "HU".equals(countryCode) ||
                        "MT".equals(countryCode) ||
                        "NL".equals(countryCode) ||
                        "AT".equals(countryCode) ||
                        "PL".equals(countryCode) ||
                        "PT".equals(countryCode) ||
                        "RO".equals(countryCode) ||
                        "SI".equals(countryCode) ||
                        "SK".equals(countryCode) ||
                        "FI".equals(countryCode) ||
                        "SE".equals(countryCode) ||
                        "UK".equals(countryCode) ||
                        "GB".equals(countryCode) ||
                        "EU".equals(countryCode)) {
                    isEuCountry = true;
                }
            }
            // apply() writes the preference asynchronously, so the in-memory setters below do not
            // wait for storage.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("eu_country", isEuCountry).apply();

            MivorioApplication.setEuCountry(isEuCountry);
            AdBanner.setEuCountry(isEuCountry);
            // The outside-EU flag is always the inverse of the EU flag.
            AdBanner.setOutsideEu(!isEuCountry);

            ConsentHelper.showConsentIfNeeded(activity);

        }

    }

}
