/*
 * Pays a store package from the pay-check screen against the test backend: a balance too small
 * sends the whole amount to the web pay page, a balance that covers it pays at once and shows in
 * the account's records, and an unknown package is refused. open starts the app, keeps the main
 * screen in main for later checks, and opens the screen with the package title, id and price;
 * lastOrder reads the newest mendian_orders row.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Intent;
import android.widget.RadioGroup;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.personal.MyAccountActivity;
import cn.com.draroro.ui.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityPayCheckActivityTest extends AppTest {

    private MainActivity main;

    private ActivityPayCheckActivity open(String activityId, String price) throws Exception {
        main = startApp();
        return open(main, new Intent(main, ActivityPayCheckActivity.class)
                .putExtra("title", "汽车美容基础套餐").putExtra("activity_id", activityId).putExtra("activity_sum_money", price));
    }

    private JsonObject lastOrder() {
        // Assumes at least one order was written, since an empty table has no index size() - 1.
        return server.table("mendian_orders").get(server.table("mendian_orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void aPackageBeyondTheBalanceIsPaidOnThePayPage() throws Exception {
        signInClient("13900000003");
        balance(0);
        ActivityPayCheckActivity pay = open("10101", "99");
        assertEquals("订单支付", text(pay, R.id.tv_top_title));
        assertEquals("￥99", text(pay, R.id.aosd_txt_service_total_money));
        // With a zero balance the whole 99.00 is owed and nothing comes from the balance; the
        // stored order has status 1.
        waitFor(() -> text(pay, R.id.service_actual_pay).equals("￥99.00"));
        assertEquals("￥0.00", text(pay, R.id.service_yue_pay));
        click(pay, R.id.service_pay);
        waitFor(pay::isFinishing);
        JsonObject order = lastOrder();
        assertEquals("99.00", order.get("total_amount").getAsString());
        assertEquals("1", order.get("status").getAsString());   // 待付款

        // peekNextStartedActivity leaves the pay intent queued; the page loads a URL ending in the
        // new order's activity_order_id.
        StorePayWebActivity web = open(pay, shadowOf(pay).peekNextStartedActivity());
        assertEquals("选择支付方式", text(web, R.id.tv_top_title));
        assertEquals("http://pay-server.example/mendian_pay/style/" + order.get("activity_order_id").getAsString(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        click(web, R.id.img_top_left);
        assertTrue(web.isFinishing());
        // Leaving the pay page closes it and switches the main screen to the personal tab.
        assertEquals(R.id.tab_personal, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void aPackageWithinTheBalanceIsPaidAtOnce() throws Exception {
        signInClient("13900000003");   // the seeded balance, 153.00, pays a package in full
        ActivityPayCheckActivity pay = open("10101", "99");
        // The whole 99.00 comes from the balance, so paying finishes, opens the bought-orders list
        // and stores the order with status 2.
        waitFor(() -> text(pay, R.id.service_yue_pay).equals("￥99.00"));
        assertEquals("￥0.00", text(pay, R.id.service_actual_pay));
        click(pay, R.id.service_pay);
        waitFor(pay::isFinishing);
        assertEquals(OrderBuyListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", lastOrder().get("status").getAsString());   // paid

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();   // the same one balance
        // The seeded 153.00 less 99.00 leaves 54.00, and the newest record is the −99.00 store
        // order.
        waitFor(() -> text(account, R.id.account_left).equals("54.00元"));
        assertEquals("-99.00元", text(row(account, R.id.running_listview, 0), R.id.irl_account));
        assertEquals("门店订单", text(row(account, R.id.running_listview, 0), R.id.irl_type));
        assertEquals(54, balance(), 0);   // what the shop's order confirmation offers
    }

    @Test
    public void anUnknownPackageIsToastedAndNotPaid() throws Exception {
        signInClient("13900000003");
        ActivityPayCheckActivity pay = open("999", "10");
        waitForToast("套餐不存在");
        // An unknown package starts nothing when paid and stores no order.
        click(pay, R.id.service_pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, server.table("mendian_orders").size());
    }
}
