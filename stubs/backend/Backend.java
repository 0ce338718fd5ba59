// Stand-in for the app's PHP backend (good_day/*.php, fullscreenvideostatus/*.php,
// Notification/RegisterDevice.php and the media files), serving the data in stubs/backend/.
// The app reaches it through http.proxyHost/http.proxyPort, so requests carry absolute URIs;
// the host is ignored and the path decides the answer.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private static final File DIR = new File("stubs/backend");

    private final Map<String, List<String>> tables; // table name -> rows (JSON object text)
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws IOException {
        tables = loadTables(new File(DIR, "tables.txt"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> tokens() {
        synchronized (tokens) {
            return new ArrayList<>(tokens);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath() == null ? "" : decode(ex.getRequestURI().getRawPath());
            String query = ex.getRequestURI().getRawQuery();
            if (path.endsWith("/RegisterDevice.php")) {
                String token = parseParams(readBody(ex)).get("token");
                if (token == null || token.isEmpty()) {
                    send(ex, 400, "application/json", utf8("{\"error\":true,\"message\":\"Token missing\"}"));
                } else {
                    tokens.add(token);
                    send(ex, 200, "application/json", utf8("{\"error\":false,\"message\":\"Device registered\"}"));
                }
            } else if (path.endsWith(".php")) {
                Map<String, String> params = parseParams(query);
                String script = path.substring(path.lastIndexOf('/') + 1);
                String table = script.substring(0, script.length() - 4);
                for (String key : new String[] {"t_name", "tbl_name", "table_name"}) {
                    if (params.containsKey(key)) table = params.remove(key);
                }
                StringBuilder out = new StringBuilder("{\"result\":[");
                int n = 0;
                List<String> rows = tables.get(table);
                for (String row : rows == null ? Collections.<String>emptyList() : rows) {
                    boolean keep = true;
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        keep &= p.getValue().equals(field(row, p.getKey()));
                    }
                    if (keep) out.append(n++ == 0 ? "" : ",").append(row);
                }
                send(ex, 200, "application/json", utf8(out.append("]}").toString()));
            } else if (path.startsWith("/media/") && path.indexOf('/', 7) < 0 && !path.contains("..")
                    && new File(DIR, "media/" + path.substring(7)).isFile()) {
                File file = new File(DIR, "media/" + path.substring(7));
                send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", utf8("Not found"));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int r; (r = in.read(b)) > 0; ) buf.write(b, 0, r);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseParams(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Data file: "#" comment lines, blank lines, and rows "table<TAB>{json object}". */
    private static Map<String, List<String>> loadTables(File file) throws IOException {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            int tab = line.indexOf('\t');
            if (tab < 0) throw new IOException("bad line in " + file + ": " + line);
            String table = line.substring(0, tab).trim();
            if (!map.containsKey(table)) map.put(table, new ArrayList<String>());
            map.get(table).add(line.substring(tab + 1).trim());
        }
        return map;
    }

    /** Value of a top-level field of a JSON object: strings decoded, other values as raw text; null if absent. */
    static String field(String obj, String name) {
        int[] pos = {obj.indexOf('{') + 1};
        while (true) {
            skipSpace(obj, pos);
            if (pos[0] >= obj.length() || obj.charAt(pos[0]) != '"') return null;
            String key = readString(obj, pos);
            skipSpace(obj, pos);
            pos[0]++; // ':'
            skipSpace(obj, pos);
            String value;
            if (obj.charAt(pos[0]) == '"') {
                value = readString(obj, pos);
            } else {
                int start = pos[0], depth = 0;
                for (char c; pos[0] < obj.length(); pos[0]++) {
                    c = obj.charAt(pos[0]);
                    if (c == '"') { readString(obj, pos); pos[0]--; }
                    else if (c == '[' || c == '{') depth++;
                    else if ((c == ']' || c == '}') && depth > 0) depth--;
                    else if ((c == ',' || c == '}') && depth == 0) break;
                }
                value = obj.substring(start, pos[0]).trim();
            }
            if (key.equals(name)) return value;
            skipSpace(obj, pos);
            if (pos[0] >= obj.length() || obj.charAt(pos[0]) != ',') return null;
            pos[0]++;
        }
    }

    private static void skipSpace(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    /** Reads the JSON string starting at pos (on the opening quote), leaves pos after the closing quote. */
    private static String readString(String s, int[] pos) {
        StringBuilder sb = new StringBuilder();
        for (int i = pos[0] + 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') { pos[0] = i + 1; return sb.toString(); }
            if (c != '\\') { sb.append(c); continue; }
            c = s.charAt(++i);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: sb.append(c);
            }
        }
        pos[0] = s.length();
        return sb.toString();
    }
}
