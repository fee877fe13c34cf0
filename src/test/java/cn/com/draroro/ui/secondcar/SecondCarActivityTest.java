/*
 * Checks the two tabs of SecondCarActivity, buy at index 0 and sale at index 1, each holding its
 * own fragment form. The forms are found through the fragment manager by fragment class and filled
 * with SecondCarFormTest's helpers, and the stored rows are checked. Picker results go to the host
 * activity, since the fragments start the pickers. The refusal test runs through every check on
 * both forms in order, ending with a server-side token change and a mileage made of only a point.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;
import cn.com.draroro.ui.fragment.SecCarBuyFragment;
import cn.com.draroro.ui.fragment.SecCarSaleFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SecondCarActivityTest extends SecondCarFormTest {

    /** The form of the tab's fragment. */
    private static View form(SecondCarActivity a, Class<? extends Fragment> c) {
        // The first fragment of the given class gives the form's root view; if none is found, the
        // test fails with the class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getSimpleName() + " not shown");
    }

    private static View tab(SecondCarActivity a, int i) {
        // The tab views sit inside the first child of the tabs layout, so i is the tab's index.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void buyTabSubmitsRequest() throws Exception {
        String clientId = signInClient(MOBILE).getClient_id();
        SecondCarActivity second = open(startApp(), SecondCarActivity.class);
        // The first tab is 买车, and its form is usable without any tab click.
        assertEquals("买车", ((TextView) tab(second, 0)).getText().toString());
        View form = form(second, SecCarBuyFragment.class);
        fillBuy(second, form);
        click(form.findViewById(R.id.adb_add_buyer));
        waitFor(second::isFinishing);
        assertBuyStored(clientId);
    }

    @Test
    public void saleTabSubmitsCar() throws Exception {
        String clientId = signInClient(MOBILE).getClient_id();
        SecondCarActivity second = open(startApp(), SecondCarActivity.class);
        assertEquals("卖车", ((TextView) tab(second, 1)).getText().toString());
        click(tab(second, 1));
        // Tapping the second tab must move the pager to page 1.
        assertEquals(1, ((ViewPager) second.findViewById(R.id.pager)).getCurrentItem());
        View form = form(second, SecCarSaleFragment.class);
        fillSale(second, form);
        click(form.findViewById(R.id.aacs_main_complete));
        waitFor(second::isFinishing);
        assertSaleStored(clientId);
    }

    @Test
    public void tabFormsRefuseMissingFieldsAndExpiredSession() throws Exception {
        signInClient(MOBILE);
        SecondCarActivity second = open(startApp(), SecondCarActivity.class);
        // Both forms are looked up before any tab switch, so both fragments exist from the start.
        View buy = form(second, SecCarBuyFragment.class), sale = form(second, SecCarSaleFragment.class);
        refused(buy, R.id.adb_add_buyer, "请输入姓名！");
        type(buy, R.id.aabe_name, "王先生");
        refused(buy, R.id.adb_add_buyer, "请输入联系方式！");
        type(buy, R.id.aabe_contact, "13700001111");
        refused(buy, R.id.adb_add_buyer, "请选择所在城市！");
        // Any choice of province and city clears the city check, so the buy form next asks for a
        // budget.
        pickCity(buy, 0, 0);
        refused(buy, R.id.adb_add_buyer, "请输入购车预算！");

        click(tab(second, 1));
        refused(sale, R.id.aacs_main_complete, "请输入车主姓名!");
        type(sale, R.id.aac_name, "李女士");
        refused(sale, R.id.aacs_main_complete, "请输入联系方式！");
        type(sale, R.id.aabe_contact, "13700002222");
        refused(sale, R.id.aacs_main_complete, "请选择所在城市！");
        pickCity(sale, 1, 0);
        refused(sale, R.id.aacs_main_complete, "请选择品牌车系!");
        click(sale.findViewById(R.id.aac_car_type2));
        // The brand picker result goes to the activity that hosts the sale fragment.
        answer(second, CarBrandThreeMenuActivity.class, 10005, new Intent().putExtra("result", "大众 朗逸")
                .putExtra("result2", "朗逸").putExtra("third_brand_id", "90101"));
        refused(sale, R.id.aacs_main_complete, "请选择上牌日期!");
        pickDate(sale, R.id.aac_car_select_carpad_date, 2);
        refused(sale, R.id.aacs_main_complete, "请输入表显里程!");
        // An odometer of 101 is refused and 3 passes; an actual mileage of 101 is then refused and
        // 2.9 passes.
        type(sale, R.id.aac_car_distance_table, "101");
        refused(sale, R.id.aacs_main_complete, "请输入正确的表显里程!");
        type(sale, R.id.aac_car_distance_table, "3");
        type(sale, R.id.aac_car_distance_actual, "101");
        refused(sale, R.id.aacs_main_complete, "请输入正确的行驶里程!");
        type(sale, R.id.aac_car_distance_actual, "2.9");
        // Changing the token on the server is the last refusal, after every field has passed its
        // check.
        server.find("users", "mobile", MOBILE).addProperty("token", "signed-in-elsewhere");
        refused(sale, R.id.aacs_main_complete, "登录已失效，请重新登录");
        assertFalse(second.isFinishing());
        // Nothing was stored for sale, and the activity is still open.
        assertEquals(0, server.table("sec_sale_orders").size());
    }

    @Test
    public void saleTabRefusesAMileageOfOnlyAPoint() throws Exception {
        signInClient(MOBILE);
        SecondCarActivity second = open(startApp(), SecondCarActivity.class);
        click(tab(second, 1));
        View sale = form(second, SecCarSaleFragment.class);
        fillSale(second, sale);
        // Only the actual mileage is bad; the rest of the form comes from fillSale.
        type(sale, R.id.aac_car_distance_actual, ".");
        refused(sale, R.id.aacs_main_complete, "请输入正确的行驶里程!");
        assertEquals(0, server.table("sec_sale_orders").size());
    }

    /**
     * Works on the fragment's view rather than the activity, because the buttons belong to the
     * form.
     */
    private void refused(View form, int button, String toast) throws InterruptedException {
        click(form.findViewById(button));
        waitForToast(toast);
    }
}
