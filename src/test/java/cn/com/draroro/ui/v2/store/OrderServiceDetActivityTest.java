/*
 * Tests the client's order detail page for an order made through the pay-check server call. The
 * page shows the store, the package and the split between balance and payment, and hides the QR
 * code until the server marks the order paid. A reopened page then draws the code, which is
 * decoded with ZXing and checked for length and alphabet, and the phone and guide buttons start
 * dial and AMap intents. The second test checks that another client's order yields a toast and an
 * empty page.
 */
package cn.com.draroro.ui.v2.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderServiceDetActivityTest extends AppTest {

    /**
     * Starts the app first so the detail opens on top of its main activity, carrying the order id
     * as an extra.
     */
    private OrderServiceDetActivity open(String orderId) throws Exception {
        Activity main = startApp();
        return open(main, new Intent(main, OrderServiceDetActivity.class).putExtra("activity_order_id", orderId));
    }

    @Test
    public void showsAPaidOrderWithItsStoreAndCode() throws Exception {
        signInClient("13900000003");
        // With a balance of 50 on a 99 package, 50 is deducted from the balance and 99 − 50 = 49
        // is left to pay.
        balance(50);
        String id = OrderBuyListActivityTest.order(server, "10101");
        OrderServiceDetActivity det = open(id);
        assertEquals("订单详情", text(det, R.id.tv_top_title));
        waitFor(() -> text(det, R.id.aosd_txt_service_id).equals(id));
        assertEquals("城东联盟店", text(det, R.id.aosd_txt_storename));
        assertEquals("汽车美容基础套餐", text(det, R.id.aosd_txt_service_title));
        assertEquals("￥50.00", text(det, R.id.aosd_txt_service_diyong));
        assertEquals("￥49.00", text(det, R.id.aosd_txt_service_pay_actual));
        assertEquals(View.GONE, det.findViewById(R.id.content_qrcode).getVisibility());   // not paid yet

        server.find("mendian_orders", "activity_order_id", id).addProperty("pay_status", "y");   // paid on the pay page
        // A fresh page is needed because the open one loaded before pay_status changed.
        OrderServiceDetActivity paid = open(det, new Intent(det, OrderServiceDetActivity.class).putExtra("activity_order_id", id));
        waitFor(() -> paid.findViewById(R.id.content_qrcode).getVisibility() == View.VISIBLE);
        Bitmap qr = ((BitmapDrawable) ((ImageView) paid.findViewById(R.id.aosd_txt_service_qrcode)).getDrawable()).getBitmap();
        // Row-major ARGB pixels, width × height of them, the layout RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, so no search for it in a
        // larger picture is done.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(5 + id.length(), code.length());   // a random prefix and the id, in the code's own letters
        assertTrue(code, code.matches("[0-9g*fd@p!w]+"));

        click(paid, R.id.aosd_img_phone);
        assertEquals("tel:021-60000001", shadowOf(paid).getNextStartedActivity().getDataString());
        click(paid, R.id.aosd_txt_guide);
        // The guide button opens the AMap app's view-map URI.
        assertTrue(shadowOf(paid).getNextStartedActivity().getDataString().startsWith("androidamap://viewMap?"));
    }

    @Test
    public void anotherClientsOrderIsNotShown() throws Exception {
        // The order belongs to the client signed in here; the sign-in that follows makes a
        // different client current.
        signInClient("13900000004");
        String theirs = OrderBuyListActivityTest.order(server, "10101");
        signInClient("13900000003");
        OrderServiceDetActivity det = open(theirs);
        waitForToast("订单不存在");
        assertEquals("", text(det, R.id.aosd_txt_service_id));
    }
}
