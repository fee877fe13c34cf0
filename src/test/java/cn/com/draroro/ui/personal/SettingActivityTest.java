/*
 * Checks the settings screen for a signed-in client whose login is stored under USER_INFO. The
 * about entry must start AboutBenActivity. Logout must start LoginActivity, clear
 * App.userLoginInfo and the stored entry, set result code 10070 and finish the screen.
 */
package cn.com.draroro.ui.personal;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.common.Constants;
import cn.com.draroro.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static cn.com.draroro.ui.personal.AboutBenActivityTest.CLIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    @Test
    public void aboutOpensAndLogoutSignsOut() {
        signInClient(CLIENT);
        new SpUtils(RuntimeEnvironment.getApplication());
        // Stores the signed-in login as JSON so logout has a saved entry to clear; without it the
        // final check on USER_INFO would pass trivially.
        SpUtils.put(Constants.USER_INFO, App.gson.toJson(App.userLoginInfo));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_about);
        assertEquals(AboutBenActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.setting_logout);
        assertEquals("cn.com.draroro.ui.LoginActivity", shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.userLoginInfo);
        assertEquals("", SpUtils.get(Constants.USER_INFO, ""));
        assertEquals(10070, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }
}
