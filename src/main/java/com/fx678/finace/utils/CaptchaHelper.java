/*
 * Draws a four-character code on a 160×60 bitmap and keeps it in one shared instance, so
 * getCaptchaCode returns the code of the image drawn last, or "" before any image; each
 * getCaptchaImage call replaces it.
 */
package com.fx678.finace.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A picture captcha made on the device: each image shows a new random code, which
 * getCaptchaCode then returns.
 */
public class CaptchaHelper {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static CaptchaHelper instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized CaptchaHelper getInstance() {
        if (instance == null) {
            instance = new CaptchaHelper();
        }
        return instance;
    }

    public Bitmap getCaptchaImage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        for (int i = 0; i < code.length(); i++) {
            // Each channel stays below 150, so every letter is dark on the white ground.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Letters sit at x 15, 50, 85 and 120, with baselines from 40 to 51.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 35, 40 + random.nextInt(12), paint);
        }
        for (int i = 0; i < 4; i++) {
            // The four lines keep the last letter's colour.
            canvas.drawLine(random.nextInt(160), random.nextInt(60), random.nextInt(160), random.nextInt(60), paint);
        }
        return bitmap;
    }

    public String getCaptchaCode() {
        return code;
    }
}
