// Stand-in for com.google.zxing.encoding.EncodingHandler of the zxing Android port, which no
// registry serves: a small working replacement that draws a QR code through zxing core.
package com.google.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class EncodingHandler {

    private EncodingHandler() {
    }

    /** A size x size black-on-white QR code of the text. */
    public static Bitmap createQRCode(String str, int size) throws WriterException {
        return draw(str, size, size, null);
    }

    /**
     * A w x h QR code of the text with the logo drawn in its middle, a fifth of its width; the
     * code corrects errors at the highest level so that it still reads under the logo.
     */
    public static Bitmap createQRCode(String str, int w, int h, Bitmap logo) throws WriterException {
        Bitmap code = draw(str, w, h, ErrorCorrectionLevel.H);
        int side = w / 5;
        new Canvas(code).drawBitmap(logo, null, new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2), null);
        return code;
    }

    /** A w x h black-on-white QR code of the text, at the level of error correction given (null: zxing's default). */
    private static Bitmap draw(String str, int w, int h, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        if (level != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, w, h, hints);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap code = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, w, 0, 0, w, h);
        return code;
    }
}
