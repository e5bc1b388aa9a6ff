/*
 * Reads an int extra from the intent that started an activity; the activity must not be null.
 */
package com.mivorio.dev700274.app907830;

import android.app.Activity;

/**
 * Reads the position a screen was opened with.
 */
public final class ContentIds {

    /**
     * @return the "index_position" extra of the activity's intent, or -1 when none was given.
     */
    public static int getStartPosition(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
