package com.mivorio.dev700274.app907830;

import android.support.v7.graphics.Target;

/**
 * The eight swatches PaletteBitmapDecoder asks a palette for: the six standard ones and a light and
 * a dark neutral.
 */
public final class PaletteTargets {

    public static final Target TARGET_1 = Target.LIGHT_VIBRANT;
    public static final Target TARGET_2 = Target.VIBRANT;
    public static final Target TARGET_3 = Target.DARK_VIBRANT;
    public static final Target TARGET_4 = Target.LIGHT_MUTED;
    public static final Target TARGET_5 = Target.MUTED;
    public static final Target TARGET_6 = Target.DARK_MUTED;
    public static final Target TARGET_7 = new Target.Builder().setTargetLightness(0.8f).setTargetSaturation(0.1f).build();
    public static final Target TARGET_8 = new Target.Builder().setTargetLightness(0.2f).setTargetSaturation(0.1f).build();
}
