/*
 * Loads the first new car list and checks that twelve cars arrive and that the first row shows the
 * model apart from year and trim. It then checks that tapping position 1 starts the detail screen
 * with car_id 1.
 */
package cn.com.draroro.ui.newcar;

import android.view.View;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class NewCarListActivityTest extends AppTest {

    @Test
    public void newCarsShowAndOpenTheirDetail() throws Exception {
        NewCarListActivity a = Robolectric.buildActivity(NewCarListActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.shop_good_listview).getCount() == 12);
        View row = rows(a, R.id.shop_good_listview).getView(0, null, null);
        assertEquals("英朗", ((TextView) row.findViewById(R.id.newcar_carname)).getText().toString());
        assertEquals("2019款 18T 自动精英型", ((TextView) row.findViewById(R.id.newcar_brand_year)).getText().toString());
        list(a, R.id.shop_good_listview).performItemClick(null, 1, 1);
        assertEquals("NewCarDetailActivity 1", opened(a, "car_id"));
    }
}
