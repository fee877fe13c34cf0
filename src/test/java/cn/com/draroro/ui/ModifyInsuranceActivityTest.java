/*
 * Drives ModifyInsuranceActivity against the fake server: each test opens the edit, waits for its
 * loading dialog to close after the stored licence and ID pictures are fetched, then changes the
 * form and submits. The first test reaches the edit through the detail page and checks both the
 * prefilled form and what is stored after a submit. The other two tests check refusals that keep
 * the edit open: validation toasts, a deleted order, and an upload token reply with no token.
 * Tests swap App.userLoginInfo between logins of one client to get an expired sign-in and a valid
 * one. The gallery is filled before every test, so photos can be picked.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.ProtectModel;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.util.List;

import static cn.com.draroro.ui.Insurances.IDS;
import static cn.com.draroro.ui.Insurances.LICENCE;
import static cn.com.draroro.ui.Insurances.delete;
import static cn.com.draroro.ui.Insurances.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit starts with the order's stored images, downloaded from the app's image host. */
public class ModifyInsuranceActivityTest extends AppTest {

    /**
     * One client number is shared by every test, so each test signs in as the same client.
     */
    private static final String CLIENT = "13900000041";

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so the gallery photos do not
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before each test, so the gallery is ready before any activity starts.
     */
    @Before
    public void fillGallery() throws Exception {
        Insurances.gallery(folder);
    }

    /**
     * reduce((a, b) -> b) keeps the last ProgressDialog shown, which belongs to the newest
     * activity. get() throws if no such dialog was shown, so call this straight after opening the
     * edit. The same activity is returned so the call can wrap open(...).
     */
    private <T extends Activity> T loaded(T edit) throws InterruptedException {
        // the edit's loading dialog, not the main page's 签到 dialog that may pop up after it
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        waitFor(() -> !loading.isShowing());   // the stored images were fetched
        return edit;
    }

    /**
     * The return type is inferred from the generic findViewById, so no cast is needed.
     */
    private static RecyclerView grid(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The order's licence and ID pictures on the image host. */
    private void storePictures() throws Exception {
        // Joining the two constants with ";" and splitting again registers every key, whether each
        // constant holds one key or a ";"-separated list.
        for (String key : (LICENCE + ";" + IDS).split(";")) {
            Insurances.picture(server, key);
        }
    }

    /**
     * Throws ClassCastException if the id is not a CheckBox.
     */
    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void editsCoversMobileAndAnIdPhotoFromTheDetail() throws Exception {
        // Both logins are for the same client. The test expects the first one to be refused as
        // expired and the second one to be accepted on submit.
        UserLoginInfo stale = signInClient(CLIENT);
        UserLoginInfo fresh = signInClient(CLIENT);
        // The arguments are key/value pairs for the stored order. In the edit, jiaoqiang, shangye
        // and boli show as ticked boxes, and disanzhe 50 shows as the rb_50 button.
        String id = Insurances.order(server, "jiaoqiang", "y", "shangye", "y", "disanzhe", "50", "boli", "y");
        storePictures();
        Activity main = startApp();
        ProtectDetailActivity detail = open(main, new Intent(main, ProtectDetailActivity.class).putExtra("order_id", id));
        // Waits until the detail has loaded its order, so tapping edit starts the edit with that
        // order.
        waitFor(() -> ((TextView) detail.findViewById(R.id.new_add_mobile)).length() > 0);
        click(detail, R.id.title_text_right);   // 修改
        ModifyInsuranceActivity edit = loaded(open(detail, shadowOf(detail).getNextStartedActivity()));
        assertEquals("13911112222", ((TextView) edit.findViewById(R.id.new_add_mobile)).getText().toString());
        // insurance_cb_4 maps to boli: unticking it later removes boli from the stored order.
        assertTrue(checked(edit, R.id.cb_jiaoqiangxian) && checked(edit, R.id.cb_shangyexian) && checked(edit, R.id.insurance_cb_4));
        assertFalse(checked(edit, R.id.insurance_cb_1));
        // A tag of "1" marks the selected third-party amount.
        assertEquals("1", edit.findViewById(R.id.rb_50).getTag());
        assertEquals(2, grid(edit, R.id.recycler_upload_car).getAdapter().getItemCount());
        assertEquals(3, grid(edit, R.id.recycler_upload_sfz).getAdapter().getItemCount());
        // Reads the private list by reflection. The first two paths must be non-empty files on
        // disk, which shows the ID images were downloaded.
        List<String> ids = ReflectionHelpers.getField(edit, "selectedPhotosSfz");
        assertTrue(new File(ids.get(0)).length() > 0 && new File(ids.get(1)).length() > 0);

        click(edit, R.id.insurance_cb_4);
        click(edit, R.id.rb_100);
        type(edit, R.id.new_add_mobile, "13922223333");
        // Only the car grid changes, so the ID image keys are expected to be stored unchanged.
        delete(edit, grid(edit, R.id.recycler_upload_car), 0);   // the licence alone is replaced
        pick(edit, grid(edit, R.id.recycler_upload_car), 1);
        // With the expired login, the submit is refused with a toast and the edit stays open for
        // the retry below.
        App.userLoginInfo = stale;
        click(edit, R.id.insurance_submit);
        waitForToast("登录已失效，请重新登录");
        assertFalse(edit.isFinishing());

        App.userLoginInfo = fresh;
        click(edit, R.id.insurance_submit);
        // The detail page is expected to close too, once the edit has finished.
        waitFor(edit::isFinishing);
        assertTrue(detail.isFinishing());   // closed by the MessageEvent
        JsonObject o = Insurances.stored(server, id);
        assertEquals("13922223333", o.get("apply_mobile").getAsString());
        // "100" comes from tapping rb_100, and shangye keeps its "y" because its box was left
        // alone.
        assertEquals("100", o.get("disanzhe").getAsString());
        assertEquals("y", o.get("shangye").getAsString());
        assertFalse(o.has("boli"));
        assertEquals(IDS, o.get("shenfenzheng_image").getAsString());
        // The replaced licence gets a new key, and that key must exist in the server's uploads
        // table.
        assertNotEquals(LICENCE, o.get("xingshizheng_image").getAsString());
        assertNotNull(server.find("uploads", "key", o.get("xingshizheng_image").getAsString()));
    }

    @Test
    public void missingInputsAreToastedAndAGoneOrderIsRefused() throws Exception {
        signInClient(CLIENT);
        String id = Insurances.order(server, "jiaoqiang", "y");
        storePictures();
        // Fetches the order straight from the detail endpoint and passes it as the "model" extra,
        // skipping the detail page.
        ProtectModel model = App.gson.fromJson(server.call("detail/baoxian", signed("order_id", id)).get("data"), ProtectModel.class);
        Activity main = startApp();
        ModifyInsuranceActivity edit = loaded(open(main, new Intent(main, ModifyInsuranceActivity.class).putExtra("model", model)));
        // Validation runs in order: mobile, then licence, then both ID sides. Each step fixes the
        // last problem so that the next toast shows.
        type(edit, R.id.new_add_mobile, "");
        click(edit, R.id.insurance_submit);
        waitForToast("请输入联系方式！");
        type(edit, R.id.new_add_mobile, "13911112222");
        delete(edit, grid(edit, R.id.recycler_upload_car), 0);
        click(edit, R.id.insurance_submit);
        waitForToast("请上传车辆行驶证！");
        pick(edit, grid(edit, R.id.recycler_upload_car), 0);
        delete(edit, grid(edit, R.id.recycler_upload_sfz), 1);
        click(edit, R.id.insurance_submit);
        waitForToast("请上传身份证正反两面！");

        // Picking a photo into the ID grid restores the second side, so the only thing left to
        // refuse is the deleted order.
        pick(edit, grid(edit, R.id.recycler_upload_sfz), 2);
        // Drops the first row of the orders table, which is the order made in this test, so the
        // submit gets an order-not-found reply.
        server.table("insurance_orders").remove(0);   // the order is gone meanwhile
        click(edit, R.id.insurance_submit);
        waitForToast("订单不存在");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNewPhotoSentBeforeAQiniuTokenCameIsToldToRetry() throws Exception {
        signInClient(CLIENT);
        String id = Insurances.order(server, "jiaoqiang", "y");
        storePictures();
        // Overrides the token endpoint with an empty object, so no upload token is ever received.
        server.on("qiniu/get_token", p -> new JsonObject());   // a reply without a token
        Activity main = startApp();
        ProtectDetailActivity detail = open(main, new Intent(main, ProtectDetailActivity.class).putExtra("order_id", id));
        waitFor(() -> ((TextView) detail.findViewById(R.id.new_add_mobile)).length() > 0);
        click(detail, R.id.title_text_right);   // 修改
        ModifyInsuranceActivity edit = loaded(open(detail, shadowOf(detail).getNextStartedActivity()));
        delete(edit, grid(edit, R.id.recycler_upload_car), 0);
        pick(edit, grid(edit, R.id.recycler_upload_car), 1);
        click(edit, R.id.insurance_submit);
        waitForToast("上传服务未就绪，请稍后重试！");
        assertFalse(edit.isFinishing());
        // The stored licence key is unchanged, so nothing was written when the upload could not
        // start.
        assertEquals(LICENCE, Insurances.stored(server, id).get("xingshizheng_image").getAsString());
    }
}
