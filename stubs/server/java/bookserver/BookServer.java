/*
 * Stand-in of the app's book server, for tests and tries on this machine (the real one can't be
 * had). It answers every *.example host the app names (stubs/hosts maps them to 127.0.0.1) with
 * HTTPS on 8443 and plain HTTP on 80 when it can bind it, and computes each answer from its
 * in-memory State, seeded from stubs/server/data.json. The SMS gateway is outside: each code it
 * "sends" is written to its log (stdout and LOG), where a person or a test reads it; LOG also holds
 * each request line, as a web server's access log does.
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BookServer {
    /** Where answers to the app's requests live: https://<any .example host>:8443 + path. */
    public static final String BASE = "https://app.bookstore.example:8443";
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** Paths that answer 500, as a server in trouble does, with how often each has been asked since; reset() empties it. */
    public static final Map<String, Integer> FAILING = new ConcurrentHashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    public static State state;
    private static boolean started;

    /** One path's answer: a String is sent as it is, byte[] as a file, anything else as JSON. */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    public static void on(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println("[bookserver] " + line);
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();
        StoreApi.register();
        DetailApi.register();
        ReaderApi.register();
        AccountApi.register();
        ShelfApi.register();
        ServiceApi.register();
        HttpHandler handler = BookServer::handle;
        // The address the hosts file gives the app's hosts (127.0.0.1 in stubs/hosts).
        InetAddress address = InetAddress.getByName("bookserver.example");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 8443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", handler);
            http.start();
        } catch (IOException e) {
            log("port 80 not bound (" + e.getMessage() + "); http://bookserver.example images are not served");
        }
        started = true;
        log("listening on " + address.getHostAddress() + ":8443");
    }

    /** Throws away every change and reloads the seed data. */
    public static synchronized void reset() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile().toFile()), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(reader, State.class);
        }
        FAILING.clear();
    }

    private static Path dataFile() {
        Path path = Paths.get("stubs/server/data.json");
        return Files.exists(path) ? path : Paths.get(System.getProperty("server.data", "data.json"));
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore", "target/server.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            // The access log: each request line as a web server logs it (query included, form body not).
            LOG.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Req req = new Req(exchange);
            if (FAILING.computeIfPresent(req.path, (path, asked) -> asked + 1) != null) {
                throw new IOException("failing on purpose");
            }
            Endpoint endpoint = ENDPOINTS.get(req.path);
            if (endpoint == null && req.path.startsWith("/files/")) {
                endpoint = ENDPOINTS.get("/files/");
            }
            Object answer;
            if (endpoint == null) {
                status = 404;
                answer = "{\"code\":\"404\",\"info\":\"no such path\"}";
            } else {
                synchronized (BookServer.class) {
                    answer = endpoint.answer(req);
                }
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"code\":\"500\",\"info\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request's path and its parameters, from the query and a form body alike. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The parameter, or "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** {"code": code, "info": info}, the answer most actions give. */
    public static Map<String, Object> result(String code, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("info", info);
        return answer;
    }

    public static void main(String[] args) throws Exception {
        start();
        log("running; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
