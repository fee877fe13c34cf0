/*
 * Exercises AutoCarMatchActivity, the filter screen that CarSourceActivity starts for a result
 * from fcl_auto_match, and how the list applies what it returns. done taps 完成 and folds the
 * returned extras into one string, so all choices can be compared at once. On the list side, the
 * tests check the rows by order id and the tags shown.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import co.lujun.androidtagview.TagContainerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AutoCarMatchActivityTest extends AppTest {

    /**
     * Hands performItemClick the cell's own child view along with its position and id; the cell
     * must be laid out, or getChildAt returns null.
     */
    static void tap(Activity a, int gridId, int cell) {
        GridView grid = a.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    /** The choices the screen returned when 完成 was tapped: minprice, brand, mindistance, maxdistance. */
    private String done(AutoCarMatchActivity m) {
        click(m, R.id.auto_car_complete);
        // The screen must answer with result code 11001, the code the list later receives.
        assertEquals(11001, shadowOf(m).getResultCode());
        Intent r = shadowOf(m).getResultIntent();
        // The fallbacks 0 and -1 differ from the expected -1 and 0, so a match shows the extras
        // were actually sent.
        return r.getIntExtra("minprice", 0) + " " + r.getCharSequenceExtra("brand") + " "
                + r.getIntExtra("mindistance", -1) + "-" + r.getIntExtra("maxdistance", -1);
    }

    @Test
    public void theListsFilterEntryReturnsPriceMileageAndBrand() throws Exception {
        CarSourceActivity list = open(startApp(), CarSourceActivity.class);
        click(list, R.id.fcl_auto_match);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AutoCarMatchActivity.class.getName(), intent.getComponent().getClassName());

        // Untouched, the screen returns minprice -1, 不限品牌 and mileage 0-0.
        assertEquals("-1 不限品牌 0-0", done(Robolectric.buildActivity(AutoCarMatchActivity.class, intent).setup().get()));

        AutoCarMatchActivity m = Robolectric.buildActivity(AutoCarMatchActivity.class, intent).setup().get();
        tap(m, R.id.auto_car_price, 2);     // 10-15万
        tap(m, R.id.auto_car_distance, 3);  // 6-10万公里, tapped again: no band
        tap(m, R.id.auto_car_distance, 3);
        tap(m, R.id.auto_car_distance, 2);  // 3-6万公里
        click(m, R.id.auto_car_brand_click);
        ShadowActivity.IntentForResult brand = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CarBrandTwoMenuActivity.class.getName(), brand.intent.getComponent().getClassName());
        // Stands in for CarBrandTwoMenuActivity picking 本田; the screen then shows it in
        // auto_car_brand.
        shadowOf(m).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("result", "本田"));
        assertEquals("本田", ((TextView) m.findViewById(R.id.auto_car_brand)).getText().toString());
        assertEquals("10 本田 3-6", done(m));

        // The list takes the choices as its brand, price band and mileage band, from page 1.
        shadowOf(list).receiveResult(intent, 11001, shadowOf(m).getResultIntent());
        waitFor(() -> CarSourceActivityTest.ids(list).equals(Arrays.asList("1003", "1004")));
        // The price tag reads 10-20万 although 10-15万 was picked.
        assertEquals(Arrays.asList("本田", "10-20万", "3-6万公里"), ((TagContainerLayout) list.findViewById(R.id.frag_tag_view)).getTags());
    }

    @Test
    public void aMileageBandTheListLacksFiltersByItsOwnBounds() throws Exception {
        CarSourceActivity list = open(startApp(), CarSourceActivity.class);
        click(list, R.id.fcl_auto_match);
        // The lambda picks cell 4 of the mileage grid and taps 完成 on the screen the list started.
        answer(list, 11001, m -> {
            tap(m, R.id.auto_car_distance, 4);  // 10万公里以上
            click(m, R.id.auto_car_complete);
        });
        waitFor(() -> CarSourceActivityTest.ids(list).equals(Arrays.asList("1009", "1010")));
        assertEquals(Arrays.asList("10万公里以上"), ((TagContainerLayout) list.findViewById(R.id.frag_tag_view)).getTags());
    }
}
