/*
 * Tests the invite screen: sharing, the rules page, the paged record of invited friends, and the
 * reward ledger. The first test seeds eleven invited friends and one reward row in the backend
 * before opening the screen. The records list therefore shows ten rows, then eleven after a
 * pull-up loads the next page. The second test uses an outdated sign-in to check that the screens
 * toast the refusal, that sharing reports a missing link, and that the rules page stays closed
 * while no invite has loaded.
 */
package cn.com.draroro.ui.personal;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteActivityTest extends AppTest {

    /**
     * Waits until the description from the server is shown, since the second test shows that
     * sharing and the rules page do not work before then.
     */
    private InviteActivity openLoaded() throws InterruptedException {
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitFor(() -> text(a, R.id.invite_desc).startsWith("每成功邀请1名好友"));
        return a;
    }

    @Test
    public void sharesTheInviteAndOpensRulesRecordsAndRewards() throws Exception {
        UserLoginInfo me = signInClient("13900000071");
        for (int i = 1; i <= 11; i++) {
            JsonObject friend = new JsonObject();
            friend.addProperty("parent_client_id", me.getClient_id());
            friend.addProperty("avatar", "");
            // For example, i = 1 gives 13900000801, the number the first record row must show.
            friend.addProperty("mobile", "1390000080" + i);
            friend.addProperty("created_at", "2026-12-01 10:00:00");
            // Only the first friend carries a reward of 5, which appears as +5元 on the first row;
            // the rest are left blank.
            friend.addProperty("parent_invite_jiangli", i == 1 ? "5" : "");
            server.table("invites").add(friend);
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("client_id", me.getClient_id());
        reward.addProperty("tag", "+");
        reward.addProperty("money", "5.00");
        reward.addProperty("created_at", "2026-12-01 10:00:00");
        reward.addProperty("type", "邀请奖励");
        server.table("account_records").add(reward);
        InviteActivity a = openLoaded();
        click(a, R.id.invite_weixin);
        waitForToast("分享成功");

        click(a, R.id.invite_activity_area);
        InviteActivityRuleActivity rules = open(a, shadowOf(a).getNextStartedActivity());
        LinearLayout group = rules.findViewById(R.id.rule_group);
        // The rules page adds one view per rule, and two are expected.
        assertEquals(2, group.getChildCount());
        assertEquals("1. 好友通过您的链接注册即算邀请成功", ((TextView) group.getChildAt(0)).getText().toString());

        assertEquals("记录", text(a, R.id.title_text_right));
        click(a, R.id.title_text_right);
        InviteRecordActivity records = open(a, shadowOf(a).getNextStartedActivity());
        waitFor(() -> rows(records, R.id.invite_record_listview).getCount() == 10);
        // With a null convertView, getView builds the row fresh from the adapter.
        android.view.View first = rows(records, R.id.invite_record_listview).getView(0, null, list(records, R.id.invite_record_listview));
        assertEquals("手机号: 13900000801", text(first, R.id.invite_mobile));
        assertEquals("+5元", text(first, R.id.invite_money));
        // The first page holds ten rows, so the eleventh friend arrives only with the second page.
        pullUp(records, R.id.invite_record_listview);
        waitFor(() -> rows(records, R.id.invite_record_listview).getCount() == 11);

        click(a, R.id.invite_reward);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteRewardActivity.class.getName(), next.getComponent().getClassName());
        InviteRewardActivity rewards = open(a, next);
        waitFor(() -> rows(rewards, R.id.running_listview).getCount() == 1);
        assertEquals("+5.00元", text(row(rewards, R.id.running_listview, 0), R.id.irl_account));
    }

    @Test
    public void aStaleSignInIsToastedAndSharingWaitsForTheInvite() throws Exception {
        UserLoginInfo old = signInClient("13900000072");
        signInClient("13900000072");
        App.userLoginInfo = old;
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        // With no invite loaded there is no link, so this share button shows the failure toast.
        click(a, R.id.invite_weixin_circle);
        waitForToast("获取分享链接失败，请尝试关闭页面重新打开");
        click(a, R.id.invite_activity_area);
        // Nothing is started, because the rules page opens only once the invite has loaded.
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        // The records screen, opened on its own, also sends the outdated login and must toast the
        // refusal.
        Robolectric.buildActivity(InviteRecordActivity.class).setup();
        waitForToast("登录已失效，请重新登录");
    }
}
