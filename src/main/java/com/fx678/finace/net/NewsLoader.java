package com.fx678.finace.net;

import android.os.Handler;

import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.PriceFormatter;

/**
 * The push client on the live news channel: subscribed with no codes, it receives each flash
 * news item as one JSON text.
 */
public class NewsLoader extends PriceSubscriber {

    /**
     * Pass null or "" codes for the news channel. Both become the bare "SUB " request.
     */
    public NewsLoader(String codes, MessageCallback listener, PriceFormatter parser, Handler handler) {
        super(codes, listener, parser, handler);
    }
}
