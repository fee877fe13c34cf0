/*
 * Fills the stand-alone sale form and checks what the backend stores, then checks every refusal
 * that stops a save. The shared filling, pickers and stored-row check come from SecondCarFormTest;
 * this file adds the driving-licence photo, the details section and the order of validation
 * toasts. Each refusal is cleared by filling the field it names, so the next check is reached; the
 * last one is a token changed on the server.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.view.View;

import cn.com.draroro.R;
import cn.com.draroro.ui.UpLoadPicActivity;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SaleCarActivityTest extends SecondCarFormTest {

    @Test
    public void saleWithDetailsAndPhotosIsStored() throws Exception {
        // Signs in with the base class's store account, and its client id must appear on the
        // stored row.
        String clientId = signIn(STORE, STORE_PWD).getClient_id();
        SaleCarActivity sale = open(startApp(), SaleCarActivity.class);
        View form = sale.getWindow().getDecorView();
        fillSale(sale, form);
        click(sale, R.id.aacs_ll_driver_pic);
        // The driving-licence picker uses request code 10004, unlike 10003 for the car photos.
        Intent picker = answer(sale, UpLoadPicActivity.class, 10004, new Intent().putExtra("response", "xs1.jpg")
                .putExtra("is_has_photos", true).putStringArrayListExtra("selected_photo", new ArrayList<>(Arrays.asList("/sd/x.jpg"))));
        assertEquals("driver", picker.getStringExtra("tag"));
        // The started picker intent must not already carry is_has_photos on this first pick.
        assertFalse(picker.hasExtra("is_has_photos"));
        // The details section opens, and its dates and choices go along.
        click(sale, R.id.add_car_more_title);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.add_car_more_ll).getVisibility());
        // Month wheel 3 gives ex_factory_date 2015-03-01 in the row, and month 11 on the next line
        // gives car_check_expire 2015-11-01.
        pickDate(form, R.id.aac_car_select_factory_date, 3);
        pickDate(form, R.id.aac_car_select_check_date, 11);
        pickSpinner(form, R.id.aac_car_select_speedbox, 1);
        pickSpinner(form, R.id.aac_car_select_carpad, 2);
        pickSpinner(form, R.id.aac_car_select_paifang_biaozhun, 1);
        type(sale, R.id.aac_car_distance_actual, "3.4");
        type(sale, R.id.aac_car_price, "12");
        click(sale, R.id.aacs_main_complete);
        waitFor(sale::isFinishing);
        assertSaleStored(clientId);
        // force_insurance is "-" because fields writes that for a key the row lacks; the date was
        // never picked.
        assertEquals("xs1.jpg|2015-03-01|2015-11-01|-|自动|公牌|国五|3.4|12|LM1001",
                fields(saleRow(), "run_minpai_images", "ex_factory_date", "car_check_expire", "force_insurance",
                        "car_gearbox", "plate_public_private", "car_paifang_biaozhun", "run_mileage",
                        "client_heart_price", "lm_store_num"));
    }

    @Test
    public void missingFieldsWrongMileageAndExpiredSessionAreRefused() throws Exception {
        signInClient(MOBILE);
        SaleCarActivity sale = open(startApp(), SaleCarActivity.class);
        View form = sale.getWindow().getDecorView();
        refused(sale, "请输入车主姓名!");
        type(sale, R.id.aac_name, "李女士");
        refused(sale, "请输入联系方式！");
        type(sale, R.id.aabe_contact, "13700002222");
        refused(sale, "请选择所在城市！");
        pickCity(form, 1, 0);
        refused(sale, "请选择品牌车系!");
        click(sale, R.id.aac_car_type2);
        answer(sale, CarBrandThreeMenuActivity.class, 10005, new Intent().putExtra("result", "大众 朗逸")
                .putExtra("result2", "朗逸").putExtra("third_brand_id", "90101"));
        refused(sale, "请选择上牌日期!");
        pickDate(form, R.id.aac_car_select_carpad_date, 12);
        refused(sale, "请输入表显里程!");
        // An odometer of 120 is refused, and so is an actual mileage of 101; 8 passes once the
        // actual field is emptied.
        type(sale, R.id.aac_car_distance_table, "120");
        refused(sale, "请输入正确的表显里程!");
        type(sale, R.id.aac_car_distance_actual, "101");
        refused(sale, "请输入正确的行驶里程!");
        type(sale, R.id.aac_car_distance_actual, "");
        type(sale, R.id.aac_car_distance_table, "8");
        // The token is changed on the server's user row, not in the app, as if the user had signed
        // in on another device.
        server.find("users", "mobile", MOBILE).addProperty("token", "signed-in-elsewhere");
        refused(sale, "登录已失效，请重新登录");
        assertFalse(sale.isFinishing());
        // No sale row exists, so none of the refused saves reached the server.
        assertEquals(0, server.table("sec_sale_orders").size());
    }

    /**
     * Submits and waits for the expected toast; it does not check that the form stayed open.
     */
    private void refused(SaleCarActivity sale, String toast) throws InterruptedException {
        click(sale, R.id.aacs_main_complete);
        waitForToast(toast);
    }
}
