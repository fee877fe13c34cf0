/*
 * Drives the edit screen for a car put up for sale, opened from its detail's edit icon in the same
 * way as the buy edit. The first test checks the prefilled fields and the hidden details section,
 * answers the brand and photo pickers, and saves; it then checks the stored row and that the
 * detail closes. The other tests walk the validation refusals, the closed order and a bad token,
 * including a mileage made of a lone decimal point.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.UpLoadPicActivity;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static cn.com.draroro.ui.secondcar.MyOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ModifySaleActivityTest extends AppTest {

    /**
     * Held so that the save can be shown to finish the detail as well as the edit.
     */
    private SecCarDetailSaleActivity detail;

    /** The car's detail, then its edit icon: the edit screen as the detail starts it. */
    private ModifySaleActivity edit(JsonObject car) throws Exception {
        MainActivity main = startApp();
        detail = open(main, new Intent(main, SecCarDetailSaleActivity.class).putExtra("cid", get(car, "order_id")));
        waitFor(() -> text(detail, R.id.tv_top_title).equals("订单详情"));
        click(detail.getRightImg());
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Unlike the buy edit, the sale edit is started with request code 10011.
        assertEquals(10011, started.requestCode);
        return open(detail, started.intent);
    }

    /** The picker the view starts for a result, answered with RESULT_OK and these extras. */
    private Intent answer(Activity a, int id, Class<?> picker, int requestCode, String... extras) {
        // Checks both the picker class and the request code before answering, so a picker started
        // under the wrong code fails here.
        click(a, id);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Intent result = new Intent();
        // extras are name and value pairs; an odd count would index past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            result.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The started intent is returned so that callers can check what the form passed to the
        // picker.
        return started.intent;
    }

    @Test
    public void editPrefilledFromTheDetailAndSubmit() throws Exception {
        signInClient(CLIENT);
        JsonObject car = sale(server, CLIENT_ID, "宝马 X1 2015款", "2018-08-01 10:00");
        // An existing image is seeded so that the photo picker can be shown to receive it (see
        // 173).
        put(car, "car_images", "c1.jpg");
        ModifySaleActivity m = edit(car);
        assertEquals("张三", text(m, R.id.aac_name));
        assertEquals("宝马 X1 2015款", text(m, R.id.aac_car_type2));
        assertEquals("2015-06", text(m, R.id.aac_car_select_carpad_date));
        // The row's client_heart_price 12.5 is shown with two decimals.
        assertEquals("12.50", text(m, R.id.aac_car_price));
        assertEquals("国五", text(m, R.id.aac_car_select_paifang_biaozhun));
        assertEquals("自动", text(m, R.id.aac_car_select_speedbox));
        // The details section stays hidden until its title is tapped.
        click(m, R.id.add_car_more_title);
        assertEquals(View.VISIBLE, m.findViewById(R.id.add_car_more_ll).getVisibility());

        answer(m, R.id.aac_car_type2, CarBrandThreeMenuActivity.class, 10005,
                "result", "奥迪 A4L 2016款", "result2", "奥迪", "third_brand_id", "77");
        Intent pics = answer(m, R.id.aacs_ll_car_pic, UpLoadPicActivity.class, 10003, "response", "n1.jpg;n2.jpg");
        assertEquals("car", pics.getStringExtra("tag"));
        assertEquals("c1.jpg", pics.getStringExtra("images"));
        // The default is true, so this assertion also fails if the form leaves the extra out.
        assertFalse(pics.getBooleanExtra("is_new_add", true));
        type(m, R.id.aac_car_price, "13");
        type(m, R.id.aac_car_distance_table, "7");
        click(m, R.id.aacs_main_complete);
        waitFor(m::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("奥迪 A4L 2016款", get(car, "car_model"));
        assertEquals("77", get(car, "third_brand_id"));
        assertEquals("n1.jpg;n2.jpg", get(car, "car_images"));
        assertEquals("13", get(car, "client_heart_price"));
        assertEquals("7", get(car, "show_run_mileage"));
        // ex_factory_date keeps its seeded 2015-03-05, because the edit saves fields it did not
        // touch unchanged.
        assertEquals("2015-03-05", get(car, "ex_factory_date"));
        // The edit's MessageEvent closes the detail.
        waitFor(detail::isFinishing);
    }

    @Test
    public void emptyFieldsClosedOrderAndWrongTokenAreRefused() throws Exception {
        UserLoginInfo me = signInClient(CLIENT);
        JsonObject car = sale(server, CLIENT_ID, "宝马 X1 2015款", "2018-08-01 10:00");
        ModifySaleActivity m = edit(car);
        type(m, R.id.aac_name, "");
        click(m, R.id.aacs_main_complete);
        waitForToast("请输入车主姓名!");
        type(m, R.id.aac_name, "张三");
        type(m, R.id.aac_car_distance_table, "");
        click(m, R.id.aacs_main_complete);
        waitForToast("请输入表显里程!");
        // The seeded odometer is 6; 120 is refused as a value and 8 is accepted.
        type(m, R.id.aac_car_distance_table, "120");
        click(m, R.id.aacs_main_complete);
        waitForToast("请输入正确的表显里程!");
        type(m, R.id.aac_car_distance_table, "8");

        put(car, "can_edit", "n");
        click(m, R.id.aacs_main_complete);
        waitForToast("订单已在处理中，不能修改");
        put(car, "can_edit", "y");
        App.userLoginInfo = App.gson.fromJson(App.gson.toJson(me).replace(me.getToken(), "bad"), UserLoginInfo.class);
        click(m, R.id.aacs_main_complete);
        waitForToast("登录已失效，请重新登录");
        assertFalse(m.isFinishing());
        // show_run_mileage is still the seeded 6, so none of the refused saves were stored.
        assertEquals("6", get(car, "show_run_mileage"));
    }

    @Test
    public void aLoneDecimalPointAsMileageIsRefused() throws Exception {
        signInClient(CLIENT);
        ModifySaleActivity m = edit(sale(server, CLIENT_ID, "宝马 X1 2015款", "2018-08-01 10:00"));
        // A lone "." passes the empty check but must be refused as a value.
        type(m, R.id.aac_car_distance_table, ".");
        click(m, R.id.aacs_main_complete);
        waitForToast("请输入正确的表显里程!");
        assertFalse(m.isFinishing());
    }
}
