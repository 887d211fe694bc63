// Replacement backend: stands in for the app's server, which cannot be had. The app reaches it
// as an HTTP proxy (http.proxyHost/http.proxyPort), so it reads request lines itself (absolute-form
// targets, raw UTF-8 text and spaces in URLs), answers by path from seed data in stubs/server/data/
// and serves its own files under .../files/. See shared/gaps/server-api.md for the endpoints.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    /** The app's own base address: URLs in replies use it and the proxy setting brings them back here. */
    public static final String BASE = "http://app.news-portal.example/jmportal/";

    /** The data of this run, read from data/seed.json; handlers read and write it, tests may change it. */
    public JSONObject data;
    public final File dataDir;
    /** Every line passed to log(), e.g. SMS codes, for tests to read (safe to read while requests arrive). */
    public final List<String> logLines = new CopyOnWriteArrayList<String>();

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final ServerSocket socket;
    private final Thread acceptor;

    public interface Handler {
        /** Returns a String (JSON), byte[] (octet-stream) or a Reply. */
        Object handle(Request r) throws Exception;
    }

    public static class Request {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        Request(String method, String path) { this.method = method; this.path = path; }

        public String param(String name) { return params.get(name); }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    // ---- routes: one handler method per endpoint, registered here (key = path suffix) ----

    private void registerRoutes() {
        routes.put("interfaces/splash.do", this::splash);
        routes.put("interfaces/version.do", this::version);
        new NewsData(this).register(routes); // news reading endpoints (NewsData.java)
        new Users(this).register(routes); // user endpoints: sendcode, regist, login, updatepass (Users.java)
        new Reports(this).register(routes); // citizen reports: group, brokeadd, list, mylist, detail (Reports.java)
        new Settings(this).register(routes); // inviter code, feedback, social-security lookup (Settings.java)
        new Offline(this).register(routes); // offline download: offlinelist, offlineupdate, offlinedownload (Offline.java)
        new AskGov(this).register(routes); // ask the government: questions, departments, types, asking (AskGov.java)
        new Shop(this).register(routes); // native shop: goods, addresses, orders, payment (Shop.java)
        new VipChat(this).register(routes); // live interviews under HTTP_URL_CHAT (VipChat.java)
        new Comments(this).register(routes); // comments, likes, points and the points rules page (Comments.java)
        new SmartBus(this).register(routes); // map search service of the bus pages: places, lines, geocode, routes (SmartBus.java)
        new Contacts(this).register(routes); // phone directory: numsensecates, numsenselist, numsensedetail, childsearch (Contacts.java)
        new Surveys(this).register(routes); // online survey: list, questions, vote, counts (Surveys.java)
        new Reading(this).register(routes); // e-book shelf and detail, the shop tab's page (Reading.java)
    }

    // ---- E01 splash pictures ----
    Object splash(Request r) throws JSONException {
        JSONArray src = data.getJSONArray("splash");
        String logintype = data.optString("logintype", "4");
        JSONArray pics = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject p = src.getJSONObject(i);
            pics.put(new JSONObject().put("pic", url("files/" + p.getString("file")))
                    .put("text", p.optString("text")).put("link", url(p.optString("link"))));
        }
        String flag = "s-" + Integer.toHexString((src.toString() + logintype).hashCode());
        return new JSONObject().put("flag", flag).put("logintype", logintype).put("pics", pics).toString();
    }

    // ---- E03 update check: "0" up to date, "1" newer version offered ("2" if the data says forced) ----
    Object version(Request r) throws JSONException {
        JSONObject v = data.getJSONObject("version");
        String latest = v.getString("latest");
        String app = r.param("version", "").trim();
        if (app.isEmpty()) app = v.optString("current", "0");
        if (compareVersions(app, latest) >= 0) return new JSONObject().put("hasnew", "0").toString();
        return new JSONObject().put("hasnew", v.optBoolean("forced") ? "2" : "1")
                .put("updatemsg", new JSONObject().put("newversion", latest).put("prompt", v.optString("prompt")))
                .put("downloadurl", url("files/" + v.getString("apk"))).toString();
    }

    // ---- helpers for handlers ----

    /** Absolute URL on the app's host for a path relative to BASE; "" and absolute URLs pass unchanged. */
    public static String url(String rel) {
        return rel.isEmpty() || rel.contains("://") ? rel : BASE + rel;
    }

    /** Compares dotted version numbers ("2.9.2" < "2.10"); missing or non-numeric parts count as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long part(String[] p, int i) {
        if (i >= p.length) return 0;
        String digits = p[i].trim().replaceAll("^(\\d{0,18}).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public void log(String line) {
        logLines.add(line);
        System.out.println("[backend] " + line);
    }

    // ---- life cycle ----

    public static Backend start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/server/data")));
    }

    public static Backend start(int port, File dataDir) throws IOException {
        return new Backend(port, dataDir);
    }

    private Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad seed.json: " + e.getMessage(), e);
        }
        registerRoutes();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this::acceptLoop, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on 127.0.0.1:" + b.port());
        b.acceptor.join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket c = socket.accept();
                Thread t = new Thread(() -> serve(c), "backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) log("accept failed: " + e);
            }
        }
    }

    // ---- HTTP: request parsing, dispatch, reply ----

    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in);
            if (line == null || line.trim().isEmpty()) return;
            Request r = parse(line, in);
            Reply reply = dispatch(r);
            OutputStream out = c.getOutputStream();
            String head = "HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(r.method)) out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            log("connection failed: " + e);
        }
    }

    /** Request line "METHOD target HTTP/x": target = all between the first space and the last " HTTP/". */
    private static Request parse(String line, InputStream in) throws IOException {
        int sp = line.indexOf(' ');
        String method = sp < 0 ? line : line.substring(0, sp);
        int end = line.lastIndexOf(" HTTP/");
        String target = sp < 0 ? "/" : (end > sp ? line.substring(sp + 1, end) : line.substring(sp + 1)).trim();
        int scheme = target.indexOf("://");
        if (scheme > 0 && target.substring(0, scheme).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        Request r = new Request(method.toUpperCase(), decode(q < 0 ? target : target.substring(0, q), false));
        if (q >= 0) parseFields(target.substring(q + 1), false, r.params);
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int colon = h.indexOf(':');
            if (colon > 0) r.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        int length = 0;
        String cl = r.headers.get("content-length");
        try { if (cl != null) length = Integer.parseInt(cl); } catch (NumberFormatException ignored) { }
        if (length > 0) {
            r.body = new byte[length];
            for (int n = 0, k; n < length; n += k)
                if ((k = in.read(r.body, n, length - n)) < 0) throw new IOException("body cut short");
            String type = r.headers.containsKey("content-type") ? r.headers.get("content-type").toLowerCase() : "";
            if (type.isEmpty() || type.contains("x-www-form-urlencoded"))
                parseFields(new String(r.body, StandardCharsets.UTF_8), true, r.params);
        }
        return r;
    }

    /** Lenient name=value&... parsing: first '=' splits, pieces without '=' get "". */
    static void parseFields(String s, boolean form, Map<String, String> into) {
        for (String piece : s.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            into.put(decode(eq < 0 ? piece : piece.substring(0, eq), form), eq < 0 ? "" : decode(piece.substring(eq + 1), form));
        }
    }

    /** Percent-decodes only valid %XX sequences (UTF-8); '+' becomes a space only for form bodies. */
    static String decode(String s, boolean form) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream o = new ByteArrayOutputStream(b.length);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                o.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                o.write(form && b[i] == '+' ? ' ' : b[i]);
            }
        }
        return new String(o.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    /** One line as UTF-8 without its CR LF; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (b.size() > (1 << 20)) throw new IOException("line too long");
            b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        byte[] a = b.toByteArray();
        int n = a.length > 0 && a[a.length - 1] == '\r' ? a.length - 1 : a.length;
        return new String(a, 0, n, StandardCharsets.UTF_8);
    }

    private Reply dispatch(Request r) {
        log(r.method + " " + r.path + " " + r.params);
        try {
            int f = r.path.indexOf("/files/");
            if (f >= 0) return file(r.path.substring(f + "/files/".length()));
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (!r.path.endsWith("/" + e.getKey()) && !r.path.equals(e.getKey())) continue;
                Object o;
                synchronized (this) { o = e.getValue().handle(r); }
                if (o instanceof Reply) return (Reply) o;
                if (o instanceof byte[]) return new Reply(200, "application/octet-stream", (byte[]) o);
                return new Reply(200, "application/json; charset=utf-8", String.valueOf(o).getBytes(StandardCharsets.UTF_8));
            }
            return text(404, "no handler for " + r.path);
        } catch (Exception e) {
            log("handler failed for " + r.path + ": " + e);
            return text(500, "error: " + e);
        }
    }

    /** Serves data/files/NAME (no way out of that folder); a size suffix the app appends to weibo
     *  pictures ("x.png/460") is dropped when no such file exists. */
    private Reply file(String name) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.isFile() && name.matches(".+\\.(png|jpg|jpeg|gif)/\\d+")) f = new File(root, name.replaceAll("/\\d+$", "")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) return text(404, "no file " + name);
        return new Reply(200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            case "zip": return "application/zip";
            case "pdf": return "application/pdf";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static Reply text(int status, String msg) {
        return new Reply(status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private static String reason(int status) {
        return status == 200 ? "OK" : status == 404 ? "Not Found" : status == 400 ? "Bad Request" : "Internal Server Error";
    }
}
