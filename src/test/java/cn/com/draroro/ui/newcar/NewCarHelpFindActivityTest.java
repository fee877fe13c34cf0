/*
 * Tests the help-find-a-car request form. An empty brand, name and mobile each stop submission
 * with their own toast, in that order, and a mobile that is not 11 digits is refused. A full
 * request is stored in help_find_car. The brand can also be picked from the brand list, whose
 * result comes back through request code 10005.
 */
package cn.com.draroro.ui.newcar;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.carbrand.CarBrandMenuActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewCarHelpFindActivityTest extends AppTest {

    @Test
    public void checksTheFieldsThenStoresTheRequest() throws Exception {
        NewCarHelpFindActivity find = open(startApp(), NewCarHelpFindActivity.class);
        click(find, R.id.help_find_submit);
        waitForToast("请输入品牌车系");
        type(find, R.id.help_find_brand, "别克英朗");
        click(find, R.id.help_find_submit);
        waitForToast("请输入姓名");
        type(find, R.id.help_find_name, "王五");
        click(find, R.id.help_find_submit);
        waitForToast("请输入手机号码");
        // Seven digits passes the empty check and hits the length check.
        type(find, R.id.help_find_mobile, "1391111");
        click(find, R.id.help_find_submit);
        waitForToast("手机号码必须11位");
        type(find, R.id.help_find_mobile, "13911113333");
        click(find, R.id.help_find_submit);
        // Finishing marks the stored request, so the row is read only after it.
        waitFor(find::isFinishing);

        JsonObject row = server.table("help_find_car").get(0).getAsJsonObject();
        assertEquals("别克英朗", row.get("car_model").getAsString());
        assertEquals("王五", row.get("name").getAsString());
        assertEquals("13911113333", row.get("mobile").getAsString());
    }

    @Test
    public void brandIsPickedFromTheBrandList() throws Exception {
        NewCarHelpFindActivity find = open(startApp(), NewCarHelpFindActivity.class);
        click(find, R.id.help_find_brand_select);
        Intent pick = shadowOf(find).peekNextStartedActivityForResult().intent;
        assertEquals(10005, shadowOf(find).peekNextStartedActivityForResult().requestCode);
        CarBrandMenuActivity menu = (CarBrandMenuActivity) host.StartApp.follow(find, 5000);
        ListView brands = menu.findViewById(R.id.classify_mainlist);
        // Waits for the fifth list row to be laid out before clicking it. Positions 0 to 4 run
        // header A, its brand, header B and two brands, so position 4 is the brand asserted below.
        waitFor(() -> brands.getChildAt(4) != null);
        brands.performItemClick(brands.getChildAt(4), 4, 4);   // A 奥迪, B 本田 别克
        // Idling the main looper lets the click finish and set the menu's result before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(find).receiveResult(pick, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        assertEquals("别克", ((TextView) find.findViewById(R.id.help_find_brand)).getText().toString());
    }
}
