/*
 * Keeps images in two places under the same URL key. An LruCache holds decoded bitmaps within a
 * byte budget, and a folder under the app's cache directory holds image files that survive the
 * session. ImageCacheParams chooses the folder and the memory budget before the cache is built,
 * and the package's image fetcher checks memory first, then disk, then downloads into the file
 * this class names.
 */
package com.galrolix.framework.component.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Two levels of image cache: bitmaps in memory (up to a share of the app's memory) and the
 * downloaded files in a folder of the app's cache directory. Keys are image URLs.
 */
public class ImageCache {

    public static class ImageCacheParams {
        private final File diskCacheDir;
        /**
         * Default budget of 5 MiB, i.e. 5,242,880 bytes, counted by sizeOf below.
         */
        private int memCacheSize = 5 * 1024 * 1024;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /** The memory cache gets this share (0.01 to 0.8) of the memory the app may use. */
        public void setMemCacheSizePercent(float percent) {
            // Example: 0.1 with a 256 MiB max heap gives round(0.1 * 268,435,456) = 26,843,546
            // bytes.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }
    }

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;

    ImageCache(ImageCacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entries are weighed in bytes, so the budget is in bytes: a 1000x1000 ARGB_8888
                // bitmap counts as 4,000,000.
                return bitmap.getByteCount();
            }
        };
        diskCacheDir = params.diskCacheDir;
        // The result is not checked; if the folder cannot be made, the writes below fail and are
        // only logged.
        diskCacheDir.mkdirs();
    }

    Bitmap getBitmapFromMemCache(String url) {
        return memoryCache.get(url);
    }

    void addBitmapToMemCache(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
    }

    /** The file that holds (or will hold) the download of url. */
    File getDiskCacheFile(String url) {
        // The name joins the hex hash with the URL's length, e.g. a hash of 0x1a2b and a
        // 30-character URL give "1a2b_30".
        return new File(diskCacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    Bitmap getBitmapFromDiskCache(String url) {
        File file = getDiskCacheFile(url);
        // decodeFile gives null when the file cannot be decoded, so callers treat that case the
        // same as a miss.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    void addBitmapToDiskCache(String url, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(getDiskCacheFile(url))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write failures are only logged; the caller gets no signal and the memory cache is
            // unaffected.
            Log.d("Galrolix", "ImageCache: cannot write " + url + ": " + e.getMessage());
        }
    }

    /** Empties the memory cache; the files stay for the next session. */
    void close() {
        memoryCache.evictAll();
    }
}
