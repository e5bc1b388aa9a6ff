/*
 * Glide encoder that writes a single zero byte before the palette data. PaletteBitmapDecoder reads
 * this byte to tell a cached palette from an image.
 */
package com.mivorio.dev700274.app907830;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements ResourceEncoder {

    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteBitmapEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String getId() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }


    private boolean encodePalette(Resource<Palette> data, OutputStream os) {
        try {
            // If writing the marker fails, the IOException becomes a false result, and
            // paletteEncoder is never called.
            os.write(0);
            return paletteEncoder.encode(data, os);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * data must be a Resource of Palette; the cast is unchecked.
     */
    @Override
    public final boolean encode(Object data, OutputStream os) {
        return encodePalette((Resource<Palette>)data, os);
    }

}
