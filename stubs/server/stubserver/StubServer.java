// Stand-in for the app's outside servers, on this machine only: the HTTP hosts the code names
// (reached through stubs/hosts) and the fixed-IP server (finace.server.ip=127.0.0.1), plus the
// UDP push server. Answers are computed from the files in stubs/server/data and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each area of the app adds its endpoints in one small class listed in AREAS. A route is keyed
 * by path ("/list.php", any host), by host and path ("zhibo.example/index.php") or by port and
 * path (":8080/XDSY/HTUser"); the most specific key wins.
 */
public class StubServer {

    /** One class per area; later areas add theirs here. */
    static final Area[] AREAS = {new Quotes(), new News(), new Articles(), new Accounts(), new UsdGame(), new More(), new KGame(),
            new Trading(), new Options(), new CalendarEvents(), new Signals(), new Home()};

    /** HTTP ports: 80 for the named hosts, 8080 for the fixed-IP server, 8086 and 8078 for trading. */
    static final int[] PORTS = {80, 8080, 8086, 8078};

    interface Area {
        void register(StubServer server);
    }

    /** Answers a request; null means 404. */
    interface Route {
        String answer(Request request) throws Exception;
    }

    static class Request {
        String method, host, path;
        int port;
        Map<String, String> params = new LinkedHashMap<>();

        String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }
    }

    private static StubServer instance;
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    final File dataDir;
    Push push;

    StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start(boolean periodic) throws Exception {
        if (instance == null) {
            File data = new File(System.getProperty("basedir", "."), "stubs/server/data");
            StubServer server = new StubServer(data);
            Market.load(data);
            server.push = new Push(server, periodic);
            for (Area area : AREAS) {
                area.register(server);
            }
            for (int port : PORTS) {
                server.listen(port);
            }
            server.push.start();
            instance = server;
        }
        return instance;
    }

    /** Runs the server until the process is stopped (run from the project folder). */
    public static void main(String[] args) throws Exception {
        start(true);
        System.out.println("stand-in server running");
        Thread.currentThread().join();
    }

    void route(String key, Route route) {
        routes.put(key, route);
    }

    private void listen(int port) throws Exception {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (java.net.BindException e) {
            // another stand-in (another JVM) serves this port; take it over when that one ends
            retry(() -> listen(port));
            return;
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void handle(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.port = exchange.getLocalAddress().getPort();
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            request.path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
            } else if (type.startsWith("multipart/form-data")) {
                parseParts(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
            }
            Route route = routes.get(request.host + request.path);
            if (route == null) {
                route = routes.get(":" + request.port + request.path);
            }
            if (route == null) {
                route = routes.get(request.path);
            }
            String body = route == null ? null : route.answer(request);
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (request.path.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    interface Binding {
        void bind() throws Exception;
    }

    /** Tries a bind again every second, in the background. */
    static void retry(Binding binding) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(1000);
                binding.bind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "stubserver-bind");
        t.setDaemon(true);
        t.start();
    }

    static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Multipart form fields; a file field gives its file name. */
    static void parseParts(String body, Map<String, String> into) {
        Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*?)\r\n--",
                Pattern.DOTALL).matcher(body);
        while (m.find()) {
            into.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Unix seconds as text in Beijing time (GMT+8), the zone the app reads the servers' times in. */
    static String time(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(ZONE);
        return format.format(new Date(seconds * 1000));
    }

    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");

    /** JSON text of maps, lists, strings and numbers. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        json(value, sb);
        return sb.toString();
    }

    private static void json(Object value, StringBuilder sb) {
        if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) value) {
                sb.append(sep);
                json(o, sb);
                sep = ",";
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value == null) {
            sb.append("null");
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
