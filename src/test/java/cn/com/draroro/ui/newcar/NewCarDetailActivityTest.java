/*
 * Tests the new car detail screen for car 1 and for an unknown id. It covers the fields shown, the
 * loading dialog closing, share and reserve needing a sign-in, and dialling the hotline. It also
 * covers actions that do nothing when no detail loaded, and a reply that arrives after the screen
 * is destroyed. openCar waits for the car name only for id 1, since an unknown id never fills it.
 * next turns the next started intent into a Class, so tests can compare it with a screen class.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewCarDetailActivityTest extends AppTest {

    private NewCarDetailActivity openCar(Activity from, String carId) throws Exception {
        NewCarDetailActivity detail = open(from, new Intent(from, NewCarDetailActivity.class).putExtra("car_id", carId));
        if (carId.equals("1")) {
            waitFor(() -> text(detail, R.id.newcar_carname).length() > 0);
        }
        return detail;
    }

    private static Class<?> next(Activity a) throws Exception {
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCarOfTheId() throws Exception {
        Activity main = startApp();
        NewCarDetailActivity detail = openCar(main, "1");
        assertEquals("英朗 2019款 18T 自动精英型", text(detail, R.id.newcar_carname));
        assertEquals("厂商指导价: 11.99万", text(detail, R.id.newcar_guide_price));
        assertEquals("2.4万", text(detail, R.id.nc_det_firstpay));
        assertEquals("1980元", text(detail, R.id.nc_det_monthpay));
        assertEquals("36期", text(detail, R.id.nc_det_paycount));
        assertEquals("2280元X36期", text(detail, R.id.nc_det_fenqizhifu));
        assertEquals("首付2.4万开回家", text(detail, R.id.nc_det_des1));
        // Sections without data are hidden: the third description and the video block.
        assertEquals(View.GONE, detail.findViewById(R.id.nc_det_des3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_video_layout).getVisibility());
        assertEquals("1.3T 163马力 L3", text(detail, R.id.nc_base_fdj));
        assertEquals("咨询客服\n4000000000", text(detail, R.id.shop_contact_us));
        ViewGroup compare = detail.findViewById(R.id.viewGroup);
        assertEquals(1, compare.getChildCount());
        assertEquals("分期购车", ((TextView) compare.getChildAt(0).findViewById(R.id.nc_title2)).getText().toString());
        // The latest dialog after car 1 loads is its loading dialog. The unknown-car check waits
        // for a newer dialog so that it does not pass on this one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());

        // An unknown car: the server answers another code, the screen stays empty and the loading closes.
        NewCarDetailActivity unknown = openCar(main, "999");
        waitFor(() -> ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(unknown, R.id.newcar_carname));
    }

    @Test
    public void shareAndReserveNeedASignInAndCallDials() throws Exception {
        Activity main = startApp();
        NewCarDetailActivity detail = openCar(main, "1");
        click(detail.getRightImg());
        // Signed out, both share (the right title image) and reserve start the login screen.
        assertEquals(LoginActivity.class, next(detail));
        click(detail, R.id.shop_buy_now);
        assertEquals(LoginActivity.class, next(detail));

        // Calling needs no sign-in. It only opens the dialler with a tel: address, so no call
        // permission is involved.
        click(detail, R.id.shop_contact_us);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        signInClient("13900000011");
        click(detail.getRightImg());
        waitForToast("分享成功");
        click(detail, R.id.shop_buy_now);
        Intent reserve = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewCarReserveActivity.class.getName(), reserve.getComponent().getClassName());
        // The brand extra has no space between the model and the year, unlike the title shown on
        // screen.
        assertEquals("英朗2019款 18T 自动精英型", reserve.getStringExtra("brand"));
    }

    @Test
    public void withoutALoadedDetailCallAndShareDoNothingAndALateReplyIsDropped() throws Exception {
        Activity main = startApp();
        signInClient("13900000011");
        NewCarDetailActivity unknown = openCar(main, "999");   // its load fails
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast count taken before the taps shows that neither tap toasts, and the null check
        // shows that neither starts a screen.
        int toasts = ShadowToast.shownToastCount();
        click(unknown, R.id.shop_contact_us);
        click(unknown.getRightImg());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Closed while its detail is on the way: the reply comes to a destroyed screen.
        NewCarDetailActivity closed;
        // The activity is built and destroyed inside a block synchronized on the server. The test
        // relies on that to hold the reply back until after destroy.
        synchronized (server) {
            closed = Robolectric.buildActivity(NewCarDetailActivity.class, new Intent().putExtra("car_id", "1")).setup().pause().stop().destroy().get();
        }
        // code reaching SUCCESS shows the reply was handled, yet the name stays empty on the
        // destroyed screen.
        waitFor(() -> closed.code == Status.SUCCESS);
        assertEquals("", text(closed, R.id.newcar_carname));
    }
}
