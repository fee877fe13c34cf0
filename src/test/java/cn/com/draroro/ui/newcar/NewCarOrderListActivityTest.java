/*
 * Robolectric tests of the new-car order list and its progress screen, run against the test
 * backend in server. Orders are placed straight through the backend by order, so the UI is used
 * only to list them and follow one to its progress. The first test checks that the newer of two
 * orders heads the list and that its progress button opens the schedule screen with its id; the
 * second checks the toasts for a user with no orders and for an unknown order id.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewCarOrderListActivityTest extends AppTest {

    private String order(String name, String brand) {
        server.call("buy/new_car", signed("name", name, "brand", brand, "apply_mobile", "13911112222"));
        // The id comes from the last row of new_car_orders, which the test takes to be the order
        // just placed.
        return server.table("new_car_orders").get(server.table("new_car_orders").size() - 1).getAsJsonObject().get("order_id").getAsString();
    }

    @Test
    public void listsMyOrdersNewestFirstAndTheirProgress() throws Exception {
        Activity main = startApp();
        signInClient("13900000013");
        order("张三", "英朗");
        // Placed second, so it must sit at row 0 if the list shows newest first.
        String newest = order("李四", "威朗");
        NewCarOrderListActivity list = open(main, NewCarOrderListActivity.class);
        waitFor(() -> rows(list, R.id.newcar_listview).getCount() == 2);
        View first = row(list, R.id.newcar_listview, 0);
        assertEquals("订单编号: " + newest, text(first, R.id.in_order_id));
        assertEquals("求购品牌: 威朗", text(first, R.id.inc_buyer_brand));
        assertEquals("买家姓名: 李四", text(first, R.id.inc_buyer_name));

        click(first.findViewById(R.id.in_order_sch));
        Intent sch = shadowOf(list).getNextStartedActivity();
        assertEquals(newest, sch.getStringExtra("order_id"));
        NewCarSchActivity progress = open(list, sch);
        // A freshly placed order is expected to have exactly one progress record.
        waitFor(() -> rows(progress, R.id.newcar_sch_listview).getCount() == 1);
        assertEquals("预约已提交", text(row(progress, R.id.newcar_sch_listview, 0), R.id.nc_record_title));
    }

    @Test
    public void noOrdersAndUnknownOrderAreToasted() throws Exception {
        Activity main = startApp();
        signInClient("13900000014");
        open(main, NewCarOrderListActivity.class);
        waitForToast("没有新车订单！");
        // No order in this test has the id "999", so the progress screen must report it missing.
        open(main, new Intent(main, NewCarSchActivity.class).putExtra("order_id", "999"));
        waitForToast("订单不存在");
    }
}
