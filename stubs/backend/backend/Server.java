/*
 * Stand-in backend: the app's PHP web service ("GetService.php" on the hosts in stubs/hosts) can't be
 * had here, so this small server does its work. It listens on 127.0.0.1 ports 80 and 443 (https with
 * the self-signed certificate tools/android-build.sh makes), answers every form POST by its "Service"
 * field with {"status","msg","post"} computed from what it has stored, and serves stored images on GET.
 * The data lives in memory while it runs (see Db). Each area's services are in their own class.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {

    /** A web service: reads the request, answers a reply. */
    public interface Service {
        Reply handle(Request request);
    }

    static final Map<String, Service> SERVICES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Db DB = new Db();

    static {
        Accounts.register(SERVICES);
        Catalog.register(SERVICES);
        Appointments.register(SERVICES);
        Marketing.register(SERVICES);
        Purchases.register(SERVICES);
    }

    private static HttpServer http;
    private static HttpsServer https;

    private Server() {
    }

    /** Starts the server once; a second call, or a server already on the ports, is left as it is. */
    public static synchronized void start(String keystore) throws Exception {
        if (http != null) {
            return;
        }
        InetAddress address;
        try {
            address = InetAddress.getByName("api.planner.example"); // this machine, per the hosts file
            http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        } catch (BindException e) {
            return; // another stand-in already serves this machine
        }
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", Server::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "target/backend/keystore.jks");
        System.out.println("stand-in backend on ports 80 and 443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && "/verify".equals(ex.getRequestURI().getPath())) {
                String query = ex.getRequestURI().getQuery();
                boolean done;
                synchronized (DB) {
                    done = Accounts.verify(query == null ? "" : query.replaceFirst("^code=", ""));
                }
                send(ex, done ? 200 : 404, (done ? "Your e-mail address is verified." : "Unknown code.")
                        .getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] image = DB.image(ex.getRequestURI().getPath());
                send(ex, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/png");
                return;
            }
            Request request = Request.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Service service = SERVICES.get(request.get("Service"));
            Reply reply;
            if (service == null) {
                reply = Reply.fail("unknown service " + request.get("Service"));
            } else {
                synchronized (DB) {
                    reply = service.handle(request);
                }
            }
            send(ex, 200, reply.json().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Reply.fail(String.valueOf(e)).json().getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A map of the given keys and values, in that order. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The objects of a JSON text the app sent (Gson or Jackson output): one object, or each object of an array. */
    static List<JsonObject> objects(String json) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = json.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(json);
        for (JsonElement item : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) {
            if (item.isJsonObject()) list.add(item.getAsJsonObject());
        }
        return list;
    }

    /** A member of a JSON object as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A member of a JSON object as a whole number (numbers and numeric text), 0 otherwise. */
    static int num(JsonObject o, String key) {
        return (int) Db.decimal(str(o, key));
    }

    /** A request's form fields, and the files of a multipart request. */
    public static final class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        static Request parse(String contentType, byte[] body) {
            Request r = new Request();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Multipart.parse(contentType, body, r.fields, r.files);
                return r;
            }
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return r;
        }

        /** The field's text, "" when it was not sent. */
        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name) {
            return (int) Db.decimal(get(name));
        }

        public byte[] file(String name) {
            return files.get(name);
        }
    }

    /** The envelope every call answers: status, msg and the post array (or, for a few calls, another member). */
    public static final class Reply {
        final Map<String, Object> body = new LinkedHashMap<>();

        private Reply(boolean status, String msg, String key, Object value) {
            body.put("status", status ? "true" : "false");
            body.put("msg", msg);
            body.put(key, value);
        }

        public static Reply ok(List<?> post) {
            return new Reply(true, "success", "post", post);
        }

        public static Reply ok(Map<String, Object> row) {
            List<Map<String, Object>> post = new ArrayList<>();
            post.add(row);
            return ok(post);
        }

        public static Reply ok() {
            return ok(new ArrayList<>());
        }

        /** A success that carries one object under its own key instead of the post array. */
        public static Reply with(String key, Object value) {
            return new Reply(true, "success", key, value);
        }

        public static Reply fail(String msg) {
            return new Reply(false, msg, "post", new ArrayList<>());
        }

        String json() {
            return GSON.toJson(body);
        }
    }
}
