// Stand-in for the Qiniu Android SDK (not served by any registry): the Qiniu cloud is the backend
// stand-in. put sends the bytes with key and token as a multipart/form-data POST to qiniu/upload of
// the app's server (InterfaceServer.getBaseUrl()) on one worker thread, one upload at a time in the
// order they were put, and calls the handler on the main thread with the reply's data ({key}).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import cn.com.draroro.server.InterfaceServer;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        // options is never read in this stub, so a progress handler or cancellation signal given
        // in it has no effect, unlike in the Qiniu SDK.
        executor.execute(() -> {
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (Exception e) {
                done(handler, key, new ResponseInfo(-1, String.valueOf(e)), null);
                return;
            }
            send(data, key, token, handler);
        });
    }

    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        executor.execute(() -> send(data, key, token, handler));
    }

    private void send(byte[] data, String key, String token, UpCompletionHandler handler) {
        try {
            String b = "----qiniu" + UUID.randomUUID();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
                    + "--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
                    + "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + key + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            body.write(data);
            body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            // Every upload goes in one request to the app's own server, while the Qiniu SDK sends
            // to Qiniu's upload hosts and splits files above putThreshold into chunks.
            HttpURLConnection conn = (HttpURLConnection) new URL(InterfaceServer.getBaseUrl() + "qiniu/upload").openConnection();
            conn.setConnectTimeout(config.connectTimeout * 1000);
            conn.setReadTimeout(config.responseTimeout * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = conn.getOutputStream()) {
                body.writeTo(out);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            // statusCode here comes from the code field of the reply's JSON, not from the HTTP
            // status as in the SDK.
            JSONObject envelope = new JSONObject(reply.toString("UTF-8"));
            int code = envelope.getInt("code");
            done(handler, key, new ResponseInfo(code, code == 200 ? null : envelope.optString("msg")),
                    envelope.optJSONObject("data"));
        } catch (Exception e) {
            done(handler, key, new ResponseInfo(-1, String.valueOf(e)), null);
        }
    }

    private void done(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        main.post(() -> handler.complete(key, info, response));
    }
}
