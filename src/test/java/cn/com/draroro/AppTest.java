package cn.com.draroro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.InitActivity;
import cn.com.draroro.ui.MainActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base: the backend stand-in on a free port for each test (the app's server and its picture
 * hosts), the app started from its launcher, sign-in as a client, a store or a staff account, and
 * waits for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String STORE = "13800000001", STORE_PWD = "store123", STAFF = "13800000002", STAFF_PWD = "staff123";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0).start();
        host.StartApp.use(server);
        System.setProperty("location", "31.2304,121.4737,上海市,021,310101,黄浦区,上海市黄浦区人民大道200号");
        App.userLoginInfo = null;
        MainActivity.mAmapLocation = null;   // a fresh start: no fix kept from an earlier test
    }

    /**
     * Stops the server, lets the replies and picture loads still under way land in this test, and
     * drops the EventBus subscribers: the screens of a test never get onDestroy.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The splash with its permissions granted, through to the main screen. */
    protected MainActivity startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return (MainActivity) host.StartApp.follow(Robolectric.buildActivity(InitActivity.class).setup().get(), 10000);
    }

    /** Opens the activity from another, as its caller does, and brings it up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Activity from, Intent intent) throws Exception {
        from.startActivity(intent);
        return (T) host.StartApp.follow(from, 5000);
    }

    protected <T extends Activity> T open(Activity from, Class<T> c) throws Exception {
        return open(from, new Intent(from, c));
    }

    /** Brings up the screen the activity started for a result, lets the person act, returns its result. */
    @SuppressWarnings("unchecked")
    public static void answer(Activity from, int requestCode, Consumer<Activity> person) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(c, started.intent).setup().get();
        person.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come on other threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The ListView of a pull-to-refresh list. */
    protected static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The rows the list's adapter holds (without the list's header and footer). */
    protected static ListAdapter rows(Activity a, int id) {
        return ((HeaderViewListAdapter) list(a, id).getAdapter()).getWrappedAdapter();
    }

    /** Taps the row at the flat position (section headers count) once the list shows it. */
    protected void tapRow(Activity a, int listId, int position) throws InterruptedException {
        ListView list = a.findViewById(listId);
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the list's row i, as the list shows it. */
    protected static View row(Activity a, int listId, int i) {
        return rows(a, listId).getView(i, null, list(a, listId));
    }

    /** Scrolls to the end of a pull-to-refresh list and pulls up, as a person does. */
    protected static void pullUp(Activity a, int id) {
        ListView list = list(a, id);
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 3);
        }
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        float x = 100, y0 = v.getHeight() - 20, y1 = 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The simple name of the activity that the activity opened last, and the extra's value. */
    protected static String opened(Activity a, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + i.getStringExtra(extra));
    }

    /** Measures and lays the view out 480 px wide and the given height, as the screen does. */
    protected static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /** Pulls the refresh layout down with a finger, as a person does, and lets it refresh. */
    protected static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        layout(swipe, 800);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 240, 700, 0));
        assertTrue(swipe.isRefreshing());
        // The library calls its listener when the spinner's animation ends, a frame Robolectric
        // does not draw: call it as the library does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Signs in through the server as a store or staff account, as lm/login does. */
    protected UserLoginInfo signIn(String mobile, String pwd) {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        p.put("lm_pwd", pwd);
        return keep(server.call("lm/login", p));
    }

    /** Signs in through the server as a client with the SMS code. */
    protected UserLoginInfo signInClient(String mobile) {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        server.call("util/get_regist_login_code", p);
        p.put("code", server.smsCode(mobile));
        return keep(server.call("client/common_register_login", p));
    }

    /** The fields with the signed-in user's client_id and token. */
    public static Map<String, String> signed(String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("client_id", App.userLoginInfo.getClient_id());
        p.put("token", App.userLoginInfo.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** The signed-in user's balance, as its account gives it. */
    protected double balance() {
        return server.call("client/yu_e", signed()).getAsJsonObject("data").get("yu_e").getAsDouble();
    }

    /** Sets the signed-in user's balance: a record of the difference in its account. */
    protected void balance(double amount) {
        double change = amount - balance();
        JsonObject r = new JsonObject();
        r.addProperty("client_id", App.userLoginInfo.getClient_id());
        r.addProperty("tag", change < 0 ? "-" : "+");
        r.addProperty("money", String.format(java.util.Locale.ROOT, "%.2f", Math.abs(change)));
        r.addProperty("created_at", "2026-01-01 00:00:00");
        r.addProperty("type", "测试");
        server.table("account_records").add(r);
    }

    private UserLoginInfo keep(JsonObject reply) {
        App.userLoginInfo = App.gson.fromJson(reply.get("data"), UserLoginInfo.class);
        return App.userLoginInfo;
    }
}
