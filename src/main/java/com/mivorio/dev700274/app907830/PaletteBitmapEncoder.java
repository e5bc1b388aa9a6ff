package com.mivorio.dev700274.app907830;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements com.bumptech.glide.load.f {

    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteBitmapEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String a() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }


    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        try {
            // The leading 0 tells PaletteBitmapDecoder that a palette follows rather than image
            // data.
            os.write(0);
            return paletteEncoder.a(data, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>)data, os);
    }

}
