/*
 * Covers the sign-in screens. A client signs in or registers with an SMS code read back from the
 * server, optionally with a referral code that credits the inviting client. A store or staff
 * account signs in with a password in the embedded fragment. Each form's refusals appear as
 * toasts. requestCode types the mobile, taps the code button and waits for the countdown text with
 * the button no longer clickable. The code-based flows need this step before the server holds a
 * code for the mobile.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.ui.personal.InviteRecordActivity;
import cn.com.draroro.ui.personal.MyAccountActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static final String MOBILE = "13712345678";

    private LoginActivity openLogin() throws Exception {
        return open(startApp(), LoginActivity.class);
    }

    /** Asks for the code on the screen and waits for the countdown. */
    private void requestCode(Activity a, int mobileId, String mobile) throws Exception {
        type(a, mobileId, mobile);
        click(a, R.id.text_request_code);
        TextView button = a.findViewById(R.id.text_request_code);
        // The countdown starts only after the code request, so its text is polled.
        waitFor(() -> button.getText().toString().endsWith("秒后重新获取"));
        assertFalse(button.isClickable());
    }

    @Test
    public void signInWithMobileAndSmsCode() throws Exception {
        LoginActivity login = openLogin();
        requestCode(login, R.id.al_edit_account, MOBILE);
        // server.smsCode returns the code the server issued for this mobile, which exists only
        // after requestCode.
        type(login, R.id.al_edit_password, server.smsCode(MOBILE));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(MOBILE, App.userLoginInfo.getMobile());
        assertEquals("client", App.userLoginInfo.getRole());
        // The token kept in the app must equal the one stored on the server's user record.
        assertEquals(App.userLoginInfo.getToken(), server.find("users", "mobile", MOBILE).get("token").getAsString());
        // After a sign-in the referral row is no longer offered.
        LoginActivity again = open(login, LoginActivity.class);
        // Once a user is signed in, a newly opened login screen hides the referral row.
        assertEquals(View.GONE, again.findViewById(R.id.tuijianma_linear).getVisibility());
    }

    @Test
    public void aFriendSignedInWithAClientsCodeIsThatClientsInvite() throws Exception {
        LoginActivity login = openLogin();
        requestCode(login, R.id.al_edit_account, MOBILE);
        type(login, R.id.al_edit_password, server.smsCode(MOBILE));
        // After this sign-in, signing in as the seeded client shows two invites. The new friend
        // appears second with a masked mobile and +5元, the balance reads 158.00元, and an invite
        // reward is the newest account record.
        type(login, R.id.al_edit_tuijian, "000003");   // the seeded client's 推荐码
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);

        signInClient("13900000003");
        InviteRecordActivity invites = open(login, InviteRecordActivity.class);
        waitFor(() -> rows(invites, R.id.invite_record_listview).getCount() == 2);   // the seeded friend and the new one
        assertEquals("手机号: 137****5678", text(row(invites, R.id.invite_record_listview, 1), R.id.invite_mobile));
        assertEquals("+5元", text(row(invites, R.id.invite_record_listview, 1), R.id.invite_money));
        MyAccountActivity account = open(login, MyAccountActivity.class);
        // The balance loads asynchronously, so its text is polled until it reads 158.00元.
        waitFor(() -> text(account, R.id.account_left).equals("158.00元"));
        assertEquals("邀请奖励", text(row(account, R.id.running_listview, 0), R.id.irl_type));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.text_request_code);
        waitForToast("请输入手机号！");
        type(login, R.id.al_edit_account, MOBILE);
        click(login, R.id.btn_login);
        waitForToast("请输入验证码！");
        type(login, R.id.al_edit_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        // A wrong code creates no user record on the server.
        assertEquals(null, server.find("users", "mobile", MOBILE));
    }

    @Test
    public void registerWithMobileCodeAndStoreNumber() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_register);
        // Reuses the intent the register button started for a result, so the registration screen
        // gets the same extras.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisteredActivity reg = open(login, started);
        requestCode(reg, R.id.regist_edt_mobile, MOBILE);
        type(reg, R.id.regist_edt_code, server.smsCode(MOBILE));
        type(reg, R.id.regist_edt_storecode, "LM1002");
        click(reg, R.id.reg_btn_submit);
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("LM1002", App.userLoginInfo.getLm_store_num());
        assertEquals("城西联盟店", App.userLoginInfo.getLm_store_name());
        // The result is delivered by hand with 10015, the code the login screen expects from
        // registration; an OK result finishes it.
        login.onActivityResult(10015, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNeedsAKnownStoreNumber() throws Exception {
        RegisteredActivity reg = open(openLogin(), RegisteredActivity.class);
        click(reg, R.id.text_request_code);
        waitForToast("请输入手机号！");
        requestCode(reg, R.id.regist_edt_mobile, MOBILE);
        type(reg, R.id.regist_edt_code, server.smsCode(MOBILE));
        click(reg, R.id.reg_btn_submit);
        waitForToast("请输入门店编号！");
        type(reg, R.id.regist_edt_storecode, "LM9999");
        click(reg, R.id.reg_btn_submit);
        // An unknown store number is refused and the screen stays open.
        waitForToast("门店编号不存在");
        assertFalse(reg.isFinishing());
    }

    private View storeLogin(LoginActivity login) {
        // The fragment reuses the client form's view ids, so its fields are looked up through the
        // fragment's own view, not the activity.
        Fragment f = login.getSupportFragmentManager().findFragmentById(R.id.login_lmd_fragment);
        assertNotNull(f);
        return f.getView();
    }

    @Test
    public void storeAccountSignsInWithPassword() throws Exception {
        LoginActivity login = openLogin();
        View form = storeLogin(login);
        ((TextView) form.findViewById(R.id.al_edit_account)).setText(STORE);
        ((TextView) form.findViewById(R.id.al_edit_password)).setText(STORE_PWD);
        click(form.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // Role lm_store and number LM1001 come from the seeded store account.
        assertEquals("lm_store", App.userLoginInfo.getRole());
        assertEquals("LM1001", App.userLoginInfo.getLm_store_num());
    }

    @Test
    public void storeSignInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        View form = storeLogin(login);
        click(form.findViewById(R.id.btn_login));
        waitForToast("请输入用户名！");
        ((TextView) form.findViewById(R.id.al_edit_account)).setText(STAFF);
        click(form.findViewById(R.id.btn_login));
        waitForToast("请输入密码！");
        ((TextView) form.findViewById(R.id.al_edit_password)).setText("nope");
        click(form.findViewById(R.id.btn_login));
        // A known staff mobile with a wrong password gets the same refusal, and the screen stays
        // open.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
    }
}
