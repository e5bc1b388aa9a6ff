/*
 * newInstance puts path, title, caption and caption state into the arguments and keeps the loader
 * only in a field; onCreateView reads them back, fills the texts, applies the caption state and
 * starts the photo load. setCaptionsVisible writes the state into the arguments first, so it
 * survives a rebuild, and shows it only when the view exists.
 */
package com.mivorio.dev700274.app907830;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private ImageLoader imageLoader;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageLoader loader) {
        Bundle args = new Bundle();
        args.putString("asset_path", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captions_shown", captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A field, not an argument, so it is lost when the system rebuilds the fragment;
        // onCreateView then makes a new one.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
        captions = view.findViewById(R.id.photo_captions);
        setCaptionsVisible(args.getBoolean("captions_shown"), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo then opens this fragment's context menu.
        registerForContextMenu(photo);
        // A page that the system rebuilt after the activity was recreated has no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = args.getString("asset_path");
        // The tag is set to the path before loading; a drawable returned at once is set directly
        // and the tag cleared, while a null return leaves the photo empty and the tag set.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageViewTarget(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption. The state is kept in the arguments, so that a page
     * rebuilt after recreation keeps it.
     *
     * @param includeSiblings whether the call comes for the current page; the viewer updates the
     * sibling pages itself.
     */
    public void setCaptionsVisible(boolean visible, boolean includeSiblings) {
        // Needs arguments, which newInstance always sets; before onCreateView there is no view, so
        // only the argument changes and onCreateView applies it later.
        getArguments().putBoolean("captions_shown", visible);
        if (captions != null) {
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
