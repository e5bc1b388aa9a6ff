/*
 * A ViewPager with one extra field the viewer resets; the two-argument constructor is what layout
 * inflation calls.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the viewer whenever a page is selected.
     */
    Object selectionState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
