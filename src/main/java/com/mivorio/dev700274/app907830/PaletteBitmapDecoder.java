/*
 * Glide decoder for streams that hold either an encoded palette or an image. A zero first byte
 * marks a palette written by PaletteBitmapEncoder, and the rest of the stream goes to
 * paletteDecoder. Any other first byte means the whole stream is an image: it is decoded to a
 * bitmap, a Palette is built from it with eight targets, and the bitmap resource is then released.
 */
package com.mivorio.dev700274.app907830;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream is, int width, int height) throws IOException {
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Peeks at one byte: mark, read, then reset, so the image decoder still receives the
        // stream from its first byte.
        is.mark(1);
        int magic = is.read();
        // An empty stream gives -1 here, which is not zero, so it takes the image path.
        boolean paletteExists = magic != 0;
        is.reset();
        if (paletteExists) {
            Palette palette;
            Resource<Bitmap> converted = bitmapDecoder.decode(is, width, height);
            try {
                palette = new Palette.Builder(converted.get())
                        .clearTargets()
                        .addTarget(Target.LIGHT_VIBRANT)
                        .addTarget(Target.VIBRANT)
                        .addTarget(Target.DARK_VIBRANT)
                        .addTarget(Target.LIGHT_MUTED)
                        .addTarget(Target.MUTED)
                        .addTarget(Target.DARK_MUTED)
                        .addTarget(PaletteTargets.LIGHT_NEUTRAL)
                        .addTarget(PaletteTargets.DARK_NEUTRAL)
                        .generate();
                // If the default filters removed every color, the palette is generated again
                // without them, so an image made of filtered colors can still give swatches.
                if (palette.getSwatches().isEmpty()) {
                    Palette.Builder builder = new Palette.Builder(converted.get())
                            .clearTargets()
                            .addTarget(Target.LIGHT_VIBRANT)
                            .addTarget(Target.VIBRANT)
                            .addTarget(Target.DARK_VIBRANT)
                            .addTarget(Target.LIGHT_MUTED)
                            .addTarget(Target.MUTED)
                            .addTarget(Target.DARK_MUTED)
                            .addTarget(PaletteTargets.LIGHT_NEUTRAL)
                            .addTarget(PaletteTargets.DARK_NEUTRAL);
                    builder.clearFilters();
                    palette = builder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // Runs whether or not palette generation succeeds; only the palette is returned,
                // and it does not need the bitmap.
                converted.recycle();
            }
        } else {
            // Consumes the zero marker so paletteDecoder sees only the encoded palette bytes.
            magic = is.read();
            if (magic != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return paletteDecoder.decode(is, width, height);
        }
    }

    /**
     * Glide mixes this id into its cache keys.
     */
    @Override
    public final String getId() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }

    /**
     * The source must be an InputStream, or this cast throws ClassCastException.
     */
    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return decodePalette((InputStream)source, width, height);
    }

}
