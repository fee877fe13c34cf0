/*
 * Opens each city or car brand picker from the main screen for a result, with request code 10005.
 * It then taps list rows or the all_brand button and checks the picker finished with RESULT_OK and
 * the expected string extras. List positions count letter header rows too. So a tapped index
 * depends on how many entries sit under each earlier letter, which the inline comments list. The
 * side bar test turns a letter into a touch height and checks that the list jumps to that letter's
 * header.
 */
package cn.com.draroro.ui.carbrand;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.SideBar;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarBrandPickersTest extends AppTest {

    /** Opens the picker for a result from the main screen, as its callers do. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T pick(MainActivity main, Class<T> c) throws Exception {
        // The result of follow is cast to the picker type at the caller. If another activity is
        // started, the test fails there with a ClassCastException.
        main.startActivityForResult(new Intent(main, c), 10005);
        return (T) host.StartApp.follow(main, 5000);
    }

    /** The picker finished with RESULT_OK and these extras (key, value, ...). */
    private void assertPicked(Activity picker, String... extras) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Extras come in key/value pairs: index i is the key and i + 1 its expected value. An odd
        // count throws on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], result.getStringExtra(extras[i]));
        }
    }

    private void touch(SideBar bar, int action, String letter) {
        // Aims at the middle of the letter's band: y = height × (k + 0.5) / n for the k-th of n
        // letters. For example, k = 2 of 4 on a 400 px bar gives 250. A letter missing from
        // LETTERS gives indexOf −1 and a point above the bar.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) / SideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, y, 0));
        // Idling the main looper runs what the touch posted. The overlay letter and its visibility
        // can then be asserted straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void citySelectJumpsByLetterAndReturnsCityOrAll() throws Exception {
        MainActivity main = startApp();
        CitySelectActivity city = pick(main, CitySelectActivity.class);
        ListView list = city.findViewById(R.id.classify_mainlist);
        tapRow(city, R.id.classify_mainlist, 0);   // the list is up
        SideBar bar = city.findViewById(R.id.sidrbar);
        TextView letter = city.findViewById(R.id.dialog);
        // B(1) C(2) G(1) H(1): N's header is row 2+3+2+2 = 9.
        touch(bar, MotionEvent.ACTION_DOWN, "N");
        assertEquals("N", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // The jump to row 9 may happen after layout, so it is waited for rather than asserted
        // directly.
        waitFor(() -> list.getFirstVisiblePosition() == 9);
        touch(bar, MotionEvent.ACTION_UP, "N");
        assertEquals(View.GONE, letter.getVisibility());
        assertFalse(city.isFinishing());
        // Row 13 counts as N header 9, 南京 10, S header 11, 上海 12, 深圳 13.
        tapRow(city, R.id.classify_mainlist, 13);   // N 南京, S 上海, 深圳
        assertPicked(city, "company_city", "深圳", "company_id", "3");

        CitySelectActivity all = pick(main, CitySelectActivity.class);
        // all_brand returns the nationwide choice with company_id −1 instead of a city row.
        click(all, R.id.all_brand);
        assertPicked(all, "company_city", "全国", "company_id", "-1");
    }

    @Test
    public void brandMenuReturnsBrandOrNoLimit() throws Exception {
        MainActivity main = startApp();
        CarBrandMenuActivity menu = pick(main, CarBrandMenuActivity.class);
        // Row 4 counts as A header 0, 奥迪 1, B header 2, 本田 3, 别克 4.
        tapRow(menu, R.id.classify_mainlist, 4);   // A 奥迪, B 本田 别克
        assertPicked(menu, "brand", "别克");

        CarBrandMenuActivity all = pick(main, CarBrandMenuActivity.class);
        click(all, R.id.all_brand);
        assertPicked(all, "brand", "不限品牌");
    }

    @Test
    public void twoMenuReturnsSeriesOrNoLimit() throws Exception {
        MainActivity main = startApp();
        CarBrandTwoMenuActivity menu = pick(main, CarBrandTwoMenuActivity.class);
        tapRow(menu, R.id.classify_mainlist, 3);   // 本田
        assertEquals(View.VISIBLE, menu.findViewById(R.id.classify_lv2_layout).getVisibility());
        // In the series list, row 0 is the line for the brand named before the colon, so row 2 is
        // the second series.
        tapRow(menu, R.id.classify_morelist, 2);   // 本田: 雅阁, 思域
        assertPicked(menu, "result", "思域");

        CarBrandTwoMenuActivity all = pick(main, CarBrandTwoMenuActivity.class);
        click(all, R.id.all_brand);
        assertPicked(all, "result", "不限品牌");
    }

    @Test
    public void twoMenuWithFirstReturnsBrandDashSeriesOrNoLimit() throws Exception {
        MainActivity main = startApp();
        CarBrandTwoMenuWithFirstActivity menu = pick(main, CarBrandTwoMenuWithFirstActivity.class);
        tapRow(menu, R.id.classify_mainlist, 1);   // 奥迪
        tapRow(menu, R.id.classify_morelist, 2);   // 奥迪: 奥迪A4L, 奥迪Q5L
        // This picker joins brand and series with a dash in one result extra.
        assertPicked(menu, "result", "奥迪-奥迪Q5L");

        CarBrandTwoMenuWithFirstActivity all = pick(main, CarBrandTwoMenuWithFirstActivity.class);
        click(all, R.id.all_brand);
        assertPicked(all, "result", "不限品牌");
    }

    @Test
    public void threeMenuReturnsBrandModelSeriesAndModelId() throws Exception {
        CarBrandThreeMenuActivity menu = pick(startApp(), CarBrandThreeMenuActivity.class);
        View lv2 = menu.findViewById(R.id.classify_lv2_layout), lv3 = menu.findViewById(R.id.classify_lv3_layout);
        // Header rows open nothing, so the second level layout stays gone.
        tapRow(menu, R.id.classify_mainlist, 0);   // a letter header: nothing opens
        assertEquals(View.GONE, lv2.getVisibility());
        tapRow(menu, R.id.classify_mainlist, 1);   // 奥迪
        tapRow(menu, R.id.classify_morelist, 1);   // 奥迪A4L
        waitFor(() -> lv3.getVisibility() == View.VISIBLE);
        // Another brand hides the models of the series picked before.
        tapRow(menu, R.id.classify_mainlist, 6);   // D 大众
        // lv3 hides at once when the new brand is tapped. The next wait is for 大众's series to
        // replace 奥迪's before row 2 is tapped.
        assertEquals(View.GONE, lv3.getVisibility());
        ListView series = menu.findViewById(R.id.classify_morelist);
        waitFor(() -> series.getAdapter().getCount() > 2 && "帕萨特".equals(series.getAdapter().getItem(2)));
        tapRow(menu, R.id.classify_morelist, 2);   // 大众: 朗逸, 帕萨特
        ListView models = menu.findViewById(R.id.classify_morelist_lv3);
        // Models load asynchronously. Checking the exact item at row 1 keeps the tap from landing
        // on an older list.
        waitFor(() -> models.getAdapter().getCount() > 1 && "2019款 330TSI 精英版".equals(models.getAdapter().getItem(1)));
        tapRow(menu, R.id.classify_morelist_lv3, 1);
        // result joins the brand and model, result2 carries the series, and third_brand_id carries
        // the model's id.
        assertPicked(menu, "result", "大众 2019款 330TSI 精英版", "result2", "帕萨特", "third_brand_id", "90201");
    }

    @Test
    public void newCarBrandSelectReturnsBrandAndIdOrNoLimit() throws Exception {
        MainActivity main = startApp();
        NewCarBrandSelectActivity select = pick(main, NewCarBrandSelectActivity.class);
        tapRow(select, R.id.classify_mainlist, 3);   // A 奥迪, B 别克
        assertPicked(select, "brand", "别克", "brand_id", "3");

        NewCarBrandSelectActivity all = pick(main, NewCarBrandSelectActivity.class);
        click(all, R.id.all_brand);
        // As with the city picker, no limit is returned with id −1.
        assertPicked(all, "brand", "不限品牌", "brand_id", "-1");
    }
}
