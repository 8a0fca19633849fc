/*
 * Gives the app's external files folder and writes a bitmap to a path as a JPEG file.
 */
package com.fx678.finace.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/** Saves screenshots for sharing. */
public class ScreenshotUtils {

    /** The app's folder on external storage. */
    public String getSaveDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // JPEG at quality 90; the stream is closed even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
