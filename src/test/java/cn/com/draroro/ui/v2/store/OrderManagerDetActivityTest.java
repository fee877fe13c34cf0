/*
 * Tests the staff side of one order. The client's detail page renders the order's QR code, which
 * is saved as a PNG and named in the capture.image system property for the scanner. The scanner's
 * result, handed back to the list, opens OrderManagerDetActivity with come_from "scan". Finishing
 * the order through AddNoticeActivity requires a note, which the server stores trimmed, and the
 * detail reloads as finished. The second test checks that an id the store doesn't have closes the
 * page, and that an already finished order is refused while the note page stays open.
 */
package cn.com.draroro.ui.v2.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.R;

import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagerDetActivityTest extends StoreOrders {

    /** The customer's order page shows its code; a photo of it is what the scanner sees. */
    private void photographCode(String id) throws Exception {
        // Runs before the staff sign-in, so the page loads while the buying client from buy is
        // still the signed-in user.
        OrderServiceDetActivity page = Robolectric.buildActivity(OrderServiceDetActivity.class,
                new Intent().putExtra("activity_order_id", id)).setup().get();
        ImageView qr = page.findViewById(R.id.aosd_txt_service_qrcode);
        // The code is drawn after the order loads, so the drawable is awaited before it is saved.
        waitFor(() -> qr.getDrawable() != null);
        File photo = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            ((BitmapDrawable) qr.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scan step of this test reads its picture from the path set here.
        System.setProperty("capture.image", photo.getPath());
    }

    @Test
    public void theScannedCodeOpensTheOrderWhichIsFinishedWithANote() throws Exception {
        String id = buy(1).get(0);
        photographCode(id);
        signIn(STAFF, STAFF_PWD);
        OrderManageListActivity list = Robolectric.buildActivity(OrderManageListActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);   // the scanner needs the camera
        click(list.getRightImg());
        Intent scan = shadowOf(list).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner finishes at once with result code 161; that code and its result intent are
        // passed back to the list as if the camera had returned.
        assertEquals(161, shadowOf(camera).getResultCode());
        shadowOf(list).receiveResult(scan, 161, shadowOf(camera).getResultIntent());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("scan", next.getStringExtra("come_from"));
        OrderManagerDetActivity det = open(list, next);
        // The detail is loaded once the id text shows the scanned order.
        waitFor(() -> text(det, R.id.aosd_txt_service_id).equals(id));
        assertEquals("手机号:13900000051", text(det, R.id.customer_mobile));
        assertEquals("城东联盟店 未完成", text(det, R.id.aosd_txt_service_belong) + " " + text(det, R.id.text_order_status));
        assertEquals("汽车美容基础套餐 ￥99 x1", text(det, R.id.aosd_txt_service_title) + " " + text(det, R.id.aosd_txt_service_price)
                + " " + text(det, R.id.aosd_txt_service_count));

        click(det, R.id.manager_order_complete);
        Intent finish = shadowOf(det).getNextStartedActivity();
        // Built from the intent the complete button started, so the note page gets that intent's
        // extras.
        AddNoticeActivity notice = Robolectric.buildActivity(AddNoticeActivity.class, finish).setup().get();
        assertEquals("完成订单", text(notice, R.id.tv_top_title));
        // A submit with an empty note is refused with a toast.
        click(notice, R.id.manager_order_complete);
        waitForToast("请输入备注内容！");
        // Padded with spaces; the server stores the note as "已洗车", so it is trimmed before it is
        // sent or saved.
        type(notice, R.id.edittext_add_notice, " 已洗车 ");
        click(notice, R.id.manager_order_complete);
        waitFor(notice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        JsonObject order = server.find("mendian_orders", "activity_order_id", id);
        assertEquals("y 已洗车", order.get("service_status").getAsString() + " " + order.get("service_finished_desc").getAsString());

        // Returning RESULT_OK to the detail makes it reload: the status, the note and the employee
        // name show, and the complete button is hidden.
        shadowOf(det).receiveResult(finish, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(det, R.id.text_order_status).equals("已完成"));
        assertEquals("已洗车 王小明", text(det, R.id.aosd_txt_service_notice) + " " + text(det, R.id.aosd_txt_service_emp));
        assertEquals(View.GONE, det.findViewById(R.id.manager_order_complete).getVisibility());
    }

    @Test
    public void anOrderNotOfTheStoreClosesAndAFinishedOneIsNotFinishedAgain() throws Exception {
        String id = buy(1).get(0);
        finished(id);
        signIn(STORE, STORE_PWD);
        OrderManagerDetActivity det = Robolectric.buildActivity(OrderManagerDetActivity.class,
                new Intent().putExtra("activity_order_id", "9" + id).putExtra("come_from", "app")).setup().get();
        waitForToast("订单不存在");
        assertTrue(det.isFinishing());

        // Opened directly on the already finished order; the refusal toast shows and the page
        // stays open.
        AddNoticeActivity notice = Robolectric.buildActivity(AddNoticeActivity.class,
                new Intent().putExtra("activity_order_id", id).putExtra("come_from", "app")).setup().get();
        type(notice, R.id.edittext_add_notice, "再次完成");
        click(notice, R.id.manager_order_complete);
        waitForToast("该订单已完成");
        assertFalse(notice.isFinishing());
    }
}
