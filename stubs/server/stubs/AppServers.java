/*
 * Stand-in for the app's servers, which can't be had here. It runs on 127.0.0.1 in the JVM that
 * runs the app (stubs/hosts points the app's host names there) and does the servers' work from
 * the data in stubs/data and from what the app sends:
 *   https://api.example (443)      device verification and registration
 *   http://quiz-host.example, http://quizhost.example and http://upload-host.example (80)
 *                                  centres by state, sketches, questions with their images, uploads
 * The HTTPS key is the keystore that the JVM trusts (javax.net.ssl.trustStore).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServers {
    static final File DATA = new File("stubs/data");
    static final String SKETCHES = "/free_sketchlibraries/images/";
    static final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    static final Map<String, byte[]> sketches = new LinkedHashMap<>();
    static boolean started;
    /** While set, every request is answered 503, as by a server that is down. */
    public static volatile boolean down;

    /** Brings both servers up once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        File[] files = new File(DATA, "sketches").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            sketches.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer hosts = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {api, hosts}) {
            server.createContext("/", AppServers::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (down) {
                reply(exchange, 503, status("down"));
                return;
            }
            switch (path) {
                case "/nata_users/user_verification.json":
                    reply(exchange, 200, verify(lastValue(exchange, "imei_no")));
                    break;
                case "/nata_users/save/":
                    reply(exchange, 200, register(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()));
                    break;
                case "/nata_centers/natacenter_details.json":
                    JsonArray centers = centers(lastValue(exchange, "id"));
                    reply(exchange, centers.size() == 0 ? 404 : 200, centers);
                    break;
                case "/free_sketchlibraries/free_sketchimages.json":
                    reply(exchange, 200, sketchList());
                    break;
                case "/questions/free_questions.json":
                    send(exchange, 200, Files.readAllBytes(new File(DATA, "questions.json").toPath()));
                    break;
                case "/nata/fileupload.php/":
                    boolean stored = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    reply(exchange, stored ? 200 : 400, status(stored ? "success" : "no image"));
                    break;
                default:
                    File image = new File(DATA, path);
                    byte[] sketch = path.startsWith(SKETCHES) ? sketchBytes(path) : null;
                    if (sketch != null) {
                        send(exchange, 200, sketch);
                    } else if (path.startsWith("/images/") && image.isFile()) {
                        send(exchange, 200, Files.readAllBytes(image.toPath()));
                    } else {
                        reply(exchange, 404, status("not found"));
                    }
            }
        } finally {
            exchange.close();
        }
    }

    /** The app sends "?name=&name=value": the last value is the one it meant. */
    static String lastValue(HttpExchange exchange, String name) {
        String value = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                value = URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return value;
    }

    static synchronized JsonObject verify(String deviceId) {
        JsonObject user = new JsonObject();
        JsonObject registered = registrations.get(deviceId);
        user.addProperty("isUser", registered != null);
        if (registered != null) {
            user.add("user_name", registered.get("user_name"));
            user.add("email", registered.get("email"));
        }
        return user;
    }

    /** Stores the registration under its device id; one without a device id is refused. */
    public static synchronized JsonObject register(JsonObject details) {
        JsonElement deviceId = details.get("imei_no");
        if (deviceId == null || deviceId.getAsString().isEmpty()) {
            return status("device id missing");
        }
        registrations.put(deviceId.getAsString(), details);
        return status("success");
    }

    static JsonArray centers(String stateIndex) throws IOException {
        JsonObject byState = new JsonParser().parse(
                new String(Files.readAllBytes(new File(DATA, "centers.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray centers = new JsonArray();
        if (byState.has(stateIndex)) {
            for (JsonElement center : byState.getAsJsonArray(stateIndex)) {
                JsonObject item = new JsonObject();
                item.add("nata_center", center);
                centers.add(item);
            }
        }
        return centers;
    }

    static synchronized JsonArray sketchList() {
        JsonArray list = new JsonArray();
        for (String name : sketches.keySet()) {
            JsonObject url = new JsonObject();
            url.addProperty("image_url", "http://quiz-host.example" + SKETCHES + name);
            JsonObject item = new JsonObject();
            item.add("free_sketchlibrary", url);
            list.add(item);
        }
        return list;
    }

    static synchronized byte[] sketchBytes(String path) {
        return sketches.get(path.substring(SKETCHES.length()));
    }

    /** Keeps the multipart part "image" as a new sketch. */
    static synchronized boolean upload(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return false;
        }
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"image\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(boundary, start);
        if (end < 0) {
            return false;
        }
        sketches.put("upload-" + (sketches.size() + 1), text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return true;
    }

    static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    static void reply(HttpExchange exchange, int code, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
