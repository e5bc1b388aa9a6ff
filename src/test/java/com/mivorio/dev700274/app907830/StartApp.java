/*
 * Runs the app end to end so its first screen can be looked at; it checks nothing. The lookup
 * server starts before the activity so the app's start-up request finds it, and the finally block
 * stops it even if building the activity fails. The activity class is found the way a launcher
 * would find it: by resolving a MAIN/LAUNCHER intent limited to this package and taking the first
 * match.
 */
package com.mivorio.dev700274.app907830;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import countrylookup.CountryLookupServer;

/**
 * Starts the app: the country lookup stand-in, then the manifest's launcher activity, and writes
 * what the screen shows to target/start-screen.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer lookup = CountryLookupServer.start(8765, Paths.get("stubs/country-ranges.txt"));
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) throws IndexOutOfBoundsException when the manifest declares no launcher
            // activity.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
            // Sleeps and idles the main looper twenty times, about two seconds in all, so
            // background work such as the country lookup and thumbnail loads can post its results
            // before the screen is drawn.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // The decor view's laid-out size sets the image size, and native graphics mode makes
            // draw() render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activityClass.getName() + "; the screen is in target/start-screen.png");
        } finally {
            lookup.stop(0);
        }
    }
}
