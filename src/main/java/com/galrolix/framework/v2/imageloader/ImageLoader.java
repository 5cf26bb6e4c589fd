/*
 * Loads each image once per cache key, however many callers ask: the first miss registers its
 * listener in pending and queues one background fetch, and later misses of the same key only join
 * that list. The worker decodes the bitmap, caches it and posts to the main thread, which takes
 * the key's list out of pending and calls every listener still in it. Callers, the worker and the
 * main thread all use pending, so every use holds its lock.
 */
package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images off the main thread and keeps them in a memory cache. Every listener registered
 * for an image is called on the main thread once it is loaded; an image already in the cache is
 * given at once. An image that fails to load calls no listener. Listeners are told apart by
 * identity, so removeListener needs the very instance passed to load.
 */
public class ImageLoader {

    public interface ImageLoaderListener {
        /** The image is not in the cache and is being loaded. */
        void onStart();

        /** The image is loaded; called on the main thread. */
        void onFinished(BitmapDrawable bitmapDrawable);
    }

    /**
     * Built lazily; getInstance is synchronized, so two first callers share one object.
     */
    private static ImageLoader instance;

    /**
     * Bound to the main looper, so results reach listeners on the main thread whichever thread
     * called load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Listeners waiting for each image being loaded, by cache key. */
    private final Map<String, List<ImageLoaderListener>> pending = new HashMap<>();
    /** Up to an eighth of the application's memory. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Sizes are in bytes, so the limit is an eighth of max memory in bytes: with 256 MB of
            // heap the cache keeps up to 32 MB of bitmaps and evicts the least recently used
            // beyond that.
            return value.getBitmap().getByteCount();
        }
    };

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(Uri uri, Context context, ImageLoaderListener listener) {
        load(uri != null ? uri.toString() : null, context, listener, false);
    }

    public void load(String url, Context context, ImageLoaderListener listener) {
        load(url, context, listener, false);
    }

    /**
     * Gives the image at url to the listener, cropped to a circle if rounded. A null or empty url
     * loads nothing.
     */
    public void load(final String url, Context context, ImageLoaderListener listener, final boolean rounded) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The suffix keeps a rounded copy apart: a.png loaded rounded is cached under
        // a.png#rounded.
        final String key = rounded ? url + "#rounded" : url;
        BitmapDrawable cached = cache.get(key);
        if (cached != null) {
            listener.onFinished(cached);
            return;
        }
        // Called on every miss, including for a listener that only joins a load already running.
        listener.onStart();
        synchronized (pending) {
            List<ImageLoaderListener> listeners = pending.get(key);
            if (listeners != null) {
                // Already loading: this listener just waits with the others.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                return;
            }
            listeners = new ArrayList<>();
            listeners.add(listener);
            pending.put(key, listeners);
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable drawable = null;
                try {
                    Bitmap bitmap = Util.getBitmap(Uri.parse(url), rounded, Util.getAppContext());
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(Util.getAppContext().getResources(), bitmap);
                        // Cached before the post, so a load that arrives before the main thread
                        // runs the post hits the cache instead of starting a second fetch.
                        cache.put(key, drawable);
                    } else {
                        Log.d("Galrolix", "ImageLoader: cannot decode " + url);
                    }
                } catch (Exception e) {
                    // Failures are caught so the worker always posts and the key always leaves
                    // pending; otherwise later loads of that key would join a list that no post
                    // ever empties, and they would never be called.
                    Log.d("Galrolix", "ImageLoader: cannot load " + url + ": " + e);
                }
                final BitmapDrawable result = drawable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ImageLoaderListener> listeners;
                        synchronized (pending) {
                            // Removing the list ends the load: a later load of the key finds it
                            // cached or starts a new fetch, and listeners dropped by
                            // removeListener are no longer in the list.
                            listeners = pending.remove(key);
                        }
                        // On failure the list is dropped without any call, so the next load of the
                        // url tries again.
                        if (result != null) {
                            for (ImageLoaderListener listener : listeners) {
                                listener.onFinished(result);
                            }
                        }
                    }
                });
            }
        });
    }

    public void removeListener(Uri uri, Context context, ImageLoaderListener listener) {
        removeListener(uri != null ? uri.toString() : null, context, listener);
    }

    /** The listener is no longer called for this image, whether loaded plain or rounded. */
    public void removeListener(String url, Context context, ImageLoaderListener listener) {
        synchronized (pending) {
            // Both keys are checked, since the caller names only the url; a listener that is not
            // in a list is ignored.
            for (String key : new String[]{url, url + "#rounded"}) {
                List<ImageLoaderListener> listeners = pending.get(key);
                if (listeners != null) {
                    listeners.remove(listener);
                }
            }
        }
    }
}
