package com.fx678.finace.quote;

import android.os.Handler;

import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.PriceFormatter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Client of the UDP push server. It sends "SUB codes" (codes: "c1|c2", a market key, one code,
 * or nothing for the news channel) and repeats it every 20 s to stay subscribed; "UNSUB" on stop.
 * Each datagram the server sends is one message: its text goes to the listener, and when a
 * parser is given a quote goes to the handler as 903 with the PriceData. A failed receive is
 * reported as 908, a failed subscribe as 909.
 */
public class PriceSubscriber {

    public static final String PUSH_HOST = "marketudp.bluesea-news.example";
    public static final int PUSH_PORT = 9009;
    static final int KEEP_ALIVE_MS = 20000;

    private final String codes;
    private final MessageCallback listener;
    private final PriceFormatter parser;
    private final Handler handler;
    private volatile boolean running;
    private DatagramSocket socket;

    public PriceSubscriber(String codes, MessageCallback listener, PriceFormatter parser, Handler handler) {
        this.codes = codes == null ? "" : codes;
        this.listener = listener;
        this.parser = parser;
        this.handler = handler;
    }

    /**
     * A second start while running is ignored. All network work runs off the caller's thread.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            public void run() {
                subscribe();
            }
        }, "PriceSubscriber-send").start();
    }

    public synchronized void stop() {
        running = false;
        // Cleared under the lock so the receive loop sees null and a later start opens a fresh
        // socket. The close makes a blocked receive throw, and because running is already false,
        // no 908 is reported.
        final DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            // UNSUB and close run on their own thread so stop may be called from the main thread,
            // where Android forbids network I/O.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        send(s, "UNSUB");
                    } catch (Exception e) {
                        // the server drops silent subscribers anyway
                    }
                    s.close();
                }
            }).start();
        }
    }

    private void subscribe() {
        DatagramSocket s;
        try {
            s = new DatagramSocket();
            // Re-checked under the lock because a stop during socket creation found no socket to
            // close, so the new socket is closed here.
            synchronized (this) {
                if (!running) {
                    s.close();
                    return;
                }
                socket = s;
            }
            new Thread(new Runnable() {
                public void run() {
                    receive();
                }
            }, "PriceSubscriber-receive").start();
            // Exits within KEEP_ALIVE_MS of stop. A send on the closed socket throws, and with
            // running false it is not reported.
            while (running) {
                send(s, "SUB " + codes);
                Thread.sleep(KEEP_ALIVE_MS);
            }
        } catch (Exception e) {
            if (running) {
                report(909, null);
            }
        }
    }

    private void send(DatagramSocket s, String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        s.send(new DatagramPacket(data, data.length, InetAddress.getByName(PUSH_HOST), PUSH_PORT));
    }

    private void receive() {
        // The buffer is reused, and a datagram longer than 8192 bytes is cut to its first 8192.
        byte[] buffer = new byte[8192];
        try {
            while (running) {
                DatagramSocket s = socket;
                if (s == null) {
                    return;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                if (listener != null) {
                    // The listener is called on the receive thread. Only report goes through the
                    // handler's thread.
                    listener.onMessage(text);
                }
                if (parser != null) {
                    PriceData data = parser.parsePriceData(text, null);
                    if (data != null && data.getPrice_code() != null) {
                        report(903, data);
                    }
                }
            }
        } catch (Exception e) {
            if (running) {
                report(908, null);
            }
        }
    }

    /**
     * With no handler, quotes and errors are dropped silently.
     */
    private void report(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
