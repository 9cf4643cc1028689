import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the game's score server, which is not rebuilt: a small HTTP server on 127.0.0.1
 * that keeps the submitted names and scores of each game in memory. SubmitScore.asp keeps one
 * score; ShowScore.asp answers the best top of the game's as name~~score~~name~~score, or an
 * empty body.
 * Start it with: java -cp target/classes ScoreServer [port], port 8060 by default.
 */
public final class ScoreServer {
    private final List<String> games = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();
    private final List<Integer> scores = new ArrayList<Integer>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8060;
        start(port);
        System.out.println("Score server stand-in on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        final ScoreServer scores = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String body = "";
            int status = 200;
            if (path.endsWith("/SubmitScore.asp")) {
                scores.submit(query.get("game"), query.get("name"), Integer.parseInt(query.get("score")));
            } else if (path.endsWith("/ShowScore.asp")) {
                body = scores.best(query.get("game"), Integer.parseInt(query.get("top")));
            } else {
                status = 404;
            }
            byte[] bytes = body.getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return values;
    }

    synchronized void submit(String game, String name, int score) {
        int at = 0;
        while (at < scores.size() && scores.get(at) >= score) {
            at++;
        }
        games.add(at, game);
        names.add(at, name);
        scores.add(at, score);
    }

    synchronized String best(String game, int top) {
        StringBuilder body = new StringBuilder();
        for (int i = 0, shown = 0; i < names.size() && shown < top; i++) {
            if (Objects.equals(games.get(i), game)) {
                body.append(shown++ == 0 ? "" : "~~").append(names.get(i)).append("~~").append(scores.get(i));
            }
        }
        return body.toString();
    }
}
