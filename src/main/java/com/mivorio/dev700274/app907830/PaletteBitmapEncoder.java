package com.mivorio.dev700274.app907830;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements com.bumptech.glide.load.ResourceEncoder {

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

    public PaletteBitmapEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String getId() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }


    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
        try {
            // The leading 0 tells PaletteBitmapDecoder that a palette follows rather than image
            // data.
            os.write(0);
            return paletteEncoder.encode(data, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)data, os);
    }

}
