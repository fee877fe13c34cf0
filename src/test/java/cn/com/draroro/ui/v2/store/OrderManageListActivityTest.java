/*
 * Tests the store's order-management list, reached from the performance page, with paid orders
 * bought as a client through StoreOrders and some finished as the store. Helpers find a tab's
 * pull-to-refresh list, read its wrapped adapter, flatten one row's five text fields into a single
 * string for compact asserts, and drive the list with real touch events. The test checks paging
 * from 10 to 12 rows, the uncompleted and completed tabs, a pull-down refresh that picks up a
 * status changed on the server, and the intent for the detail page.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.ui.StoreYeJiNoYysActivity;
import cn.com.draroro.ui.fragment.v2.store.OrderStoreAllFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderStoreCompleteFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderStoreUnCompleteFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderManageListActivityTest extends StoreOrders {

    /**
     * Returns the pull-to-refresh view of the first attached fragment that is an instance of c;
     * that fragment's view must already be created.
     */
    private static PullToRefreshListView tab(OrderManageListActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView().findViewById(R.id.store_service_order_listview);
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    private static ListAdapter rows(PullToRefreshListView v) {
        return ((HeaderViewListAdapter) v.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /**
     * Joins the number, status, title, count and price texts with spaces and trims the trailing
     * one, giving for example "订单编号:<id> 未完成 汽车美容基础套餐 共1件 ￥0".
     */
    private static String row(PullToRefreshListView v, int i) {
        View r = rows(v).getView(i, null, v.getRefreshableView());
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.service_order_number, R.id.service_order_status_desc, R.id.service_order_title,
                R.id.service_order_count, R.id.service_order_price}) {
            b.append(((TextView) r.findViewById(id)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /** Drags the list as a person does: down from its top, or up at its end. */
    private static void pull(PullToRefreshListView v, boolean down) {
        ListView list = v.getRefreshableView();
        // Scrolls by a third of the list height per step, at most 30 steps, until the first row
        // sits at the top (for down) or the last row is visible (for up); the pull only starts at
        // that end.
        for (int i = 0; i < 30 && (down ? list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0
                : list.getLastVisiblePosition() < list.getCount() - 1); i++) {
            list.scrollListBy((down ? -1 : 1) * list.getHeight() / 3);
        }
        long t = SystemClock.uptimeMillis();
        // The drag runs from 20 pixels inside one edge to 20 pixels inside the other, at a fixed
        // x.
        float x = 100, from = down ? 20 : v.getHeight() - 20, to = down ? v.getHeight() - 20 : 20;
        // All four events share down time t and step the event time by 50 ms: a press, a move to
        // the midpoint, a move to the end, and the release that lets the list refresh; idling the
        // looper then runs the work it posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoresOrdersByStatePagedAndRefreshedFromThePerformancePage() throws Exception {
        // Twelve orders, oldest first; finishing ids.get(0) leaves 11 uncompleted and one
        // completed.
        List<String> ids = buy(12);
        finished(ids.get(0));
        signIn(STORE, STORE_PWD);
        StoreYeJiNoYysActivity yeji = Robolectric.buildActivity(StoreYeJiNoYysActivity.class,
                new Intent(App.context, StoreYeJiNoYysActivity.class)).setup().get();
        click(yeji, R.id.store_order_manage);
        // The click on the performance page's order-manage entry must start
        // OrderManageListActivity, or this cast fails.
        OrderManageListActivity a = (OrderManageListActivity) host.StartApp.follow(yeji, 5000);
        assertEquals("订单管理", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());

        PullToRefreshListView all = tab(a, OrderStoreAllFragment.class);
        waitFor(() -> rows(all).getCount() == 10);
        // Rows are newest first, so ids.get(11) heads the first page.
        assertEquals("订单编号:" + ids.get(11) + " 未完成 汽车美容基础套餐 共1件 ￥0", row(all, 0));
        pull(all, false);
        waitFor(() -> rows(all).getCount() == 12);
        assertEquals("订单编号:" + ids.get(0) + " 已完成 汽车美容基础套餐 共1件 ￥0", row(all, 11));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        PullToRefreshListView open = tab(a, OrderStoreUnCompleteFragment.class), done = tab(a, OrderStoreCompleteFragment.class);
        // The uncompleted tab pages 10 of its 11 orders; the completed tab has the single finished
        // one.
        waitFor(() -> rows(open).getCount() == 10 && rows(done).getCount() == 1);
        assertEquals("订单编号:" + ids.get(0) + " 已完成 汽车美容基础套餐 共1件 ￥0", row(done, 0));

        // The newest order is finished only on the server, so only the pull-down refresh can show
        // its new status in row 0.
        finished(ids.get(11));
        pull(all, true);
        waitFor(() -> rows(all).getCount() == 10 && row(all, 0).contains("已完成"));

        // Position 1 is the first order row under the list's header; it is ids.get(11), and the
        // detail is started with come_from "app".
        all.getRefreshableView().performItemClick(null, 1, 0);
        Intent det = shadowOf(a).getNextStartedActivity();
        assertEquals(ids.get(11), det.getStringExtra("activity_order_id"));
        assertEquals("app", det.getStringExtra("come_from"));
    }
}
