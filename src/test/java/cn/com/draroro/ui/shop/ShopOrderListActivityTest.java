/*
 * Runs the signed-in client's shop order list against orders placed straight through the backend:
 * only that client's orders appear, newest first; an unpaid order can be cancelled or paid on the
 * web page; a paid one earns a share rebate once; and an empty list is toasted. The share.platform
 * property chooses the share target and the @After method clears it.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.view.View;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopOrderListActivityTest extends AppTest {

    private static final int LIST = R.id.shop_listview;

    @After
    public void pickFirstShareTarget() {
        System.clearProperty("share.platform");
    }

    @Test
    public void listsMyOrdersCancelsAnUnpaidOneAndPaysAnother() throws Exception {
        signInClient("13900000092");
        Shops.address(server);
        // Placed by a different client first, so the list must leave it out and show only two
        // rows.
        Shops.order(server, "101", 1);   // another client's
        signInClient("13900000091");
        Shops.address(server);
        String first = Shops.order(server, "101", 1), second = Shops.order(server, "103", 2);
        ShopOrderListActivity orders = open(startApp(), ShopOrderListActivity.class);
        assertEquals("商城订单", text(orders.getWindow().getDecorView(), R.id.tv_top_title));
        waitFor(() -> rows(orders, LIST).getCount() == 2);
        View newest = row(orders, LIST, 0);
        assertEquals("订单编号:" + second, text(newest, R.id.order_number));
        assertEquals("四季通用座垫", text(newest, R.id.order_list_title));
        assertEquals("待付款", text(newest, R.id.order_list_status));
        assertEquals("￥388.00   共2件", text(newest, R.id.item_product_money));
        assertEquals(View.GONE, newest.findViewById(R.id.shop_share_order).getVisibility());

        click(newest.findViewById(R.id.shop_cancel_order));
        waitFor(() -> rows(orders, LIST).getCount() == 2 && text(row(orders, LIST, 0), R.id.order_list_status).equals("已取消"));
        // Cancelling stores status_tag 3 and returns the two items to stock; the row stays listed
        // as cancelled without a pay button.
        assertEquals(3, Shops.stored(server, second).get("status_tag").getAsInt());
        assertEquals(20, server.find("goods", "goods_id", "103").get("stock").getAsInt());
        assertEquals(View.GONE, row(orders, LIST, 0).findViewById(R.id.order_list_pay).getVisibility());

        View older = row(orders, LIST, 1);
        click(older.findViewById(R.id.order_list_pay));
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShopWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first, pay.getStringExtra("order_id"));
        // The total is 129.00 for one of goods 101 plus 10.00 delivery.
        assertEquals("139.00", pay.getStringExtra("total_moneyString"));
        assertEquals("orderlist", pay.getStringExtra("from"));

        // The older row still shows the order as cancellable, so its button now meets the
        // backend's refusal.
        server.call("goods/cancle_order", signed("order_id", first));   // cancelled elsewhere meanwhile
        click(older.findViewById(R.id.shop_cancel_order));
        waitForToast("该订单不能取消");
    }

    @Test
    public void sharingAPaidOrderToMomentsEarnsTheRebateOnce() throws Exception {
        signInClient("13900000093");
        Shops.address(server);
        balance(1000);
        // With a balance of 1000 the order is paid at once, leaving 1000 − 139 = 861, so its row
        // shows as paid with a share-rebate button.
        Shops.order(server, "101", 1);
        ShopOrderListActivity orders = open(startApp(), ShopOrderListActivity.class);
        waitFor(() -> rows(orders, LIST).getCount() == 1);
        View paid = row(orders, LIST, 0);
        assertEquals("已付款", text(paid, R.id.order_list_status));
        assertEquals("分享返利", text(paid, R.id.shop_share_order));
        assertEquals(View.GONE, paid.findViewById(R.id.shop_cancel_order).getVisibility());

        System.setProperty("share.platform", "WEIXIN_CIRCLE");
        click(paid.findViewById(R.id.shop_share_order));
        // The share adds the rebate, 861 to 866, and writes one share record; a second share of
        // the same order is refused and the list keeps its single row.
        waitFor(() -> balance() == 866);
        assertEquals(1, server.table("shop_shares").size());
        click(paid.findViewById(R.id.shop_share_order));
        waitForToast("该订单已领取过分享返利");
        assertEquals(1, rows(orders, LIST).getCount());
    }

    @Test
    public void noOrdersIsToasted() throws Exception {
        signInClient("13900000094");
        open(startApp(), ShopOrderListActivity.class);
        waitForToast("没有电商订单！");
    }
}
