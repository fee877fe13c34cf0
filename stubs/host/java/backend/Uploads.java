// Part of the backend stand-in (see BackendServer): uploads. The Qiniu cloud (qiniu/get_token,
// qiniu/upload) and the app's own file/android_upload store the bytes in memory (table "uploads":
// key, size, bytes in base64), and GET /img/<key> serves them back. The picture hosts that the app
// names (images.example, img.example, ...) reach this server as its HTTP proxy (the JVM's
// http.proxyHost/http.proxyPort, set by the start and the tests): a GET of such a URL answers the
// upload whose key is the URL's path, the query ignored. The seed's pictures are the files of
// stubs/host/images, stored at start under seed/<file name>.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Uploads {

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register(BackendServer s) throws java.io.IOException {
        for (java.io.File f : java.util.Objects.requireNonNull(new java.io.File("stubs/host/images").listFiles())) {
            store(s, "seed/" + f.getName(), new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
        }
        s.on("qiniu/get_token", p -> {
            JsonObject row = new JsonObject();
            row.addProperty("token", s.newToken());
            s.table("qiniu_tokens").add(row);
            return row;
        });
        s.on("qiniu/upload", p -> {
            BackendServer.require(p, "key", "token", "file");
            if (s.find("qiniu_tokens", "token", p.get("token")) == null) {
                throw new BackendServer.ApiError(401, "token 无效");
            }
            JsonObject data = new JsonObject();
            data.addProperty("key", store(s, p.get("key"), p.get("file")));
            return data;
        });
        s.on("file/android_upload", p -> {
            BackendServer.require(p, "file");
            String name = p.getOrDefault("file.filename", "");
            return store(s, "android_upload/" + s.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg"), p.get("file"));
        });
        s.http.createContext("/img/", ex -> image(s, ex, "/img/"));
        s.http.createContext("/", ex -> image(s, ex, "/"));
    }

    /** Keeps the bytes (held in a Latin-1 string, as parts() gives them) under the key. */
    private static String store(BackendServer s, String key, String bytes) {
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("size", bytes.length());
        row.addProperty("bytes", Base64.getEncoder().encodeToString(bytes.getBytes(StandardCharsets.ISO_8859_1)));
        s.table("uploads").add(row);
        return key;
    }

    private static void image(BackendServer s, HttpExchange ex, String prefix) throws java.io.IOException {
        JsonObject row;
        synchronized (s) {
            row = s.find("uploads", "key", ex.getRequestURI().getPath().substring(prefix.length()));
        }
        byte[] out = row == null ? new byte[0] : Base64.getDecoder().decode(row.get("bytes").getAsString());
        ex.sendResponseHeaders(row == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The fields of a multipart/form-data body. A file part's bytes come as a Latin-1 string (one
     * char a byte) and its file name under "<name>.filename"; text parts are UTF-8.
     */
    static Map<String, String> parts(String contentType, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILENAME.matcher(head);
            if (file.find()) {
                p.put(name.group(1), value);
                p.put(name.group(1) + ".filename", file.group(1));
            } else {
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }
}
