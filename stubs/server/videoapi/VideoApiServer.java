/*
 * Stand-in for the app's server video-api.example, which can't be reached from here. Over HTTPS on
 * 127.0.0.1:443, with the self-signed certificate in video-api.p12, it answers
 * /api/getsetting.php?cat_id=N and /api/video_list.php?cat_id=N from the data file videos.tsv;
 * any other path or cat_id gets 404. Run alone from the project folder (as root, for port 443):
 *   java stubs/server/videoapi/VideoApiServer.java
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoApiServer {
    static final String DATA = "stubs/server/videos.tsv";
    static final String KEY_STORE = "stubs/server/video-api.p12";
    static final char[] PASSWORD = "video-api".toCharArray();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("video-api.example stand-in on https://127.0.0.1:443");
    }

    public static HttpsServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        ssl.createSSLEngine();

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", VideoApiServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String body = reply(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON reply to a path and query, or null for 404. */
    static String reply(String path, String query) throws IOException {
        String catId = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("cat_id=")) {
                catId = pair.substring("cat_id=".length());
            }
        }
        StringBuilder settings = new StringBuilder();
        StringBuilder videos = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] field = line.split("\t");
            if (line.startsWith("#") || !field[0].equals(catId)) {
                continue;
            }
            if (field[1].equals("video")) {
                videos.append(videos.length() == 0 ? "" : ",").append("{\"image\":").append(quote(field[2]))
                        .append(",\"name\":").append(quote(field[3])).append(",\"price\":").append(quote(field[4]))
                        .append('}');
            } else {
                settings.append(settings.length() == 0 ? "" : ",").append(quote(field[1])).append(':')
                        .append(quote(field[2]));
            }
        }
        if (settings.length() == 0 && videos.length() == 0) {
            return null;
        } else if (path.equals("/api/getsetting.php")) {
            return "{\"category\":{" + settings + "}}";
        } else if (path.equals("/api/video_list.php")) {
            return "{\"products\":[" + videos + "]}";
        }
        return null;
    }

    static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
