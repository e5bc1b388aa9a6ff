package com.mivorio.dev700274.app907830;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Slide screen showing Gallery189474 photos.
 *
 * @see PhotoViewerFragment
 *
 */
public class Gallery189474_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * One helper shared by every instance of this activity, since the field is static.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int initialIndex = -1;
    private int permissionRequestCode;
    private boolean useIntentIndex = true;
    /**
     * Lite builds turn wallpaper off. The flag hides both wallpaper menu entries and makes every
     * wallpaper path a no-op.
     */
    private boolean wallpaperEnabled = !BuildFlags.isLiteBuild();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before this activity changes the wallpaper itself, and cleared again on failure or
     * after the success toast. Wallpaper changes made by other apps therefore never show the
     * toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only an initial value. onCreate and onRestoreInstanceState overwrite it before any page is
     * built.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageLoader imageLoader = null;

    /**
     * Broadcast receiver that monitors wallpaper. We subscribe to this with a
     * filter named WALLPAPER_CHANGED to monitor when the wallpaper actually
     * changes as a confirmation the operation was successful.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {

		// We only show this toast message if our wallpaper has been
		// selected. This flag is set explicitly after we initiate the
		// wallpaper change.
		if (wallpaperSetPending) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			// Reset so that a later wallpaper change from elsewhere does not repeat the toast.
			wallpaperSetPending = false;
		}
	}
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
	// not used.
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	// we may be scrolling either in or out from the fragment at the
	// current position and/or the fragment that is currently offscreen.
	updateFragment(position, captionsShown, false);
	// On the last page position + 1 equals getCount(). updateFragment ignores out-of-range
	// indexes, so no bounds check is needed here.
	updateFragment(position + 1, captionsShown, false);

    }

    @Override
    protected final boolean isDetailActivity() {

	return true;
    }

    @Override
    public final String[] getActivityClassNames() {

		return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onPageSelected(int position) {

	pager.selectionState = null;

	updateFragment(position, captionsShown, false);

    }

    @Override
    protected final String getSubtitle() {

	return "Photo";
    }

    @Override
    protected final String getActivityTitle() {

		return getString(R.string.Gallery189474_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {

	return activityHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {

	setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {

	// swap the DetailOverrides_Unpinned... styles for their pinned variants.
	int localTheme = super.getThemeResId();
	if (localTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
	    localTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
	} else if (localTheme == R.style.DetailOverrides_UnpinnedNoImage) {
	    localTheme = R.style.DetailOverrides_PinnedNoImage;
	}
	return localTheme;
    }

    @Override
    public final void loadAds() {

	// load our ads
	super.loadAds();

	AdBanner.show(
		this,
		findViewById(R.id.contentAdLayout),
		AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	int currentItem = pager.getCurrentItem();
	// Without a valid page there is nothing to share or set as wallpaper, so the item is left to
	// the base class.
	if (currentItem == -1) {
	    // could not determine the current resource so we can't perform
	    // the desired action
	    return super.onContextItemSelected(item);
	}

	final int groupId = item.getGroupId();
	switch (groupId) {
	// Group ids must match the menu.add calls in onCreateContextMenu: 1 is wallpaper, 3 is share.
	// Group 2 is consumed without any action.
	case 1:
	    // wallpaper
	    if (wallpaperEnabled) {
		// May finish asynchronously. If permission has to be requested, the wallpaper is set from
		// onRequestPermissionsResult.
		ensureStoragePermission();
	    }
	    return true;
	case 2:
	    return true;
	case 3:
	    // share content
	    if (shareEnabled) {
		Intent shareIntent = createShareChooser(currentItem);
		// Null when the photo could not be copied for sharing; in that case nothing is started.
		if (shareIntent != null) {
		    startActivity(shareIntent);
		}
	    }
	    return true;
	}
	return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	/* put the title and subtitle on the action bar */
	initViews();

	if (savedInstanceState != null) {
	    // Defaults to true when the key is absent. The key must match the one written in
	    // onSaveInstanceState.
	    captionsShown = savedInstanceState.getBoolean("CaptionState", true);
	} else {
	    captionsShown = captionsEnabled;
	}

	// Must be created before the adapter, because getItem passes imageLoader into every page fragment
	// it builds.
	imageLoader = ImageLoader.create(this);

	// subscribe for wallpaper changes
	IntentFilter wallPaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	// Registered once per onCreate and unregistered in onDestroy. The two calls must stay paired
	// or the receiver leaks.
	registerReceiver(wallpaperReceiver, wallPaperFilter);

	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
	pager = findViewById(R.id.pager);
	// 16dp converted to pixels and truncated. For example, at density 2.0 the margin is 32 px.
	pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
	pager.setAdapter(pagerAdapter);
	pager.setOnPageChangeListener(this);

	if (useIntentIndex) {
	    final Bundle extras = getIntent().getExtras();
	    int index;
	    if (extras != null) {
		// -1 means no start page was supplied, and the pager is left on its default page.
		index = extras.getInt("index_position", -1);
	    } else {
		index = -1;
	    }

	    if (index != -1) {
		pager.setCurrentItem(index, false);
	    }
	}

	AdBanner.show(
		this,
		findViewById(R.id.contentAdLayout),
		AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);

	// Group ids 1 and 3 are what onContextItemSelected switches on, so both places must change
	// together.
	menu.setHeaderTitle(R.string.photo_context_menu_title);
	if (wallpaperEnabled) {
	    menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
	}
	if (shareEnabled) {
	    menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	boolean result = true;

	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.photo_viewer_options_menu, menu);

	if (menu != null) {
	    if (captionsEnabled == false) {
		menu.removeItem(R.id.captions);
	    }
	    if (wallpaperEnabled == false) {
		menu.removeItem(R.id.set_as_wallpaper);
	    }
	}

	if (shareEnabled) {
	    // Added in code rather than inflated, with id R.id.share, which onOptionsItemSelected
	    // handles.
	    MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
	    if (shareMenuItem != null) {
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
	    }
	}

	result = super.onCreateOptionsMenu(menu);

	return result;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();

	/* unsubscribe from wallpaper changes */
	unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = true;

	switch (item.getItemId()) {
	case R.id.set_as_wallpaper:
	    ensureStoragePermission();
	    break;

	case R.id.share:
	    Intent shareChooser = createShareChooser(pager.getCurrentItem());
	    // Null when the photo could not be copied for sharing; in that case nothing is started.
	    if (shareChooser != null) {
		startActivity(shareChooser);
	    }
	    break;

	case R.id.captions:
	    // toggle all captions for all fragments

	    // we need to explicitly update the caption state at this level
	    // performing it in the base level fragment would lead to
	    // ConfigurationChange problems when we rotate the device.
	    captionsShown = !captionsShown;
	    int currentIndex = pager.getCurrentItem();
	    // Only the visible page passes includeSiblings as true; cached pages get false in the loop
	    // below.
	    updateFragment(currentIndex, captionsShown, true);
	    // Only pages that were instantiated and not yet collected have a live reference. Other
	    // pages pick up captionsShown when getItem builds them.
	    for (int i = 0; i < pagerAdapter.getCount(); i++) {
		Fragment cachedFragment = null;
		WeakReference<Fragment> fragmentReference = pagerAdapter.fragmentRefs.get(i);
		if (fragmentReference != null) {
		    cachedFragment = fragmentReference.get();
		}
		PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
		if (i != currentIndex) {
		    if (fragment != null) {
			fragment.setCaptionsVisible(captionsShown, false);
		    }
		}
	    }
	    break;

	default:
	    result = super.onOptionsItemSelected(item);
	    break;
	}

	return result;
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// 2 is the code used by ensureStoragePermission. The wallpaper is taken from the page that
		// is current when the result arrives.
		case 2:
			// We attempted to save a file to external storage but we did not have
			// permission to do so. If this permission has been granted then
			// we can retry the operation.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			    setWallpaperDirect(pager.getCurrentItem());
			}
			break;
		default:
			// Not one of our permission types
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
		
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

	if (savedInstanceState != null) {
	    // Same key and default as in onCreate.
	    captionsShown = savedInstanceState.getBoolean("CaptionState", true);
	}
	super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

	super.onSaveInstanceState(savedInstanceState);

	if (savedInstanceState != null) {
	    // Read back under "CaptionState" by onCreate and onRestoreInstanceState.
	    savedInstanceState.putBoolean("CaptionState", captionsShown);
	}
    }

    @Override
    public void onStart() {
	super.onStart();
    }

    @Override
    public void onStop() {
	super.onStop();
    }

    /**
     * Retrieve a full path to the asset located at the given index.
     *
     * @param index the index of the item to be retrieved.
     * @return the asset path of the photo, or an empty string if there
     * is no photo at that index.
     */
    private String getAssetPath(final int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery189474_photo_files);
	// Returns "" for an index outside the array, and callers compare against "" to skip work. For
	// example, with 3 photo files, index 3 gives "". Valid paths are prefixed with the asset
	// folder "Gallery189474/gallery_0/".
	return (index >= 0 && index < photoFiles.length) && !"".equals(photoFiles[index]) ?
			"Gallery189474/gallery_0/" + photoFiles[index] : "";
    }

    /**
     * Save an image to the public image library
     *
     * @param index the resource index whose image we are saving
     * @param isWallpaper if true the saved file is named "wallpaper".
     * @return the uri that was added to the collection or null if there was a
     * problem retrieving/saving the image.
     */
    private Uri saveToPictures(int index, boolean isWallpaper) {
	String photoPath = getAssetPath(index);
	if (photoPath != "") {
	    Uri photoUri = Uri.parse(photoPath);
	    if (photoUri != null) {
		String photoFileName = photoUri.getLastPathSegment();
		String extension = photoFileName.substring(photoFileName.lastIndexOf("."));
		// When isWallpaper is true, the base name becomes "wallpaper" and the extension is kept, so
		// "cat.png" is saved as wallpaper.png, or wallpaper1.png if that is taken. Otherwise the
		// asset's own name is used.
		if (isWallpaper) {
		    if (photoFileName == null || "".equals(photoFileName)) {
			photoFileName = "wallpaper";
			extension = ".jpg";
		    } else {
			extension = photoFileName.substring(photoFileName.lastIndexOf("."));
			photoFileName = "wallpaper";
		    }
		} else {
		    if (photoFileName == null || "".equals(photoFileName)) {
			photoFileName = "image";
			extension = ".jpg";
		    }
		}

		// save to public pictures folder so our images can be found by system apps.
		File outputDir;
		// Both branches resolve to the same subfolder under the public Pictures directory, so
		// system apps can find the image.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    outputDir = new File(
			    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			    File.separator + "Cactus Cute Wallpaper");
		} else {
		    outputDir = new File(
			    Environment.getExternalStorageDirectory() + File.separator + "Pictures"
				    + File.separator + "Cactus Cute Wallpaper");
		}
		if (!outputDir.exists()) {
		    // The result of mkdirs is not checked. If the folder is still missing, the copy below
		    // throws IOException, which is caught.
		    outputDir.mkdirs();
		}

		String outputPath = outputDir.getAbsolutePath();
		if (outputPath != null) {
		    outputPath = uniqueFilePath(outputPath, photoFileName, extension);
		}
		Uri outputUri = null;
		File outputFile = null;
		if (outputPath != null) {
		    outputUri = Uri.parse(outputPath);
		    if (outputUri != null) {
			outputFile = new File(outputUri.getPath());
		    }
		}

		if (outputFile != null) {
		    try {
			// The scan broadcast is only sent after copyAsset returns normally, because copyAsset
			// rethrows on failure.
			copyAsset(getResources().getAssets().openFd(photoPath), outputFile);
			// Send a media refresh intent to the SDCard to restart a scan of this
			// folder so the new image will be added to the picture library.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
		    } catch (IOException e) {
			e.printStackTrace();
			// A partial copy is removed, so no broken file is offered as wallpaper.
			outputFile.delete();
		    }
		}

		// The uri is returned even if the copy threw. findMediaUri checks file.exists() before
		// inserting anything.
		return outputUri;
	    }
	}
	return null;
    }

    /**
     * Retrieves the uri to our resource after the given file has been added
     * to the Media library.
     *
     * @param context a context used to get the ContentResolver
     * @param file a file that should be included in the Media library.
     * @return the public share uri if the file is found in the media library
     * or null if the file is not included.
     */
    private static Uri findMediaUri(Context context, File file) {
	String filePath = file.getAbsolutePath();
	ContentResolver resolver = context.getContentResolver();
	// Looks up the row whose DATA column equals the absolute file path.
	Cursor cursor = resolver.query(
		Media.EXTERNAL_CONTENT_URI,
		new String[]{Media._ID},
		Media.DATA + "=? ",
		new String[]{filePath}, null);

	// The file may not have been scanned into the Media Store yet, so we
	// test explicitly and insert if necessary
	Uri result = null;
	if (cursor != null && cursor.moveToFirst()) {
	    // The file is already in the Media Store
	    int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
	    result = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	} else if (file.exists()) {
	    // Insert an entry for the file
	    ContentValues contentValues = new ContentValues();
	    contentValues.put(Media.DATA, filePath);
	    // insert returns the new content uri, or null if no row was added.
	    result = resolver.insert(Media.EXTERNAL_CONTENT_URI, contentValues);
	}
	if (cursor != null) {
	    cursor.close();
	}
	return result;
    }

    /**
     * Find the next available filename in the given directory.
     *
     * @param directoryPath the full path to the directory to be searched for
     * files matching <code>baseName</code>
     * @param baseName the initial portion of the file name to be use in determining
     * the uniqueness of a given file name.
     * @param extension the portion of the file name indicating the file type.
     * @return the full path to the uniquely named file.
     */
    private static String uniqueFilePath(String directoryPath, String baseName, String extension) {
	// Numbering starts at 1 once the plain name exists: wallpaper.jpg, then wallpaper1.jpg, then
	// wallpaper2.jpg.
	File path = new File(directoryPath, baseName + extension);
	int position = 0;
	while (path.exists()) {
	    position += 1;
	    path = new File(directoryPath, baseName + position + extension);
	}

	return "file://" + directoryPath + File.separator + path.getName();
    }

    /**
     * Set the captions visibility in the fragment at a specific index.
     *
     * @param visible set to <code>true</code> to display the content
     * associated with the photos
     * @param includeSiblings passed on to the fragment along with the
     * visibility.
     */
    private void updateFragment(int index, boolean visible, boolean includeSiblings) {
	// Out-of-range indexes are ignored, so callers may pass position + 1 or -1 without checking.
	if (index >= 0 && index < pagerAdapter.getCount()) {
	    PhotoViewerFragment targetFragment =
		    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
	    if (targetFragment != null) {
		targetFragment.setCaptionsVisible(visible, includeSiblings);
	    }
	}
    }

    /**
     * Copy an asset to an external file.
     *
     * @param assetFd the asset to copy.
     * @param outputFile the output file. The file is created if it does not exist.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File outputFile) throws IOException {
	BufferedInputStream in = null;
	BufferedOutputStream out = null;

	try {
	    // Copies in 8 KB chunks until read returns -1.
	    byte[] buffer = new byte[8192];
	    int read;
	    in = new BufferedInputStream(assetFd.createInputStream());
	    out = new BufferedOutputStream(new FileOutputStream(outputFile));
	    while ((read = in.read(buffer)) != -1) {
		out.write(buffer, 0, read);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    // Rethrown so the caller skips the media-scan broadcast.
	    throw e;
	} finally {
	    try {
		if (in != null) {
		    in.close();
		}
		if (out != null) {
		    out.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
		throw e;
	    }
	}
    }

    /**
     * Create a modal alert dialog.
     * @param message the message to display in the dialog
     * @param listener a listener to respond to button clicks
     */
    private void showAlert(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
		.setMessage(message).setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create()
		.show();
    }

    /**
     * Create the intent that we can send to share content
     * with other applications.
     *
     * @param index the index of the photo we want to share
     * @return a share Intent, or null if the photo could not be prepared
     */
    private Intent createShareIntent(int index) {
	Intent shareIntent = null;
	if (shareEnabled) {
	    shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("image/*");
	    String photoPath = getAssetPath(index);
	    if ( photoPath != "") {
		String extension = photoPath.substring(photoPath.lastIndexOf("."));
		// Each share writes a new copy named by the current milliseconds plus the asset's
		// extension, for example 1234567890123.jpg, in the app's private files directory.
		String fileName = System.currentTimeMillis() + extension;
		File file = new File(getFilesDir(), fileName);

		try (InputStream iis = getAssets().open(photoPath);
			FileOutputStream fos = new FileOutputStream(file)) {
		    byte[] buffer = new byte[1024];
		    int len;
		    while ((len = iis.read(buffer, 0, 1024)) > 0) {
			fos.write(buffer, 0, len);
		    }
		    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
		    		getPackageName() + ".provider", file);
			// Lets the receiving app read the content uri without any storage permission of its
			// own.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		    return shareIntent;
		} catch (Exception e) {
		    return null;
		}
	    }
	}
	return null;
    }

    /**
     * Create the intent that we can send to share content
     * with other applications with a chooser activity.
     *
     * @param index the index of the photo we want to share
     * @return a share Intent or null if sharing is not enabled
     */
    private Intent createShareChooser(int index) {
	Intent shareChooser = null;
	if (shareEnabled) {
	    Intent shareIntent = createShareIntent(index);
	    if (shareIntent != null) {
		shareChooser = Intent.createChooser(
			shareIntent,
			getString(R.string.share_using));
	    }
	}
	return shareChooser;
    }

    /**
     * Direct set of the wallpaper using the saved image.
     *
     * @param index the index of the photo we should use to set
     * the wallpaper.
     */
    private void setWallpaperDirect(int index) {

	if (wallpaperEnabled) {
	    // Use the chooser intent where possible, otherwise set the
	    // wallpaper through the system wallpaper service.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
		setWallpaperViaIntent(index);
	    } else {

		String photoPath = getAssetPath(index);
		if (photoPath != "") {
		    try {
			// Set before setStream so that the WALLPAPER_CHANGED broadcast triggered by this call
			// shows the success toast. It is reset on failure.
			wallpaperSetPending = true;
			InputStream is = getResources().getAssets().open(photoPath);
			try {
			    WallpaperManager.getInstance(this).setStream(is);
			} finally {
			    is.close();
			}
		    } catch (IOException e) {
			wallpaperSetPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		}
	    }
	}
    }

    /**
     * Set the wallpaper image using the Media Store and start the chooser.
     *
     * @param index the index of the photo we should use to set
     * the wallpaper.
     */
    private void setWallpaperViaIntent(final int index) {
	if (wallpaperEnabled) {

	    String photoPath = getAssetPath(index);

	    if (photoPath != "") {

		// wallpaperEnabled is always true here, so it is passed as isWallpaper and the saved file is
		// named "wallpaper".
		Uri photoUri = saveToPictures(index, wallpaperEnabled);
		// ACTION_ATTACH_DATA handlers receive a Media Store content uri. The file is inserted into
		// the Media Store if the scan has not added it yet.
		Uri mediaUri = findMediaUri(this, new File(photoUri.getPath()));
		if (mediaUri != null) {
		    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    intent.setDataAndType(mediaUri, "image/*");
		    intent.putExtra("mimeType", "image/*");
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		    // create the chooser dialog
		    Intent chooserIntent = Intent.createChooser(intent,
			    getString(R.string.set_as_chooser_title));

		    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		    try {
			startActivity(chooserIntent);
		    }

		    catch (ActivityNotFoundException e) {
			// The intent cannot be handled
			if (WallpaperHelper.hasBuiltInSetter()) {
			    WallpaperHelper.openBuiltInSetter(this);
			} else {
			    // set the wallpaper through the system wallpaper service.
			    try {
				if (photoPath != "") {
				    try {
					wallpaperSetPending = true;
					InputStream is = getResources().getAssets().open(photoPath);
					try {
					    WallpaperManager.getInstance(this).setStream(is);
					} finally {
					    is.close();
					}
				    } catch (IOException io) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    }
				}
			    } catch (NullPointerException npe) {
				// Couldn't set the wallpaper
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Proceed with the wallpaper action if storage permission has been
     * granted. If it hasn't, we will request it and perform the wallpaper action
     * asynchronously if permission is granted.
     *
     */
    private void ensureStoragePermission() {
	// Must match case 2 in onRequestPermissionsResult. The direct request below passes the same
	// literal 2.
	permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(Gallery189474_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String permissionMessage = getString(R.string.file_save_permission_request);
				showAlert(
						permissionMessage,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Permission is requested only on a positive answer. Any other
								// button leaves the wallpaper unset.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// We only request permission if they provide a positive
									// response after being shown our custom rational.
									ActivityCompat.requestPermissions(
											Gallery189474_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});

			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);

				// The callback method gets the
				// result of the request.
			}
		} else {
	    // Permission is already granted, so the wallpaper is set on the current page right away.
	    setWallpaperDirect(pager.getCurrentItem());
		}
    }

    /**
     * Adapter that generates pages of fragments for every photo that is in the
     * gallery.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Keyed by page position. Weak references keep the map from holding destroyed fragments alive.
	 * Entries are cleared but never removed.
	 */
	Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

	/**
	 * Constructs the pager adapter which encapsulates the
	 * generated fragment pages.
	 *
	 * @param fm the fragment manager used to manager the
	 * fragment state.
	 */
	public PhotoPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	/**
	 * Clear compat WeakRefs
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);

		WeakReference<Fragment> fragmentReference = fragmentRefs.get(position);
		if (fragmentReference != null) {
			// A cleared reference makes the caption toggle loop skip this destroyed page.
			fragmentReference.clear();
		}
	}

	/**
	 * Retrieve the number of photos that are part of this gallery.
	 * @return the number of photos defined in resources.
	 */
	@Override
	public final int getCount() {
	    Resources resources = getResources();
	    // The files array is read on every call. The titles and captions arrays must be at least
	    // as long, because getItem indexes all three at the same position.
	    return resources.getStringArray(R.array.Gallery189474_photo_files).length;
	}

	/**
	 * Build and return the fragment to represent the action at
	 * the indicated index.
	 */
	@Override
	public final Fragment getItem(int index) {
	    final Resources resources = getResources();
	    if (resources != null) {
			String[] photoFiles = resources.getStringArray(R.array.Gallery189474_photo_files);
			String[] photoTitles = resources.getStringArray(R.array.Gallery189474_photo_titles);
			String[] photoCaptions = resources.getStringArray(R.array.Gallery189474_photo_captions);
			boolean missingData = (photoFiles == null || photoTitles == null || photoCaptions == null);
			if (missingData == false) {
			    // The page is created with the current caption state, so pages built after a
			    // toggle match it.
			    return PhotoViewerFragment.newInstance(
				    "Gallery189474/gallery_0/" + photoFiles[index],
				    photoTitles[index],
				    photoCaptions[index],
				    captionsShown,
				    imageLoader);
			}
	    }
	    // No page fragment is produced when resources are unavailable.
	    return null;
	}

	/**
	 * Retrieve and cache the fragment for a previously presented
	 * page.
	 *
	 * @param container the container we'll be placing the fragment in.
	 * @param position the page number for the fragment to instantiate
	 * @return the generated content fragment.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
	    PhotoViewerFragment frag = (PhotoViewerFragment) super.instantiateItem(container, position);

	    if (frag != null) {
		// Any older reference for this position is cleared and then replaced by the fragment
		// returned now.
		WeakReference<Fragment> fragmentReference = fragmentRefs.get(position);
		if (fragmentReference != null) {
		    fragmentReference.clear();
		}
		fragmentReference = new WeakReference<Fragment>(frag);
		fragmentRefs.put(position, fragmentReference);
	    }

	    return frag;
	}
    }
}
