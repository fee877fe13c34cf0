/*
 * Checks the fans list and the follow list, each signed in as a different account. Each tapped
 * single row opens that user's page, and pulling up past the data shows the no-more toast. A
 * second test checks that a sign-in replaced by a newer one is reported.
 */
package cn.com.draroro.ui.find;

import android.app.Activity;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.model.tiezi.FansAttentionModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Whom I follow (MyAttentionListActivity) and my fans (MyFansListActivity). */
public class FollowListsTest extends AppTest {

    /**
     * Clicks list position 1 but reads adapter item 0, so the list places one row ahead of the
     * data.
     */
    private FansAttentionModel only(Activity a) throws Exception {
        waitFor(() -> rows(a, R.id.my_attention_listview).getCount() == 1);
        list(a, R.id.my_attention_listview).performItemClick(null, 1, 1);
        return (FansAttentionModel) rows(a, R.id.my_attention_listview).getItem(0);
    }

    @Test
    public void myFansAndWhomIFollowOpenTheirPages() throws Exception {
        signIn(STORE, STORE_PWD);
        Activity fans = Robolectric.buildActivity(MyFansListActivity.class).setup().get();
        assertEquals("138****0002", only(fans).getNick_name());
        assertEquals("OtherPersonalCenterActivity 2", opened(fans, "cheyou_client_id"));
        signIn(STAFF, STAFF_PWD);
        Activity follows = Robolectric.buildActivity(MyAttentionListActivity.class).setup().get();
        assertEquals("1", only(follows).getFensi_num());
        assertEquals("OtherPersonalCenterActivity 1", opened(follows, "cheyou_client_id"));
        pullUp(follows, R.id.my_attention_listview);
        waitForToast("没有更多数据了！");
    }

    @Test
    public void aStaleSignInIsToldSo() throws Exception {
        UserLoginInfo stale = signIn(STORE, STORE_PWD);
        // Signing in again makes the first session stale. Putting it back in App.userLoginInfo
        // makes the list request use that old session.
        signIn(STORE, STORE_PWD);
        App.userLoginInfo = stale;
        Robolectric.buildActivity(MyFansListActivity.class).setup();
        waitForToast("登录已失效，请重新登录");
    }
}
