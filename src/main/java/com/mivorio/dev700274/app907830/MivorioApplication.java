package com.mivorio.dev700274.app907830;

import android.app.Application;

/**
 * The app; it holds what the country lookup found.
 */
public class MivorioApplication extends Application {

    private static boolean euCountry;

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }
}
