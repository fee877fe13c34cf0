/*
 * Drives the client's purchase-order screen under Robolectric against the in-process backend.
 * Orders are created straight through the server call the pay check uses, then the activity is
 * opened and each tab fragment's list is read through its wrapped adapter. The first test covers
 * paging, the per-state tabs, the comment toast on an unserved order, cancelling, and the intents
 * for paying and for the detail page. The second covers an order paid on the server after the list
 * loaded, and a superseded sign-in. The list helpers read whichever activity is in the orders
 * field, so each test sets it first.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerAllFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerHasPayFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerNeedFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderBuyListActivityTest extends AppTest {

    /** A service order of the signed-in client for the package, as the pay check makes it; its id. */
    public static String order(BackendServer s, String activityId) {
        // Reads activity_order_id from the reply's data object; a reply without that object or
        // member ends in an exception, not a null id.
        return s.call("mendian/service_order_create", signed("activity_id", activityId, "activity_count", "1")).getAsJsonObject("data").get("activity_order_id").getAsString();
    }

    /**
     * Activity under test; list, rows and row look up fragments in it, so it must be assigned
     * before they run.
     */
    private OrderBuyListActivity orders;

    /**
     * Returns the inner ListView of the first attached fragment that is an instance of tab; the
     * fragment's view must already exist, and a tab not yet added fails the test.
     */
    private ListView list(Class<? extends Fragment> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.store_service_order_listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private ListAdapter rows(Class<? extends Fragment> tab) {
        // The cast expects the pull-to-refresh list to wrap its adapter with header or footer
        // views; unwrapping gives a count of order rows only.
        return ((HeaderViewListAdapter) list(tab).getAdapter()).getWrappedAdapter();
    }

    private View row(int i) {
        // Builds a fresh view for row i of the all-orders tab, with no recycled view, so it shows
        // the adapter's current data.
        return rows(OrderCustomerAllFragment.class).getView(i, null, list(OrderCustomerAllFragment.class));
    }

    @Test
    public void listsMyOrdersByStateAndCancelsPaysAndOpensThem() throws Exception {
        signInClient("13900000003");
        balance(99);
        String paid = order(server, "10101");   // from the balance
        String older = null, newest = null;
        // Eleven more orders of package 10102, 12 in all. After the loop newest holds the 11th and
        // older the 10th, so newest-first the list begins newest, older.
        for (int i = 0; i < 11; i++) {
            older = newest;
            newest = order(server, "10102");
        }
        orders = open(startApp(), OrderBuyListActivity.class);
        assertEquals("购买订单", ((TextView) orders.findViewById(R.id.tv_top_title)).getText().toString());
        // The first page holds 10 of the 12 orders.
        waitFor(() -> rows(OrderCustomerAllFragment.class).getCount() == 10);
        assertEquals("订单编号:" + newest, text(row(0), R.id.service_order_number));
        assertEquals("待付款", text(row(0), R.id.service_order_status_desc));
        assertEquals("￥199.00", text(row(0), R.id.service_order_price));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.service_order_cancel).getVisibility());
        // Pulling up at the end loads the next page, bringing the count to all 12.
        pullUp(orders, R.id.store_service_order_listview);
        waitFor(() -> rows(OrderCustomerAllFragment.class).getCount() == 12);
        // Advances the main looper's clock so work the screen posts with a delay runs before the
        // other tabs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        // The unpaid tab shows a first page of 10 out of 11 unpaid orders; the paid tab shows only
        // the order paid from the balance.
        waitFor(() -> rows(OrderCustomerNeedFragment.class).getCount() == 10 && rows(OrderCustomerHasPayFragment.class).getCount() == 1);
        View paidRow = rows(OrderCustomerHasPayFragment.class).getView(0, null, list(OrderCustomerHasPayFragment.class));
        assertEquals("订单编号:" + paid, text(paidRow, R.id.service_order_number));
        click(paidRow.findViewById(R.id.service_order_comment));
        waitForToast("本订单未到店消费，暂无法评价!");

        // Cancelling deletes the newest order on the server; the reload leaves 11 orders, so the
        // first page is 10 again and older now heads it.
        click(row(0).findViewById(R.id.service_order_cancel));
        waitForToast("成功");
        assertNull(server.find("mendian_orders", "activity_order_id", newest));
        // Copied into a new local because older is reassigned in the loop and a lambda can only
        // capture an effectively final variable.
        String next = older;
        waitFor(() -> rows(OrderCustomerAllFragment.class).getCount() == 10 && text(row(0), R.id.service_order_number).equals("订单编号:" + next));

        click(row(0).findViewById(R.id.service_order_pay));
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(StorePayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(older, pay.getStringExtra("activity_order_id"));
        assertEquals("personal", pay.getStringExtra("from"));

        // Position 1, not 0, because the ListView counts its header row; the item there is older,
        // the first order after the cancel.
        list(OrderCustomerAllFragment.class).performItemClick(null, 1, 1);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderServiceDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(older, detail.getStringExtra("activity_order_id"));
    }

    @Test
    public void anOrderPaidMeanwhileIsNotCancelledAndAStaleSignInIsToasted() throws Exception {
        // Signing in twice with the same number gives a second login; the first, kept in stale, is
        // expected to be rejected later.
        cn.com.draroro.model.UserLoginInfo stale = signInClient("13900000003");
        signInClient("13900000003");
        String id = order(server, "10102");
        orders = open(startApp(), OrderBuyListActivity.class);
        waitFor(() -> rows(OrderCustomerAllFragment.class).getCount() == 1);
        // The status changes only on the server, so the loaded row still offers cancel while the
        // server no longer allows it.
        server.find("mendian_orders", "activity_order_id", id).addProperty("status", "2");   // paid on the pay page meanwhile
        click(row(0).findViewById(R.id.service_order_cancel));
        waitForToast("该订单不能取消");
        assertEquals("2", server.find("mendian_orders", "activity_order_id", id).get("status").getAsString());

        // Putting the earlier login back makes the reopened list's load fail with the sign-in
        // toast, leaving the list empty.
        App.userLoginInfo = stale;
        orders = open(orders, OrderBuyListActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(0, rows(OrderCustomerAllFragment.class).getCount());
    }
}
