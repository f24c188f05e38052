/*
 * Serves the sets of a JSON data file over the JDK HttpServer through one synchronized handler.
 * That handler checks Basic credentials and then answers metadata, a whole set, one row by key or
 * a navigation from a row, patching rows in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: a small OData v4 service for trying and testing the driver on this machine; it is not
 * the real service. It serves $metadata and the entity sets of its data file (stubs/odata-data.json,
 * or -Dodata.data=FILE) under http://HOST:PORT/odata/: Set, Set(key), Set(key)/Nav,
 * XParameters(P=v)/Results (a set marked resultsOfParameters answers only there), and applies PATCH
 * Set(key) in memory. Answers are computed from the data.
 * Run from the project root: java stubs/ODataService.java [port] (-Dodata.host, -Dodata.user and
 * -Dodata.password are settings; with a user set, requests need that Basic credential).
 * From tests: ODataService.start(0) ... getPort() ... stop().
 */
public class ODataService {
    private final HttpServer server;
    private final Map<String, Object> data;
    private final String user, password;

    private ODataService(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        data = asMap(new Json(new String(Files.readAllBytes(Paths.get(System.getProperty("odata.data",
                "stubs/odata-data.json"))), StandardCharsets.UTF_8)).value());
        String host = System.getProperty("odata.host");
        InetAddress addr = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        server = HttpServer.create(new InetSocketAddress(addr, port), 0);
        server.createContext("/odata", this::handle);
        server.start();
    }

    public static ODataService start(int port) throws IOException {
        return start(port, System.getProperty("odata.user"), System.getProperty("odata.password"));
    }

    public static ODataService start(int port, String user, String password) throws IOException {
        return new ODataService(port, user, password);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ODataService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("OData stand-in at http://localhost:" + s.getPort() + "/odata/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            if (user != null) {
                String want = "Basic " + Base64.getEncoder().encodeToString((user + ":" + (password == null ? "" : password))
                        .getBytes(StandardCharsets.UTF_8));
                if (!want.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    reply(ex, 401, error("Unauthorized"), "application/json");
                    return;
                }
            }
            // Only the path is read and the query string is ignored, so $filter, $select, $top and
            // $orderby have no effect here and a set comes back whole. An OData v4 service applies
            // these system query options.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring("/odata".length());
            path = path.startsWith("/") ? path.substring(1) : path;
            // Here the service root returns the metadata XML, while an OData v4 service answers
            // its root with a JSON service document listing the entity sets.
            if (path.isEmpty() || path.equals("$metadata")) {
                reply(ex, 200, metadata(), "application/xml");
                return;
            }
            String[] segs = path.split("/");
            int paren = segs[0].indexOf('(');
            String setName = paren < 0 ? segs[0] : segs[0].substring(0, paren);
            Map<String, Object> set = asMap(asMap(data.get("sets")).get(setName));
            if (!asMap(data.get("sets")).containsKey(setName) || segs.length > 2 || (segs.length == 2 && paren < 0)) {
                reply(ex, 404, error("Resource not found for the segment '" + segs[0] + "'."), "application/json");
                return;
            }
            Map<String, Object> type = asMap(asMap(data.get("types")).get(set.get("type")));
            List<Object> rows = asList(set.get("rows"));
            if (paren < 0) {
                if (Boolean.TRUE.equals(set.get("resultsOfParameters"))) {
                    // results of a parameterized view are only reached through XParameters(P=v)/Results
                    reply(ex, 400, error("Error while executing a DB query."), "application/json");
                } else if (ex.getRequestMethod().equals("GET")) {
                    reply(ex, 200, Json.write(collection(rows)), "application/json");
                } else {
                    // POST to a set is refused here, while an OData v4 service creates an entity
                    // from a POST to its collection.
                    reply(ex, 405, error("Method not allowed"), "application/json");
                }
                return;
            }
            Map<String, String> key = parseKey(segs[0].substring(paren + 1, segs[0].lastIndexOf(')')), asList(type.get("key")));
            Map<String, Object> row = find(rows, key);
            if (segs.length == 2) {
                Map<String, Object> nav = asMap(asMap(type.get("navigation")).get(segs[1]));
                // A parameter set (no rows of its own) takes any key; other sets need the parent row.
                if (nav == null || (row == null && !rows.isEmpty())) {
                    reply(ex, 404, error("Resource not found for the segment '" + segs[segs.length - 1] + "'."), "application/json");
                    return;
                }
                Map<String, String> match = new LinkedHashMap<>();
                for (Map.Entry<String, Object> on : asMap(nav.get("on")).entrySet()) {
                    match.put((String) on.getValue(), row != null ? text(row.get(on.getKey())) : key.get(on.getKey()));
                }
                List<Object> found = new ArrayList<>();
                for (Object r : asList(asMap(asMap(data.get("sets")).get(nav.get("set"))).get("rows"))) {
                    if (matches(asMap(r), match)) {
                        found.add(r);
                    }
                }
                Object body = Boolean.TRUE.equals(nav.get("collection")) ? collection(found) : found.isEmpty() ? null : found.get(0);
                reply(ex, body == null ? 204 : 200, body == null ? "" : Json.write(body), "application/json");
                return;
            }
            if (row == null) {
                reply(ex, 404, error("Resource not found for the segment '" + segs[0] + "'."), "application/json");
            } else if (ex.getRequestMethod().equals("PATCH") || ex.getRequestMethod().equals("MERGE")) {
                Map<String, Object> changes = asMap(new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value());
                // The body's properties are copied into the row without checking them against the
                // entity type. An OData v4 service rejects properties that a non-open type does
                // not declare.
                row.putAll(changes);
                reply(ex, 204, "", "application/json");
            } else {
                reply(ex, 200, Json.write(row), "application/json");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, error(String.valueOf(e.getMessage())), "application/json");
        }
    }

    private static Map<String, Object> collection(List<Object> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", rows);
        return m;
    }

    /**
     * The error object holds only message here, while OData v4 JSON errors also require a code.
     */
    private static String error(String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("message", message);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", e);
        return Json.write(m);
    }

    /** "1" or "'EU'" for a one-part key, else "Name=value,Name=value". */
    private static Map<String, String> parseKey(String pred, List<Object> keyNames) {
        Map<String, String> key = new LinkedHashMap<>();
        for (String part : pred.split(",(?=(?:[^']*'[^']*')*[^']*$)")) {
            int eq = part.indexOf('=');
            String name = eq < 0 || part.trim().startsWith("'") ? (String) keyNames.get(0) : part.substring(0, eq).trim();
            String v = (eq < 0 || part.trim().startsWith("'") ? part : part.substring(eq + 1)).trim();
            key.put(name, v.startsWith("'") ? v.substring(1, v.length() - 1).replace("''", "'") : v);
        }
        return key;
    }

    private static Map<String, Object> find(List<Object> rows, Map<String, String> key) {
        for (Object r : rows) {
            if (matches(asMap(r), key)) {
                return asMap(r);
            }
        }
        return null;
    }

    private static boolean matches(Map<String, Object> row, Map<String, String> key) {
        for (Map.Entry<String, String> k : key.entrySet()) {
            if (!text(row.get(k.getKey())).equals(k.getValue() == null ? "null" : text(k.getValue()))) {
                return false;
            }
        }
        return true;
    }

    private static String text(Object v) {
        try {
            return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString()
                    : new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return String.valueOf(v);
        }
    }

    private String metadata() {
        String ns = (String) data.get("namespace");
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices>"
                + "<Schema Namespace=\"" + ns + "\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">\n");
        Map<String, Object> sets = asMap(data.get("sets"));
        for (Map.Entry<String, Object> t : asMap(data.get("types")).entrySet()) {
            Map<String, Object> type = asMap(t.getValue());
            b.append("<EntityType Name=\"").append(t.getKey()).append("\"><Key>");
            for (Object k : asList(type.get("key"))) {
                b.append("<PropertyRef Name=\"").append(k).append("\"/>");
            }
            b.append("</Key>");
            for (Map.Entry<String, Object> p : asMap(type.get("properties")).entrySet()) {
                b.append("<Property Name=\"").append(p.getKey()).append("\" Type=\"").append(p.getValue()).append("\"")
                        .append(asList(type.get("key")).contains(p.getKey()) ? " Nullable=\"false\"" : "").append("/>");
            }
            for (Map.Entry<String, Object> n : asMap(type.get("navigation")).entrySet()) {
                Map<String, Object> nav = asMap(n.getValue());
                String target = ns + "." + asMap(sets.get(nav.get("set"))).get("type");
                b.append("<NavigationProperty Name=\"").append(n.getKey()).append("\" Type=\"")
                        .append(Boolean.TRUE.equals(nav.get("collection")) ? "Collection(" + target + ")" : target).append("\"/>");
            }
            b.append("</EntityType>\n");
        }
        b.append("<EntityContainer Name=\"Container\">");
        for (Map.Entry<String, Object> s : sets.entrySet()) {
            Object typeName = asMap(s.getValue()).get("type");
            b.append("<EntitySet Name=\"").append(s.getKey()).append("\" EntityType=\"").append(ns).append('.').append(typeName).append("\">");
            for (Map.Entry<String, Object> n : asMap(asMap(asMap(data.get("types")).get(typeName)).get("navigation")).entrySet()) {
                b.append("<NavigationPropertyBinding Path=\"").append(n.getKey()).append("\" Target=\"")
                        .append(asMap(n.getValue()).get("set")).append("\"/>");
            }
            b.append("</EntitySet>\n");
        }
        return b.append("</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>\n").toString();
    }

    private static void reply(HttpExchange ex, int status, String body, String contentType) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("OData-Version", "4.0");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    /** A minimal JSON reader/writer: objects, arrays, strings, numbers (BigDecimal), true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    if (skip() == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    l.add(value());
                    if (skip() == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : new BigDecimal(word);
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i);
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : asMap(o).entrySet()) {
                    b.append(sep);
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                String sep = "";
                for (Object e : asList(o)) {
                    b.append(sep);
                    write(e, b);
                    sep = ",";
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                b.append('"');
            } else {
                b.append(o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o));
            }
        }
    }
}
