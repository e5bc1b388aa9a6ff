/*
 * Robolectric tests of the photo viewer Gallery189474_Content. Each test opens it at
 * index_position 2 through an ActivityController kept in a field, so a test can recreate the
 * activity. Pages are read through pagerAdapter.fragmentRefs, so page(index) works only for pages
 * the pager has created. The tests use pages 1 to 3 around the start, and page 0 only after moving
 * there. The tests cover swiping, the caption toggle, the wallpaper permission flow, sharing a
 * copied file, the photo's context menu, and the share paths that start nothing.
 */
package com.mivorio.dev700274.app907830;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * recreate() replaces the activity, so afterwards the activity field must be fetched again
     * from the controller.
     */
    private ActivityController<Gallery189474_Content> controller;
    private Gallery189474_Content activity;

    @Before
    public void openAtPositionTwo() {
        controller = Robolectric.buildActivity(Gallery189474_Content.class, new Intent().putExtra("index_position", 2)).setup();
        activity = controller.get();
    }

    private View page(int index) {
        return activity.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private boolean captionsShown(int index) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return page(index).findViewById(R.id.photo_captions).getVisibility() == View.VISIBLE;
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private byte[] photo(int index) throws Exception {
        // Maps a zero-based page to its asset by a single-digit name: page 2 gives "photo_0" + 3,
        // which is photo_03.jpg. From page 9 on, the name would gain a digit (photo_010).
        return read(activity.getAssets().open("Gallery189474/gallery_0/photo_0" + (index + 1) + ".jpg"));
    }

    private Intent startedShare() {
        // Each call consumes one started intent and fails unless that intent is a chooser. The
        // share request itself is unwrapped from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtPositionAndSwipes() throws Exception {
        assertEquals("Photo", activity.getSupportActionBar().getSubtitle());
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue pot", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A small cactus in a blue pot.", ((TextView) page(2).findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page(2).findViewById(R.id.photo);
        // The photo decodes in the background; 800 px is the asset's full width, so the viewer
        // shows it unhalved.
        Waits.until(() -> photo.getDrawable() != null);
        assertEquals(800, photo.getDrawable().getIntrinsicWidth());
        // No ad view is added to contentAdLayout in this run.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        activity.pager.setCurrentItem(3);
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals("Sandy desert", ((TextView) page(3).findViewById(R.id.photo_title)).getText().toString());
        // The last page's scroll asks for page 4 as well; updateFragment ignores it.
        activity.onPageScrolled(3, 0f, 0);
    }

    @Test
    public void captionsToggleOnLivePagesLaterPagesAndAfterRecreation() {
        assertTrue(captionsShown(1) && captionsShown(2) && captionsShown(3));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Toggling hides captions on every page already created, not only on the current one.
        assertFalse(captionsShown(1) || captionsShown(2) || captionsShown(3));

        activity.pager.setCurrentItem(0, false);
        // Page 0 is created only now, after the toggle, and it still starts hidden, so the setting
        // is held by the activity rather than applied once to existing views.
        assertFalse(captionsShown(0));

        // The hidden setting outlives this activity instance, as the checks on the recreated pages
        // show.
        controller.recreate();
        activity = controller.get();
        assertFalse(captionsShown(0) || captionsShown(1));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second toggle shows captions again on the recreated pages.
        assertTrue(captionsShown(0) && captionsShown(1));
    }

    @Test
    public void wallpaperMenuAsksPermissionThenOffersCurrentPhoto() throws Exception {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, the menu item opens the explanation dialog first.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains anything started so far, so the next check sees only what the granted result
        // starts.
        shadowOf(activity).getNextStartedActivity();

        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted with request code 2, the activity copies the current page's photo (page 2,
        // photo_03.jpg) and offers it to wallpaper apps.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File copy = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Cactus Cute Wallpaper/wallpaper.jpg");
        assertArrayEquals(photo(2), read(new java.io.FileInputStream(copy)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareIsATintedActionBarItemThatSharesACopy() throws Exception {
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem share = menu.findItem(R.id.share);
        // requiresActionButton is true only for items shown as an action "always", so Share never
        // folds into the overflow menu.
        assertTrue(((MenuItemImpl) share).requiresActionButton());
        Drawable icon = share.getIcon();
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        // The centre of the 24x24 icon must draw white, which shows that the icon is tinted white.
        assertEquals(Color.WHITE, bitmap.getPixel(12, 12));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = startedShare();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the Uri from this app's provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev700274.app907830.provider", stream.getAuthority());
        // The shared file is a copy named with digits and .jpg under the ".provider" authority;
        // the last test shows that the copy is written to the files folder.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(photo(2), read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() throws Exception {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the menu the way a long press on page 2's photo would.
        page(2).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());

        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        Uri stream = startedShare().getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(photo(2), read(activity.getContentResolver().openInputStream(stream)));

        assertTrue(activity.onContextItemSelected(menu.getItem(0)));
        // Storage was not granted in this test, so selecting wallpaper makes the request with code
        // 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareStartsNothingPastTheEndOrWhenTheCopyFails() throws Exception {
        Method createShareChooser = Gallery189474_Content.class.getDeclaredMethod("createShareChooser", int.class);
        // createShareChooser is private, so the test reaches it through reflection; its int
        // argument is a page index.
        createShareChooser.setAccessible(true);
        // Index 4 is one past the last of the four pages, so no chooser is built and no copy is
        // left in the files folder.
        assertNull(createShareChooser.invoke(activity, 4));
        assertEquals(0, activity.getFilesDir().list().length);

        // A plain file where the files folder should be: the copy cannot be written.
        File files = activity.getFilesDir();
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // The failed copy starts no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
