/*
 * Stand-in for the app's backend, which can't be had here: the REST API the app reaches at
 * https://acme.example/api/ (GalrolixService) and the media host at http://content.acme.example/
 * (GalrolixAsyncService). It keeps its data in memory, starting from stubs/backend/seed.json.
 * Start it alone with `backend.BackendServer` as main class (see the README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** Same date format as the app's GalrolixClient. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).disableHtmlEscaping().create();

    private static BackendServer running;

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpsServer api;
    private HttpServer media;

    /** Starts the API (https, port 443) and the media host (http, port 80) once; returns the running server. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer server = new BackendServer();
            server.listen(Integer.getInteger("backend.apiPort", 443), Integer.getInteger("backend.mediaPort", 80));
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.api.stop(0);
            running.media.stop(0);
            running = null;
        }
    }

    /** Puts the data back to the seed (for tests). */
    public static synchronized void reset() throws Exception {
        if (running != null) {
            running.store.load();
            ChatServer.reset(running.store);
        }
    }

    /** Withdraws the posts of a type (for tests), as the pole's back office would. */
    public static void withdraw(String postTypeKey) {
        synchronized (running.store) {
            running.store.posts.values().removeIf(p -> postTypeKey.equals(p.postTypeKey));
        }
    }

    /** The status of a subscription as the server holds it (for tests), or null if there is none. */
    public static synchronized String friendship(long subscriberId, long subscribedId) {
        Store.Friendship f = running.store.friendship(subscriberId, subscribedId);
        return f == null ? null : f.status;
    }

    /** A profile as its owner gets it from the server, with its pictures and functions (for tests). */
    public static com.google.gson.JsonObject profile(long id) {
        synchronized (running.store) {
            return running.store.full(id, id);
        }
    }

    /** While a test holds it, the server answers nothing: a slow network (for tests). */
    public static Object lock() {
        return running.store;
    }

    /** Whether the account of this e-mail has this password on the server (for tests). */
    public static boolean password(String email, String password) {
        synchronized (running.store) {
            return running.store.accounts.stream().anyMatch(a -> a.email.equals(email) && a.password.equals(password));
        }
    }

    /** The networks (and their tokens) linked to the account of this e-mail on the server (for tests). */
    public static List<String> services(String email) {
        synchronized (running.store) {
            List<String> services = new ArrayList<>();
            running.store.accounts.stream().filter(a -> a.email.equals(email))
                    .forEach(a -> a.services.forEach(s -> services.add(Store.str(s, "type") + " " + Store.str(s, "token"))));
            return services;
        }
    }

    /** The posts as the server holds them, as JSON (for tests). */
    public static com.google.gson.JsonArray posts() {
        synchronized (running.store) {
            return GSON.toJsonTree(running.store.posts.values()).getAsJsonArray();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in: https://acme.example:" + running.api.getAddress().getPort()
                + "/api/ and http://content.acme.example:" + running.media.getAddress().getPort() + "/");
    }

    /** The folder that holds stubs/ and target/ (the project root). */
    static File home() {
        return new File(System.getProperty("backend.home", System.getProperty("user.dir")));
    }

    BackendServer() throws Exception {
        store = new Store(new File(home(), "stubs/backend/seed.json"));
        store.load();
        new AccountApi(this);
        new ProfileApi(this);
        new FeedApi(this);
        new PassApi(this);
        new SubscriptionApi(this);
    }

    private void listen(int apiPort, int mediaPort) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore",
                new File(home(), "target/stub.jks").getPath()))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        api = HttpsServer.create(new InetSocketAddress(apiPort), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/", this::serveApi);
        api.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
        media = HttpServer.create(new InetSocketAddress(mediaPort), 0);
        MediaHost mediaHost = new MediaHost(store);
        // the Geocoding and Directions stand-ins answer for their host name on the same port
        media.createContext("/", ex -> {
            if (Geocoding.serves(ex)) Geocoding.serve(ex);
            else if (Directions.serves(ex)) Directions.serve(ex);
            else mediaHost.serve(ex);
        });
        media.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
        api.start();
        media.start();
    }

    /** Request threads don't keep a test JVM alive. */
    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend");
        thread.setDaemon(true);
        return thread;
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String verb;
        Pattern path;
        Handler handler;
    }

    /** Registers a handler; in the path, {id} matches a number and {s} any segment. */
    void route(String verb, String path, Handler handler) {
        Route route = new Route();
        route.verb = verb;
        route.path = Pattern.compile(path.replace("{id}", "(-?\\d+)").replace("{s}", "([^/]+)"));
        route.handler = handler;
        routes.add(route);
    }

    private void serveApi(HttpExchange ex) {
        if (SocialNetworks.serves(ex)) {
            SocialNetworks.serve(ex);
            return;
        }
        if (UberApi.serves(ex)) {
            UberApi.serve(ex);
            return;
        }
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        if (path.startsWith("/api/")) {
            path = path.substring(5);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int status = 200;
        Object result = null;
        try {
            Req r = new Req(ex, store);
            Handler handler = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (route.verb.equals(ex.getRequestMethod())) {
                        handler = route.handler;
                        r.match = m;
                        break;
                    }
                }
            }
            if (handler == null) {
                throw new HttpError(pathKnown ? 405 : 404, "No such endpoint: " + ex.getRequestMethod() + " " + path);
            }
            synchronized (store) {
                result = handler.handle(r);
            }
        } catch (HttpError e) {
            status = e.status;
            result = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = "Server error";
        }
        System.out.println("backend: " + ex.getRequestMethod() + " " + path + " -> " + status);
        String text = result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result);
        send(ex, status, text.getBytes(StandardCharsets.UTF_8), result instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String contentType) {
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer with an error status; its message is the body. */
    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One API request: its path groups, query, body and session. */
    static class Req {
        Matcher match;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String authorization;
        private final Store store;

        Req(HttpExchange ex, Store store) throws Exception {
            this.store = store;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            authorization = ex.getRequestHeaders().getFirst("Authorization");
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }

        String s(int group) {
            return match.group(group);
        }

        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int qi(String name, int def) {
            String value = q(name);
            return value == null ? def : Integer.parseInt(value);
        }

        Double qd(String name) {
            String value = q(name);
            return value == null ? null : Double.valueOf(value);
        }

        /** The JSON body as an object; a missing or malformed body is a 400. */
        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // falls through to the 400 below
            }
            throw new HttpError(400, "Malformed body");
        }

        /** The caller's session; an unknown or missing one is a 401. */
        Store.Session session() {
            Store.Session session = authorization == null ? null : store.sessions.get(authorization);
            if (session == null) {
                throw new HttpError(401, "Unknown session");
            }
            return session;
        }

        /** The caller's profile id; a guest gets a 403. */
        long me() {
            Store.Session session = session();
            if (session.profileId == null) {
                throw new HttpError(403, "Not allowed for a guest");
            }
            return session.profileId;
        }
    }
}
