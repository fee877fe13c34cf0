/*
 * Tests the personal QR code screen, reached from the profile editor. Before opening it, the test
 * uploads a picture through the backend's storage calls and sets it as the user's avatar. It then
 * decodes the shown code with ZXing to check that it carries the invite link, and checks that the
 * round image holds the avatar. The second test replaces the user's token on the backend so that
 * the screen's request is refused.
 */
package cn.com.draroro.ui.personal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static cn.com.draroro.ui.personal.AboutBenActivityTest.CLIENT;
import static org.junit.Assert.assertEquals;

public class MyQrCodeActivityTest extends AppTest {

    private static Bitmap shown(MyQrCodeActivity a, int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        // Returns null while the view has no drawable, which waitFor polls until the image
        // appears.
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void qrCodeOfTheInviteLinkWithTheAvatarBeside() throws Exception {
        signInClient(CLIENT);
        PersonalInfoChangeActivity info = Robolectric.buildActivity(PersonalInfoChangeActivity.class).setup().get();
        // The avatar the person uploaded before.
        Map<String, String> p = new HashMap<>();
        // The upload call needs a token, fetched first from qiniu/get_token.
        p.put("token", server.call("qiniu/get_token", p).getAsJsonObject("data").get("token").getAsString());
        p.put("key", "qiniu_cars/me.png");
        // ISO-8859-1 maps each byte to one char, so the file's bytes pass through the String
        // unchanged.
        p.put("file", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/host/images/car.png")), "ISO-8859-1"));
        server.call("qiniu/upload", p);
        server.find("users", "mobile", CLIENT).addProperty("avatar", "qiniu_cars/me.png");
        click(info, R.id.info_qrcode_row);
        MyQrCodeActivity qr = (MyQrCodeActivity) host.StartApp.follow(info, 1000);
        waitFor(() -> shown(qr, R.id.my_invite_qrcode) != null);
        assertEquals(CLIENT, text(qr, R.id.txt_nickname));
        Bitmap code = shown(qr, R.id.my_invite_qrcode);
        // getPixels fills ARGB ints row by row, which RGBLuminanceSource reads and HybridBinarizer
        // turns black and white for the QRCodeReader.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://server.example/invite?tui_jian_ma=000003", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        assertEquals(120, shown(qr, R.id.personal_round_imageview).getWidth());   // the avatar, not the code
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signInClient(CLIENT);
        // Replacing the token on the backend leaves the client holding a token it no longer
        // accepts.
        server.find("users", "mobile", CLIENT).addProperty("token", "signed-in-elsewhere");
        Robolectric.buildActivity(MyQrCodeActivity.class).setup();
        waitForToast("登录已失效，请重新登录");
    }
}
