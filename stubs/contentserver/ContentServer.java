/*
 * Stand-in for the app's content server, which can't be had here: it answers the three calls of
 * api.ImageConfig from a data file (content.json in its data folder) and serves the category
 * images from the folder's images/. A section missing from the data file answers 404.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {
    /** The data folder that ships beside this file. */
    public static final File DEFAULT_DATA = new File("stubs/contentserver/data");

    private final File dataDir;
    private HttpServer server;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Listens on a free port of this machine's loopback and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                File image = new File(new File(dataDir, "images"), new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            JsonObject content;
            try (Reader reader = Files.newBufferedReader(new File(dataDir, "content.json").toPath(), StandardCharsets.UTF_8)) {
                content = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonElement answer = null;
            if (path.equals("/api/update")) {
                answer = content.get("update");
            } else if (path.equals("/api/categories")) {
                answer = wrap("categories", content.get("categories"));
            } else if (path.equals("/api/posts")) {
                answer = wrap("posts", postsOf(content.get("posts"), categoryAsked(exchange)));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", new byte[0]);
        }
    }

    private static int categoryAsked(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("cat_id=")) {
                    return Integer.parseInt(pair.substring("cat_id=".length()));
                }
            }
        }
        throw new NumberFormatException("no cat_id");
    }

    private static JsonArray postsOf(JsonElement posts, int categoryId) {
        if (posts == null) {
            return null;
        }
        JsonArray result = new JsonArray();
        for (JsonElement post : posts.getAsJsonArray()) {
            if (post.getAsJsonObject().get("catId").getAsInt() == categoryId) {
                result.add(post);
            }
        }
        return result;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        if (value == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
