/*
 * Checks ProtectOrderListActivity against the fake server. The list shows only the signed-in
 * client's orders, newest first, ten a page; a pull-up adds the rest and a further pull-up toasts
 * that no more data exists. The test also opens rows and buttons: a row opens its detail, the
 * progress button opens ScheduleActivity with the insurance steps, and the title button opens
 * CarProtectActivity. An expired sign-in gives a toast and an empty list.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProtectOrderListActivityTest extends AppTest {

    /**
     * The same list view id is used on every call to the rows, list and pullUp helpers.
     */
    private static final int LIST = R.id.protect_listview;

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void listsMyOrdersByPagesAndOpensTheirDetailAndProgress() throws Exception {
        signInClient("13900000052");
        // An order of another client is placed first, so the list is expected to leave it out.
        Insurances.order(server);   // another client's
        signInClient("13900000051");
        String newest = null;
        for (int i = 0; i < 12; i++) {
            // After the loop, newest holds the twelfth order's id, which should be the first row.
            newest = Insurances.order(server);
        }
        Activity main = startApp();
        ProtectOrderListActivity orders = open(main, ProtectOrderListActivity.class);
        assertEquals("保险订单", ((TextView) orders.findViewById(R.id.tv_top_title)).getText().toString());
        waitFor(() -> rows(orders, LIST).getCount() == 10);
        // Passing a null convertView makes the adapter inflate a new row, so the row's text can be
        // read.
        View first = rows(orders, LIST).getView(0, null, list(orders, LIST));
        assertEquals("保单号: " + newest, text(first, R.id.ip_orderid));
        assertEquals("费用: 核算中", text(first, R.id.ip_ordefee));
        assertTrue(text(first, R.id.ip_ordertime).startsWith("日期时间: 20"));

        // The first pull-up adds the last two of the twelve orders and must stop refreshing. The
        // second pull-up finds nothing, and the count stays at 12.
        pullUp(orders, LIST);
        waitFor(() -> rows(orders, LIST).getCount() == 12);
        assertFalse(((PullToRefreshListView) orders.findViewById(LIST)).isRefreshing());
        pullUp(orders, LIST);
        waitForToast("没有更多数据了");
        assertEquals(12, rows(orders, LIST).getCount());

        // Position 0 is the list header, so position 1 opens the newest order.
        list(orders, LIST).performItemClick(null, 1, 1);   // the first row, under the header
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProtectDetailActivity.class.getName(), target(detail));
        assertEquals(newest, detail.getStringExtra("order_id"));

        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity.
        click(first.findViewById(R.id.ip_order_sch));
        ScheduleActivity progress = open(orders, shadowOf(orders).peekNextStartedActivity());
        assertEquals("protect", progress.getIntent().getStringExtra("from"));
        ViewGroup steps = progress.findViewById(R.id.schedule_view_group);
        // Insurance progress has eight steps.
        waitFor(() -> steps.getChildCount() == 8);
        assertEquals("提交订单", text(steps.getChildAt(0), R.id.item_schedule_txt));

        click(orders, R.id.title_text_right);   // 汽车保险
        assertEquals(CarProtectActivity.class.getName(), target(shadowOf(orders).getNextStartedActivity()));
    }

    @Test
    public void aStaleSignInIsToasted() throws Exception {
        UserLoginInfo stale = signInClient("13900000051");
        signInClient("13900000051");
        Activity main = startApp();
        // Both logins are for one client, and the list is opened with the older one.
        App.userLoginInfo = stale;
        ProtectOrderListActivity orders = open(main, ProtectOrderListActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(0, rows(orders, LIST).getCount());
    }
}
