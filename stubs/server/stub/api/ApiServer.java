/*
 * Stand-in for the TBE REST API server that the app names (https://203.0.113.10/TBE/API/...), which
 * cannot be had here. JDK only: serves just the calls the app makes, on 127.0.0.1, seeded from
 * stubs/server/seed.txt, keeping what it is sent in memory and printing a line for each record.
 * Start it with: java stubs/server/stub/api/ApiServer.java [port] [seed file]
 */
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {

    private static final List<String> LISTS = List.of("company/getallcompanies", "company/getallbrands",
            "company/getallskus", "outlet/getalloutlets", "outlet/getallsuboutlets");
    private static final List<String> KINDS = List.of("company", "brand", "sku", "outlet", "suboutlet");
    private static final List<String> REPORTS = List.of("addcompetitoractivity", "addproductavailability",
            "API/addStocksOnShelves", "addorderstatus", "addshortexpiries", "API/add_damages",
            "addpricecomparison", "addforwardshare", "addassetaudit");

    private final Map<String, List<Map<String, String>>> seed = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> stored = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> openVisits = new LinkedHashMap<>();
    private final HttpServer server;
    private int lastId;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seedFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        ApiServer api = start(port, seedFile);
        System.out.println("TBE API stand-in on http://127.0.0.1:" + api.port());
    }

    public static ApiServer start(int port, Path seedFile) throws IOException {
        return new ApiServer(port, seedFile);
    }

    private ApiServer(int port, Path seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            seed.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(record);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What was stored under a call's name, oldest first. */
    public synchronized List<Map<String, String>> records(String call) {
        return new ArrayList<>(stored.getOrDefault(call, List.of()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("/API/");
        String call = (api < 0 ? path : path.substring(api + 5)).replaceAll("^/+|/+$", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer;
        int code = 200;
        synchronized (this) {
            if (LISTS.contains(call)) {
                answer = "{\"status\":true,\"data\":" + json(seed.getOrDefault(KINDS.get(LISTS.indexOf(call)), List.of())) + "}";
            } else if (call.startsWith("uploadImages/")) {
                answer = upload(call, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                if (call.equals("authenticate")) {
                    answer = authenticate(form);
                } else if (call.equals("API/check_in")) {
                    answer = checkIn(form);
                } else if (call.equals("API/check_out")) {
                    answer = checkOut(form);
                } else if (REPORTS.contains(call)) {
                    answer = report(call, form);
                } else {
                    code = 404;
                    answer = failure("No such call: " + call);
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> user(String userId) {
        for (Map<String, String> user : seed.getOrDefault("user", List.of())) {
            if (user.get("user_id").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private String authenticate(Map<String, String> form) {
        for (Map<String, String> user : seed.getOrDefault("user", List.of())) {
            if (user.get("user_email").equalsIgnoreCase(form.getOrDefault("email", ""))
                    && user.get("password").equals(form.get("password"))) {
                Map<String, String> data = new LinkedHashMap<>(user);
                data.remove("password");
                return "{\"status\":true,\"data\":" + json(data) + "}";
            }
        }
        return failure("Wrong e-mail or password");
    }

    private String checkIn(Map<String, String> form) {
        boolean branch = seed.getOrDefault("suboutlet", List.of()).stream()
                .anyMatch(b -> b.get("sub_outlet_id").equals(form.get("track_sub_outlet_id")));
        if (user(form.get("track_user_id")) == null) {
            return failure("Unknown user");
        }
        if (!branch) {
            return failure("Unknown outlet branch");
        }
        Map<String, String> visit = store("API/check_in", form);
        openVisits.put(visit.get("id"), visit);
        return "{\"status\":true,\"data\":{\"track_id\":" + visit.get("id") + ",\"token\":" + quote(form.get("token")) + "}}";
    }

    private String checkOut(Map<String, String> form) {
        Map<String, String> visit = openVisits.get(form.get("track_id"));
        if (visit == null || !visit.get("track_user_id").equals(form.get("track_user_id"))
                || !visit.get("token").equals(form.get("token"))) {
            return failure("No open visit");
        }
        openVisits.remove(form.get("track_id"));
        store("API/check_out", form);
        return "{\"status\":true,\"message\":\"Checked out\"}";
    }

    private String report(String call, Map<String, String> form) {
        if (user(form.get("user_id")) == null) {
            return failure("Unknown user");
        }
        return "{\"status\":true,\"data\":{\"id\":" + store(call, form).get("id") + "}}";
    }

    /** A multipart form with the record's id and the image file. */
    private String upload(String call, String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return "failed: not a multipart form";
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String id = null, file = null;
        int size = 0;
        for (String part : text.split("--" + contentType.substring(at + 9))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4).replaceAll("\r\n$", "");
            if (headers.contains("name=\"id\"")) {
                id = content.trim();
            } else if (headers.contains("filename=\"")) {
                int name = headers.indexOf("filename=\"") + 10;
                file = headers.substring(name, headers.indexOf('"', name));
                size = content.length();
            }
        }
        if (id == null || id.isEmpty() || file == null || size == 0) {
            return "failed: an upload needs an id and an image file";
        }
        Map<String, String> image = new LinkedHashMap<>();
        image.put("record_id", id);
        image.put("file", file);
        image.put("bytes", String.valueOf(size));
        store(call, image);
        return "success";
    }

    private Map<String, String> store(String call, Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(++lastId));
        record.putAll(fields);
        stored.computeIfAbsent(call, k -> new ArrayList<>()).add(record);
        System.out.println("stored " + call + " " + new TreeMap<>(record));
        return record;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String failure(String message) {
        return "{\"status\":false,\"message\":" + quote(message) + "}";
    }

    private static String json(List<Map<String, String>> records) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> record : records) {
            items.add(json(record));
        }
        return "[" + String.join(",", items) + "]";
    }

    /** Fields named *_id are numbers, the others text. */
    private static String json(Map<String, String> record) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> field : record.entrySet()) {
            String value = field.getKey().endsWith("_id") ? field.getValue() : quote(field.getValue());
            fields.add(quote(field.getKey()) + ":" + value);
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
