/*
 * Tints a menu item's icon with one color; a null item or a null icon leaves everything unchanged.
 */
package com.mivorio.dev700274.app907830;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuIcon(final MenuItem menuItem, final int color) {
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // mutate() gives this icon its own drawable state, so the tint does not reach
                // other drawables that share the same resource.
                DrawableCompat.setTint(wrapped.mutate(), color);
                menuItem.setIcon(wrapped);
            }
        }
    }
}
