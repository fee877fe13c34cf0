/*
 * Checks the client's order list, which mixes buy and sale orders of the signed-in client. The
 * tests check row order and type, the detail each row opens, a reload after a buy is edited, a bad
 * token at start, and a page refused for a bad token that is asked for again once the token is
 * good. Rows come from the list's adapter, and list click positions run one ahead of the adapter's
 * rows.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.SecCarListModel;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Test;

import static cn.com.draroro.ui.secondcar.MyOrders.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SecondCarOrderListActivityTest extends AppTest {

    /**
     * Reads adapter row i; this is the row that the click at position i + 1 opens.
     */
    private static SecCarListModel row(SecondCarOrderListActivity a, int i) {
        return (SecCarListModel) rows(a, R.id.fpb_buyer_listview).getItem(i);
    }

    @Test
    public void mixedListOpensTheRightDetailAndReloadsAfterAnEdit() throws Exception {
        signInClient(CLIENT);
        JsonObject car = sale(server, CLIENT_ID, "宝马 X1", "2018-08-01 10:00");
        JsonObject buy = buy(server, CLIENT_ID, "王五", "2018-08-02 10:00");
        // A row of another client is seeded so that the count of 2 shows the list is filtered by
        // client.
        buy(server, "1", "别人的", "2018-08-03 10:00");
        SecondCarOrderListActivity a = open(startApp(), SecondCarOrderListActivity.class);
        waitFor(() -> rows(a, R.id.fpb_buyer_listview).getCount() == 2);
        pullUp(a, R.id.fpb_buyer_listview);   // to the end: the edit below still reloads from page 1
        waitForToast("没有更多数据了!");
        // The newer buy row comes first and has type 1; its model text is built from the brand and
        // budget.
        assertEquals(1, row(a, 0).getType());
        assertEquals("求购 宝马 15-20万", row(a, 0).getSale_sec_car_model());
        assertEquals("宝马 X1", row(a, 1).getSale_sec_car_model());

        // Position 2 opens adapter row 1, the sale, and passes its order_id as "cid".
        list(a, R.id.fpb_buyer_listview).performItemClick(null, 2, 2);
        Intent sale = shadowOf(a).getNextStartedActivity();
        assertEquals(SecCarDetailSaleActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(get(car, "order_id"), sale.getStringExtra("cid"));
        list(a, R.id.fpb_buyer_listview).performItemClick(null, 1, 1);
        SecCarDetailBuyActivity d = open(a, shadowOf(a).getNextStartedActivity());
        // The edit icon is tapped only after the detail has set its click listener.
        waitFor(() -> d.getRightImg().hasOnClickListeners());
        click(d.getRightImg());
        ModifyBuyActivity m = open(d, shadowOf(d).getNextStartedActivityForResult().intent);
        type(m, R.id.aabe_name, "王小五");
        click(m, R.id.adb_add_buyer);
        // The saved name must appear in row 0 after a reload with two rows, not in an appended
        // page.
        waitFor(() -> rows(a, R.id.fpb_buyer_listview).getCount() == 2 && "王小五".equals(row(a, 0).getSale_sec_car_name()));
        assertEquals(get(buy, "order_id"), row(a, 0).getOrder_id());
    }

    @Test
    public void wrongTokenShowsTheMessage() throws Exception {
        UserLoginInfo me = signInClient(CLIENT);
        // The bad token is set before the list opens, so the first page is refused and no rows are
        // shown.
        App.userLoginInfo = App.gson.fromJson(App.gson.toJson(me).replace(me.getToken(), "bad"), UserLoginInfo.class);
        SecondCarOrderListActivity a = open(startApp(), SecondCarOrderListActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(0, rows(a, R.id.fpb_buyer_listview).getCount());
    }

    @Test
    public void aRefusedPageIsAskedForAgain() throws Exception {
        UserLoginInfo me = signInClient(CLIENT);
        // Eleven sales on separate days, so that the first page holds 10 of them and the last one
        // needs a second page.
        for (int i = 1; i <= 11; i++) {
            sale(server, CLIENT_ID, "车" + i, String.format("2018-08-%02d 10:00", i));
        }
        SecondCarOrderListActivity a = open(startApp(), SecondCarOrderListActivity.class);
        waitFor(() -> rows(a, R.id.fpb_buyer_listview).getCount() == 10);
        App.userLoginInfo = App.gson.fromJson(App.gson.toJson(me).replace(me.getToken(), "bad"), UserLoginInfo.class);
        pullUp(a, R.id.fpb_buyer_listview);
        waitForToast("登录已失效，请重新登录");
        // With the good token restored, the refused page is asked for again and brings the count
        // to 11.
        App.userLoginInfo = me;
        pullUp(a, R.id.fpb_buyer_listview);
        waitFor(() -> rows(a, R.id.fpb_buyer_listview).getCount() == 11);
    }
}
