package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws the theme's listDivider between RecyclerView items and reserves space for it. Only Grid,
 * StaggeredGrid and Linear layout managers are supported; any other layout manager throws
 * UnsupportedOperationException.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * An attribute in the current theme that contains a reference to a drawable to use as a divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Reused for every child in onDraw rather than allocated per frame.
     */
    private final Rect bounds = new Rect();
    /**
     * Scratch object that is refilled for each child before it is read.
     */
    private final SpanInfo spanInfo = new SpanInfo();
    /**
     * Drawable to use as the list item divider.
     */
    private Drawable divider;
    /**
     * When set, the first-row edge divider is drawn even if not every item has a view.
     */
    private boolean drawAtEnd;
    /**
     * When set, getItemOffsets reserves no space.
     */
    private boolean disabled;
    /**
     * Created on first use, then refreshed on every call, so changes to span count, orientation or
     * direction are picked up.
     */
    private LayoutInfo layoutInfo;

    /**
     * Creates a new instance of {@link DividerItemDecoration} class.
     *
     * @param context Application context
     */
    public DividerItemDecoration(final Context context) {
        // Reads android.R.attr.listDivider from the context's theme. The TypedArray must be
        // recycled once the drawable is taken.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Fills a {@link SpanInfo} for specified layout parameters.
     *
     * @param parent The parent recycler view
     * @param views  The current view.
     * @param info   The output info
     * @throws UnsupportedOperationException If the recycler view uses a layout manager other than
     *               {@link GridLayoutManager}, {@link StaggeredGridLayoutManager} or
     *               {@link LinearLayoutManager}.
     */
    private static void fillSpanInfo(RecyclerView parent, View views, SpanInfo info) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // be treated as a single column.
        if (layoutManager instanceof GridLayoutManager) {
            // The cast relies on the view belonging to this parent, so that its params come from
            // the grid layout manager.
            GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) views.getLayoutParams();
            info.spanIndex = gridLayoutParams.getSpanIndex();
            info.spanSize = gridLayoutParams.getSpanSize();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) views.getLayoutParams();
            info.spanIndex = staggeredGridLayoutParams.getSpanIndex();
            // A full-span staggered item covers the whole row, e.g. with 3 columns it gets
            // spanSize 3 at spanIndex 0.
            info.spanSize = staggeredGridLayoutParams.isFullSpan() ? staggeredLayoutManager.getSpanCount() : 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A linear list behaves as one column, so every item is both first and last in its
            // row.
            info.spanIndex = 0;
            info.spanSize = 1;
        } else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * Determines wheather the current item is in the first row of the grid.
     *
     * @param itemPosition Current item position
     * @param spanCount    Number of items in a row
     * @return True if it is in the first row, otherwise false.
     */
    private static boolean isInFirstRow(int itemPosition, int spanCount) {
        // Counts positions, not spans, so the result is exact only when every first-row item spans
        // one column. With spanCount 3, positions 0 to 2 match.
        return itemPosition < spanCount;
    }

    /**
     * Determines whether the item is the last item in its row.
     *
     * @param spanIndex Span index
     * @param spanSize  Span size
     * @param spanCount Number of items in a single row
     * @return True if it is in the last column, otherwise false.
     */
    private static boolean isLastInRow(int spanIndex, int spanSize, int spanCount) {
        // With spanCount 3, an item at index 1 with size 2 ends its row, because 1 + 2 = 3.
        return spanIndex + spanSize == spanCount;
    }

    /**
     * Fills the grid layout information into the output object.
     *
     * @param parent The parent recycler view
     * @param info   The layout information output object
     */
    private static void fillLayoutInfo(RecyclerView parent, LayoutInfo info) {
        int orientation;
        boolean reverseLayout;
        int spanCount;

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid must again be tested before its LinearLayoutManager superclass.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
            orientation = gridLayoutManager.getOrientation();
            reverseLayout = gridLayoutManager.getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredLayoutManager.getSpanCount();
            orientation = staggeredLayoutManager.getOrientation();
            reverseLayout = staggeredLayoutManager.getReverseLayout();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            spanCount = 1;
            orientation = linearLayoutManager.getOrientation();
            reverseLayout = linearLayoutManager.getReverseLayout();
        } else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }

        info.spanCount = spanCount;
        info.orientation = orientation;
        info.reverseLayout = reverseLayout;
    }

    /**
     * Determines whether the current item is in the last row.
     *
     * @param itemPosition Current item position
     * @param spanCount    Number of items in a single row
     * @param itemCount    Number of items in the data
     * @return True if it is in the last row, otherwise false.
     */
    private static boolean isInLastRow(int itemPosition, int spanCount, int itemCount) {
        // The last row starts at itemCount - 1 rounded down to a multiple of spanCount. 10 items
        // in 3 columns gives 9 / 3 * 3 = 9, so only position 9 matches. With itemCount 0 the bound
        // is 0 and every position matches. Like isInFirstRow, this assumes single-span items.
        return itemPosition >= (itemCount - 1) / spanCount * spanCount;
    }

    /**
     * Retrieves any offsets for the given item. Each field of <code>outRect</code> specifies the
     * number of pixels that the
     * item
     * view should be inset by, similar to padding or margin. The default implementation sets the
     * bounds
     * of
     * outRect to 0 and returns.
     * <p/>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p/>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(android.view.View)}
     * to get the adapter position of the View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Disabled: the outRect must still be zeroed, because the caller reuses it.
        if (disabled) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // May be RecyclerView.NO_POSITION (-1) for a view being removed. isInLastRow then returns
        // false, since the bound is never below 0.
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int itemCount = state.getItemCount();

        // Refreshed per item, so a swapped layout manager takes effect immediately.
        if (layoutInfo == null) {
            layoutInfo = new LayoutInfo(parent);
        } else {
            fillLayoutInfo(parent, layoutInfo);
        }

        final int spanCount = layoutInfo.spanCount;
        final int orientation = layoutInfo.orientation;
        final boolean reverseLayout = layoutInfo.reverseLayout;

        // Vertical lists reserve a right gap on every item for the column divider, and a bottom
        // gap (top when reversed) for the row divider.
        if (orientation == LinearLayoutManager.VERTICAL) {
            fillSpanInfo(parent, view, spanInfo);
            if (reverseLayout) {
                outRect.left = 0;
                // A reversed list stacks upwards, so the row gap goes above each item.
                outRect.top = divider.getIntrinsicHeight();
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = 0;
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        } else {
            // For horizontal layouts spanCount counts rows, so isInLastRow picks out the final
            // column. That column gets no gap on its far side, which is the left edge when
            // reversed and the right edge otherwise. The bottom gap is always reserved.
            if (reverseLayout) {
                outRect.left = isInLastRow(itemPosition, spanCount, itemCount) ? 0 :
                        divider.getIntrinsicWidth();
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = divider.getIntrinsicHeight();
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = isInLastRow(itemPosition, spanCount, itemCount) ? 0 :
                        divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }
    }

    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        // Without a layout manager, fillLayoutInfo would throw, so nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (layoutInfo == null) {
            layoutInfo = new LayoutInfo(parent);
        } else {
            fillLayoutInfo(parent, layoutInfo);
        }
        final int spanCount = layoutInfo.spanCount;
        final int orientation = layoutInfo.orientation;
        final boolean reverseLayout = layoutInfo.reverseLayout;

        int left, right, top, bottom;

        if (orientation == LinearLayoutManager.VERTICAL) {
            if (reverseLayout) {
                // Paired with c.restore() below. Keep the two balanced if an early exit is ever
                // added.
                c.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                // True only when every adapter item has a child view, i.e. the whole list fits on
                // screen.
                final boolean isDisplayComplete = childCount >= state.getItemCount();
                // Each child can get three dividers: one in the gap above it, one at its bottom if
                // it is in the first row, and a vertical one at its right unless it ends its row.
                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int itemPosition = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    // The same horizontal offset is added to both edges, so the divider keeps the
                    // item's full width.
                    left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                    // Fills the gap that getItemOffsets reserved above each reversed item.
                    bottom = top + divider.getIntrinsicHeight();

                    // When the list overflows the screen, the last row skips this divider.
                    if (isDisplayComplete || !isInLastRow(itemPosition, spanCount, itemCount)) {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    // In a reversed list the first row sits at the bottom, so this divider marks
                    // the list's outer edge.
                    if ((isDisplayComplete || drawAtEnd) && isInFirstRow(itemPosition, spanCount)) {
                        bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        top = bottom - divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    fillSpanInfo(parent, view, spanInfo);
                    // For a linear list spanIndex 0 + size 1 always equals spanCount 1, so no
                    // vertical divider is drawn.
                    if (!isLastInRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));

                        // right still holds the item's right edge, so the divider sits just inside
                        // it, in the gap from getItemOffsets.
                        left = right - divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            } else {
                // Mirrors the reversed branch: the row divider goes at each item's bottom, and the
                // first row also gets one at its top.
                c.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                final boolean isDisplayComplete = childCount >= state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int itemPosition = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                    // Fills the bottom gap that getItemOffsets reserved.
                    top = bottom - divider.getIntrinsicHeight();

                    if (isDisplayComplete || !isInLastRow(itemPosition, spanCount, itemCount)) {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    if ((isDisplayComplete || drawAtEnd) && isInFirstRow(itemPosition, spanCount)) {
                        top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        bottom = top + divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    fillSpanInfo(parent, view, spanInfo);
                    if (!isLastInRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));

                        left = right - divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            }
        } else {
            // Horizontal branches draw a divider along the bottom of every child, plus a vertical
            // one beside every item outside the last column.
            if (reverseLayout) {
                c.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                    top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    // Reversed horizontal lists put the column divider on the item's left edge,
                    // matching the left gap from getItemOffsets.
                    if (!isInLastRow(parent.getChildAdapterPosition(view), spanCount, itemCount)) {
                        top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));

                        // left still holds the item's left edge, so the divider extends right from
                        // it by its intrinsic width.
                        right = left + divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            } else {
                c.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int itemPosition = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                    top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    // Non-reversed lists put it on the right edge, matching the right gap from
                    // getItemOffsets.
                    if (!isInLastRow(itemPosition, spanCount, itemCount)) {
                        top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));

                        left = right - divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            }
        }
    }

    /**
     * Span info
     */
    static final class SpanInfo {
        /**
         * Fields stay at -1 until fillSpanInfo runs, and they are read only after it has filled
         * them.
         */
        public int spanIndex = -1;
        public int spanSize = -1;

        public SpanInfo() {}
    }

    /**
     * Layout info
     */
    static final class LayoutInfo {
        /**
         * Snapshot of the layout manager's span count, orientation and direction.
         */
        public int spanCount;
        public int orientation;
        public boolean reverseLayout;

        /**
         * Throws UnsupportedOperationException for any layout manager other than Grid,
         * StaggeredGrid or Linear.
         */
        public LayoutInfo(RecyclerView parent) {
            fillLayoutInfo(parent, this);
        }
    }
}
