/*
 * Stand-in for the app's server (JDK only). GET /conversations?next=&keyword=&type= answers
 * {"list":[...],"next":N}: six contacts of contacts.txt (FIELDS, then 1 if common) from index next
 * whose display name or nickname holds keyword, common ones only for type 1; N is 0 on the last page.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

public class ContactServer {

    static final String[] FIELDS = {"targetId", "displayName", "nickname", "avatar", "auth", "city", "district",
            "products", "years", "company", "frank", "onlineTime", "callCount"};

    public static void main(String[] args) throws IOException {
        List<String[]> contacts = Files.readAllLines(Path.of("stubs/contacts.txt")).stream()
                .map(line -> line.split("\\|", -1)).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/avatar.png", exchange -> send(exchange, Files.readAllBytes(Path.of("stubs/avatar.png"))));
        server.createContext("/conversations", exchange -> {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            String keyword = param(query, "keyword");
            List<String[]> found = contacts.stream()
                    .filter(c -> c[1].contains(keyword) || c[2].contains(keyword))
                    .filter(c -> !param(query, "type").equals("1") || c[13].equals("1")).toList();
            int from = Math.min(Integer.parseInt(param(query, "next")), found.size());
            int to = Math.min(from + 6, found.size());
            StringJoiner list = new StringJoiner(",");
            for (String[] c : found.subList(from, to)) {
                StringJoiner item = new StringJoiner(",", "{", "}");
                for (int i = 0; i < FIELDS.length; i++) {
                    String value = i == 3 && !c[i].isEmpty()
                            ? "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + c[i] : c[i];
                    if (!value.isEmpty()) {
                        item.add("\"" + FIELDS[i] + "\":" + (value.matches("\\d+") ? value : "\"" + value + "\""));
                    }
                }
                list.add(item.toString());
            }
            send(exchange, ("{\"list\":[" + list + "],\"next\":" + (to < found.size() ? to : 0) + "}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    static String param(String query, String name) {
        return query.replaceAll(".*&" + name + "=([^&]*)&.*", "$1");
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
