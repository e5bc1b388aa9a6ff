/*
 * Stores the application as a static context once onCreate runs, so appContext is null before
 * then, and keeps an EU flag set from outside.
 */
package com.mivorio.dev700274.app907830;

import android.app.Application;
import android.content.Context;

/**
 * The app; it holds what the country lookup found, and its context for helpers that have none.
 */
public class MivorioApplication extends Application {

    private static boolean euCountry;
    static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }
}
