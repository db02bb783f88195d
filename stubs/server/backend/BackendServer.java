/*
 * Stand-in for the app's own backend (apps.<app_host>/<package>/3.0.0/*.php) and for the ad
 * config that App reads: a small HTTPS server on this machine. The tests point those host names
 * at 127.0.0.1 with -Djdk.net.hosts.file (stubs/server/hosts), never by changing the app's URLs.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** The ad config that App reads from https://adconfig.example/a.txt. */
    public volatile String adConfig = "{\"BannerAd\":\"false\",\"BannerKey\":\"\",\"InterstitialAd\":\"false\",\"InterstitialKey\":\"\","
            + "\"InterstitialClick\":\"2\",\"RewardAd\":\"false\",\"RewardKey\":\"\"}";
    /** Stored contact messages, reports and the devices the backend knows, each a map of the form fields. */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> devices = Collections.synchronizedMap(new HashMap<>());
    /** While set, every call is answered with 503, as by a backend that is down. */
    public volatile boolean down;
    private final HttpsServer server;

    public BackendServer(int port, String keyStore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own TLS, whatever provider the test environment puts first
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/a.txt", exchange -> answer(exchange, 200, adConfig));
        endpoint("sendMessage.php", form -> {
            devices.put(form.get("DeviceNo"), form.get("DeviceHash"));
            messages.add(form);
        }, "DeviceNo", "DeviceHash", "Token", "UserID", "Email", "Message");
        endpoint("report.php", form -> {
            devices.put(form.get("DeviceNo"), form.get("DeviceHash"));
            reports.add(form);
        }, "DeviceNo", "DeviceHash", "UserID", "MediaNo", "Status", "Message");
        endpoint("clearData.php", form -> {
            String device = form.get("DeviceNo");
            devices.remove(device);
            messages.removeIf(message -> device.equals(message.get("DeviceNo")));
            reports.removeIf(report -> device.equals(report.get("DeviceNo")));
        }, "DeviceNo", "DeviceHash", "Token", "UserID");
        server.createContext("/", exchange -> answer(exchange, 404, "not found"));
    }

    /** A form endpoint: while up, with every field present, it does its work and answers "ok", else it names the missing field. */
    private void endpoint(String name, Consumer<Map<String, String>> work, String... fields) {
        server.createContext("/com.net.liveblob/3.0.0/" + name, exchange -> {
            Map<String, String> form = form(exchange);
            String missing = missing(form, fields);
            if (missing == null && !down) {
                work.accept(form);
            }
            answer(exchange, 200, missing == null ? "ok" : missing);
        });
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static String missing(Map<String, String> form, String... fields) {
        for (String field : fields) {
            if (!form.containsKey(field)) {
                return "missing field: " + field;
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        if (down) {
            status = 503;
            body = "unavailable";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Runs the stand-in by hand: BackendServer [port] [key store]. */
    public static void main(String[] args) throws Exception {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 443,
                args.length > 1 ? args[1] : "liveblob/target/backend/server.p12").start();
        System.out.println("Backend stand-in listening on 127.0.0.1");
    }
}
