/*
 * Drives the new-address form in the shop's buying flow against the test backend: one test fills
 * an empty form field by field, checking each validation toast, then orders with the new address;
 * the other edits a saved address from the order screen and hands the result back. pickRegion and
 * list walk the cascading region dialog, and save pairs the save tap with the toast it must raise.
 */
package cn.com.draroro.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewAddressActivityTest extends AppTest {

    /** Taps the region field, then the province, the city and the county in the bottom dialog. */
    private void pickRegion(Activity form, int... positions) {
        click(form, R.id.address_select_text);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int position : positions) {
            ListView list = list(dialog);
            list.performItemClick(null, position, position);
            // Idling the main looper runs the work the click posted, so the next level's list is
            // filled before the next position is tapped; the list is also searched again at each
            // level.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search for the first ListView under v, v included; a view that is not a
     * ViewGroup skips the loop, and null means none was found.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private void save(Activity form, String toast) throws InterruptedException {
        click(form, R.id.shop_address_save);
        waitForToast(toast);
    }

    @Test
    public void savesANewAddressAndOrdersWithIt() throws Exception {
        // Signing in twice with one number is expected to leave the first login info stale, which
        // the test swaps in later to reach the sign-in error.
        UserLoginInfo stale = signInClient("13900000071");
        UserLoginInfo fresh = signInClient("13900000071");
        Activity main = startApp();
        NewAddressActivity form = open(main, Shops.bought(main, server, NewAddressActivity.class, "add", 3));
        assertEquals("新建地址", text(form, R.id.tv_top_title));
        // Each save toasts the first missing field in turn: name, phone, region, then detail.
        save(form, "请填写收件人真实姓名");
        type(form, R.id.shop_address_name, "王五");
        save(form, "请填写收件人电话");
        type(form, R.id.shop_address_mobile, "13911112222");
        save(form, "请选择所在区域");
        // Positions 1, 0, 0 pick province, city and county, which the form shows joined as
        // 上海市上海市黄浦区.
        pickRegion(form, 1, 0, 0);
        assertEquals("上海市上海市黄浦区", text(form, R.id.address_select_text));
        save(form, "请填写详细地址，如街道、楼牌号");
        type(form, R.id.shop_address_detail, "人民大道200号");
        App.userLoginInfo = stale;
        save(form, "登录已失效，请重新登录");
        // The rejected save keeps the filled form open, so it can be saved again once the fresh
        // info is back.
        assertFalse(form.isFinishing());

        App.userLoginInfo = fresh;
        click(form, R.id.shop_address_save);
        OrderDetailActivity order = (OrderDetailActivity) host.StartApp.follow(form, 5000);
        assertTrue(form.isFinishing());
        JsonObject a = server.find("shop_addresses", "client_id", fresh.getClient_id());
        assertEquals("上海市上海市黄浦区", a.get("receive_city").getAsString());
        assertEquals("人民大道200号", a.get("recevie_area").getAsString());
        assertEquals("王五", text(order, R.id.order_name));
        assertEquals("上海市上海市黄浦区人民大道200号", text(order, R.id.order_address));
        assertEquals("x3", text(order, R.id.order_count));
    }

    @Test
    public void changesTheAddressFromTheOrder() throws Exception {
        UserLoginInfo me = signInClient("13900000072");
        Shops.address(server);
        Activity main = startApp();
        OrderDetailActivity order = open(main, Shops.bought(main, server, OrderDetailActivity.class, "shopmain", 1));
        click(order, R.id.order_address_modify);
        // Robolectric records the request instead of starting the form, so the test builds the
        // form from that intent and later delivers its result by hand.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(10112, asked.requestCode);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, asked.intent).setup().get();
        assertEquals("修改地址", text(form, R.id.tv_top_title));
        assertEquals("王五", text(form, R.id.shop_address_name));
        assertEquals("上海市上海市黄浦区", text(form, R.id.address_select_text));
        assertEquals("人民大道200号", text(form, R.id.shop_address_detail));
        pickRegion(form, 0, 0, 3);
        type(form, R.id.shop_address_detail, "中关村大街1号");
        click(form, R.id.shop_address_save);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("北京市北京市海淀区", server.find("shop_addresses", "client_id", me.getClient_id()).get("receive_city").getAsString());

        // Fed back under the original intent, the result updates the order screen, which then
        // passes the edited address, not the first one, when it asks again.
        shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("北京市北京市海淀区中关村大街1号", text(order, R.id.order_address));
        click(order, R.id.order_address_modify);   // asks again with the address now shown
        Intent again = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("北京市北京市海淀区", again.getStringExtra("recevie_city"));
        assertEquals("中关村大街1号", again.getStringExtra("recevie_area"));
    }
}
