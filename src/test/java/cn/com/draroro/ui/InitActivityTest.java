/*
 * Drives the splash screen through its permission request, its update check and its hand-off to
 * the main screen, and checks that a saved sign-in is restored at start. Most tests build
 * InitActivity directly instead of going through startApp. That lets them answer the permission
 * request themselves, with all-granted or all-denied results from the helper, or see an update
 * dialog before anything opens.
 */
package cn.com.draroro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.com.draroro.AppTest;
import cn.com.draroro.application.App;
import cn.com.draroro.common.Constants;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InitActivityTest extends AppTest {

    /**
     * One result per entry of PERMS, all the same, as if the whole request were granted or denied
     * at once.
     */
    private int[] results(int value) {
        int[] r = new int[PERMS.length];
        Arrays.fill(r, value);
        return r;
    }

    @Test
    public void splashAsksPermissionsChecksUpdateAndOpensMain() throws Exception {
        InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        // 10001 is the code the splash asks with; the later onRequestPermissionsResult call must
        // pass that same code.
        assertEquals(10001, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Takes the permission dialog off the started-activity queue, so later checks see only
        // what the splash opens itself.
        shadowOf(splash).getNextStartedActivity();   // the permission dialog
        splash.onRequestPermissionsResult(10001, PERMS, results(PackageManager.PERMISSION_GRANTED));
        MainActivity main = (MainActivity) host.StartApp.follow(splash, 10000);
        // The location fix comes in asynchronously from the location property set before each
        // test, so the city is checked only once it is there.
        waitFor(() -> MainActivity.mAmapLocation != null);
        assertEquals("上海市", MainActivity.mAmapLocation.getCity());
        assertEquals(main, MainActivity.mContext);
    }

    @Test
    public void deniedPermissionsStayOnTheSplash() throws Exception {
        InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(10001, PERMS, results(PackageManager.PERMISSION_DENIED));
        // Three seconds pass with permissions denied; the splash must show the warning toast and
        // open nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("未获取到相关权限,可能会影响部分功能的使用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsOfferedAndCanBePutOff() throws Exception {
        // A server version_code of 2 is expected to count as newer than the app, so the splash
        // shows the update dialog.
        server.db.getAsJsonObject("app_version").addProperty("version_code", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // While the dialog is open, the splash does not move on; only the negative button lets it
        // continue to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.StartApp.follow(splash, 10000);
    }

    @Test
    public void savedSignInIsRestoredOnTheNextStart() throws Exception {
        UserLoginInfo user = signInClient("13900000003");
        new SpUtils(RuntimeEnvironment.getApplication());
        SpUtils.put(Constants.USER_INFO, App.gson.toJson(user));
        // With the saved JSON in place and the in-memory user cleared, only the splash's restore
        // can bring the token and role back.
        App.userLoginInfo = null;
        startApp();
        assertEquals(user.getToken(), App.userLoginInfo.getToken());
        assertEquals("client", App.userLoginInfo.getRole());
    }
}
