/*
 * Answers two questions about wallpaper support and opens the system picker.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device offers for setting a wallpaper: a chooser for ACTION_ATTACH_DATA, and the
 * system's own wallpaper picker.
 */
public final class WallpaperHelper {

    /**
     * Wallpaper apps answer ACTION_ATTACH_DATA from Android 2.1 on.
     */
    public static boolean supportsChooser() {
        // ECLAIR_MR1 is API level 7, so older devices get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Whether the system's wallpaper picker, which answers ACTION_SET_WALLPAPER, is on the device.
     */
    public static boolean hasBuiltInSetter() {
        // Needs MivorioApplication.onCreate to have run; before it, appContext is null.
        Context context = MivorioApplication.appContext;
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openBuiltInSetter(Context context) {
        // Checks nothing; with no handler, startActivity throws ActivityNotFoundException, and
        // hasBuiltInSetter is the check for that.
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
