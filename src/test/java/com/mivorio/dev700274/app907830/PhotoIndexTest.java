/*
 * Robolectric tests of the photo index activity Gallery189474 and of the helpers it uses to fill
 * its grid. start() builds a fresh activity before every test and waits until the grid holds four
 * bound rows and the last thumbnail has a drawable, because thumbnails arrive from background
 * threads. Tests then act as a user would, through clicks, context menus built by contextMenu, and
 * direct calls to onContextItemSelected and onRequestPermissionsResult. They read the outcome from
 * Robolectric's shadows: started intents, broadcasts, dialogs, permission requests and toasts. The
 * last three tests drive ImageViewTarget, ImageLoader and BitmapSampler directly.
 */
package com.mivorio.dev700274.app907830;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Both fields are rebuilt by start() before each test, so no test sees another test's grid,
     * menus or started intents.
     */
    private Gallery189474 activity;
    private RecyclerView recycler;

    @Before
    public void start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the grid is attached and
        // laid out before any child is read.
        activity = Robolectric.buildActivity(Gallery189474.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // Waits.until fails the test if the fourth child or its thumbnail has not appeared within
        // its polling limit.
        Waits.until(() -> recycler.getChildCount() == 4
                && ((ImageView) recycler.getChildAt(3).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    /**
     * Fills a fresh menu the way a long press on the grid child at this index would, by letting
     * the view's context-menu listeners add their items. The index is a child index; it equals the
     * adapter position only while all four items are on screen, which the wait in start() ensures.
     */
    private ContextMenuBuilder contextMenu(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /**
     * Drains the stream and closes it through try-with-resources even though the caller opened it,
     * so tests can pass assets.open(...) or a content-resolver stream inline.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void showsTitledGridOfThumbnailsSizedFromTheDisplay() {
        assertEquals("Cactus Cute Wallpaper", activity.getTitle().toString());
        assertEquals("Photo Index", activity.getSupportActionBar().getSubtitle());
        // 320x470 px: min(106, 156) = 106, 320 / 106 = 3.02 rounds up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getAdapter().getItemCount());
        ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        // The drawable reports 200 px while the view is fixed at 80 px square, so the view scales
        // it for display.
        assertEquals(200, thumbnail.getDrawable().getIntrinsicWidth());
        // ImageViewTarget clears the tag when it fills a view (see
        // imageViewTargetFillsOnlyAViewWaitingForItsKey), so a null tag here shows that the
        // thumbnail came through that path.
        assertNull(thumbnail.getTag());
        assertTrue(recycler.getItemDecorationAt(0) instanceof SpacingItemDecoration);
        // The value is compared through DpUtil.dpToPx rather than as a fixed number, so the check
        // holds at whatever density the test display has.
        assertEquals(DpUtil.dpToPx(activity, 2f), recycler.getPaddingLeft());
    }

    @Test
    public void thumbnailsAndPhotosKeepOneOrder() {
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery189474_photo_index_files);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery189474_photo_files);
        assertEquals(photos.length, thumbnails.length);
        for (int i = 0; i < photos.length; i++) {
            // Entry i of the thumbnail list must be entry i of the photo list with "photo_"
            // replaced by "thumb_". A tap sends the grid position to the viewer
            // (tapOpensViewerAtPosition), and the viewer shows the photo at that position.
            assertEquals(photos[i].replace("photo_", "thumb_"), thumbnails[i]);
        }
    }

    @Test
    public void tapOpensViewerAtPosition() {
        // Robolectric records started intents instead of launching them, so getNextStartedActivity
        // returns the intent this click asked for.
        recycler.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery189474_Content.class.getName(), intent.getComponent().getClassName());
        // The position travels as the int extra "index_position"; the -1 default makes a missing
        // extra fail the check.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        // The flag is checked with a mask because other flags may be set alongside CLEAR_TOP.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressShowsWallpaperAndShare() {
        ContextMenuBuilder menu = contextMenu(1);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Only Share's id is pinned. The other tests pick actions by menu position, so item 0 must
        // stay "Set as wallpaper" and item 1 must stay "Share".
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        // With the rationale flag set, the activity must explain itself in a dialog before it asks
        // for storage access.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(activity.onContextItemSelected(contextMenu(0).getItem(0)));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // No request is made while the dialog is open; the request comes only from the positive
        // button.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the request is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains any activity started so far, so the check after the denial sees only what the
        // denial itself starts.
        shadowOf(activity).getNextStartedActivity();

        // Denied: nothing is copied and nothing starts.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // The denial above is sent with request code 2, matching the request, and with -1, which
        // is PackageManager.PERMISSION_DENIED.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperCopiesPhotoAndOffersItToWallpaperApps() throws Exception {
        // Granting the permission up front skips the dialog and the request, so selecting the item
        // goes straight to copying.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copies land in a folder under the public Pictures directory, named like the app's
        // title.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cactus Cute Wallpaper");
        activity.onContextItemSelected(contextMenu(1).getItem(0));
        // The item is selected twice for the same photo. The first copy is wallpaper.jpg, and the
        // second becomes wallpaper1.jpg instead of overwriting it.
        activity.onContextItemSelected(contextMenu(1).getItem(0));
        // Child 1 shows photo_02, so the first copy must match that asset byte for byte.
        assertArrayEquals(read(activity.getAssets().open("Gallery189474/gallery_0/photo_02.jpg")), read(new java.io.FileInputStream(new File(folder, "wallpaper.jpg"))));
        assertTrue(new File(folder, "wallpaper1.jpg").exists());

        // The first recorded broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertNotNull(attach.getData());

        // A change made elsewhere shows no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Lets the receiver handle the broadcast before toasts are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperFallsBackToSystemPickerWhenNothingHandlesTheChooser() {
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this on, Robolectric's startActivity throws ActivityNotFoundException for an intent
        // that no registered activity resolves, so the chooser cannot start here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit starts match only filters that include CATEGORY_DEFAULT, so without this
        // category the fallback would not resolve either.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        activity.onContextItemSelected(contextMenu(0).getItem(0));
        // The wallpaper picker, reached through ACTION_SET_WALLPAPER, is what ends up started.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shareOffersPhotoThroughAssetProvider() throws Exception {
        // Child 3 shows photo_04, and item 1 is Share.
        activity.onContextItemSelected(contextMenu(3).getItem(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority names FileAssetProvider, which streams back the asset's bytes (checked
        // next). The viewer's share uses the ".provider" authority with a copied file instead.
        assertEquals("com.mivorio.dev700274.app907830.provider.FileAssetProvider", stream.getAuthority());
        byte[] shared = read(activity.getContentResolver().openInputStream(stream));
        assertArrayEquals(read(activity.getAssets().open("Gallery189474/gallery_0/photo_04.jpg")), shared);
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    @Test
    public void imageViewTargetFillsOnlyAViewWaitingForItsKey() {
        ImageView view = new ImageView(activity);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        ImageViewTarget target = new ImageViewTarget(view, "gallery/Photo.jpg");
        // First delivery: the view's tag is still null, so nothing is set (this is checked after
        // the next call).
        target.onBitmapLoaded(drawable);
        view.setTag("gallery/other.jpg");
        // Second delivery: the tag names another key, so the bitmap is dropped again.
        target.onBitmapLoaded(drawable);
        assertNull(view.getDrawable());
        view.setTag("GALLERY/photo.JPG");
        // Third delivery: the tag differs from the key only in letter case, which still counts as
        // a match, so the drawable is set and the tag is cleared.
        target.onBitmapLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void imageLoaderAnswersFromItsCacheOnceLoaded() throws Exception {
        ImageLoader loader = ImageLoader.create(activity);
        BitmapDrawable[] delivered = new BitmapDrawable[1];
        // The photo is not cached yet, so load returns null and hands the drawable to the callback
        // once the background load finishes.
        assertNull(loader.load("Gallery189474/gallery_0/photo_03.jpg", drawable -> delivered[0] = drawable));
        Waits.until(() -> delivered[0] != null);
        // The same key now answers at once from the cache, with the very bitmap the callback
        // received.
        assertSame(delivered[0].getBitmap(), loader.load("Gallery189474/gallery_0/photo_03.jpg", null).getBitmap());
        // A key that was never loaded returns null; a null callback is accepted.
        assertNull(loader.load("Gallery189474/gallery_0/photo_04.jpg", null));
    }

    @Test
    public void bitmapSamplerHalvesUntilThePhotoFitsRequestAndLimits() throws Exception {
        String photo = "Gallery189474/gallery_0/photo_01.jpg";
        try {
            // maxWidth is static and shared by every test, so the finally block restores it to 0
            // even if an assertion fails.
            BitmapSampler.maxWidth = 100;
            assertFalse(BitmapSampler.hasLimits());
            assertEquals(2048, BitmapSampler.getMaxHeight());
            Bitmap fits = BitmapSampler.decodeSampled(activity.getAssets().open(photo), 1080, 1080);
            // The asset is 800x600 (see the next width check). Halving 800 to 400, 200 and 100
            // reaches the 100 px limit at sample size 8, which gives 100x75.
            assertEquals(100, fits.getWidth());
            assertEquals(75, fits.getHeight());

            BitmapSampler.maxWidth = 0;
            // With no width limit, 800 already fits a 1080 request, so nothing is halved.
            assertEquals(800, BitmapSampler.decodeSampled(activity.getAssets().open(photo), 1080, 1080).getWidth());
            // For a 300 request, widths of 800 and 400 are too wide and 200 fits, which means
            // sample size 4.
            assertEquals(200, BitmapSampler.decodeSampled(activity.getAssets().open(photo), 300, 300).getWidth());
            // A file's stream cannot go back to its start.
            File copy = new File(activity.getFilesDir(), "photo.jpg");
            java.nio.file.Files.write(copy.toPath(), read(activity.getAssets().open(photo)));
            // This must give the same 200 px result as the asset stream did, so decodeSampled
            // cannot rely on rewinding its input.
            assertEquals(200, BitmapSampler.decodeSampled(new java.io.FileInputStream(copy), 300, 300).getWidth());
        } finally {
            BitmapSampler.maxWidth = 0;
        }
    }
}
