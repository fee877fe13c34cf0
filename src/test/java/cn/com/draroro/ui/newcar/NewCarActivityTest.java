/*
 * Tests the new car booking form opened from the main screen. A brand and series must be picked
 * through the two-level brand menu before name and mobile are checked. A complete booking is
 * stored in new_car_orders, and a stale sign-in is refused with nothing stored. openBooking waits
 * for the banner pager to hold the expected page count: two with the seeded banners, and one when
 * the banner entry is removed.
 */
package cn.com.draroro.ui.newcar;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewCarActivityTest extends AppTest {

    private static final String MOBILE = "13900000015";

    private NewCarActivity openBooking(int bannerPages) throws Exception {
        NewCarActivity booking = open(startApp(), NewCarActivity.class);
        ViewPager pages = (ViewPager) ((Banner) booking.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == bannerPages);
        return booking;
    }

    @Test
    public void booksTheBrandPickedWithNameAndMobile() throws Exception {
        signInClient(MOBILE);
        NewCarActivity booking = openBooking(2);
        click(booking, R.id.new_car_buy);
        waitForToast("请选择品牌车系！");

        click(booking, R.id.aac_car_type2);
        Intent pick = shadowOf(booking).peekNextStartedActivityForResult().intent;
        // The menu is started for result with request code 10005. Robolectric does not deliver the
        // result on its own, so receiveResult hands the menu's result code and intent back by
        // hand.
        assertEquals(10005, shadowOf(booking).peekNextStartedActivityForResult().requestCode);
        CarBrandTwoMenuActivity menu = (CarBrandTwoMenuActivity) host.StartApp.follow(booking, 5000);
        tapRow(menu, R.id.classify_mainlist, 3);   // 本田
        tapRow(menu, R.id.classify_morelist, 2);   // 本田: 雅阁, 思域
        shadowOf(booking).receiveResult(pick, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Only the series name lands in the field, and it is what the stored order's brand holds.
        assertEquals("思域", ((TextView) booking.findViewById(R.id.aac_car_type2)).getText().toString());

        click(booking, R.id.new_car_buy);
        waitForToast("请输入姓名！");
        type(booking, R.id.new_car_name, "赵六");
        click(booking, R.id.new_car_buy);
        waitForToast("请输入联系方式！");
        type(booking, R.id.new_add_mobile, "13911114444");
        click(booking, R.id.new_car_buy);
        // Finishing marks a successful booking, after which the first stored order is read.
        waitFor(booking::isFinishing);
        assertEquals("思域", server.table("new_car_orders").get(0).getAsJsonObject().get("brand").getAsString());
        assertEquals("赵六", server.table("new_car_orders").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void noBannerShowsTheBuiltInImageAndAStaleSignInIsRefused() throws Exception {
        server.db.getAsJsonObject("banners").remove("xinche");
        UserLoginInfo old = signInClient(MOBILE);
        signInClient(MOBILE);
        App.userLoginInfo = old;
        NewCarActivity booking = openBooking(1);
        // The series is typed straight into the field here, skipping the picker.
        type(booking, R.id.aac_car_type2, "思域");
        type(booking, R.id.new_car_name, "赵六");
        type(booking, R.id.new_add_mobile, "13911114444");
        click(booking, R.id.new_car_buy);
        waitForToast("登录已失效，请重新登录");
        // The refused booking leaves the form open and stores no order.
        assertFalse(booking.isFinishing());
        assertEquals(0, server.table("new_car_orders").size());
    }
}
