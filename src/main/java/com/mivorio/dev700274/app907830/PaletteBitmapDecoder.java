package com.mivorio.dev700274.app907830;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a stream that holds either raw image data or a palette that PaletteBitmapEncoder wrote
 * behind a leading 0 byte.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder, com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream is, int width, int height) throws IOException {
        // Peeking at the first byte needs mark/reset, which BufferedInputStream provides.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        is.mark(1);
        int magic = is.read();
        // A leading 0 is the encoder's marker. Any other byte, including -1 at end of stream, is
        // taken as image data.
        boolean paletteExists = magic != 0;
        // Rewinds so the bitmap decoder sees the stream from its first byte.
        is.reset();
        if (paletteExists) {
            android.support.v7.d.b palette;
            com.bumptech.glide.load.b.l<Bitmap> converted = bitmapDecoder.a(is, width, height);
            try {
                palette = new android.support.v7.d.b.a(converted.a())
                        .a()
                        .a(PaletteTargets.TARGET_1)
                        .a(PaletteTargets.TARGET_2)
                        .a(PaletteTargets.TARGET_3)
                        .a(PaletteTargets.TARGET_4)
                        .a(PaletteTargets.TARGET_5)
                        .a(PaletteTargets.TARGET_6)
                        .a(PaletteTargets.TARGET_7)
                        .a(PaletteTargets.TARGET_8)
                        .b();
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(converted.a())
                            .a()
                            .a(PaletteTargets.TARGET_1)
                            .a(PaletteTargets.TARGET_2)
                            .a(PaletteTargets.TARGET_3)
                            .a(PaletteTargets.TARGET_4)
                            .a(PaletteTargets.TARGET_5)
                            .a(PaletteTargets.TARGET_6)
                            .a(PaletteTargets.TARGET_7)
                            .a(PaletteTargets.TARGET_8);
                    builder.a.clear();
                    palette = builder.b();
                }
                return new c_2<>(palette);
            } finally {
                converted.c();
            }
        } else {
            // Consumes the marker byte, so the palette decoder starts at the encoded palette.
            magic = is.read();
            if (magic != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return paletteDecoder.a(is, width, height);
        }
    }

    @Override
    public final String a() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        // Any source other than an InputStream throws ClassCastException.
        return decodePalette((InputStream)source, width, height);
    }

}
