/*
 * Polls up to 100 times, sleeping 50 ms and then running the main looper's queued tasks between
 * checks, for about five seconds at most, then fails with "timed out" if the condition still does
 * not hold.
 */
package com.mivorio.dev700274.app907830;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's background threads (image loader, country lookup) answer on the main thread. */
final class Waits {

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
