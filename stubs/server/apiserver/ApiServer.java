// Stand-in for the app's API server (the real backend is not here), on the JDK's HTTP server and
// Android's org.json. Every request is a POST to the base URL with a JSON body {action, deviceId}
// and "Authorization: Bearer TOKEN". It answers {"ok": true, "data": ...} from its data file,
// read again on every request:
//   {"token": "...", "policies": {id: policy}, "grants": {id: [grant]}, "commands": {id: [command]}}
// A wrong token gets 401, an unknown action or a body that is not JSON 400.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    private final HttpServer server;
    private final Path dataFile;

    /** Serves on 127.0.0.1:port; port 0 takes a free one. */
    public ApiServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request;
        try (InputStream body = exchange.getRequestBody()) {
            request = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status;
        String reply;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            JSONObject answer = answer(data, new JSONObject(request), exchange.getRequestHeaders().getFirst("Authorization"));
            status = answer.optInt("status");
            answer.remove("status");
            reply = answer.toString();
        } catch (JSONException e) {
            status = 400;
            reply = "{\"ok\":false,\"error\":\"bad request\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The reply to one request, with its HTTP status under "status". */
    private static JSONObject answer(JSONObject data, JSONObject request, String authorization) throws JSONException {
        String id = request.optString("deviceId");
        if (!("Bearer " + data.optString("token")).equals(authorization)) {
            return new JSONObject().put("status", 401).put("ok", false).put("error", "unauthorized");
        }
        switch (request.optString("action")) {
            case "policyForDevice":
                return ok(lookup(data, "policies", id, JSONObject.NULL));
            case "grantsForDevice":
                return ok(lookup(data, "grants", id, new JSONArray()));
            case "pendingCommandsForDevice":
                return ok(lookup(data, "commands", id, new JSONArray()));
            default:
                return new JSONObject().put("status", 400).put("ok", false).put("error", "unknown action");
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 200).put("ok", true).put("data", data);
    }

    private static Object lookup(JSONObject data, String table, String id, Object missing) {
        JSONObject rows = data.optJSONObject(table);
        Object row = rows == null ? null : rows.opt(id);
        return row == null ? missing : row;
    }
}
