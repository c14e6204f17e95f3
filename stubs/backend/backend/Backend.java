package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers (every *.example host the app calls), which can't be had here.
 * It answers on this machine's loopback, port 80 and, with the build's self-signed key, 443; the
 * JVM's hosts file maps the app's host names there. GET and POST serve the file at
 * data folder/host/path (404 when there is none), except for three scripts that do their real
 * work on those files:
 * - submitComment.php (name, comment, category, id) adds the comment to
 *   category/Comments/comments-id.json, which CommentsActivity lists;
 * - folder/updateLikesCount.php and folder/updateUnLikesCount.php (cid, id) count the image's like
 *   or dislike in folder/Json/gallery-images-cid.json, which GalleryImagesActivity reads.
 */
public class Backend implements HttpHandler {

    /**
     * The data folder lives in a system property, so that every class loader that starts the
     * server (Robolectric makes several) points the one running server at its own data.
     */
    private static final String DATA = "backend.data";

    public static synchronized void serve(File data) throws Exception {
        String running = System.getProperty(DATA);
        System.setProperty(DATA, data.getAbsolutePath());
        if (running != null) {
            return;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", new Backend());
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (BindException alreadyServing) {
            // An earlier class loader of this JVM started it.
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File root = new File(System.getProperty(DATA), host);
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.endsWith("/submitComment.php")) {
                synchronized (Backend.class) {
                    File file = new File(root, form.get("category") + "/Comments/comments-" + form.get("id") + ".json");
                    JSONObject comments = file.exists() ? new JSONObject(read(file)) : new JSONObject().put("data", new JSONArray());
                    comments.getJSONArray("data").put(new JSONObject().put("name", form.get("name")).put("comment", form.get("comment")));
                    write(file, comments.toString());
                }
                answer(exchange, 200, "Comment submitted", "text/plain");
            } else if (path.endsWith("/updateLikesCount.php") || path.endsWith("/updateUnLikesCount.php")) {
                boolean like = path.endsWith("/updateLikesCount.php");
                String folder = path.substring(0, path.lastIndexOf('/'));
                File file = new File(root, folder + "/Json/gallery-images-" + form.get("cid") + ".json");
                String key = like ? "likes" : "dislikes";
                synchronized (Backend.class) {
                    JSONObject gallery = file.exists() ? new JSONObject(read(file)) : new JSONObject().put("data", new JSONArray());
                    JSONArray images = gallery.getJSONArray("data");
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        if (image.optString("id").equals(form.get("id"))) {
                            int count = Integer.parseInt(image.optString(key, "0")) + 1;
                            image.put(key, count);
                            write(file, gallery.toString());
                            answer(exchange, 200, (like ? "Liked" : "Disliked") + ": " + key + " now " + count, "text/plain");
                            return;
                        }
                    }
                }
                answer(exchange, 404, "No such image", "text/plain");
            } else {
                File file = new File(root, path);
                if (file.isFile()) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()), type(file.getName()));
                } else {
                    answer(exchange, 404, "Not found", "text/plain");
                }
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e), "text/plain");
        }
    }

    /**
     * Parses a form body loosely: Volley ends it with a stray '&'.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String type(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String text, String type) throws IOException {
        answer(exchange, status, text.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
