/*
 * Tests the reservation form for a new car. The first test walks the form's checks in order, first
 * an empty name and then an empty contact number, before a full submit. After that submit, both
 * the form and a detail screen opened earlier must finish, and the backend must hold one order and
 * a progress record that matches it. The second test puts back an outdated sign-in and expects the
 * submit to be refused with a toast, the form left open and nothing stored.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.content.Intent;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NewCarReserveActivityTest extends AppTest {

    /**
     * The signed-in account, which the stored order must keep in mobile, apart from the
     * apply_mobile typed into the form.
     */
    private static final String MOBILE = "13900000012";

    private NewCarReserveActivity openReserve(Activity from) throws Exception {
        // The stored order's brand field is compared with this extra.
        return open(from, new Intent(from, NewCarReserveActivity.class).putExtra("brand", "英朗2019款 18T 自动精英型"));
    }

    @Test
    public void reservationIsStoredAndClosesTheDetail() throws Exception {
        Activity main = startApp();
        signInClient(MOBILE);
        // Opened before the form so the test can check that a successful reservation also finishes
        // this screen.
        NewCarDetailActivity detail = open(main, new Intent(main, NewCarDetailActivity.class).putExtra("car_id", "1"));
        NewCarReserveActivity reserve = openReserve(main);
        click(reserve, R.id.new_car_buy);
        waitForToast("请输入姓名！");
        type(reserve, R.id.new_car_name, "张三");
        click(reserve, R.id.new_car_buy);
        waitForToast("请输入联系方式！");
        type(reserve, R.id.new_add_mobile, "13911112222");
        type(reserve, R.id.aabe_notice, "周末看车");
        click(reserve, R.id.new_car_buy);
        waitFor(reserve::isFinishing);
        waitFor(detail::isFinishing);

        assertEquals(1, server.table("new_car_orders").size());
        JsonObject order = server.table("new_car_orders").get(0).getAsJsonObject();
        assertEquals("英朗2019款 18T 自动精英型", order.get("brand").getAsString());
        assertEquals("张三", order.get("name").getAsString());
        assertEquals("13911112222", order.get("apply_mobile").getAsString());
        assertEquals(MOBILE, order.get("mobile").getAsString());
        // The order and its first progress record must share the same order_id.
        assertEquals(order.get("order_id"), server.table("new_car_records").get(0).getAsJsonObject().get("order_id"));
    }

    @Test
    public void aStaleSignInIsRefused() throws Exception {
        Activity main = startApp();
        // The first login is kept, a second sign-in for the same number follows, and the first is
        // put back as current, so requests carry the earlier sign-in, which the backend is
        // expected to refuse.
        UserLoginInfo old = signInClient(MOBILE);
        signInClient(MOBILE);
        App.userLoginInfo = old;
        NewCarReserveActivity reserve = openReserve(main);
        type(reserve, R.id.new_car_name, "张三");
        type(reserve, R.id.new_add_mobile, "13911112222");
        click(reserve, R.id.new_car_buy);
        waitForToast("登录已失效，请重新登录");
        assertFalse(reserve.isFinishing());
        assertEquals(0, server.table("new_car_orders").size());
    }
}
