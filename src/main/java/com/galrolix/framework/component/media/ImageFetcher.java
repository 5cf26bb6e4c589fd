/*
 * Loads URL images into ImageViews in three steps: a synchronous memory cache hit, otherwise the
 * placeholder followed by a background task that tries the disk cache, then a download, optionally
 * cropping the result to a circle. pendingUrls records the key each view last asked for, and the
 * task's main-thread step shows its bitmap only if that key is still current and the fragment
 * manager is still alive. addImageCache must run before loadImage, because every load goes through
 * imageCache.
 */
package com.galrolix.framework.component.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galrolix.framework.model.ImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into ImageViews: from the memory cache at once, otherwise in the
 * background from the disk cache or the network. The placeholder shows while loading. When a view
 * is given another URL before its load ends, the older result is dropped.
 */
public class ImageFetcher {

    /**
     * Length of the placeholder-to-image crossfade, in milliseconds.
     */
    private static final int FADE_IN_TIME = 200;

    private final Context context;
    private ImageCache imageCache;
    /** The URL each view waits for. */
    private final Map<ImageView, String> pendingUrls = new WeakHashMap<>();

    public ImageFetcher(FragmentActivity activity) {
        // Only the application context is kept, so the fetcher holds no reference to the activity.
        this.context = activity.getApplicationContext();
    }

    /**
     * Builds the cache from cacheParams; until this runs, imageCache is null and loadImage cannot
     * work.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    /**
     * Shows url in imageView, rounded (cut to a circle) if asked, fading in if withAnimation. The
     * listener hears onFinished once the image shows, onError if there is no URL or it can't be
     * loaded. Nothing is set once the fragment manager is destroyed (its screen is gone).
     */
    public void loadImage(final String url, final ImageView imageView, final Bitmap placeholder, final FragmentManager fragmentManager,
                          final boolean withAnimation, final boolean roundedImage, final ImageModel.BindListener listener) {
        // Rounded and plain versions are stored under separate memory keys, e.g. "a.png" and
        // "a.png#rounded", while the disk cache uses the bare URL, so both versions reuse the same
        // download.
        final String key = roundedImage ? url + "#rounded" : url;
        // Recorded before the early returns, so any new request, even a null URL, replaces the key
        // an older in-flight task will compare against and makes that task drop its result.
        pendingUrls.put(imageView, key);
        if (url == null) {
            imageView.setImageBitmap(placeholder);
            if (listener != null)
                listener.onError(imageView);
            return;
        }
        // A memory hit is shown at once on the calling thread, with no task and no fade.
        Bitmap cached = imageCache.getBitmapFromMemCache(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (listener != null)
                listener.onFinished(imageView);
            return;
        }
        // The placeholder stays visible until onPostExecute replaces it or the load fails.
        imageView.setImageBitmap(placeholder);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on a pool thread. Only the disk file and the download are tried here; the
                // memory cache was already checked.
                Bitmap bitmap = imageCache.getBitmapFromDiskCache(url);
                if (bitmap == null)
                    bitmap = download(url);
                // Only the finished, possibly rounded bitmap goes into memory under key; the disk
                // keeps the original download.
                if (bitmap != null && roundedImage)
                    bitmap = toRound(bitmap);
                if (bitmap != null)
                    imageCache.addBitmapToMemCache(key, bitmap);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Drops a stale result: the view has since been given another key, or the screen's
                // fragment manager is gone.
                if (!key.equals(pendingUrls.get(imageView)) || fragmentManager.isDestroyed())
                    return;
                // Clears the finished request, so a later result for the same view and key is not
                // treated as pending.
                pendingUrls.remove(imageView);
                if (bitmap == null) {
                    if (listener != null)
                        listener.onError(imageView);
                    return;
                }
                if (withAnimation) {
                    // TransitionDrawable fades its first layer into the second, so a transparent
                    // layer stands in when there is no placeholder.
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                            placeholder != null ? new BitmapDrawable(context.getResources(), placeholder) : new ColorDrawable(Color.TRANSPARENT),
                            new BitmapDrawable(context.getResources(), bitmap)});
                    imageView.setImageDrawable(td);
                    td.startTransition(FADE_IN_TIME);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                if (listener != null)
                    listener.onFinished(imageView);
            }
        }.execute();
    }

    /** Downloads url into the disk cache, then decodes the file; null if either fails. */
    private Bitmap download(String url) {
        // The final cache file; its parent is the cache folder, and the temp file is created there
        // too.
        File file = imageCache.getDiskCacheFile(url);
        File tmp = null;
        try {
            // Downloading into a temp file and renaming it afterwards means the cache name only
            // ever points to a complete file, never a half-written one.
            tmp = File.createTempFile("img", ".tmp", file.getParentFile());
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            }
            // A failed rename is thrown into the catch below, so it is handled like a failed
            // download and the temp file is removed.
            if (!tmp.renameTo(file))
                throw new IOException("cannot move into cache");
        } catch (Exception e) {
            Log.d("Galrolix", "ImageFetcher: cannot load " + url + ": " + e.getMessage());
            if (tmp != null)
                tmp.delete();
            return null;
        }
        // Decoded from the cached file, so a download yields exactly what a later disk hit will.
        return imageCache.getBitmapFromDiskCache(url);
    }

    /** The largest centred circle of the bitmap. */
    private static Bitmap toRound(Bitmap bitmap) {
        // The side is the shorter edge: a 300x200 bitmap gives 200, the translation below is (-50,
        // 0), and the circle centred at (150, 100) with radius 100 ends up centred at (100, 100)
        // in the output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters outside the bitmap, which the centred circle never reaches.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Canvas canvas = new Canvas(output);
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Only clears the memory cache, through ImageCache.close; the files on disk remain.
     */
    public void closeCache() {
        imageCache.close();
    }
}
