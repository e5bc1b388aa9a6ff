/*
 * Loads bitmaps from app assets with a memory cache and one reusable background worker. load
 * answers a cache hit at once; on a miss it returns null, queues the request and starts the worker
 * if none is active. The worker drains the queue in order and decodes each asset within the
 * BitmapSampler limits. It caches each bitmap and posts the callback through a Handler. The queue
 * and the thread field are guarded by the queue's lock, and every cache method is synchronized.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads bitmaps from the app's assets on a background thread and keeps them in a memory cache.
 */
public class ImageLoader {
    private static final String TAG = "com.mivorio.dev700274.app907830.ImageLoader";

    /**
     * Created by the no-argument constructor, so it binds to the Looper of the thread that calls
     * create, and every callback runs on that thread.
     */
    private final Handler handler;
    private final LoadWorker worker;
    /**
     * Held weakly, so a queued load does not keep the Context alive; once it is collected, later
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private final ArrayList<LoadRequest> queue;
    /**
     * Replaced once it has terminated, because a Thread cannot be started twice; it is only
     * reassigned while the queue lock is held.
     */
    private Thread thread;
    final BitmapCache cache;

    private ImageLoader(BitmapCache cache, Context context) {
        this.handler = new Handler();
        this.worker = new LoadWorker();
        this.thread = new Thread(worker);
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryBitmapCache(), context);
    }

    /**
     * A cached key whose bitmap was reclaimed counts as a miss. Requesting the same URL twice
     * before it is decoded queues it twice, and the worker serves the second request from the
     * cache.
     */
    public final BitmapDrawable load(String url, BitmapLoadCallback callback) {
        if (this.cache.hasBitmap(url)) {
            Bitmap bitmap = this.cache.getBitmap(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        LoadRequest req = new LoadRequest(url, callback);
        synchronized (this.queue) {
            this.queue.add(req);

            // A worker that is already running or blocked picks the request up in its loop. On the
            // first call the state is NEW, and after the worker exits it leaves a fresh NEW thread
            // behind, so it is started here.
            if (thread.getState() == Thread.State.NEW || thread.getState() == Thread.State.TERMINATED) {
                if (thread.getState() == Thread.State.TERMINATED) {
                    thread = new Thread(worker);
                }
                thread.start();
            }
        }

        return null;
    }

    protected interface BitmapCache {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);

        boolean hasBitmap(String key);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> map;

        public MemoryBitmapCache() {
            this.map = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap getBitmap(String key) {
            // Callers test hasBitmap first, because map.get returns null for an absent key. The
            // result is null when the soft reference has been cleared under memory pressure.
            return this.map.get(key).get();
        }

        @Override
        public final synchronized void putBitmap(String key, Bitmap bitmap) {
            this.map.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean hasBitmap(String key) {
            // Stays true after the bitmap is reclaimed, because entries are never removed, so
            // callers also check getBitmap for null.
            return this.map.containsKey(key);
        }
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    final class LoadRequest {

        final String url;
        final BitmapLoadCallback callback;

        public LoadRequest(String url, BitmapLoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    final class LoadWorker implements Runnable {

        @Override
        public final void run() {
            // Locking the shared worker means a new thread started while the old one is still
            // returning waits here, so only one loop runs at a time.
            synchronized (this) {

                while (true) {
                    final LoadRequest request;
                    synchronized (ImageLoader.this.queue) {
                        // Leaving a new thread behind under the queue's lock lets the next load
                        // start the worker again; a queued request is never left unserved.
                        if (ImageLoader.this.queue.isEmpty()) {
                            thread = new Thread(worker);
                            return;
                        }
                        // Removing from the head keeps requests in first-in, first-out order.
                        request = ImageLoader.this.queue.remove(0);
                    }
                    if (request == null) {
                        return;
                    }

                    // Catches a URL decoded earlier in this loop after the request was queued, so
                    // the same asset is not decoded twice.
                    if (ImageLoader.this.cache.hasBitmap(request.url) && ImageLoader.this.cache.getBitmap(request.url) != null) {
                        ImageLoader.this.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    // Read again on the handler thread; if the bitmap was
                                    // reclaimed in between, no callback is made.
                                    Bitmap bitmap = ImageLoader.this.cache.getBitmap(request.url);
                                    if (bitmap != null) {
                                        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                        continue;
                    }

                    Context context = null;
                    if (ImageLoader.this.contextRef != null) {
                        context = ImageLoader.this.contextRef.get();
                    }
                    if (context != null) {
                        // A missing asset makes open throw IOException, which is swallowed, so
                        // that request gets no callback.
                        try {
                            InputStream in = context.getResources().getAssets().open(request.url);
                            try {
                                // The sampler limits are filled once from
                                // TextureUtils.getMaxTextureSize() and left unset when that size
                                // is not positive.
                                if (!BitmapSampler.hasLimits()) {
                                    int maxTextureSize = TextureUtils.getMaxTextureSize();
                                    if (maxTextureSize <= 0) {
                                        //no op
                                    } else {
                                        BitmapSampler.maxHeight = maxTextureSize;
                                        BitmapSampler.maxWidth = maxTextureSize;
                                    }
                                }
                                final Bitmap bitmap = BitmapSampler.decodeSampled(in, BitmapSampler.getMaxWidth(), BitmapSampler.getMaxHeight());
                                // A failed decode leaves no cache entry and makes no callback.
                                if (bitmap != null) {
                                    ImageLoader.this.cache.putBitmap(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    ImageLoader.this.handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onBitmapLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closing in finally releases the stream even when decoding
                                // throws.
                                in.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }
}
