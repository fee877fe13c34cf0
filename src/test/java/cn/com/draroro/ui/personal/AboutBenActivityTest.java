/*
 * Tests the about screen of the personal section: its title, the dial intent of its contact row,
 * and the two forms it opens, one for advice and one for a store application. Each form is filled
 * step by step to trip its checks in order. The empty-field toasts are read at once, while the
 * phone-format toast is waited for. A valid submit must then finish the form and leave one row in
 * its backend table.
 */
package cn.com.draroro.ui.personal;

import android.app.Activity;
import android.content.Intent;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AboutBenActivityTest extends AppTest {

    /**
     * Also imported statically by the QR code and profile editor tests in this package.
     */
    static final String CLIENT = "13900000003";

    private AboutBenActivity about() {
        // Signing in first lets each form prefill its mobile field with this number.
        signInClient(CLIENT);
        return Robolectric.buildActivity(AboutBenActivity.class).setup().get();
    }

    @Test
    public void contactDialsTheHotline() {
        AboutBenActivity about = about();
        assertEquals("关于示例车服", text(about, R.id.tv_top_title));
        click(about, R.id.about_contact);
        Intent dial = shadowOf(about).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void adviceIsCheckedSentAndKept() throws Exception {
        AboutBenActivity about = about();
        click(about, R.id.about_advice);
        // The form is whichever screen the click started.
        Activity a = host.StartApp.follow(about, 1000);
        assertEquals(CLIENT, text(a, R.id.advice_mobile));
        click(a, R.id.advice_submit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.advice_name, "张三");
        click(a, R.id.advice_submit);
        assertEquals("请输入意见和建议", ShadowToast.getTextOfLatestToast());
        type(a, R.id.advice_desc, "希望周末也营业");
        // A short number passes the empty checks, so only the format check is left to fail.
        type(a, R.id.advice_mobile, "1390000");
        click(a, R.id.advice_submit);
        waitForToast("手机号格式不正确");
        assertFalse(a.isFinishing());
        type(a, R.id.advice_mobile, CLIENT);
        click(a, R.id.advice_submit);
        waitFor(a::isFinishing);
        JsonObject row = server.table("advice_complaints").get(0).getAsJsonObject();
        // The fields are joined with spaces so one assertion covers all three.
        assertEquals("张三 " + CLIENT + " 希望周末也营业", row.get("name").getAsString() + " " + row.get("mobile").getAsString() + " " + row.get("desc").getAsString());
    }

    @Test
    public void openStoreIsCheckedSentAndKept() throws Exception {
        AboutBenActivity about = about();
        click(about, R.id.about_open_store);
        Activity a = host.StartApp.follow(about, 1000);
        assertEquals(CLIENT, text(a, R.id.store_mobile));
        type(a, R.id.store_name, "李四");
        // A lone space counts as empty, so the mobile check fires before the city check.
        type(a, R.id.store_mobile, " ");
        click(a, R.id.store_submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.store_mobile, CLIENT);
        click(a, R.id.store_submit);
        assertEquals("请输入所在城市", ShadowToast.getTextOfLatestToast());
        type(a, R.id.store_city, "杭州");
        // Non-empty but not a mobile number, so the submit gets as far as the format check.
        type(a, R.id.store_mobile, "0571");
        click(a, R.id.store_submit);
        waitForToast("手机号格式不正确");
        assertFalse(a.isFinishing());
        type(a, R.id.store_mobile, CLIENT);
        click(a, R.id.store_submit);
        waitFor(a::isFinishing);
        JsonObject row = server.table("store_applications").get(0).getAsJsonObject();
        assertEquals("李四 " + CLIENT + " 杭州", row.get("name").getAsString() + " " + row.get("mobile").getAsString() + " " + row.get("city").getAsString());
    }
}
