// The start (Robolectric stands in for the Android device): runs the app from its launcher,
// InitActivity, against the backend stand-in, prints the activity it lands on with the texts it
// shows, and writes a PNG of the screen under target/screens/. -Dstart.activity=<class> then opens
// that activity from the main screen as well. -Dserver.port sets the backend's port (0: a free one;
// it serves the app's picture hosts too, as their HTTP proxy), -Dlocation the device's place (see
// com.amap.api.location.AMapLocationClient).
package host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(Integer.getInteger("server.port", 0)).start();
        use(server);
        if (System.getProperty("location") == null) {
            System.setProperty("location", "31.2304,121.4737,上海市,021,310101,黄浦区,上海市黄浦区人民大道200号");
        }
        try {
            // The person accepts the permission request of the splash.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity splash = Robolectric.buildActivity(cn.com.draroro.ui.InitActivity.class).setup().get();
            Activity main = follow(splash, 10000);
            show(main);
            String other = System.getProperty("start.activity");
            if (other != null && !other.isEmpty()) {
                main.startActivity(new Intent(main, Class.forName(other)));
                show(follow(main, 5000));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Points the app at the server: its API through server.url, and the picture hosts that the app
     * names through the JVM's proxy settings (calls to 127.0.0.1 itself stay direct).
     */
    public static void use(BackendServer server) {
        System.setProperty("server.url", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper until the activity starts another one, and brings that one up. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " opened no activity");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    static void show(Activity a) throws Exception {
        for (int i = 0; i < 50; i++) {   // lets the screen's first replies arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("ACTIVITY " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        printTexts(root);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getPath());
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  TEXT " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
