package com.mivorio.dev700274.app907830;

/**
 * The palette source.
 */
public interface PaletteSource extends ImageSource {

}
