package cn.com.draroro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** What the tests of the store's and the staff member's performance share. */
public abstract class YeJiTest extends AppTest {

    protected static final int LIST = R.id.personal_det_listview;

    /** A deal of this month for the store (and the staff member 2) in the stand-in. */
    protected String dealThisMonth(String kind, String money) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonObject d = new JsonObject();
        d.addProperty("kind", kind);
        d.addProperty("lm_store_num", "LM1001");
        d.addProperty("emp_id", "2");
        d.addProperty("order_id", "X" + money);
        d.addProperty("car_model", "丰田 凯美瑞");
        d.addProperty("money", money);
        d.addProperty("emp_money", money);
        d.addProperty("deal_date", month + "-01");
        server.table("lm_rewards").add(d);
        return month;
    }

    /** Taps the month label and confirms the month the wheel opens on (this month). */
    protected void pickThisMonth(Activity a) {
        click(a, R.id.ams_selected_cal);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.date_sure));
    }
}
