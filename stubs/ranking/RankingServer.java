/*
 * Stand-in for the game's ranking server: a small HTTP server on loopback that takes RankingAccess's
 * URL-encoded POST body (apliKey, doing=SET or GET, name, score, count, vername) and keeps one record a
 * name in memory, its latest score and count. SET answers the player's rank among the records by
 * score, as screen 008 shows it ("2位"); GET answers all records by score, highest first, as
 * name:score:count joined by ';', or an empty body when there are none.
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class RankingServer {
    private final HttpServer server;
    /** name → {score, count} */
    private final Map<String, int[]> records = new HashMap<>();

    /** Starts the server on the given loopback port, 0 for a free one. */
    public RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ranking", this::handle);
        server.start();
    }

    /** The address to give the game in the ranking.url system property. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/ranking";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        if ("SET".equals(form.get("doing"))) {
            int score = Integer.parseInt(form.get("score"));
            records.put(form.get("name"), new int[] {score, Integer.parseInt(form.get("count"))});
            int rank = 1;
            for (int[] record : records.values()) {
                if (record[0] > score) {
                    rank++;
                }
            }
            answer = rank + "位";
        } else {
            List<Map.Entry<String, int[]>> sorted = new ArrayList<>(records.entrySet());
            sorted.sort((a, b) -> Integer.compare(b.getValue()[0], a.getValue()[0]));
            StringJoiner rows = new StringJoiner(";");
            for (Map.Entry<String, int[]> record : sorted) {
                rows.add(record.getKey() + ":" + record.getValue()[0] + ":" + record.getValue()[1]);
            }
            answer = rows.toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
