/*
 * LRU bitmap cache that weighs each entry by its pixel memory in kilobytes, so maxSize is counted
 * in that same unit.
 */
package com.fx678.finace.mxxxx.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class AvatarCache extends LruCache<String,Bitmap> {
    final MXXXXUserA activity;

    AvatarCache(MXXXXUserA activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected  int bitmapSize(String key, Bitmap bitmap) {
        // Integer division: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it weighs
        // 400*100/1024 = 39.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
