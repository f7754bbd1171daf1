/* Stand-in for the app's REST server, which can't be had here: a small HTTP server on this machine that
 * serves the paths the app calls (ValredorAPI, SCNetHttpAPI, the chat stand-in) with the
 * {syb_status, syb_info, syb_data, syb_sessionToken} envelope, and stores what it is sent in memory.
 * Reference data that only the real server would hold comes from stubs/backend-data.json. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Object LOCK = new Object();
    private static HttpServer sServer;
    private static Thread sWatcher;

    /** Stored collections, keyed by resource name; each record is a JSON object. */
    static final Map<String, List<JsonObject>> DB = new HashMap<String, List<JsonObject>>();
    static final Map<String, String> TOKENS = new HashMap<String, String>();     // token -> userId
    static final Map<String, String> CODES = new HashMap<String, String>();      // phone -> verification code
    static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();      // name -> bytes
    static final Map<String, JsonObject> ROOT = new HashMap<String, JsonObject>(); // single values (update info ...)
    static long sSeq = 1000;
    static final Random RANDOM = new Random();

    public static synchronized void ensureStarted() {
        if (sServer != null) {
            return;
        }
        int port = Integer.getInteger("backend.port", 18080);
        try {
            // Listens on the loopback address only, so only clients on this machine reach it,
            // while the app's own server is reached over the network.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            synchronized (LOCK) {
                if (DB.isEmpty() && ROOT.isEmpty()) {
                    loadData();
                }
            }
            server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            sServer = server;
            System.setProperty("backend.bound." + port, "true");
        } catch (BindException e) {
            // The port is taken: by this server under another class loader of this JVM (the property is
            // set), or by a separate process, whose port this JVM takes over when that process lets it go.
            if (!Boolean.getBoolean("backend.bound." + port) && sWatcher == null) {
                sWatcher = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (sServer == null) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ie) {
                                return;
                            }
                            ensureStarted();
                        }
                    }
                }, "backend-port-watcher");
                sWatcher.setDaemon(true);
                sWatcher.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        if (sWatcher != null) {
            System.err.println("backend: port " + Integer.getInteger("backend.port", 18080) + " is already in use");
            return;
        }
        System.out.println("backend listening on http://localhost:" + Integer.getInteger("backend.port", 18080));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- reference data

    static void loadData() throws IOException {
        String name = System.getProperty("backend.data");
        File file = name != null ? new File(name) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/backend-data.json");
            if (f.isFile()) {
                file = f;
            }
        }
        if (file == null || !file.isFile()) {
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://localhost:" + Integer.getInteger("backend.port", 18080));
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    FILES.put(f.getKey(), java.util.Base64.getDecoder().decode(f.getValue().getAsString()));
                }
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> list = coll(e.getKey());
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    list.add(el.getAsJsonObject());
                }
            } else if (e.getValue().isJsonObject()) {
                ROOT.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        JsonObject update = ROOT.get("update");
        if (update != null) {
            // the update package is served by this server; its size and MD5 come from the bytes served
            byte[] apk = ("update package " + str(update, "versionName")).getBytes(StandardCharsets.UTF_8);
            FILES.put("update.apk", apk);
            update.addProperty("apkSize", String.valueOf(apk.length));
            update.addProperty("apkMd5", md5(apk));
        }
    }

    // ---------------------------------------------------------------- request / response

    static class Fail extends Exception {
        final String status;

        Fail(String status, String info) {
            super(info);
            this.status = status;
        }
    }

    static class Req {
        String method;
        String path;            // relative path without prefixes and .syb/.mv
        String[] seg;
        JsonObject params = new JsonObject();   // query + form + JSON object body
        JsonElement body;
        String token;
        String userId;          // owner of the session, when there is one
        String host;
        List<Part> parts = new ArrayList<Part>();
        String outToken;

        String p(String key) {
            JsonElement e = get(params, key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key) throws Fail {
            String v = p(key);
            if (v == null || v.isEmpty()) {
                throw new Fail("1010", "Missing parameter " + key);
            }
            return v;
        }
    }

    static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (raw.startsWith("/files/")) {
                byte[] data;
                synchronized (LOCK) {
                    data = FILES.get(URLDecoder.decode(raw.substring(7), "UTF-8"));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Req r = parse(ex);
            boolean page = r.path.startsWith("page/") || r.path.equals(Routes.PRESSURE_REPORT_PAGE);
            if (r.path.equals("FileDownLoadServlet") || page) {
                byte[] data;
                synchronized (LOCK) {
                    data = page ? Routes.page(r).getBytes(StandardCharsets.UTF_8) : FILES.get(r.p("fileKey"));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data,
                        page ? "text/html;charset=UTF-8" : "application/octet-stream");
                return;
            }
            if (r.path.startsWith("chatstub/")) {
                Object out;
                synchronized (LOCK) {
                    out = Chat.handle(r);
                }
                send(ex, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            JsonObject env = new JsonObject();
            try {
                Object data;
                synchronized (LOCK) {
                    data = Routes.dispatch(r);
                }
                env.addProperty("syb_status", "000");
                env.addProperty("syb_info", "success");
                env.add("syb_data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Fail f) {
                env.addProperty("syb_status", f.status);
                env.addProperty("syb_info", f.getMessage());
            }
            if (r.outToken != null) {
                env.addProperty("syb_sessionToken", r.outToken);
            }
            send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.token = ex.getRequestHeaders().getFirst("syb_sessionToken");
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        path = path.replaceAll("^/+", "");
        for (String prefix : new String[]{"hsns/", "services/RestServices/yundihealth/", "updateApp/updatePort/"}) {
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
            }
        }
        path = path.replaceAll("\\.(syb|mv)$", "").replaceAll("/+$", "");
        r.path = path;
        r.seg = path.split("/");
        addForm(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(r, body, type);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded") && !text.startsWith("{") && !text.startsWith("[")) {
                addForm(r.params, text);
            } else {
                try {
                    r.body = JsonParser.parseString(text);
                    if (r.body.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                            r.params.add(e.getKey(), e.getValue());
                        }
                    }
                } catch (RuntimeException e) {
                    addForm(r.params, text);
                }
            }
        }
        synchronized (LOCK) {
            r.userId = r.token == null ? null : TOKENS.get(r.token);
        }
        return r;
    }

    static void addForm(JsonObject to, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (!k.isEmpty()) {
                to.addProperty(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseMultipart(Req r, byte[] body, String type) throws IOException {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerParam(head, "name");
            part.fileName = headerParam(head, "filename");
            int end = next - 2; // CRLF before delimiter
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            boolean binary = head.toLowerCase().contains("content-type:") && !head.toLowerCase().contains("text/");
            if (part.fileName == null && !binary && part.name != null) {
                r.params.addProperty(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                r.parts.add(part);
            }
            pos = next;
        }
    }

    static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- store helpers

    static List<JsonObject> coll(String name) {
        List<JsonObject> list = DB.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            DB.put(name, list);
        }
        return list;
    }

    static String newId() {
        return String.valueOf(++sSeq);
    }

    /** Field lookup that ignores the case of the key (the app writes comcode/comCode, userid/userId). */
    static JsonElement get(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null) {
            return e;
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getKey().equalsIgnoreCase(key)) {
                return en.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : get(o, key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject find(String coll, String field, String value) {
        for (JsonObject o : coll(coll)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o));
        }
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String fileUrl(Req r, String name) {
        return "http://" + (r.host != null ? r.host : "localhost:" + Integer.getInteger("backend.port", 18080)) + "/files/" + name;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
