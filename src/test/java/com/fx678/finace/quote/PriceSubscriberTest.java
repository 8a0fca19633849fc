package com.fx678.finace.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PriceSubscriberTest {

    @Test
    public void pushedQuoteArrivesAsMessage903() throws Exception {
        final List<PriceData> quotes = new ArrayList<PriceData>();
        final List<String> texts = new CopyOnWriteArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 903 && "1300.00".equals(((PriceData) msg.obj).getPrice_last())) {
                    quotes.add((PriceData) msg.obj);
                }
            }
        };
        PriceSubscriber subscriber = new PriceSubscriber("XAU|EURUSD", new MessageCallback() {
            public void onMessage(String text) {
                texts.add(text);
            }
        }, new PriceFormatter(), handler);
        subscriber.start();
        for (int i = 0; i < 100 && quotes.isEmpty(); i++) {
            new NetworkUtils().httpGet("http://stub.example/push?code=XAU&price_last=1300.00");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        subscriber.stop();
        assertFalse(quotes.isEmpty());
        assertEquals("XAU", quotes.get(0).getPrice_code());
        assertTrue(texts.get(0).contains("\"price_code\""));
    }
}
