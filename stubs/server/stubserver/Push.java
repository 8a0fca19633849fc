// Stand-in for the UDP push servers (marketudp./cardmarketudp.bluesea-news.example): quotes for
// the subscribed codes and live flash news, one JSON object per datagram.
package stubserver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A client sends "SUB codes" (codes "c1|c2", a market key or one code; nothing for the news
 * channel), repeats it to stay subscribed (dropped after 60 s of silence) and sends "UNSUB" to
 * leave. When pushing periodically (not in tests), quote subscribers get their codes' quotes every
 * 2 s and news subscribers a news item every 60 s. Tests make a push happen now through /push
 * (see Quotes).
 */
class Push {

    /** The port of PriceSubscriber.PUSH_PORT. */
    static final int PORT = 9009;
    static final long QUOTE_EVERY_MS = 2000, NEWS_EVERY_MS = 60000, SILENCE_MS = 60000;

    static class Subscriber {
        final Set<String> codes = new LinkedHashSet<>();
        boolean news;
        volatile long lastSeen;
    }

    final Map<SocketAddress, Subscriber> subscribers = new ConcurrentHashMap<>();
    private final StubServer server;
    private final boolean periodic;
    private DatagramSocket socket;

    Push(StubServer server, boolean periodic) {
        this.server = server;
        this.periodic = periodic;
    }

    void start() throws Exception {
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        } catch (java.net.BindException e) {
            StubServer.retry(this::start);
            return;
        }
        daemon(this::receive);
        daemon(this::pushPeriodically);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-push");
        t.setDaemon(true);
        t.start();
    }

    private void receive() {
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                if (text.equals("UNSUB")) {
                    subscribers.remove(packet.getSocketAddress());
                } else if (text.startsWith("SUB")) {
                    Subscriber s = new Subscriber();
                    s.news = text.substring(3).trim().isEmpty();
                    s.codes.addAll(resolve(text.substring(3).trim()));
                    s.lastSeen = System.currentTimeMillis();
                    subscribers.put(packet.getSocketAddress(), s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Codes of a subscription: each "|" or "," separated part is a code or a market key. */
    static List<String> resolve(String codes) {
        List<String> list = new ArrayList<>();
        for (String part : codes.split("[|,]")) {
            Market.Instrument i = Market.find(part.trim());
            if (i != null) {
                list.add(i.code);
            } else {
                for (Market.Instrument m : Market.ofExchange(part.trim())) {
                    list.add(m.code);
                }
            }
        }
        return list;
    }

    private void pushPeriodically() {
        long lastNews = System.currentTimeMillis();
        int newsIndex = 0;
        while (true) {
            try {
                Thread.sleep(QUOTE_EVERY_MS);
                long now = System.currentTimeMillis();
                subscribers.values().removeIf(s -> now - s.lastSeen > SILENCE_MS);
                if (!periodic) {
                    continue;
                }
                Set<String> codes = new LinkedHashSet<>();
                for (Subscriber s : subscribers.values()) {
                    codes.addAll(s.codes);
                }
                for (String code : codes) {
                    pushQuote(Market.quote(Market.find(code), now / 1000));
                }
                if (now - lastNews >= NEWS_EVERY_MS && !News.ITEMS.isEmpty()) {
                    lastNews = now;
                    pushNews(News.item(News.ITEMS.get(newsIndex++ % News.ITEMS.size()), now / 1000));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends a quote to the subscribers of its code; returns how many got it. */
    int pushQuote(Map<String, Object> quote) throws Exception {
        int sent = 0;
        for (Map.Entry<SocketAddress, Subscriber> e : subscribers.entrySet()) {
            if (e.getValue().codes.contains(quote.get("price_code"))) {
                send(e.getKey(), StubServer.json(quote));
                sent++;
            }
        }
        return sent;
    }

    /** Sends a news item to the news subscribers; returns how many got it. */
    int pushNews(Map<String, Object> item) throws Exception {
        int sent = 0;
        for (Map.Entry<SocketAddress, Subscriber> e : subscribers.entrySet()) {
            if (e.getValue().news) {
                send(e.getKey(), StubServer.json(item));
                sent++;
            }
        }
        return sent;
    }

    private void send(SocketAddress to, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
