/*
 * Checks the running-record list for store and staff accounts. The "from" extra, "lmd" for a store
 * and "emp" for staff, chooses which records load. A client with no records sees the empty text,
 * and a replaced token gives the sign-in-expired toast. The helper builds the activity directly
 * with that extra, so no main screen is involved.
 */
package cn.com.draroro.ui;

import android.content.Intent;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static cn.com.draroro.ui.personal.MyAccountActivityTest.emptyText;
import static org.junit.Assert.assertEquals;

public class LianMengDianRunningRecordActivityTest extends AppTest {

    private LianMengDianRunningRecordActivity open(String from) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LianMengDianRunningRecordActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(LianMengDianRunningRecordActivity.class, i).setup().get();
    }

    @Test
    public void storeAndStaffSeeTheirOwnRecords() throws Exception {
        signIn(STORE, STORE_PWD);
        LianMengDianRunningRecordActivity store = open("lmd");
        // The first row is the newest seeded reward, +500.00.
        waitFor(() -> rows(store, R.id.running_listview).getCount() == 10);   // the seeded rewards, newest first
        assertEquals("+500.00", text(row(store, R.id.running_listview, 0), R.id.irl_account));
        assertEquals("二手车买家成交奖励", text(row(store, R.id.running_listview, 0), R.id.irl_type));

        signIn(STAFF, STAFF_PWD);
        LianMengDianRunningRecordActivity staff = open("emp");
        waitFor(() -> rows(staff, R.id.running_listview).getCount() == 2);   // the staff member's part of two loans
        assertEquals("+40.00", text(row(staff, R.id.running_listview, 0), R.id.irl_account));
        // Pulling up past the two staff rows asks for another page; the server has none, so the
        // no-more-data toast appears.
        pullUp(staff, R.id.running_listview);
        waitForToast("没有更多数据了");
    }

    @Test
    public void noRecordsShowsTheEmptyTextAndAStaleSignInIsToasted() throws Exception {
        UserLoginInfo old = signInClient("13900000063");
        LianMengDianRunningRecordActivity a = open("emp");
        // The empty view is expected to join the list's parent, so more than two children there
        // means it has been shown.
        waitFor(() -> a.findViewById(R.id.running_listview).getParent() != null
                && ((android.view.ViewGroup) a.findViewById(R.id.running_listview).getParent()).getChildCount() > 2);
        assertEquals("暂无流水记录", emptyText(a));
        // Signing in again replaces the token; putting the old user back makes the next load
        // stale.
        signInClient("13900000063");
        App.userLoginInfo = old;
        open("lmd");
        waitForToast("登录已失效，请重新登录");
    }
}
