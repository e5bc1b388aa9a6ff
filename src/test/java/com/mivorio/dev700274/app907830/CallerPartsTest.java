/*
 * Robolectric tests, with native graphics, of the image and list helpers: the Glide decode format,
 * PaletteBitmapDecoder building palettes from images and reading those PaletteBitmapEncoder wrote,
 * DividerItemDecoration's offsets and draw counts for each layout manager kind, and the audio
 * receiver's one-time record. Palettes round-trip through a small test codec of swatch colours and
 * populations, and the divider is swapped for a counting drawable by reflection.
 */
package com.mivorio.dev700274.app907830;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a palette as its swatches' colours and populations. */
    private final ResourceEncoder<Palette> swatchEncoder = new ResourceEncoder<Palette>() {
        @Override
        public boolean encode(Resource<Palette> data, OutputStream os) {
            try {
                DataOutputStream out = new DataOutputStream(os);
                // Layout: a swatch count, then colour and population per swatch, all as 4-byte
                // ints; the decoder below reads the same order.
                out.writeInt(data.get().getSwatches().size());
                for (Palette.Swatch swatch : data.get().getSwatches()) {
                    out.writeInt(swatch.getRgb());
                    out.writeInt(swatch.getPopulation());
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public String getId() {
            return "swatches";
        }
    };

    private final ResourceDecoder<InputStream, Palette> swatchDecoder = new ResourceDecoder<InputStream, Palette>() {
        @Override
        public Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
            DataInputStream in = new DataInputStream(source);
            List<Palette.Swatch> swatches = new ArrayList<>();
            // Java evaluates the two readInt calls left to right, so colour is read before
            // population, as written; Palette.from builds the palette straight from the swatches.
            for (int count = in.readInt(); count > 0; count--) {
                swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
            }
            return new SimpleResource<>(Palette.from(swatches));
        }

        @Override
        public String getId() {
            return "swatches";
        }
    };

    private Palette decode(byte[] bytes) throws IOException {
        // Every decode goes through PaletteBitmapDecoder, with the test codec for stored palettes
        // and Glide's stream decoder for images.
        PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(swatchDecoder, new StreamBitmapDecoder(context));
        return ((Resource<Palette>) decoder.decode(new ByteArrayInputStream(bytes), 100, 100)).get();
    }

    @Test
    public void glideAppliesTheManifestModuleAndDecodesArgb8888() throws Exception {
        // The getter is private, so it is read by reflection; the test checks the format the
        // configured Glide instance uses.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(context)));
    }

    @Test
    public void paletteDecoderBuildsPalettesFromImagesAndReadsEncodedOnes() throws Exception {
        Palette photo = decode(context.getAssets().open("Gallery189474/gallery_0/photo_01.jpg").readAllBytes());
        Palette.Swatch vibrant = photo.getSwatchForTarget(Target.VIBRANT);
        // The sample photo's vibrant swatch must be clearly green: its green channel above red by
        // more than 40.
        assertTrue(Color.green(vibrant.getRgb()) > Color.red(vibrant.getRgb()) + 40);

        // Pure white is filtered out at first; the palette is then built again without filters.
        Bitmap white = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 20 by 20 px pure white PNG; its first swatch must stay near white, every channel above
        // 240.
        int rgb = decode(png.toByteArray()).getSwatches().get(0).getRgb();
        assertTrue(Color.red(rgb) > 240 && Color.green(rgb) > 240 && Color.blue(rgb) > 240);

        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        assertTrue(new PaletteBitmapEncoder(swatchEncoder).encode(new SimpleResource<>(photo), encoded));
        assertEquals(0, encoded.toByteArray()[0]);
        // Read back through the same decoder, the encoded palette keeps its swatch count and first
        // colour, so the decoder tells stored palettes from images.
        Palette read = decode(encoded.toByteArray());
        assertEquals(photo.getSwatches().size(), read.getSwatches().size());
        assertEquals(photo.getSwatches().get(0).getRgb(), read.getSwatches().get(0).getRgb());
    }

    /** A divider of 3 x 2 px that counts its draws. */
    static final class CountingDivider extends ColorDrawable {
        /**
         * Counts draws so the test can total what the decoration paints; offsets show the 3 px
         * width on sides and the 2 px height on tops and bottoms.
         */
        int draws;

        @Override public int getIntrinsicWidth() { return 3; }
        @Override public int getIntrinsicHeight() { return 2; }
        @Override public void draw(Canvas canvas) { draws++; }
    }

    private RecyclerView laidOut(RecyclerView.LayoutManager layoutManager, CountingDivider divider) throws Exception {
        DividerItemDecoration decoration = new DividerItemDecoration(context);
        // Replaces the decoration's private divider by reflection, so offsets use 3 by 2 and draws
        // are counted.
        Field field = DividerItemDecoration.class.getDeclaredField("divider");
        field.setAccessible(true);
        field.set(decoration, divider);
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(decoration);
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // Five 40 px items fit in 400 px, so every item is laid out and child index equals adapter
        // position, which offsets relies on.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 400);
        // Drawing runs the decoration's drawing, which is where the draws are counted.
        recycler.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return recycler;
    }

    private static Rect offsets(RecyclerView recycler, int position) {
        Rect rect = new Rect();
        // Asks the layout manager for the insets the decorations give that child.
        recycler.getLayoutManager().calculateItemDecorationsForChild(recycler.getChildAt(position), rect);
        return rect;
    }

    @Test
    public void dividerOffsetsAndDrawsForGridsAndLists() throws Exception {
        CountingDivider divider = new CountingDivider();
        RecyclerView grid = laidOut(new GridLayoutManager(context, 3), divider);
        // In a 3-column grid, position 4 is the middle of the second row: a right inset of 3 and a
        // bottom of 2.
        assertEquals(new Rect(0, 0, 3, 2), offsets(grid, 4));
        // Five bottoms, three tops of the first row, four right edges (not the third column).
        assertEquals(12, divider.draws);

        divider = new CountingDivider();
        RecyclerView reversed = laidOut(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, true), divider);
        // Reversed, rows stack upward, so position 0 takes its 2 px on top instead of the bottom;
        // its right inset stays 3.
        assertEquals(new Rect(0, 2, 3, 0), offsets(reversed, 0));
        assertEquals(12, divider.draws);

        divider = new CountingDivider();
        RecyclerView horizontal = laidOut(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL), divider);
        // Horizontal staggered grid with 2 rows: position 0 gets right 3 and bottom 2, while
        // position 4, in the last column, gets no right inset.
        assertEquals(new Rect(0, 0, 3, 2), offsets(horizontal, 0));
        assertEquals(new Rect(0, 0, 0, 2), offsets(horizontal, 4));
        // Five bottoms, and a right edge for all but the last column.
        assertEquals(9, divider.draws);

        divider = new CountingDivider();
        RecyclerView leftToRight = laidOut(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true), divider);
        // A reversed horizontal list runs right to left, so position 0 takes its 3 px on the left,
        // and the last item, position 4, has no side inset.
        assertEquals(new Rect(3, 0, 0, 2), offsets(leftToRight, 0));
        assertEquals(new Rect(0, 0, 0, 2), offsets(leftToRight, 4));
        // Five bottoms and four side edges.
        assertEquals(9, divider.draws);

        RecyclerView other = new RecyclerView(context);
        // A layout manager that is neither grid, linear nor staggered; the decoration refuses it
        // with UnsupportedOperationException.
        other.setLayoutManager(new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(40, 40);
            }
        });
        try {
            View item = new View(context);
            item.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
            new DividerItemDecoration(context).getItemOffsets(new Rect(), item, other, new RecyclerView.State());
            fail("a layout manager of another kind is refused");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void pausedBroadcastRecordsOncePerArming() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // A broadcast carrying the Paused state by name.
        Intent paused = new Intent("").putExtra("", AudioState.PlaybackState.Paused.name());
        InterstitialHelperBase.currentAudio = new AudioItem("before");
        // audioPaused arms the receiver: one paused broadcast clears it and replaces currentAudio.
        InterstitialHelperBase.audioPaused = true;
        receiver.onReceive(context, paused);
        assertFalse(InterstitialHelperBase.audioPaused);
        AudioItem recorded = InterstitialHelperBase.currentAudio;
        assertNotEquals("before", recorded == null ? null : recorded.uri);

        // Now disarmed, a second paused broadcast leaves currentAudio as it is.
        InterstitialHelperBase.currentAudio = new AudioItem("kept");
        receiver.onReceive(context, paused);
        assertEquals("kept", InterstitialHelperBase.currentAudio.uri);
    }
}
