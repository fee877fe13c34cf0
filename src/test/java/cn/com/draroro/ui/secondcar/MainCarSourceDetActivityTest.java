/*
 * Tests the car detail screen opened with an order_id, its more-configuration screen and the
 * reservation popup. Each detail is opened and left until the load sets its code field, then the
 * fields, the photo banner and the more screen are read. Sharing and reserving start LoginActivity
 * until someone signs in. Afterwards sharing toasts success and a valid reservation is stored in
 * on_site_buys. An unknown order leaves the fields empty and makes sharing fail with a toast.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.PhotoviewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MainCarSourceDetActivityTest extends AppTest {

    /** The detail of the car, opened from the main screen as the list opens it. */
    private MainCarSourceDetActivity openCar(Activity main, String orderId) throws Exception {
        MainCarSourceDetActivity d = open(main, new Intent(main, MainCarSourceDetActivity.class).putExtra("order_id", orderId));
        // Waits for code to become non-zero, which the tests treat as the load being answered; the
        // unknown-car test then checks it is not 200.
        waitFor(() -> d.code != 0);
        return d;
    }

    private String started(Activity a) {
        // Throws a NullPointerException if the tap started nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private PopupWindow popup() {
        // The application's latest popup, which is the reservation popup right after
        // amcs_reserve_car is tapped.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Fills the reservation popup and sends it. */
    private void reserve(PopupWindow pop, String name, String mobile) {
        ((TextView) pop.getContentView().findViewById(R.id.pop_name)).setText(name);
        ((TextView) pop.getContentView().findViewById(R.id.pop_mobile)).setText(mobile);
        // Writes straight into the popup's fields, replacing any prefilled text, before sending.
        click(pop.getContentView().findViewById(R.id.pop_reserve));
    }

    @Test
    public void detailShowsTheCarItsPhotosAndItsConfiguration() throws Exception {
        Activity main = startApp();
        MainCarSourceDetActivity d = openCar(main, "1003");
        assertEquals("雅阁 2018款 230TURBO 舒适版", text(d, R.id.car_model));
        assertEquals("15.6万", text(d, R.id.sale_price));
        assertEquals("20.98万", text(d, R.id.new_price));
        assertEquals("5.8万公里", text(d, R.id.show_run_mileage));
        assertEquals("1.5L", text(d, R.id.pai_liang));
        assertEquals("2018-03", text(d, R.id.register_date));
        assertEquals("上海", text(d, R.id.car_city));

        ViewPager pages = (ViewPager) ((ViewGroup) d.findViewById(R.id.car_banner)).getChildAt(0);
        // The pager is laid out with 288 before its first page is read.
        layout(pages, 288);
        waitFor(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);   // the seeded picture, from the picture host
        click(pages.getChildAt(0));
        Intent photos = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoviewActivity.class.getName(), photos.getComponent().getClassName());
        // Banner pictures are passed as one semicolon-joined list with the tapped index, 0 for the
        // first page.
        assertEquals("seed/car.png;seed/banner.png", photos.getStringExtra("photo_list"));
        assertEquals(0, photos.getIntExtra("photo_index", -1));

        click(d, R.id.amcs_more);
        MainCarSourceDetMoreActivity more = open(main, shadowOf(d).getNextStartedActivity());
        assertEquals("广汽本田", text(more, R.id.chang_shang));
        assertEquals("1.5T 194马力 L4", text(more, R.id.fa_dong_ji));
        assertEquals("4893*1862*1449", text(more, R.id.chang_kuan_gao));
        assertEquals("260", text(more, R.id.zuida_niu_ju));
    }

    @Test
    public void shareAndReserveAskForSignInThenShareAndStoreTheReservation() throws Exception {
        Activity main = startApp();
        MainCarSourceDetActivity d = openCar(main, "1001");
        click(d.getRightImg());
        assertEquals(LoginActivity.class.getName(), started(d));
        click(d, R.id.amcs_reserve_car);
        assertEquals(LoginActivity.class.getName(), started(d));

        signIn(STORE, STORE_PWD);
        click(d.getRightImg());
        waitForToast("分享成功");
        click(d, R.id.amcs_reserve_car);
        PopupWindow pop = popup();
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", ((TextView) pop.getContentView().findViewById(R.id.car_model)).getText().toString());
        // The popup comes prefilled with the car's model and the signed-in mobile.
        assertEquals(STORE, ((TextView) pop.getContentView().findViewById(R.id.pop_mobile)).getText().toString());
        // The name is checked before the mobile, so each of the first two sends leaves the popup
        // open with its own toast.
        reserve(pop, "", STORE);
        waitForToast("请填写姓名！");
        reserve(pop, "李四", "");
        waitForToast("请填写手机号！");
        reserve(pop, "李四", "13700002222");
        // A valid send closes the popup and stores one row, so index 0 is this reservation.
        waitFor(() -> !pop.isShowing());
        JsonObject buy = server.table("on_site_buys").get(0).getAsJsonObject();
        assertEquals("李四", buy.get("name").getAsString());
        assertEquals("13700002222", buy.get("apply_mobile").getAsString());
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", buy.get("car_model").getAsString());
        // sale_price is stored as 22.8, without the 万元 that the list row shows for the same car.
        assertEquals("22.8", buy.get("sale_price").getAsString());
        assertEquals("LM1001", buy.get("lm_store_num").getAsString());
    }

    @Test
    public void moreDetailReservesAfterSignInAndClosesItsPopup() throws Exception {
        Activity main = startApp();
        MainCarSourceDetActivity d = openCar(main, "1002");
        click(d, R.id.amcs_more);
        MainCarSourceDetMoreActivity more = open(main, shadowOf(d).getNextStartedActivity());
        click(more, R.id.amcs_reserve_car);
        assertEquals(LoginActivity.class.getName(), started(more));

        // A client sign-in is enough for the more screen's share and reserve.
        signInClient("13900000031");
        click(more.getRightImg());
        waitForToast("分享成功");
        click(more, R.id.amcs_reserve_car);
        PopupWindow pop = popup();
        reserve(pop, "王五", "13900000031");
        waitFor(() -> !pop.isShowing());
        waitForToast("成功");
        // Car 1002's model shows the more screen reserves the car it was opened for.
        assertEquals("奥迪Q5L 2020款 40 TFSI 荣享进取型", server.table("on_site_buys").get(0).getAsJsonObject().get("car_model").getAsString());
    }

    @Test
    public void anUnknownCarShowsNothingAndCannotBeShared() throws Exception {
        // Signing in first lets the share tap get past the sign-in check and reach the missing
        // data.
        signIn(STORE, STORE_PWD);
        MainCarSourceDetActivity d = openCar(startApp(), "9999");
        assertFalse(d.code == 200);
        assertEquals("", text(d, R.id.car_model));
        click(d.getRightImg());
        waitForToast("未获取到数据,分享失败!");
    }
}
