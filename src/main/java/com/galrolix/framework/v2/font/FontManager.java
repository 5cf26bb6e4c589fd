/*
 * Loads asset typefaces through a shared cache keyed by asset path, and maps bold and italic flags
 * to a Typeface style constant.
 */
package com.galrolix.framework.v2.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.collection.LruCache;

public class FontManager {



    /**
     * Holds at most 10 typefaces; the least recently used entry is evicted first.
     */
    private static LruCache<String,Typeface> typefaceLruCache = new LruCache<>(10);

    public static Typeface getTypeface(Context context,String filePath) {
        // Null or empty paths return null without touching the cache or the assets.
        if(TextUtils.isEmpty(filePath)){
            return null;
        }
        Typeface typeface = typefaceLruCache.get(filePath);
        if(typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),filePath);
            typefaceLruCache.put(filePath,typeface);
        }
        return typeface;
    }

    /**
     * For example, isBold true and isitalic false yields BOLD; both false yields NORMAL.
     */
    public static int getTypefaceStyle(boolean isBold,boolean isitalic){
        int typefaceStyle = Typeface.NORMAL;
        if(isBold && isitalic) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if(isBold) {
            typefaceStyle = Typeface.BOLD;
        } else if(isitalic) {
            typefaceStyle = Typeface.ITALIC;
        }
        return typefaceStyle;
    }
}
