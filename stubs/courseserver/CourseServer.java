// Stand-in for the course server: private messages, STS credentials and course files, on loopback.
package courseserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST /service/message.getList (header OAUTH-TOKEN: token:secret, else 401 with no body), GET /service/sts.get?videoId=X,
 * GET /files/NAME from the folder.
 */
public class CourseServer {
    private final String oauthToken;
    private final File folder;
    /** Oldest first; guarded by itself. */
    private final JsonArray messages = new JsonArray();
    private final AtomicInteger listRequests = new AtomicInteger();
    private HttpServer server;

    public CourseServer(String oauthToken, File folder) {
        this.oauthToken = oauthToken;
        this.folder = folder;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/message.getList", this::messageList);
        server.createContext("/service/sts.get", this::sts);
        server.createContext("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Message lists asked for, with or without a valid token. */
    public int getListRequestCount() {
        return listRequests.get();
    }

    /** A teacher sends a private message now. */
    public void addMessage(String content) {
        JsonObject lastMessage = new JsonObject();
        lastMessage.addProperty("content", content);
        JsonObject message = new JsonObject();
        message.addProperty("mtime", String.valueOf(System.currentTimeMillis() / 1000));
        message.add("last_message", lastMessage);
        synchronized (messages) {
            messages.add(message);
        }
    }

    private void messageList(HttpExchange exchange) throws IOException {
        listRequests.incrementAndGet();
        if (!oauthToken.equals(exchange.getRequestHeaders().getFirst("OAUTH-TOKEN"))) {
            send(exchange, 401, new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        String json;
        synchronized (messages) {
            answer.add("data", messages);
            json = answer.toString();
        }
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Fresh random credentials for the asked video. */
    private void sts(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("vid", exchange.getRequestURI().getQuery().substring("videoId=".length()));
        answer.addProperty("akId", UUID.randomUUID().toString());
        answer.addProperty("akSecret", UUID.randomUUID().toString());
        answer.addProperty("token", UUID.randomUUID().toString());
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
