package lockcloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the TTLock lock cloud and the fleet service, which can't be reached here: one small
 * HTTP server on 127.0.0.1 that answers the app's calls from the lock records of a data file
 * (stubs/lockcloud/locks.csv: mac,lockId,modelNum,hardwareRevision,firmwareRevision,needUpgrade,lockData).
 */
public class LockCloudServer {
    private static final Gson GSON = new Gson();
    private final Map<String, String[]> byMac = new HashMap<>();
    private final Map<String, String[]> byLockId = new HashMap<>();
    private final HttpServer server;

    public LockCloudServer(Path records) throws IOException {
        for (String line : Files.readAllLines(records)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] record = line.split(",", -1);
                byMac.put(record[0], record);
                byLockId.put(record[1], record);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/v3/lock/getLockIdByMac", form -> {
            String[] lock = byMac.get(form.get("lockMac"));
            return lock == null ? error("no lock with MAC " + form.get("lockMac")) : Map.of("lockId", Integer.parseInt(lock[1]));
        });
        answer("/v3/lock/upgradeCheck", form -> {
            String[] lock = byLockId.get(form.get("lockId"));
            if (lock == null) {
                return error("no lock with id " + form.get("lockId"));
            }
            Map<String, Object> firmwareInfo = Map.of("modelNum", lock[2], "hardwareRevision", lock[3], "firmwareRevision", lock[4]);
            return Map.of("needUpgrade", Integer.parseInt(lock[5]), "firmwareInfo", firmwareInfo);
        });
        answer("/v3/key/get", form -> {
            String[] lock = byLockId.get(form.get("lockId"));
            return lock == null ? error("no lock with id " + form.get("lockId"))
                    : Map.of("lockId", Integer.parseInt(lock[1]), "lockData", lock[6], "lockMac", lock[0]);
        });
        answer("/api/locks/fw_update", form -> {
            String mac = form.get("mac_address");
            boolean known = byMac.containsKey(mac);
            return Map.of("success", known, "message", known ? "firmware update of " + mac + " recorded" : "unknown lock " + mac);
        });
        server.start();
    }

    /**
     * The base URL that the app's two server settings point at.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, Object> error(String message) {
        return Map.of("errcode", -1, "errmsg", message);
    }

    /**
     * Each handler reads only the form fields it names and ignores the rest, such as clientId,
     * accessToken and date, so any caller gets an answer, whereas the TTLock cloud API turns away
     * calls without a valid clientId and accessToken.
     */
    private void answer(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        server.createContext(path, exchange -> {
            byte[] body = GSON.toJson(handler.apply(readForm(exchange))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
