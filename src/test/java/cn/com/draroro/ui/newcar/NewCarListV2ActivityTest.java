/*
 * Tests the second new car list: paging, the detail and hotline, the sort popup, and filters by
 * brand, search word, total price and monthly payment that appear as removable tags. Each test
 * opens the list from the main screen with extras that pick its start mode (normal, brand or pay).
 * shows then waits until the models in the adapter match the expected order exactly. Popups are
 * read as the application's latest popup window, and grid cells and tag crosses are tapped by
 * child position.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.NewCarV2;

import co.lujun.androidtagview.TagContainerLayout;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewCarListV2ActivityTest extends AppTest {

    /** Opens the list from the main screen with the extras NewCarFragment puts (key, value, ...). */
    private NewCarListV2Activity openList(String... extras) throws Exception {
        Activity main = startApp();
        Intent intent = new Intent(main, NewCarListV2Activity.class);
        // Extras come in key, value pairs. An odd count would read past the end for its last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(main, intent);
    }

    /** The models of the rows the list's adapter holds. */
    private List<String> models(Activity a) {
        ListAdapter rows = rows(a, R.id.carsource_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each adapter item is cast to NewCarV2, so the check reads the data and also covers
            // rows that are off screen.
            out.add(((NewCarV2) rows.getItem(i)).getCar_model());
        }
        return out;
    }

    private void shows(Activity a, String... models) throws InterruptedException {
        List<String> want = Arrays.asList(models);
        // Waits until the whole list equals the given models in order, so both missing and extra
        // rows keep it waiting.
        waitFor(() -> models(a).equals(want));
    }

    private List<String> tags(Activity a) {
        return ((TagContainerLayout) a.findViewById(R.id.frag_tag_view)).getTags();
    }

    /**
     * Sends down, a move to the midpoint, a move to the end and up, 50 ms apart. It then idles the
     * main looper so the view handles them before the test reads its state.
     */
    private void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup just shown by a tap on the view. */
    private View popupOf(Activity a, int id) {
        click(a, id);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void pickCell(View popup, int position) {
        GridView grid = popup.findViewById(R.id.grid_car_distance);
        // The cell must already be laid out for getChildAt(position). Idling afterwards lets the
        // pick reload the list before the caller checks it.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void crossTag(Activity a, int position) {
        // Each tag is a ViewGroup, and its second child is tapped as the cross that removes it.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.frag_tag_view)).getChildAt(position)).getChildAt(1));
    }

    @Test
    public void listPagesOnPullUpAndOpensDetailAndHotline() throws Exception {
        NewCarListV2Activity a = openList("type", "normal");
        shows(a, "英朗", "威朗", "雅阁", "思域", "朗逸", "帕萨特", "途观L", "福克斯", "蒙迪欧", "奥迪A4L");
        // ListView children start at the first visible row, so 1 minus getFirstVisiblePosition
        // finds the child for adapter item 1.
        View row = list(a, R.id.carsource_listview).getChildAt(1 - list(a, R.id.carsource_listview).getFirstVisiblePosition());
        assertEquals("2019款 18T 自动精英型", ((TextView) row.findViewById(R.id.newcar_brand_year)).getText().toString());
        assertEquals("月供1980元", ((TextView) row.findViewById(R.id.newcar_month_price)).getText().toString());
        // Normal mode has no filter, so the tag bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linear_tag_layout).getVisibility());

        pullUp(a, R.id.carsource_listview);
        // Pages hold ten. The first pull-up adds two, and the second finds nothing, toasts and
        // keeps twelve.
        shows(a, "英朗", "威朗", "雅阁", "思域", "朗逸", "帕萨特", "途观L", "福克斯", "蒙迪欧", "奥迪A4L", "奥迪Q5L", "CR-V");
        pullUp(a, R.id.carsource_listview);
        waitForToast("没有更多新车了！");
        assertEquals(12, models(a).size());

        // Position 4 starts the detail with car_id 4, and the title's right image opens the
        // dialler on the hotline.
        list(a, R.id.carsource_listview).performItemClick(null, 4, 4);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.com.draroro.ui.newcar.NewCarDetailActivity", detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("car_id"));

        click(a, R.id.title_img_right);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void sortPopupChangesTheOrder() throws Exception {
        NewCarListV2Activity a = openList("type", "normal");
        shows(a, "英朗", "威朗", "雅阁", "思域", "朗逸", "帕萨特", "途观L", "福克斯", "蒙迪欧", "奥迪A4L");
        // sorts, firsts and labels are parallel arrays. Each pick must reload ten rows with those
        // three models first and set that label. The last one, the default order, brings back the
        // opening order.
        int[] sorts = {R.id.sort_total_max, R.id.sort_total_min, R.id.sort_first_min, R.id.sort_yue_min, R.id.sort_normal};
        String[][] firsts = {{"奥迪Q5L", "奥迪A4L", "途观L"}, {"福克斯", "英朗", "朗逸"}, {"朗逸", "思域", "英朗"},
                {"朗逸", "英朗", "福克斯"}, {"英朗", "威朗", "雅阁"}};
        String[] labels = {"车价最高", "车价最低", "首付最低", "月供最低", "默认排序"};
        for (int i = 0; i < sorts.length; i++) {
            click(popupOf(a, R.id.frag_cs_selector).findViewById(sorts[i]));
            List<String> want = Arrays.asList(firsts[i]);
            waitFor(() -> models(a).size() == 10 && models(a).subList(0, 3).equals(want));
            assertEquals(labels[i], ((TextView) a.findViewById(R.id.sort_text)).getText().toString());
        }
    }

    @Test
    public void brandAndSearchFiltersShowAsTagsThatCrossesRemove() throws Exception {
        // Brand mode with brand id 9 starts with that brand's three models and a single tag.
        NewCarListV2Activity a = openList("type", "brand", "brand_name", "大众", "brand_id", "9");
        shows(a, "朗逸", "帕萨特", "途观L");
        assertEquals(Arrays.asList("大众"), tags(a));

        click(a, R.id.fcl_price_text);
        ShadowActivity.IntentForResult brand = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("cn.com.draroro.ui.carbrand.NewCarBrandSelectActivity", brand.intent.getComponent().getClassName());
        assertEquals(10005, brand.requestCode);
        // The brand screen's result is handed back by hand. The new brand replaces the old one, so
        // there is still one brand tag.
        shadowOf(a).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("brand", "本田").putExtra("brand_id", "5"));
        shows(a, "雅阁", "思域", "CR-V");
        assertEquals(Arrays.asList("本田"), tags(a));

        click(a, R.id.main_tv_toolbar_title);
        ShadowActivity.IntentForResult search = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(10006, search.requestCode);
        assertEquals("newcarlist", search.intent.getStringExtra("from"));
        // The search screen is built from the intent the list started, and its own result is fed
        // back, so the list gets exactly what search returns.
        SearchNewCarActivity searchScreen = Robolectric.buildActivity(SearchNewCarActivity.class, search.intent).setup().get();
        type(searchScreen, R.id.search_search_edit, "舒适");
        click(searchScreen, R.id.search_start);
        shadowOf(a).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
        // The search word narrows the brand's three models to two and adds a second tag after the
        // brand.
        shows(a, "雅阁", "CR-V");
        assertEquals(Arrays.asList("本田", "舒适"), tags(a));

        crossTag(a, 0);
        // With the brand tag crossed, the search word alone matches three models across brands.
        // Crossing it too brings back the full first page and hides the tag bar.
        shows(a, "雅阁", "朗逸", "CR-V");
        assertEquals(Arrays.asList("舒适"), tags(a));
        crossTag(a, 0);
        waitFor(() -> models(a).size() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.linear_tag_layout).getVisibility());
    }

    @Test
    public void paymentFiltersFromGridAndDragEmptyResultAndReset() throws Exception {
        // Pay mode with min 2 and max 3 filters on total price and shows a 2-3万 tag.
        NewCarListV2Activity a = openList("type", "pay", "min", "2", "max", "3");
        shows(a, "英朗", "威朗", "福克斯");
        assertEquals(Arrays.asList("2-3万"), tags(a));

        // A custom monthly range: the right thumb from 不限 to 2000, then 确定.
        View month = popupOf(a, R.id.fcl_age_text);
        View slider = month.findViewById(R.id.at_dragView);
        // Dragging from the right edge to a third of the width moves the right thumb so the label
        // reads 0-2000元.
        drag(slider, slider.getWidth() - 1, 20, slider.getWidth() / 3f, 20);
        assertEquals("0-2000元", ((TextView) month.findViewById(R.id.txt_check_area)).getText().toString());
        click(month.findViewById(R.id.check_confirm));
        shows(a, "英朗", "福克斯");
        assertEquals(Arrays.asList("2-3万", "0-2000元"), tags(a));

        // Cell 1 of the total price grid replaces the 2-3万 tag with 4万以内, while the monthly tag
        // stays. Each popup keeps its own tag slot.
        pickCell(popupOf(a, R.id.fcl_distance_text), 1);
        shows(a, "英朗", "朗逸", "福克斯");
        assertEquals(Arrays.asList("4万以内", "0-2000元"), tags(a));

        pickCell(popupOf(a, R.id.fcl_age_text), 5);
        // Cell 5 of the monthly grid replaces the custom range. No car matches both filters, so
        // the empty view shows and the list is hidden.
        waitFor(() -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("4万以内", "5000元以上"), tags(a));
        assertEquals(View.GONE, a.findViewById(R.id.carsource_listview).getVisibility());
        // The empty view's text leads to the help-find screen.
        click(a, R.id.text_empty_data);
        assertEquals("cn.com.draroro.ui.newcar.NewCarHelpFindActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reset clears both tags and reloads. Picking the same monthly cell on its own then finds
        // two cars.
        click(a, R.id.fcl_clear_reset);
        waitFor(() -> models(a).size() == 10 && a.findViewById(R.id.carsource_listview).getVisibility() == View.VISIBLE);
        assertEquals(0, tags(a).size());
        pickCell(popupOf(a, R.id.fcl_age_text), 5);
        shows(a, "奥迪A4L", "奥迪Q5L");
    }

    @Test
    public void confirmingAPaymentPopupWithoutDraggingAddsNoTag() throws Exception {
        NewCarListV2Activity a = openList("type", "normal");
        waitFor(() -> models(a).size() == 10);
        // Confirming either popup without a drag leaves its range unset, so no tag is added and
        // the tag bar stays hidden.
        click(popupOf(a, R.id.fcl_distance_text).findViewById(R.id.check_confirm));
        click(popupOf(a, R.id.fcl_age_text).findViewById(R.id.check_confirm));
        assertEquals(0, tags(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.linear_tag_layout).getVisibility());
    }
}
