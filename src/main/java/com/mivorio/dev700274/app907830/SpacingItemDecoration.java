/*
 * Spaces RecyclerView items evenly by giving each item half the spacing on every side and padding
 * the list by the same half. Two neighbours together make a full gap, and an edge item plus the
 * list padding also make one; for example, 8 dp gives 4 dp per side.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    /**
     * Creates a new instance of {@link SpacingItemDecoration} class
     * @param context The context
     * @param spaceDp Spacing in dp
     */
    public SpacingItemDecoration(Context context, float spaceDp) {
        padding = DpUtil.dpToPx(context, spaceDp / 2f);
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is compared, so padding is set once, unless something else later
        // changes the left padding.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            // Without this, items would be clipped at the padding instead of scrolling through it.
            parent.setClipToPadding(false);
        }
        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
