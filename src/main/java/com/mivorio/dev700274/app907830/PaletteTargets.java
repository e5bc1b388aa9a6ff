/*
 * Two palette targets built once: lightness 0.8 and 0.2 on a 0 to 1 scale, both with saturation
 * 0.1, so each favours a nearly grey swatch.
 */
package com.mivorio.dev700274.app907830;

import android.support.v7.graphics.Target;

/**
 * The two swatches PaletteBitmapDecoder asks a palette for beside the six standard ones: a light
 * and a dark neutral.
 */
public final class PaletteTargets {

    public static final Target LIGHT_NEUTRAL = new Target.Builder().setTargetLightness(0.8f).setTargetSaturation(0.1f).build();
    public static final Target DARK_NEUTRAL = new Target.Builder().setTargetLightness(0.2f).setTargetSaturation(0.1f).build();
}
