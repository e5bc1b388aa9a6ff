/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as wallpaper, or
 * share it from a long-press context menu. onCreate sizes square thumbnails from the display and
 * gives them to PhotoAdapter, whose view holders send taps to openPhoto and build the context
 * menu; onContextItemSelected then acts on the menu group id. Setting a wallpaper first checks the
 * storage write permission, resuming through onRequestPermissionsResult. It then either streams
 * the asset straight to WallpaperManager or copies it into a Pictures subfolder, registers it with
 * MediaStore and offers an ACTION_ATTACH_DATA chooser. The wallpaperPending flag is shared with
 * WallpaperReceiver, so the success toast only follows a change this activity started.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery189474 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static so the nested static view holder can read it when deciding which menu entries to add;
     * computed once when the class loads, from BuildFlags.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates both the share menu entry and the share branch of onContextItemSelected; nothing shown
     * here changes it.
     */
    private static boolean shareEnabled = true;
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    PhotoAdapter adapter;
    /**
     * Set to 2 before asking for storage permission and used as the request code from the
     * rationale dialog, so it must match case 2 in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * Adapter position chosen for the wallpaper, kept so the action can resume after an
     * asynchronous permission grant.
     */
    private int selectedPosition;
    /**
     * -1 means not yet set; onCreate fills it from ContentIds.
     */
    int startPosition = -1;
    private int pendingIndex = -1;
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or by
     * WallpaperReceiver, so only this activity's own changes produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        String filename = "image";
        String extension = ".jpg";

        if ("" != photoPath) {
            Uri uri = Uri.parse(photoPath);
            if (null != uri) {
                // extract the original image's filename and extension and re-use what we can
                String lastSegment = uri.getLastPathSegment();
                filename = lastSegment;
                // The extension is everything from the last dot, e.g.
                // "Gallery189474/gallery_0/rose.png" gives last segment "rose.png" and extension
                // ".png".
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));

                // For wallpapers the base name becomes "wallpaper", so repeated copies are named
                // wallpaper.png, wallpaper1.png and so on, while the original extension is kept.
                if (isWallpaper) {
                    filename = "wallpaper";
                    if (null != lastSegment && !"".equals(lastSegment)) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (null == lastSegment || "".equals(lastSegment)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                String pathToFile = null;
                String destinationFolderPath = null;
                Uri contentUri = null;

                File folderHandle;
                // getExternalStoragePublicDirectory exists only from API 8, so older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folderHandle = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator + "Cactus Cute Wallpaper"));
                } else {
                    folderHandle = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cactus Cute Wallpaper");
                }

                // mkdirs creates any missing parent folders as well; its result is not checked.
                if (!folderHandle.exists()) {
                    folderHandle.mkdirs();
                }
                destinationFolderPath = folderHandle.getAbsolutePath();

                if (null != destinationFolderPath) {
                    pathToFile = uniqueFilePath(destinationFolderPath, filename, extension);
                }

                File file = null;
                if (null != pathToFile) {
                    contentUri = Uri.parse(pathToFile);
                    if (null != contentUri) {
                        file = new File(contentUri.getPath());
                    }
                }

                if (null != file) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; for
                        // others it throws FileNotFoundException, which this IOException handler
                        // catches.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, file);

                        // The scan broadcast makes the new file visible to gallery apps and to the
                        // MediaStore lookup in findOrInsertMediaUri.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so no broken file is offered as wallpaper.
                        file.delete();
                    }
                }
                return contentUri;
            }
        }
        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();

        ContentResolver contentResolver = context.getContentResolver();

        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {path}, null);
        if (c != null && c.moveToFirst()) {
            // Only the first matching row is used when several share the same path.
            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
            // The cursor is closed before returning on a match; the close below covers a cursor
            // that came back empty.
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) {
            c.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFilePath(String destinationFolderPath, String filename, String extension) {

        String destinationFileName = filename + extension;

        File file = new File(destinationFolderPath, destinationFileName);
        int count = 0;

        String pathToNewFile;

        while (file.exists()) {
            count++;

            destinationFileName = filename + count + extension;

            file = new File(destinationFolderPath, (destinationFileName));
        }

        pathToNewFile = "file://" + destinationFolderPath + File.separator + (destinationFileName);

        return pathToNewFile;
    }

    /**
     * Copies the asset's bytes into f in 8 KB chunks. Both streams are closed in finally, and any
     * IOException is printed and rethrown so the caller can delete a partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File f) throws IOException {
        InputStream asset = null;
        OutputStream dest = null;
        byte[] buffer = new byte[8192];

        try {
            // createInputStream reads only this asset's byte range from the descriptor.
            asset = new BufferedInputStream(afd.createInputStream());
            dest = new BufferedOutputStream(new FileOutputStream(f));
            int length = 0;
            while ((length = asset.read(buffer)) != -1) {
                dest.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (asset != null) {
                    asset.close();
                }
                if (dest != null) {
                    dest.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path under "Gallery189474/gallery_0/" using the
     * photo_files array; an empty entry yields "", which callers treat as no photo. The adapter
     * takes thumbnails from photo_index_files, so both arrays must stay in the same order and
     * length.
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery189474_photo_files);
        String photoName = "";

        if (!"".equals(fileNames[position])) {
            photoName = "Gallery189474/gallery_0/" + fileNames[position];
        }
        return photoName;
    }

    /**
     * Looks the content activity up by name at run time; if the class is missing, the tap does
     * nothing. CLEAR_TOP brings back an existing instance instead of stacking a new one, and the
     * tapped position travels in the "index_position" extra.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            Class cls = Class.forName("com.mivorio.dev700274.app907830.Gallery189474_Content");
            if (null != cls) {
                Intent intent = new Intent(this, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index_position", position);
                ContentLauncher.start(this, intent);
            }
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSubtitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189474_activity_title);
    }

    /**
     * The rate-dialog decision goes to the shared static helper, with "none" as its key.
     */
    @Override
    protected final boolean shouldShowRateDialog() {
        return helper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Before Gingerbread, and only when no chooser is supported, the asset is streamed straight
     * into WallpaperManager. Every other case goes through attachToWallpaperChooser.
     * wallpaperPending is raised before setStream so the resulting broadcast triggers the toast.
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String filename = getPhotoPath(position);
                if ("" != filename) {
                    InputStream sourceStream;
                    try {
                        wallpaperPending = true;
                        sourceStream = getResources().getAssets().open(filename);
                        try {
                            WallpaperManager.getInstance(this).setStream(sourceStream);
                        } finally {
                            sourceStream.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachToWallpaperChooser(position);
            }
        }
    }

    /**
     * Copies the photo to public storage, turns the file into a MediaStore Uri and offers it to
     * apps that handle ACTION_ATTACH_DATA. If no app can take it, it falls back to the built-in
     * setter or, failing that, to a direct WallpaperManager.setStream of the asset.
     */
    private void attachToWallpaperChooser(final int position) {
        if (wallpaperEnabled) {
            String filename = getPhotoPath(position);
            if ("" != filename) {
                // wallpaperEnabled is true inside this branch, so the copy is named as a
                // wallpaper.
                Uri pathToFile = copyPhotoToPictures(position, wallpaperEnabled);
                File file = new File(pathToFile.getPath());
                Uri fileUri = findOrInsertMediaUri(this, file);

                if (null != fileUri) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let whichever app the user picks open the MediaStore
                    // Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasBuiltInSetter()) {
                            // Use the built-in wallpaper helper
                            WallpaperHelper.openBuiltInSetter(this);
                        } else {
                            // Set the Wallpaper through the WallpaperManager
                            try {
                                if ("" != filename) {
                                    try {
                                        InputStream sourceStream;
                                        wallpaperPending = true;
                                        sourceStream = getResources().getAssets().open(filename);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(sourceStream);
                                        } finally {
                                            sourceStream.close();
                                        }
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullEx) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action, as added in
     * onCreateContextMenu: 1 sets the wallpaper, 3 shares. Returns true once a known group is
     * handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, returned by getAdapterPosition when the holder was not
        // bound, so such items are passed to the superclass.
        if (itemId != -1) {
            int menuId = item.getGroupId();

            switch (menuId) {
                case 1:
                    if (wallpaperEnabled) {
                        pendingAction = 2;
                        selectedPosition = itemId;

                        // Write permission is needed because the wallpaper path copies the asset
                        // into public external storage.
                        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            // Only the OK button of the rationale dialog issues the request;
                            // Cancel leaves the wallpaper unchanged.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189474.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // The literal 2 here must equal pendingAction and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    // unused
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Sharing sends no copy: the asset path is appended to a content Uri
                            // under the app's FileAssetProvider authority. The type is always
                            // image/jpeg, whatever the file's extension.
                            String filePath = getPhotoPath(itemId);
                            if ("" != filePath) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app907830.provider.FileAssetProvider/" + filePath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (startPosition == -1) {
            startPosition = ContentIds.getStartPosition(this);
        }
        initViews();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example for a 1920x1080 landscape display: min(640, 360) = 360, 1920/360 = 5 but
            // 5.33 is larger, so 6 columns, then 1920/6 = 320 px each. For 1080x1920 portrait:
            // 360, exactly 3 columns, 360 px each.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                columnCount++;      // round the column count up
            }
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is the click listener, so thumbnail taps reach openPhoto.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only between grid cells.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action for the saved selectedPosition; a denial or an
     * empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Binds the asset thumbnails listed in photo_index_files, loading each through ImageLoader at
     * the square size computed in onCreate. Clicks and context-menu entries are wired in
     * PhotoViewHolder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoArrayResId = R.array.Gallery189474_photo_index_files;
        String[] photoNames;
        Resources resources;
        private int thumbSize;
        private ImageLoader imageLoader = null;
        private PhotoClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayResId);
            thumbSize = thumbnailSize;
            listener = clickListener;
        }

        // return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder that getPhotoPath uses, so a position
                // means the same photo in both places.
                String photoName = "Gallery189474/gallery_0/" + photoNames[position];

                // The tag records the asset path while the image may still be loading; if load
                // returns a drawable at once, it is shown and the tag is cleared.
                ImageViewTarget imageViewTarget = new ImageViewTarget(photoHolder.thumbnail, photoName);
                photoHolder.thumbnail.setTag(photoName);

                BitmapDrawable bitmapDrawable = imageLoader.load(photoName, imageViewTarget);

                if (bitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // create a new view holder
            PhotoViewHolder vh = new PhotoViewHolder(v, thumbSize, listener);
            return vh;
        }

        /**
         * Fixes each thumbnail to a square, forwards taps with the adapter position, and builds a
         * context menu whose group ids match the switch in onContextItemSelected.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                // The context menu is registered only when at least one action exists, so no empty
                // menu appears.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // size x size keeps every cell square at the column width from onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position can be -1 if the holder is no longer bound; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 marks the wallpaper action and the item id carries the position.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 marks the share action.
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * Inner, not static, so it reads and clears the activity's wallpaperPending. Wallpaper changes
     * made outside this activity arrive with the flag down and show nothing.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent arg1) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
