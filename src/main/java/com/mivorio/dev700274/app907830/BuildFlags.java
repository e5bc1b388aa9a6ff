/*
 * A fixed false lite flag, with the wallpaper switch following it, so wallpaper is never disabled
 * here.
 */
package com.mivorio.dev700274.app907830;

/**
 * Flags of this build. A lite build has no wallpaper; this build has it.
 */
public final class BuildFlags {

    private static final boolean LITE_BUILD = false;

    public static boolean isLiteBuild() {
        return LITE_BUILD;
    }

    public static boolean isWallpaperDisabled() {
        return isLiteBuild();
    }
}
