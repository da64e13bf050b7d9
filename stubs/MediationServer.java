/*
 * A stand-in for the DraviZa mediation server, which is an ad service and cannot be had here.
 * It answers MediationFetcher's syncs on loopback, and keeps and prints every stat it receives:
 *
 *   java -cp GSON_JAR stubs/MediationServer.java PORT APP_ID CONFIG_FILE
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationServer {

    /**
     * Every stat received, in order.
     */
    public final List<JsonElement> stats = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final String appID;
    private final String config;

    /**
     * Serves on loopback; port 0 takes a free one.
     */
    public MediationServer(int port, String appID, String configFile) throws IOException {
        this.appID = appID;
        this.config = Files.readString(Path.of(configFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::sync);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * An unknown app ID gets "Unknown app". Request type 2 gets the config with a new session
     * token; any other type only the token.
     */
    private void sync(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement stat : request.getAsJsonArray("stats")) {
            stats.add(stat);
            System.out.println("stat: " + stat);
        }
        JsonObject response = new JsonObject();
        if (!appID.equals(request.get("appID").getAsString())) {
            response.addProperty("message", "Unknown app");
        } else {
            boolean fetch = request.get("requestType").getAsInt() == 2;
            if (fetch) {
                response = JsonParser.parseString(config).getAsJsonObject();
            }
            response.addProperty("message", fetch ? "Sync Completed" : "Stats Sync Completed");
            response.addProperty("sessionToken", UUID.randomUUID().toString());
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        MediationServer server = new MediationServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Mediation stand-in for " + args[1] + " at " + server.url());
    }
}
