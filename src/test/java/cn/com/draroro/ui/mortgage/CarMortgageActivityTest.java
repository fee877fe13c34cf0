/*
 * Drives the car loan form under Robolectric against the test server. It checks that each empty
 * required field is refused with its own toast, in the order the form checks them. A complete
 * application must store one row in loan_orders carrying the signed-in mobile, and a stale or
 * missing sign-in must send nothing. openForm waits until the banner's pager has an adapter with
 * one page before any test touches the form. fill enters every field the checks ask for and
 * chooses no pawn.
 */
package cn.com.draroro.ui.mortgage;

import android.support.v4.view.ViewPager;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.LoginActivity;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CarMortgageActivityTest extends AppTest {

    /**
     * The signed-in client's number. The stored order's mobile must equal it, and it is kept apart
     * from the applicant mobile typed into the form.
     */
    private static final String MOBILE = "13900000021";

    private CarMortgageActivity openForm() throws InterruptedException {
        CarMortgageActivity form = Robolectric.buildActivity(CarMortgageActivity.class).setup().get();
        // The banner's first child is cast to its ViewPager. The wait below holds until that pager
        // has an adapter with one page, so tests start on a filled banner.
        ViewPager pages = (ViewPager) ((Banner) form.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        return form;
    }

    private void submitAndSee(CarMortgageActivity form, String toast) throws InterruptedException {
        click(form, R.id.new_car_buy);
        waitForToast(toast);
    }

    /** Every field of the form, with no pawn. */
    private void fill(CarMortgageActivity form) {
        type(form, R.id.new_car_name, "王五");
        type(form, R.id.new_add_mobile, "13911115555");
        type(form, R.id.car_mortgage_count, "12");
        type(form, R.id.car_mortgage_time, "24");
        click(form, R.id.mortgage_pawn_no);
    }

    @Test
    public void appliesWithEveryRequiredField() throws Exception {
        signInClient(MOBILE);
        CarMortgageActivity form = openForm();
        // Each submit with the next field still empty must stop at that field's toast. Swapping
        // these steps would meet a different message first.
        submitAndSee(form, "请输入姓名！");
        type(form, R.id.new_car_name, "王五");
        submitAndSee(form, "请输入联系方式！");
        type(form, R.id.new_add_mobile, "13911115555");
        submitAndSee(form, "请输入贷款金额！");
        // A decimal amount is accepted and stored as the same text, as the money assertion below
        // checks.
        type(form, R.id.car_mortgage_count, "12.5");
        submitAndSee(form, "请输入贷款周期！");
        type(form, R.id.car_mortgage_time, "24");
        submitAndSee(form, "请选择是否有抵押物！");
        click(form, R.id.mortgage_pawn_yes);
        type(form, R.id.aabe_notice, "周末联系");
        click(form, R.id.new_car_buy);
        // Success is seen as the activity finishing, and only then is the stored row read.
        waitFor(form::isFinishing);

        JsonObject order = server.table("loan_orders").get(0).getAsJsonObject();
        assertEquals("王五", order.get("name").getAsString());
        assertEquals("13911115555", order.get("apply_mobile").getAsString());
        assertEquals(MOBILE, order.get("mobile").getAsString());
        assertEquals("12.5", order.get("money").getAsString());
        assertEquals("24", order.get("month").getAsString());
        assertEquals("有抵押物", order.get("have_pawn").getAsString());
        assertEquals("周末联系", order.get("remark").getAsString());
        // A new order starts at status 1 with an empty repayment image list.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("", order.get("huankuan_images").getAsString());
    }

    @Test
    public void noBannerShowsTheBuiltInImageAndAStaleSignInIsRefused() throws Exception {
        // Without this banner entry the form shows its built-in image, so openForm's one-page wait
        // still holds.
        server.db.getAsJsonObject("banners").remove("jinrong");
        UserLoginInfo old = signInClient(MOBILE);
        signInClient(MOBILE);
        // Putting back the first login after a second sign-in for the same number gives the form a
        // login that the server refuses.
        App.userLoginInfo = old;
        CarMortgageActivity form = openForm();
        fill(form);
        submitAndSee(form, "登录已失效，请重新登录");
        // Refused by the server, the form stays open and no order is stored.
        assertFalse(form.isFinishing());
        assertEquals(0, server.table("loan_orders").size());
    }

    @Test
    public void signedOutTheFilledFormAsksForSignInAndSendsNothing() throws Exception {
        CarMortgageActivity form = openForm();
        fill(form);
        click(form, R.id.new_car_buy);
        // Signed out, submit starts the login screen instead of calling the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(form.isFinishing());
        assertEquals(0, server.table("loan_orders").size());
    }
}
