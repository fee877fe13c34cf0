// Stand-in for the app's server (ServerConstant.SERVER_API_URL, which can't be had here): a small
// working replacement on the JDK's HTTP server, bound to 127.0.0.1. POST form bodies at
// /api/<path> (urlencoded, or multipart for uploads); replies {"code":200,"msg":"...","data":...}.
// State lives in memory, seeded from stubs/host/seed.json; what the app submits is stored and shows
// where the app reads it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** An answer other than 200: code and msg go into the envelope. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One endpoint: the form fields in, the reply's data out (null for none). */
    public interface Endpoint {
        Object handle(Map<String, String> p);
    }

    public static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The seeded state and all that the app added to it. */
    public final JsonObject db;
    private int nextId = 1000;
    private boolean stopped;

    public BackendServer(int port) throws Exception {
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serve);
        Accounts.register(this);
        Brands.register(this);
        NewCars.register(this);
        NewCarList.register(this);
        Home.register(this);
        SecondCarOrders.register(this);
        MySecondCars.register(this);
        Uploads.register(this);
        SecondCars.register(this);
        Insurance.register(this);
        Loans.register(this);
        Shop.register(this);
        Stores.register(this);
        Performance.register(this);
        Personal.register(this);
        HomeTab.register(this);
        Forum.register(this);
        Contest.register(this);
        StoreOrders.register(this);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    /** Lets the reply being written finish (a cut one reads as an empty success); later calls get none. */
    public void stop() {
        synchronized (this) {
            stopped = true;
        }
        http.stop(0);
    }

    /** The base URL the app takes through the system property server.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private synchronized void serve(HttpExchange ex) throws java.io.IOException {
        if (stopped) {
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        int status = endpoints.containsKey(path) ? 200 : 404;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = read(ex.getRequestBody());
        Map<String, String> p = type.startsWith("multipart/form-data") ? Uploads.parts(type, body) : form(body);
        byte[] out = call(path, p).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the endpoint of the path on the fields and answers the whole envelope. */
    public synchronized JsonObject call(String path, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        try {
            Endpoint e = endpoints.get(path);
            if (e == null) {
                throw new ApiError(404, "no such path " + path);
            }
            Object data = e.handle(p);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            if (data != null) {
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (ApiError err) {
            reply.addProperty("code", err.code);
            reply.addProperty("msg", err.getMessage());
        }
        return reply;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws java.io.IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    // ---- helpers for the endpoints ----

    /** The named fields, each required to be non-empty. */
    public static void require(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.get(n) == null || p.get(n).trim().isEmpty()) {
                throw new ApiError(201, "缺少参数 " + n);
            }
        }
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field has the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** How many rows of the table have the value in the field. */
    public int count(String table, String field, String value) {
        int n = 0;
        for (JsonElement e : table(table)) {
            n += str(e.getAsJsonObject(), field).equals(value) ? 1 : 0;
        }
        return n;
    }

    /** The amount with two decimals, as the replies carry money. */
    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** The field's text, "" when it is missing or null. */
    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The time now, as rows store it. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user that client_id and token name; answers 204 when they don't match. */
    public JsonObject auth(Map<String, String> p) {
        JsonObject user = find("users", "client_id", String.valueOf(p.get("client_id")));
        if (user == null || user.get("token").getAsString().isEmpty() || !user.get("token").getAsString().equals(p.get("token"))) {
            throw new ApiError(204, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Page page_id (from 1) of the rows, PAGE_SIZE a page. */
    public static JsonArray page(JsonArray rows, Map<String, String> p) {
        int page = p.get("page_id") == null ? 1 : Integer.parseInt(p.get("page_id"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    // ---- the stand-in SMS gateway ----

    /** Sends a new random code to the mobile: printed on the server's output. */
    public void sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
    }

    /** The code last sent to the mobile (tests read it here, as a person reads the SMS). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Uses up the code sent to the mobile; a wrong or missing one answers 201. */
    public void checkSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new ApiError(201, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(Integer.parseInt(System.getProperty("server.port", "8080"))).start();
        System.out.println("backend at " + s.url());
    }
}
