package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.customview.pickdateaddress.wheel.widget.views.WheelView;
import cn.com.draroro.ui.UpLoadPicActivity;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the second-hand forms' tests share: the pickers driven as a person uses them, and the
 * buy and sale forms filled in (on their own screens or in the tabs of SecondCarActivity).
 */
abstract class SecondCarFormTest extends AppTest {

    protected static final String MOBILE = "13911112222";

    protected void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Opens the spinner's drop-down and taps the item. */
    protected void pickSpinner(View form, int id, int position) {
        click(form.findViewById(id));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the city field, then the province and the city in the bottom dialog. */
    protected void pickCity(View form, int province, int city) {
        click(form.findViewById(R.id.aabe_city));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int position : new int[]{province, city}) {
            findList(dialog).performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Taps the date field, turns the month wheel (from January) and confirms. */
    protected void pickDate(View form, int id, int month) {
        click(form.findViewById(id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        click(dialog.findViewById(R.id.date_sure));
    }

    /**
     * The activity the form started for a result is the given one with the request code (a
     * fragment's code carries its index in the upper bits); hands back RESULT_OK with the extras.
     */
    protected Intent answer(Activity host, Class<?> started, int requestCode, Intent result) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(started.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode & 0xffff);
        shadowOf(host).receiveResult(next.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return next.intent;
    }

    /** Fills the buy form: name, contact, brand 思域, budget 10-15万, 广东 › 深圳市, colour. */
    protected void fillBuy(Activity host, View form) {
        type(form, R.id.aabe_name, "王先生");
        type(form, R.id.aabe_contact, "13700001111");
        click(form.findViewById(R.id.aab_select_carBrand));
        answer(host, CarBrandTwoMenuActivity.class, 10005, new Intent().putExtra("result", "思域"));
        pickSpinner(form, R.id.aab_select_price, 3);
        pickCity(form, 2, 1);
        assertEquals("深圳市", text(form, R.id.aabe_city));
        type(form, R.id.aabe_color, "白色");
    }

    protected void assertBuyStored(String clientId) {
        JsonObject row = server.table("sec_buy_orders").get(0).getAsJsonObject();
        assertEquals(clientId + "|王先生|13700001111|深圳市|思域|10|15|10-15万|白色|审核中",
                fields(row, "client_id", "name", "apply_mobile", "apply_city", "brand", "budget_min", "budget_max",
                        "budget_description", "color", "status_tag"));
    }

    /**
     * Fills the required part of the sale form (owner, contact, 上海市, brand, plate month 2015-06,
     * odometer) and the car photos, which it then reopens: the picker gets the photos back.
     */
    protected void fillSale(Activity host, View form) {
        type(form, R.id.aac_name, "李女士");
        type(form, R.id.aabe_contact, "13700002222");
        pickCity(form, 1, 0);
        click(form.findViewById(R.id.aac_car_type2));
        answer(host, CarBrandThreeMenuActivity.class, 10005, new Intent().putExtra("result", "大众 2019款 330TSI 精英版")
                .putExtra("result2", "帕萨特").putExtra("third_brand_id", "90201"));
        pickDate(form, R.id.aac_car_select_carpad_date, 6);
        type(form, R.id.aac_car_distance_table, "3.5");
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sd/a.jpg", "/sd/b.jpg"));
        click(form.findViewById(R.id.aacs_ll_car_pic));
        answer(host, UpLoadPicActivity.class, 10003, new Intent().putExtra("response", "a1.jpg;b1.jpg")
                .putExtra("is_has_photos", true).putStringArrayListExtra("selected_photo", photos));
        click(form.findViewById(R.id.aacs_ll_car_pic));
        Intent again = answer(host, UpLoadPicActivity.class, 10003, new Intent().putExtra("response", "a1.jpg;b1.jpg")
                .putExtra("is_has_photos", true).putStringArrayListExtra("selected_photo", photos));
        assertEquals("car", again.getStringExtra("tag"));
        assertEquals(photos, again.getStringArrayListExtra("selected_photo"));
    }

    protected JsonObject saleRow() {
        return server.table("sec_sale_orders").get(0).getAsJsonObject();
    }

    protected void assertSaleStored(String clientId) {
        assertEquals(clientId + "|李女士|13700002222|上海市|大众 2019款 330TSI 精英版|帕萨特|90201|2015-06|3.5|a1.jpg;b1.jpg|审核中",
                fields(saleRow(), "client_id", "car_own_name", "apply_mobile", "car_city", "car_model", "car_brand",
                        "third_brand_id", "register_date", "show_run_mileage", "car_images", "status_tag"));
    }

    /** The row's values of the keys joined with "|" ("-" for a key it doesn't hold). */
    protected static String fields(JsonObject row, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(b.length() == 0 ? "" : "|").append(row.has(k) ? row.get(k).getAsString() : "-");
        }
        return b.toString();
    }
}
