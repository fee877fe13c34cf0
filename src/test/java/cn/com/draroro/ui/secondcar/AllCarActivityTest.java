/*
 * Covers the sale-order list and SecCarDetailSaleActivity. The first test pages through eleven of
 * the client's own cars newest first and checks that the right text opens
 * SecondCarOrderListActivity. It then adds image lists to the newest order before opening its
 * detail, and checks the fields, both image grids, the photo viewer extras and the edit screen's
 * CarModel. The second test swaps the session token and expects the detail to stay empty and open.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.CarItem;
import cn.com.draroro.model.CarModel;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.PhotoviewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static cn.com.draroro.ui.secondcar.MyOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AllCarActivityTest extends AppTest {

    @Test
    public void myCarsPageAndOpenTheDetailWithPhotosAndEdit() throws Exception {
        signInClient(CLIENT);
        JsonObject newest = null;
        for (int i = 1; i <= 11; i++) {
            newest = sale(server, CLIENT_ID, "宝马 X" + i, String.format("2018-08-%02d 10:00", i));
        }
        // This order belongs to client 1 and is dated later than all of the client's own; it must
        // not reach this client's list.
        sale(server, "1", "别人的车", "2018-09-01 10:00");
        AllCarActivity a = open(startApp(), AllCarActivity.class);
        waitFor(() -> rows(a, R.id.all_car_listview).getCount() == 10);
        assertEquals("宝马 X11", ((CarItem) rows(a, R.id.all_car_listview).getItem(0)).getSale_sec_car_model());
        pullUp(a, R.id.all_car_listview);
        waitFor(() -> rows(a, R.id.all_car_listview).getCount() == 11);
        pullUp(a, R.id.all_car_listview);
        waitForToast("没有更多数据了!");

        click(a.getRightText());
        assertEquals(SecondCarOrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Set after the list loaded but before the detail opens, so only the detail's request sees
        // the two car images and the one run_minpai_images entry.
        put(newest, "car_images", "c1.jpg;c2.jpg", "run_minpai_images", "d1.jpg");
        // Position 1 is the first car, the newest, as the cid check shows.
        list(a, R.id.all_car_listview).performItemClick(null, 1, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(get(newest, "order_id"), started.getStringExtra("cid"));
        SecCarDetailSaleActivity d = open(a, started);
        waitFor(() -> text(d, R.id.aac_name).equals("张三"));
        assertEquals("订单详情", text(d, R.id.tv_top_title));
        assertEquals("宝马 X11", text(d, R.id.aac_select_carBrand));
        assertEquals("6万公里", text(d, R.id.aac_car_distance_table));
        assertEquals("12.50万元", text(d, R.id.aac_car_sale_price));
        assertEquals("审核中", text(d, R.id.aac_car_sale_status));
        ViewGroup records = d.findViewById(R.id.viewGroup);
        assertEquals("已提交，等待审核", ((TextView) records.getChildAt(0).findViewById(R.id.item_record_content)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.image_grid_view_container).getVisibility());
        // The single run_minpai_images value d1.jpg gives image_grid_view_dri one cell and makes
        // its container visible.
        assertEquals(1, ((GridView) d.findViewById(R.id.image_grid_view_dri)).getAdapter().getCount());

        GridView cars = d.findViewById(R.id.image_grid_view);
        // c1.jpg;c2.jpg splits on the semicolon into two cells; tapping cell 1 passes the whole
        // list and index 1 to PhotoviewActivity.
        assertEquals(2, cars.getAdapter().getCount());
        cars.performItemClick(null, 1, 1);
        Intent photo = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("c1.jpg;c2.jpg", photo.getStringExtra("photo_list"));
        assertEquals(1, photo.getIntExtra("photo_index", -1));

        // The right image starts ModifySaleActivity for a result, carrying the loaded order as a
        // CarModel.
        click(d.getRightImg());
        ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(ModifySaleActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(get(newest, "order_id"), ((CarModel) edit.intent.getSerializableExtra("model")).getOrder_id());
    }

    @Test
    public void detailWithAWrongTokenStaysEmpty() throws Exception {
        UserLoginInfo me = signInClient(CLIENT);
        JsonObject car = sale(server, CLIENT_ID, "宝马 X1", "2018-08-01 10:00");
        // A JSON round trip swaps the token for bad everywhere it appears in the serialized login
        // and leaves the other fields as signed in.
        App.userLoginInfo = App.gson.fromJson(App.gson.toJson(me).replace(me.getToken(), "bad"), UserLoginInfo.class);
        MainActivity main = startApp();
        SecCarDetailSaleActivity d = open(main, new Intent(main, SecCarDetailSaleActivity.class).putExtra("cid", get(car, "order_id")));
        for (int i = 0; i < 100; i++) {   // the 204 reply arrives and is handled
            // There is no view change to wait for, so about a second of idling and sleeping stands
            // in for a condition.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("", text(d, R.id.aac_name));
        assertFalse(d.isFinishing());
    }
}
