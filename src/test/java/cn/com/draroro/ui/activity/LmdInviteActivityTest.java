/*
 * Checks the invite contest screens. Clients registered through the SMS login routes count for a
 * store. The contest screen ranks teams by those registrations, and tapping a team opens a ranking
 * of its stores. A second test empties the contest's teams to get the placeholder, and asks for a
 * team id that does not exist.
 */
package cn.com.draroro.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.ui.StoreYeJiNoYysActivity;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LmdInviteActivityTest extends AppTest {

    /**
     * Requests a login code, reads it back from the server, then registers with that code and a
     * store number. This last call is what credits the store with one invite.
     */
    private void register(String mobile, String store) {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        server.call("util/get_regist_login_code", p);
        p.put("code", server.smsCode(mobile));
        p.put("lm_store_num", store);
        server.call("client/common_register_login", p);
    }

    @Test
    public void teamsRankTheirStoresByRegisteredClients() throws Exception {
        register("13900000031", "LM1001");
        register("13900000032", "LM1001");
        signIn(STORE, STORE_PWD);
        StoreYeJiNoYysActivity yeji = Robolectric.buildActivity(StoreYeJiNoYysActivity.class,
                new Intent(App.context, StoreYeJiNoYysActivity.class)).setup().get();
        click(yeji, R.id.lmd_invite_contest);
        LmdInviteActivity a = (LmdInviteActivity) host.StartApp.follow(yeji, 5000);
        RecyclerView grid = a.findViewById(R.id.linear_recycler_activity);
        ViewGroup rules = a.findViewById(R.id.item_v2_store_viewgroup);
        // The grid reaches three children only once the teams load. The rules group is expected to
        // hold three lines by then.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(3, rules.getChildCount());
        assertEquals("比赛期间每邀请1位车友注册计1人", ((TextView) rules.getChildAt(0)).getText().toString());
        assertEquals("西区战队", text(grid.getChildAt(1), R.id.lmd_group_name));
        assertEquals("1", text(grid.getChildAt(1), R.id.item_invite_count));
        // Row 0 holds two invites, matching the two registrations above for LM1001, so it ranks
        // above row 1 with one.
        assertEquals("2", text(grid.getChildAt(0), R.id.item_invite_count));

        click(grid.getChildAt(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        // Tapping row 0 starts the team list with team_id "1". The started intent is then opened
        // as the next screen.
        assertEquals("1", next.getStringExtra("team_id"));
        LmdInviteListActivity team = open(a, next);
        assertEquals("东区战队", text(team.getWindow().getDecorView(), R.id.tv_top_title));
        waitFor(() -> rows(team, R.id.lmd_invite_listview).getCount() == 3);
        View top = rows(team, R.id.lmd_invite_listview).getView(0, null, list(team, R.id.lmd_invite_listview));
        // The top row joins rank, store name and count. The store credited with both registrations
        // comes first with 2.
        assertEquals("1 城东联盟店 2", text(top, R.id.invite_mingci) + " " + text(top, R.id.invite_lmname) + " " + text(top, R.id.invite_count));
    }

    @Test
    public void noTeamsShowThePlaceholderAndAnUnknownTeamIsToasted() throws Exception {
        // With an empty teams array the grid shows a single placeholder cell whose only_textview
        // is visible.
        server.db.getAsJsonObject("bisai").add("teams", new JsonArray());
        LmdInviteActivity a = Robolectric.buildActivity(LmdInviteActivity.class).setup().get();
        ViewGroup rules = a.findViewById(R.id.item_v2_store_viewgroup);
        waitFor(() -> rules.getChildCount() == 3);
        RecyclerView grid = a.findViewById(R.id.linear_recycler_activity);
        assertEquals(1, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.only_textview).getVisibility());

        Intent unknown = new Intent(a, LmdInviteListActivity.class).putExtra("team_id", "9").putExtra("team_name", "无");
        // Team id 9 is not among the teams, so the list screen only shows the missing team toast.
        Robolectric.buildActivity(LmdInviteListActivity.class, unknown).setup();
        waitForToast("战队不存在");
    }
}
