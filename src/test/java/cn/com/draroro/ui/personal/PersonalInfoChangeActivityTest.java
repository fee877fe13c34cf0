/*
 * Tests the profile editor: changing the nick through the nick screen, and changing the avatar by
 * picking, cropping and uploading a picture. info signs in and opens the editor with avatar and
 * nick extras. changeNick follows the nick row to the screen it starts for a result, types and
 * confirms, and returns that screen to the test. The avatar test grants permissions, waits for an
 * upload token, answers the gallery chooser with a cached picture and confirms the crop screen. It
 * then checks that the backend, the login info and the stored preferences all hold the same new
 * key.
 */
package cn.com.draroro.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.common.Constants;
import cn.com.draroro.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static backend.BackendServer.str;
import static cn.com.draroro.ui.personal.AboutBenActivityTest.CLIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoChangeActivityTest extends AppTest {

    private PersonalInfoChangeActivity info() {
        signInClient(CLIENT);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoChangeActivity.class)
                .putExtra("avatar", "http://images.example/").putExtra("nick", CLIENT);
        return Robolectric.buildActivity(PersonalInfoChangeActivity.class, i).setup().get();
    }

    /** Taps the nick row, types the nick in the nick screen, confirms, and hands its result back. */
    private NickInputActivity changeNick(PersonalInfoChangeActivity info, String nick) throws Exception {
        click(info, R.id.info_nick_row);
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        // The editor must start the nick screen with this request code, which is how it matches
        // the result.
        assertEquals(10060, started.requestCode);
        NickInputActivity screen = Robolectric.buildActivity(NickInputActivity.class, started.intent).setup().get();
        type(screen, R.id.edit_nickname, nick);
        // The confirm button is the screen's right title text.
        click(screen.getRightText());
        return screen;
    }

    @Test
    public void nickIsChangedThroughTheNickScreen() throws Exception {
        PersonalInfoChangeActivity info = info();
        assertEquals(CLIENT, text(info, R.id.info_nick));
        // An empty nick is refused with a toast at once, and the screen stays open so the test can
        // type again.
        NickInputActivity nick = changeNick(info, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edit_nickname, "车友小王");
        click(nick.getRightText());
        waitFor(nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not carry a result between activities built on their own, so the nick
        // screen's code and intent are handed to the editor by hand.
        shadowOf(info).receiveResult(shadowOf(info).peekNextStartedActivity(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("车友小王", text(info, R.id.info_nick));
        // The backend's copy must match the nick now shown.
        assertEquals("车友小王", str(server.find("users", "mobile", CLIENT), "nick_name"));
    }

    @Test
    public void nickOfAnExpiredSessionShowsTheServersMessage() throws Exception {
        PersonalInfoChangeActivity info = info();
        // With the backend token overwritten, the nick request is refused and the nick screen must
        // stay open.
        server.find("users", "mobile", CLIENT).addProperty("token", "signed-in-elsewhere");
        NickInputActivity nick = changeNick(info, "车友小王");
        waitForToast("登录已失效，请重新登录");
        assertFalse(nick.isFinishing());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);   // as at the start
        PersonalInfoChangeActivity info = info();
        // Waits until the editor has fetched one upload token.
        waitFor(() -> server.table("qiniu_tokens").size() == 1);
        click(info, R.id.info_avatar_row);
        // The avatar row opens a popup, and its photo button starts the gallery.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.btn_photo));
        // The gallery: the person picks a picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A real file is needed so the Uri returned as the gallery's result points to a readable
        // picture.
        Files.copy(Paths.get("stubs/host/images/car.png"), picture.toPath());
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The screen started for request code 102 is answered by tapping its right text, which
        // confirms the crop.
        answer(info, 102, clip -> ((BaseActivity) clip).getRightText().performClick());
        // Uploading and saving finish later, so the test polls until the user row has an avatar.
        waitFor(() -> !str(server.find("users", "mobile", CLIENT), "avatar").isEmpty());
        String key = str(server.find("users", "mobile", CLIENT), "avatar");
        assertTrue(key.startsWith("qiniu_cars/"));
        // The backend must hold an upload under the same key the user now points to.
        assertNotNull(server.find("uploads", "key", key));
        waitFor(() -> key.equals(App.userLoginInfo.getAvatar()));
        // The key must also be saved in preferences under USER_AVATAR.
        assertEquals(key, SpUtils.get(Constants.USER_AVATAR, ""));
    }
}
