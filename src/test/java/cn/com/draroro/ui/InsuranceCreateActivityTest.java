/*
 * Exercises the car-insurance application form end to end. A person checks covers, enters a
 * contact mobile, picks licence and ID photos from a temporary gallery and submits, and the order
 * lands in the server's insurance_orders table. Before each test the gallery holds three PNGs.
 * openForm then waits until the form has its upload manager, which comes once a Qiniu token reply
 * arrives. The tests check the stored order's fields, the toasts for missing inputs, a submit
 * refused for a stale sign-in, and a submit made before any token came.
 */
package cn.com.draroro.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import static cn.com.draroro.ui.Insurances.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class InsuranceCreateActivityTest extends AppTest {

    private static final String CLIENT = "13900000021";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void fillGallery() throws Exception {
        Insurances.gallery(folder);
    }

    private InsuranceCreateActivity openForm() throws Exception {
        InsuranceCreateActivity form = open(startApp(), InsuranceCreateActivity.class);
        assertEquals("汽车保险", ((TextView) form.findViewById(R.id.tv_top_title)).getText().toString());
        // The field stays null until the token reply arrives; a submit made before then takes the
        // retry path of the last test.
        waitFor(() -> ReflectionHelpers.getField(form, "uploadManager") != null);   // the Qiniu token came
        return form;
    }

    private static RecyclerView grid(InsuranceCreateActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Requires exactly one order, so a duplicate or a leftover from a refused submit fails here.
     */
    private JsonObject onlyOrder() {
        assertEquals(1, server.table("insurance_orders").size());
        return server.table("insurance_orders").get(0).getAsJsonObject();
    }

    @Test
    public void appliesWithCoversMobileLicenceAndIdPhotos() throws Exception {
        signInClient(CLIENT);
        InsuranceCreateActivity form = openForm();
        click(form, R.id.ll_jiaoqiangxian);
        click(form, R.id.cb_shangyexian);
        click(form, R.id.rb_30);
        // Picking 50 after 30 leaves only 50 chosen, which is why the description shows 50万 and
        // disanzhe is "50".
        click(form, R.id.rb_50);   // the other choice of the three
        click(form, R.id.insurance_cb_2);
        click(form, R.id.insurance_cb_11);
        type(form, R.id.new_add_mobile, "13911112222");
        pick(form, grid(form, R.id.recycler_upload_car), 0);
        // Gallery files 1 and 2 make two ID photos; with the add cell the grid counts 3 items.
        pick(form, grid(form, R.id.recycler_upload_sfz), 1, 2);
        assertEquals(3, grid(form, R.id.recycler_upload_sfz).getAdapter().getItemCount());

        click(form, R.id.insurance_submit);
        waitFor(form::isFinishing);
        JsonObject o = onlyOrder();
        assertEquals(1, o.get("status").getAsInt());
        assertEquals("13911112222", o.get("apply_mobile").getAsString());
        assertEquals(CLIENT, o.get("mobile").getAsString());
        // The description lists only the checked covers, each ending in a semicolon; the glass
        // cover was never checked, so boli is absent.
        assertEquals("交强险;商业险;第三方责任险:50万;不计免赔险;座位险;", o.get("description").getAsString());
        for (String f : new String[]{"jiaoqiang", "shangye", "bujimianpei", "zuowei"}) {
            assertEquals("y", o.get(f).getAsString());
        }
        assertEquals("50", o.get("disanzhe").getAsString());
        assertFalse(o.has("boli"));
        // The -1 limit keeps empty parts, so a stray semicolon would change the count from 2.
        String[] ids = o.get("shenfenzheng_image").getAsString().split(";", -1);
        assertEquals(2, ids.length);
        // Each stored key must match an upload the server recorded.
        for (String key : new String[]{o.get("xingshizheng_image").getAsString(), ids[0], ids[1]}) {
            assertNotNull(key, server.find("uploads", "key", key));
        }
        assertNotNull(o.get("created_at"));
    }

    @Test
    public void missingInputsAreToastedAndARefusedSubmitIsRetriedClean() throws Exception {
        UserLoginInfo stale = signInClient(CLIENT);
        // Signing in a second time with the same mobile gives a new token and makes the first one
        // stale. The form first submits with the stale user and is expected to be refused.
        UserLoginInfo fresh = signInClient(CLIENT);
        App.userLoginInfo = stale;
        InsuranceCreateActivity form = openForm();
        click(form, R.id.insurance_submit);
        waitForToast("请输入联系方式！");
        type(form, R.id.new_add_mobile, "13911112222");
        click(form, R.id.insurance_submit);
        waitForToast("请上传车辆行驶证！");
        // The licence grid takes one photo at most: two are picked, but the count of 2 is one
        // photo plus the add cell.
        pick(form, grid(form, R.id.recycler_upload_car), 0, 1);   // one at most: the second is refused
        assertEquals(2, grid(form, R.id.recycler_upload_car).getAdapter().getItemCount());
        pick(form, grid(form, R.id.recycler_upload_sfz), 1);
        click(form, R.id.insurance_submit);
        waitForToast("请上传身份证正反两面！");
        pick(form, grid(form, R.id.recycler_upload_sfz), 2);

        // A cover is checked before the refused submit. After the fresh sign-in it is unchecked
        // and another one is checked, so the stored description proves the refused attempt left
        // nothing behind.
        click(form, R.id.insurance_cb_4);
        click(form, R.id.insurance_submit);
        waitForToast("登录已失效，请重新登录");
        assertFalse(form.isFinishing());
        assertEquals(0, server.table("insurance_orders").size());

        App.userLoginInfo = fresh;
        click(form, R.id.insurance_cb_4);   // unchecked again
        click(form, R.id.insurance_cb_5);
        click(form, R.id.insurance_submit);
        waitFor(form::isFinishing);
        JsonObject o = onlyOrder();
        assertEquals("盗抢险;", o.get("description").getAsString());
        assertFalse(o.has("boli"));
        // Both ID keys carry the qiniu_cars/ prefix, joined by a single semicolon.
        assertTrue(o.get("shenfenzheng_image").getAsString().matches("qiniu_cars/[^;]+;qiniu_cars/[^;]+"));
    }

    @Test
    public void aFormSentBeforeAQiniuTokenCameIsToldToRetry() throws Exception {
        signInClient(CLIENT);
        // A token reply with no fields keeps the upload manager unset for the whole test.
        server.on("qiniu/get_token", p -> new JsonObject());   // a reply without a token
        InsuranceCreateActivity form = open(startApp(), InsuranceCreateActivity.class);
        type(form, R.id.new_add_mobile, "13911112222");
        pick(form, grid(form, R.id.recycler_upload_car), 0);
        pick(form, grid(form, R.id.recycler_upload_sfz), 1, 2);
        click(form, R.id.insurance_submit);
        waitForToast("上传服务初始化中，请稍后重试！");
        assertFalse(form.isFinishing());
    }
}
