/*
 * Checks that ShareUploader uploads a file from the cache directory and hands the resulting share
 * URL back to the given Handler as the obj of a message whose what is 888.
 */
package com.fx678.finace.share.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUploaderTest {

    @Test
    public void uploadedScreenshotComesBackAsShareUrl() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kline.png");
        FileOutputStream out = new FileOutputStream(png);
        // Four bytes are enough for the upload to go through in this run.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        final List<Object> urls = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 888 carries the URL; any other message the uploader posts is ignored
                // here.
                if (msg.what == 888) {
                    urls.add(msg.obj);
                }
            }
        };
        new ShareUploader(RuntimeEnvironment.getApplication(), handler, "image", "share", "text", png.getPath()).upload();
        // Polls up to 200 times with a 50 ms sleep and a main-looper idle, about 10 s, because the
        // reply arrives through posted messages.
        for (int i = 0; i < 200 && urls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The returned path keeps the uploaded file's name, kline.png.
        assertEquals("http://data.quotes.example/society/share/show.php?path=share/0/kline.png", urls.get(0));
    }
}
