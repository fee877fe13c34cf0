/*
 * Drives the buy-order edit screen the way a user reaches it. A buy row is seeded with
 * MyOrders.buy, its detail is opened, the detail's edit icon is tapped, and the activity that icon
 * starts for a result is opened. One test checks the fields prefilled from the row, changes the
 * brand, name and budget, and then checks the stored row and that the detail closes. The other
 * walks the refusals in order, repairing each field before the next check can be reached.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import com.google.gson.JsonObject;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static cn.com.draroro.ui.secondcar.MyOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ModifyBuyActivityTest extends AppTest {

    /**
     * Kept in a field so that the first test can wait for the detail to finish once the edit is
     * saved.
     */
    private SecCarDetailBuyActivity detail;

    /** The buy order's detail, then its edit icon: the edit screen as the detail starts it. */
    private ModifyBuyActivity edit(JsonObject order) throws Exception {
        MainActivity main = startApp();
        // "cid" carries the seeded row's order_id, and the test waits for the detail's title
        // before it taps the edit icon.
        detail = open(main, new Intent(main, SecCarDetailBuyActivity.class).putExtra("cid", get(order, "order_id")));
        waitFor(() -> text(detail, R.id.tv_top_title).equals("订单详情"));
        click(detail.getRightImg());
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The detail has to start the edit with request code 10001, not just start it.
        assertEquals(10001, started.requestCode);
        return open(detail, started.intent);
    }

    @Test
    public void editPrefilledFromTheDetailAndSubmit() throws Exception {
        signInClient(CLIENT);
        JsonObject order = buy(server, CLIENT_ID, "王五", "2018-08-01 10:00");
        ModifyBuyActivity m = edit(order);
        assertEquals("王五", text(m, R.id.aabe_name));
        assertEquals("宝马", text(m, R.id.aab_select_carBrand));
        // The price spinner shows the row's budget_min 15 and budget_max 20 in its own spaced
        // format.
        assertEquals(" 15 - 20 万 ", text(m, R.id.aab_select_price));
        assertEquals("上海市", text(m, R.id.aabe_city));
        assertEquals("13911112222", text(m, R.id.aabe_contact));
        assertEquals("白色", text(m, R.id.aabe_color));

        click(m, R.id.aab_select_carBrand);
        ShadowActivity.IntentForResult brand = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CarBrandTwoMenuActivity.class.getName(), brand.intent.getComponent().getClassName());
        // The brand picker is never run; its result is handed straight back with a single "result"
        // extra.
        shadowOf(m).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("result", "奥迪 A4L"));
        type(m, R.id.aabe_name, "王小五");
        ((NiceSpinner) m.findViewById(R.id.aab_select_price)).setSelectedIndex(6);
        // Price index 6 is expected to be stored as budget_min 25 and budget_description 25-30万.
        click(m, R.id.adb_add_buyer);
        waitFor(m::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // order is the very object the server table holds, so these reads see what the save wrote.
        assertEquals("王小五", get(order, "name"));
        assertEquals("奥迪 A4L", get(order, "brand"));
        assertEquals("25", get(order, "budget_min"));
        assertEquals("25-30万", get(order, "budget_description"));
        // The edit's MessageEvent closes the detail.
        waitFor(detail::isFinishing);
    }

    @Test
    public void emptyFieldsClosedOrderAndWrongTokenAreRefused() throws Exception {
        UserLoginInfo me = signInClient(CLIENT);
        JsonObject order = buy(server, CLIENT_ID, "王五", "2018-08-01 10:00");
        ModifyBuyActivity m = edit(order);
        type(m, R.id.aabe_name, "");
        click(m, R.id.adb_add_buyer);
        waitForToast("姓名为必填项！");
        type(m, R.id.aabe_name, "王五");
        type(m, R.id.aabe_contact, "");
        click(m, R.id.adb_add_buyer);
        waitForToast("请输入联系方式！");
        type(m, R.id.aabe_contact, "13911112222");
        ((NiceSpinner) m.findViewById(R.id.aab_select_price)).setSelectedIndex(0);
        // Price index 0 counts as no budget chosen, even though name and contact are now filled.
        click(m, R.id.adb_add_buyer);
        waitForToast("购车预算为必填项！");
        ((NiceSpinner) m.findViewById(R.id.aab_select_price)).setSelectedIndex(2);

        // With the form valid, turning can_edit off on the live row makes the server refuse the
        // change.
        put(order, "can_edit", "n");
        click(m, R.id.adb_add_buyer);
        waitForToast("订单已在处理中，不能修改");
        put(order, "can_edit", "y");
        // A Gson round trip gives a copy of the login info that differs from it only in the token.
        App.userLoginInfo = App.gson.fromJson(App.gson.toJson(me).replace(me.getToken(), "bad"), UserLoginInfo.class);
        click(m, R.id.adb_add_buyer);
        waitForToast("登录已失效，请重新登录");
        assertFalse(m.isFinishing());
        // budget_min is still 15, so none of the refused attempts reached the stored row.
        assertEquals("15", get(order, "budget_min"));
    }
}
