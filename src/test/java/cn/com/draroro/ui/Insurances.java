package cn.com.draroro.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static cn.com.draroro.AppTest.answer;
import static cn.com.draroro.AppTest.signed;
import static org.robolectric.Shadows.shadowOf;

/**
 * Insurance orders as baoxian/car stores them, the device's gallery, and the photo grids and lists of
 * the insurance screens as a person uses them.
 */
public final class Insurances {

    static final String LICENCE = "qiniu_cars/licence.jpg", IDS = "qiniu_cars/id1.jpg;qiniu_cars/id2.jpg";

    /** The device's gallery: three small PNGs (a.png, b.png, c.png). */
    public static void gallery(TemporaryFolder folder) throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(name));
        }
        System.setProperty("photopicker.dir", folder.getRoot().getPath());
    }

    /** A picture stored on the server under the key, as the Qiniu upload keeps it. */
    static void picture(BackendServer s, String key) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, String> p = new HashMap<>();
        p.put("key", key);
        p.put("token", s.call("qiniu/get_token", p).getAsJsonObject("data").get("token").getAsString());
        p.put("file", new String(png.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1));
        s.call("qiniu/upload", p);
    }

    /** An order of the signed-in user with the given fields (flags "y", disanzhe), its order_id. */
    static String order(BackendServer s, String... kv) {
        Map<String, String> p = signed("apply_mobile", "13911112222", "xingshizheng_image", LICENCE, "shenfenzheng_image", IDS);
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        s.call("baoxian/car", p);
        JsonArray t = s.table("insurance_orders");
        return t.get(t.size() - 1).getAsJsonObject().get("order_id").getAsString();
    }

    static JsonObject stored(BackendServer s, String orderId) {
        return s.find("insurance_orders", "order_id", orderId);
    }

    /** A finger tap on the grid's cell. */
    public static void tap(RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's add cell and picks the gallery's files in the picker. */
    public static void pick(Activity from, RecyclerView grid, int... files) throws Exception {
        tap(grid, grid.getAdapter().getItemCount() - 1);
        answer(from, 233, picker -> {
            ListView list = picker.findViewById(android.R.id.list);
            for (int i : files) {
                list.performItemClick(null, i, i);
            }
            picker.findViewById(android.R.id.button1).performClick();   // 完成
        });
    }

    /** Taps the grid's photo, deletes it in the preview and goes back. */
    static void delete(Activity from, RecyclerView grid, int position) throws Exception {
        tap(grid, position);
        answer(from, 666, preview -> {
            preview.findViewById(android.R.id.button1).performClick();   // 删除
            if (!preview.isFinishing()) {
                preview.onBackPressed();
            }
        });
    }

    private Insurances() {
    }
}
