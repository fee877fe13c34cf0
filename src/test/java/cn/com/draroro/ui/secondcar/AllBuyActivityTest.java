/*
 * Drives the buyer-order list and its detail screen against the test server. The first test seeds
 * eleven orders for the signed-in client and one for another client. It then checks paging,
 * newest-first order, and that a row opens SecCarDetailBuyActivity with the order id as cid. The
 * second test edits a seeded order into a closed, non-editable one before the detail loads it.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.BuyerItem;
import cn.com.draroro.ui.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static cn.com.draroro.ui.secondcar.MyOrders.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllBuyActivityTest extends AppTest {

    @Test
    public void myBuysPageNewestFirstAndOpenTheirDetail() throws Exception {
        signInClient(CLIENT);
        JsonObject newest = null;
        for (int i = 1; i <= 11; i++) {
            // %02d pads the day, so i = 1 gives 2018-08-01 10:00; the order from the last pass is
            // the newest and is kept for the detail checks.
            newest = buy(server, CLIENT_ID, "买家" + i, String.format("2018-08-%02d 10:00", i));
        }
        // Client 1's later order must stay out of this list: the paging below expects eleven rows,
        // not twelve.
        buy(server, "1", "别人的", "2018-09-01 10:00");
        AllBuyActivity a = open(startApp(), AllBuyActivity.class);
        waitFor(() -> rows(a, R.id.all_car_listview).getCount() == 10);
        assertEquals("买家11", ((BuyerItem) rows(a, R.id.all_car_listview).getItem(0)).getBuy_sec_car_name());
        // Newest first: row 0 is 买家11 and row 9 is 买家2, which leaves 买家1 for the second page.
        assertEquals("买家2", ((BuyerItem) rows(a, R.id.all_car_listview).getItem(9)).getBuy_sec_car_name());
        pullUp(a, R.id.all_car_listview);
        waitFor(() -> rows(a, R.id.all_car_listview).getCount() == 11);
        pullUp(a, R.id.all_car_listview);
        waitForToast("没有更多数据了!");

        // List position 1 lands on adapter row 0, the newest order, as the cid check below
        // confirms.
        list(a, R.id.all_car_listview).performItemClick(null, 1, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SecCarDetailBuyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(get(newest, "order_id"), started.getStringExtra("cid"));
        SecCarDetailBuyActivity d = open(a, started);
        waitFor(() -> text(d, R.id.abd_buyer_name).equals("买家11"));
        assertEquals("订单详情", text(d, R.id.tv_top_title));
        assertEquals(View.VISIBLE, d.getRightImg().getVisibility());
        assertEquals("15-20万", text(d, R.id.abd_budget_price));
        assertEquals("宝马", text(d, R.id.abd_cartype_require));
        assertEquals("审核中", text(d, R.id.abd_status));
        ViewGroup records = d.findViewById(R.id.viewGroup);
        assertEquals("已提交，等待审核", ((TextView) records.getChildAt(0).findViewById(R.id.item_record_content)).getText().toString());
    }

    @Test
    public void closedOrderShowsItsOutcomeWithoutEdit() throws Exception {
        signInClient(CLIENT);
        JsonObject lost = buy(server, CLIENT_ID, "李四", "2018-08-01 10:00");
        // The detail opens after this edit, so it loads the changed fields; the test relies on buy
        // returning the row the server serves.
        put(lost, "can_edit", "n", "status", "4", "status_tag", "已战败", "failed_reason", "预算不足", "deal_price", "******");
        lost.add("genjin_data", new JsonArray());
        MainActivity main = startApp();
        SecCarDetailBuyActivity d = open(main, new Intent(main, SecCarDetailBuyActivity.class).putExtra("cid", get(lost, "order_id")));
        // The status reads status_tag and failed_reason joined by a colon.
        waitFor(() -> text(d, R.id.abd_status).equals("已战败:预算不足"));
        assertEquals("买家详情", text(d, R.id.tv_top_title));
        assertEquals(View.INVISIBLE, d.getRightImg().getVisibility());
        assertEquals("******", text(d, R.id.abd_dealprice));
        ViewGroup records = d.findViewById(R.id.viewGroup);
        assertEquals("暂无跟进记录", ((TextView) records.getChildAt(0).findViewById(R.id.item_record_name)).getText().toString());
    }
}
