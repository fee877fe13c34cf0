/*
 * Checks the order-confirmation screen's money and payment paths against the test backend: a part
 * payment with the rest left to the web pay page, a full payment from the balance, and refusals
 * for a stale sign-in and short stock. confirm starts the app and opens the screen as bought from
 * the goods page, after each test has seeded an address and usually a balance. onEvent collects
 * the ExchangeEvent posted when the pay page is left.
 */
package cn.com.draroro.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.server.Status;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTest {

    private OrderDetailActivity confirm(int count) throws Exception {
        Activity main = startApp();
        return open(main, Shops.bought(main, server, OrderDetailActivity.class, "shopmain", count));
    }

    /**
     * Filled only while this instance is registered with EventBus; JUnit makes a new instance for
     * each test, so it starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Status.ExchangeEvent e) {
        events.add(e);
    }

    @Test
    public void paysWhatTheBalanceLeavesOnTheWebPage() throws Exception {
        signInClient("13900000081");
        Shops.address(server);
        balance(20);
        OrderDetailActivity order = confirm(2);
        assertEquals("下单", text(order, R.id.tv_top_title));
        // 2 × 129.00 = 258.00 for the goods, plus 10.00 delivery, minus the 20.00 balance gives
        // 248.00; waiting on it means the balance has loaded.
        waitFor(() -> text(order, R.id.order_total_money).equals("￥248.00"));
        assertEquals("￥129.00", text(order, R.id.order_oneprice));
        assertEquals("￥258.00", text(order, R.id.order_goodtotla_money));
        assertEquals("￥10.00", text(order, R.id.order_good_express));
        assertEquals("￥-20.0", text(order, R.id.order_good_diyong));
        click(order, R.id.order_select_pay);
        // getNextStartedActivity takes this intent off Robolectric's recorded queue, so it is not
        // left ahead of the screen that paying starts.
        assertEquals(ShopSelectPayActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        click(order, R.id.order_pay_rightnow);
        ShopWebActivity web = (ShopWebActivity) host.StartApp.follow(order, 5000);
        assertTrue(order.isFinishing());
        String id = web.getIntent().getStringExtra("order_id");
        JsonObject o = Shops.stored(server, id);
        // The stored order keeps the 248.00 still owed, the 20.00 taken from the balance and
        // status_tag 1; the balance is used up and the stock drops by the two bought.
        assertEquals("248.00", o.get("total_money").getAsString());
        assertEquals("20.00", o.get("diyong_money").getAsString());
        assertEquals(1, o.get("status_tag").getAsInt());
        assertEquals(0, balance(), 0);
        assertEquals(18, server.find("goods", "goods_id", "101").get("stock").getAsInt());
        assertEquals("选择支付方式", text(web, R.id.tv_top_title));
        WebView page = web.findViewById(R.id.webview);
        assertEquals("https://shop.example/pay/style/" + id + "/101/2/248.00", shadowOf(page).getLastLoadedUrl());

        // Registered only for the back tap and unregistered in finally, so a failing click cannot
        // leave this instance subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            click(web, R.id.img_top_left);   // back: the order flow closes
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(web.isFinishing());
        assertEquals(Status.FINISH, ((Status.ExchangeEvent) events.get(0)).code);
    }

    @Test
    public void aBalanceThatCoversAllPaysAtOnce() throws Exception {
        signInClient("13900000082");
        Shops.address(server);
        balance(1000);
        OrderDetailActivity order = confirm(1);
        // 129.00 plus 10.00 delivery makes 139.00, all covered by the balance of 1000, so nothing
        // is owed, nothing opens and the balance drops to 861.
        waitFor(() -> text(order, R.id.order_total_money).equals("￥0.00"));
        assertEquals("￥-139.0", text(order, R.id.order_good_diyong));
        click(order, R.id.order_pay_rightnow);
        waitFor(order::isFinishing);
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(2, server.table("shop_orders").get(0).getAsJsonObject().get("status_tag").getAsInt());
        assertEquals(861, balance(), 0);
    }

    @Test
    public void aStaleSignInAndTooFewInStockAreToasted() throws Exception {
        UserLoginInfo stale = signInClient("13900000083");
        UserLoginInfo fresh = signInClient("13900000083");
        Shops.address(server);
        server.find("goods", "goods_id", "101").addProperty("stock", 2);
        Activity main = startApp();
        // The goods extras are fetched before the stale info is swapped in, so only the opened
        // screen meets it.
        Intent three = Shops.bought(main, server, OrderDetailActivity.class, "shopmain", 3);
        App.userLoginInfo = stale;
        OrderDetailActivity order = open(main, three);
        waitForToast("登录已失效，请重新登录");
        App.userLoginInfo = fresh;
        // Three asked against a stock of two is refused; the screen stays open and no order row is
        // written.
        click(order, R.id.order_pay_rightnow);
        waitForToast("库存不足");
        assertFalse(order.isFinishing());
        assertEquals(0, server.table("shop_orders").size());
    }
}
