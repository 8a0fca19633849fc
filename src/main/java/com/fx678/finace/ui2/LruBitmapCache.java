package com.fx678.finace.ui2;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * A simple bitmap LRU cache with a max in-memory fixed-size in kb
 */
final class LruBitmapCache extends LruCache<String, Bitmap> {

    LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmapSizeKb(key, bitmap);
    }

    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        // Integer division: 400 row bytes times 100 rows is 40000 bytes, or 39 KB. Bitmaps under 1
        // KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
