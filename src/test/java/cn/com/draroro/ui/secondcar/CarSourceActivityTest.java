/*
 * Tests the car-source list opened from the main screen: paging by pull-up, how list positions map
 * to cars, sign-in gating of the buy and sell images, and filtering by city, brand, price, mileage
 * and age. Every filter is checked through the exact order ids the adapter holds. Each active
 * filter shows as a tag that can be crossed out or cleared by reset. Filters combine, so crossing
 * one tag re-queries with the rest, and a brand chosen earlier still applies after the city
 * changes.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuWithFirstActivity;
import cn.com.draroro.ui.carbrand.CitySelectActivity;

import co.lujun.androidtagview.TagContainerLayout;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CarSourceActivityTest extends AppTest {

    /** The list opened from the main screen as MainPageFragment opens it: a plain Intent. */
    private CarSourceActivity openList() throws Exception {
        return open(startApp(), CarSourceActivity.class);
    }

    /** The order ids of the cars the list's adapter holds. */
    static List<String> ids(Activity a) {
        // Each adapter item is cast to SelectedCarModel.DataBean, so this works only on the car
        // list's own adapter.
        ListAdapter rows = rows(a, R.id.carsource_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((SelectedCarModel.DataBean) rows.getItem(i)).getOrder_id());
        }
        return out;
    }

    private void shows(Activity a, String... ids) throws InterruptedException {
        List<String> want = Arrays.asList(ids);
        // Waits for the exact ids in this order, not just a count.
        waitFor(() -> ids(a).equals(want));
    }

    private List<String> tags(Activity a) {
        return ((TagContainerLayout) a.findViewById(R.id.frag_tag_view)).getTags();
    }

    /** Taps the filter and picks the cell of the grid its popup shows. */
    private void pick(Activity a, int filter, int cell) {
        click(a, filter);
        // Reads the application's most recent popup, so the tap on filter must have opened it just
        // before.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The price, mileage and age popups all lay out their choices in a grid with the id
        // grid_car_distance.
        GridView grid = popup.findViewById(R.id.grid_car_distance);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        // Idling the main looper lets the pick's effects run before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void crossTag(Activity a, int position) {
        // Child 1 of the tag at that position is the view tapped to cross it out.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.frag_tag_view)).getChildAt(position)).getChildAt(1));
    }

    /**
     * Asserts both the started screen and its request code, then returns the start so the caller
     * can send back a result.
     */
    private ShadowActivity.IntentForResult started(Activity a, Class<?> c, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(c.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    private String started(Activity a) {
        // Fails with a NullPointerException if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listPagesOnPullUpAndARowOpensItsCar() throws Exception {
        CarSourceActivity a = openList();
        shows(a, "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010");
        assertEquals("全国", ((TextView) a.findViewById(R.id.txt_top_left)).getText().toString());
        // Positions 0 and 1 come before the cars, so list position 2 is car 1001; subtracting the
        // first visible position turns it into a child index.
        View row = list(a, R.id.carsource_listview).getChildAt(2 - list(a, R.id.carsource_listview).getFirstVisiblePosition());
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", ((TextView) row.findViewById(R.id.hcl_title)).getText().toString());
        assertEquals("2019-06/3.2万公里", ((TextView) row.findViewById(R.id.hcl_car_distance)).getText().toString());
        assertEquals("22.8万元", ((TextView) row.findViewById(R.id.hcl_sale_price)).getText().toString());

        pullUp(a, R.id.carsource_listview);
        // The second page adds only 1011 and 1012, twelve cars in all, so the next pull-up finds
        // nothing more.
        shows(a, "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012");
        pullUp(a, R.id.carsource_listview);
        waitForToast("没有更多数据了!");

        // A tap on the header row (around the buy and sell images) opens nothing.
        list(a, R.id.carsource_listview).performItemClick(null, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Position 3 maps to the second car, 1002, which is passed as order_id.
        list(a, R.id.carsource_listview).performItemClick(null, 3, 3);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MainCarSourceDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("order_id"));
    }

    @Test
    public void buyAndSellImagesAskForSignInFirst() throws Exception {
        CarSourceActivity a = openList();
        click(a, R.id.car_buy_car);
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a, R.id.car_sale_car);
        assertEquals(LoginActivity.class.getName(), started(a));
        // Once signed in, the same taps open the buy and sell forms.
        signIn(STORE, STORE_PWD);
        click(a, R.id.car_buy_car);
        assertEquals(BuyCarActivity.class.getName(), started(a));
        click(a, R.id.car_sale_car);
        assertEquals(SaleCarActivity.class.getName(), started(a));
    }

    @Test
    public void cityAndBrandNarrowTheListAndSearchKeepsTheCity() throws Exception {
        CarSourceActivity a = openList();
        shows(a, "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010");
        click(a, R.id.txt_top_left);
        ShadowActivity.IntentForResult city = started(a, CitySelectActivity.class, 10006);
        shadowOf(a).receiveResult(city.intent, Activity.RESULT_OK,
                new Intent().putExtra("company_city", "上海").putExtra("company_id", "2"));
        shows(a, "1001", "1003", "1006", "1009", "1011");
        assertEquals("上海", ((TextView) a.findViewById(R.id.txt_top_left)).getText().toString());

        click(a, R.id.ahcs_search_top);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SecCarSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets the chosen city's company_id.
        assertEquals("2", search.getStringExtra("company_id"));

        click(a, R.id.frag_cs_selector);
        ShadowActivity.IntentForResult brand = started(a, CarBrandTwoMenuWithFirstActivity.class, 10005);
        shadowOf(a).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("result", "奥迪-奥迪A4L"));
        // The brand combines with the city: of the five 上海 cars only 1001 remains.
        shows(a, "1001");
        assertEquals(Arrays.asList("奥迪-奥迪A4L"), tags(a));

        // Back to the whole country (the city choice is shared by every list screen).
        click(a, R.id.txt_top_left);
        shadowOf(a).receiveResult(started(a, CitySelectActivity.class, 10006).intent, Activity.RESULT_OK,
                new Intent().putExtra("company_city", "全国").putExtra("company_id", "-1"));
        // The brand still applies after the city returns to 全国, so only 1001 and 1008 show, not
        // all ten.
        shows(a, "1001", "1008");
    }

    @Test
    public void pricesMileageAndAgeAddTagsThatCrossesAndResetRemove() throws Exception {
        CarSourceActivity a = openList();
        shows(a, "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010");
        pick(a, R.id.fcl_price_text, 2);
        // Price cell 2 is the 10-20万 band, as its tag shows below; adding mileage cell 2 then
        // drops 1008.
        shows(a, "1003", "1004", "1007", "1008");
        pick(a, R.id.fcl_distance_text, 2);
        shows(a, "1003", "1004", "1007");
        assertEquals(Arrays.asList("10-20万", "3-6万公里"), tags(a));

        crossTag(a, 0);
        // Crossing the price tag leaves the mileage filter alone, which brings back 1001.
        shows(a, "1001", "1003", "1004", "1007");
        assertEquals(Arrays.asList("3-6万公里"), tags(a));
        crossTag(a, 0);
        waitFor(() -> ids(a).size() == 10);
        // With no tags left, the whole list returns and the tag bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linear_tag_layout).getVisibility());

        // Age cell 8 is the 12以上 band.
        pick(a, R.id.fcl_age_text, 8);
        shows(a, "1009", "1010");
        assertEquals(Arrays.asList("12以上"), tags(a));
        click(a, R.id.fcl_clear_reset);
        waitFor(() -> ids(a).size() == 10);
        assertEquals(0, tags(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.linear_tag_layout).getVisibility());
    }

    /** 筛选 with 15-20万 and 3-6万公里, whose popups on the list never opened. */
    private void filter(CarSourceActivity a) throws Exception {
        click(a, R.id.fcl_auto_match);
        answer(a, 11001, m -> {
            AutoCarMatchActivityTest.tap(m, R.id.auto_car_price, 3);     // 15-20万
            AutoCarMatchActivityTest.tap(m, R.id.auto_car_distance, 2);  // 3-6万公里
            click(m, R.id.auto_car_complete);
        });
        // Picking 15-20万 here still gives the 10-20万 tag and the same rows as the popup pick of
        // cell 2.
        shows(a, "1003", "1004", "1007");
        assertEquals(Arrays.asList("10-20万", "3-6万公里"), tags(a));
    }

    @Test
    public void tagsThatTheFilterScreenSetAreCrossedOutBeforeTheirPopupsOpen() throws Exception {
        CarSourceActivity a = openList();
        filter(a);
        crossTag(a, 1);
        // Crossing the mileage tag leaves the price-only rows seen in the popup test; crossing
        // price below leaves the mileage-only rows.
        shows(a, "1003", "1004", "1007", "1008");
        assertEquals(Arrays.asList("10-20万"), tags(a));
        filter(a);
        crossTag(a, 0);
        shows(a, "1001", "1003", "1004", "1007");
        assertEquals(Arrays.asList("3-6万公里"), tags(a));
    }
}
