/*
 * Checks the store's view of its members' credit loans and rewards: header totals, a member row,
 * the detail screen opened from a row, paging to the end, an empty detail and a stale sign-in.
 * openStore passes from=lmd. The detail intent must carry that value on together with the member's
 * cheyou_id.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.YeJiTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LmEmpJingRongYeJiActivityTest extends YeJiTest {

    private static final int LIST = R.id.emp_yeji_listview;

    private LmEmpJingRongYeJiActivity openStore() {
        Intent i = new Intent(App.context, LmEmpJingRongYeJiActivity.class).putExtra("from", "lmd");
        return Robolectric.buildActivity(LmEmpJingRongYeJiActivity.class, i).setup().get();
    }

    @Test
    public void theStoresMembersWithTheirCreditLoansAndRewards() throws Exception {
        signIn(STORE, STORE_PWD);
        LmEmpJingRongYeJiActivity a = openStore();
        waitFor(() -> rows(a, LIST).getCount() == 2);
        // The totals are read from the decor view because they sit outside the list rows.
        View head = a.getWindow().getDecorView();
        assertEquals("2人", text(head, R.id.lm_yeji_zongshu));
        assertEquals("35.00万", text(head, R.id.lm_yeji_edu));
        assertEquals("26.00万", text(head, R.id.lm_yeji_fkze));
        // The second member's row gets its own view from the adapter, so fields are checked
        // without depending on layout.
        View second = rows(a, LIST).getView(1, null, list(a, LIST));
        assertEquals("车友手机号:13911113333", text(second, R.id.item_jey_mobile));
        assertEquals("400.00元", text(second, R.id.item_jey_jiangli));

        // Position 1 is the second member. The detail intent must carry that member's id 32.
        list(a, LIST).performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("lmd", detail.getStringExtra("from"));
        assertEquals("32", detail.getStringExtra("cheyou_id"));
        JingRongYeJiDetailActivity loans = open(a, detail);
        ViewGroup g = loans.findViewById(R.id.jr_det_view_group);
        // One child here is that member's single loan. In the next test the same single child is
        // the empty view.
        waitFor(() -> g.getChildCount() == 1);
        assertEquals("15.00万", text(g.getChildAt(0), R.id.item_jey_syed));
        assertEquals("600.00元", text(g.getChildAt(0), R.id.item_jey_jiangli));

        // Both members fit on the first page, so a pull-up only toasts that there is no more data.
        pullUp(a, LIST);
        waitForToast("没有更多数据了!");
    }

    @Test
    public void aMemberWithoutLoansAndAStaleSignIn() throws Exception {
        UserLoginInfo stale = signIn(STORE, STORE_PWD);
        // Member 99 has no loans, so the group holds only the empty view with its no-record text.
        Intent i = new Intent(App.context, JingRongYeJiDetailActivity.class).putExtra("from", "lmd").putExtra("cheyou_id", "99");
        JingRongYeJiDetailActivity none = Robolectric.buildActivity(JingRongYeJiDetailActivity.class, i).setup().get();
        ViewGroup g = none.findViewById(R.id.jr_det_view_group);
        waitFor(() -> g.getChildCount() == 1);
        assertEquals("暂无详细记录", text(g.getChildAt(0), R.id.empty_view_text));

        signIn(STORE, STORE_PWD);
        // The earlier login, restored after a second sign-in, is refused, and the list stays
        // empty.
        App.userLoginInfo = stale;
        LmEmpJingRongYeJiActivity a = openStore();
        waitForToast("登录已失效，请重新登录");
        assertEquals(0, rows(a, LIST).getCount());
    }
}
