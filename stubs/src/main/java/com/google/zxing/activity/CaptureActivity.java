// Stand-in for the zxing port's CaptureActivity (the camera scanner, a device that can't be had
// here): it decodes the QR code of the image file named by the system property capture.image with
// zxing core, and answers result code 161 with the text in extra "qr_scan_result", as the scanner
// does; without a readable code it tells so and answers RESULT_CANCELED.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    private static final int RESULT_CODE_QR_SCAN = 0xA1;
    private static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String file = System.getProperty("capture.image");
        Bitmap b = file == null ? null : BitmapFactory.decodeFile(file);
        try {
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Bundle extras = new Bundle();
            extras.putString(INTENT_EXTRA_KEY_QR_SCAN, text);
            setResult(RESULT_CODE_QR_SCAN, new Intent().putExtras(extras));
        } catch (Exception e) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
