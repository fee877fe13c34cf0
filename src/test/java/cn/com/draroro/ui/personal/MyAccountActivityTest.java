/*
 * Tests the account screen: its total, its balance, and the ledger from account_records, paged ten
 * rows at a time with the newest first. book writes rows straight into the backend for the current
 * user. The first test books eleven credits and one debit and traces the totals and paging. The
 * second checks the empty text and the refusal of an outdated sign-in.
 */
package cn.com.draroro.ui.personal;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyAccountActivityTest extends AppTest {

    /** Books a record on the signed-in user's account, as the server's other parts do. */
    private void book(String tag, String money, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("client_id", App.userLoginInfo.getClient_id());
        r.addProperty("tag", tag);
        r.addProperty("money", money);
        // Credits get an earlier day than debits, so any debit is newer than every credit and
        // sorts ahead of them.
        r.addProperty("created_at", "2026-12-0" + (tag.equals("+") ? 1 : 2) + " 10:00:00");
        r.addProperty("type", type);
        server.table("account_records").add(r);
    }

    /** The text of the empty view that the screen adds beside its list. */
    public static String emptyText(Activity a) {
        // The empty view is taken to be the last child of the list's parent.
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.running_listview).getParent();
        return ((TextView) parent.getChildAt(parent.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void showsTotalsAndRecordsPagedNewestFirst() throws Exception {
        signInClient("13900000061");
        for (int i = 1; i <= 11; i++) {
            book("+", "1.00", "签到红包");
        }
        book("-", "3.50", "提现");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.running_listview).getCount() == 10);
        // The total counts credits only, 11 × 1.00 = 11.00, and the balance is 11.00 − 3.50 =
        // 7.50.
        assertEquals("11.00元", text(a, R.id.account_total));
        assertEquals("7.50元", text(a, R.id.account_left));
        // The one debit is the newest row, so it heads row 0 with a minus sign.
        assertEquals("-3.50元", text(row(a, R.id.running_listview, 0), R.id.irl_account));
        assertEquals("提现", text(row(a, R.id.running_listview, 0), R.id.irl_type));
        assertEquals("+1.00元", text(row(a, R.id.running_listview, 1), R.id.irl_account));
        pullUp(a, R.id.running_listview);
        // The second page holds the two rows left, giving 10 + 2 = 12.
        waitFor(() -> rows(a, R.id.running_listview).getCount() == 12);
        pullUp(a, R.id.running_listview);
        // A third pull finds nothing more, so it only shows a toast and the count stays at 12.
        waitForToast("没有更多数据了");
        assertEquals(12, rows(a, R.id.running_listview).getCount());
    }

    @Test
    public void noRecordsShowsTheEmptyTextAndAStaleSignInIsToasted() throws Exception {
        UserLoginInfo old = signInClient("13900000062");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "0.00元".equals(text(a, R.id.account_total)));
        assertEquals("暂无记录", emptyText(a));
        // A fresh sign-in for the same number makes old outdated once it is put back.
        signInClient("13900000062");
        App.userLoginInfo = old;
        Robolectric.buildActivity(MyAccountActivity.class).setup();
        waitForToast("登录已失效，请重新登录");
    }
}
