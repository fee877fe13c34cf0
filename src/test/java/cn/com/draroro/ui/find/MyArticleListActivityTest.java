/*
 * Drives the my-posts screen under Robolectric against the test server that AppTest sets up. The
 * first test signs in twice with the same number so it holds an older login. It then swipes the
 * only post's row open with synthetic touch events and taps delete, first with the older login and
 * then with the current one. The second test taps the screen's right image, adds a post through
 * the server and hands back result code 10080 so the list reloads.
 */
package cn.com.draroro.ui.find;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.customview.SwipeItemLayout;
import cn.com.draroro.model.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyArticleListActivityTest extends AppTest {

    /** A finger swiping the list's first row to the left. */
    private static void swipe(RecyclerView list) {
        // Laying the list out 800 px tall makes its first row exist as child 0, so the touches
        // have a row to reach.
        layout(list, 800);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 420, 40, 0));
        for (int x = 400; x >= 100; x -= 50) {
            // The time stamp is 500 − x, so the seven moves at x = 400, 350 … 100 are stamped
            // t+100 up to t+400 ms. Together they drag the finger 320 px left of the down at 420,
            // a steady leftward swipe.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 - x, MotionEvent.ACTION_MOVE, x, 42, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 42, 0));
    }

    @Test
    public void myPostsOpenAndASwipedOneIsDeleted() throws Exception {
        // This first login is kept for later: once the second sign-in with the same number
        // succeeds, it is the one the server refuses, as the toast expected below shows.
        UserLoginInfo stale = signInClient("13900000003");
        UserLoginInfo me = signInClient("13900000003");
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.linear_recycler_mainrecomment);
        // Row 0 gets view type -1 once the list is empty, as the last wait shows, so this waits
        // for the one real post rather than the empty row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) != -1);
        swipe(list);
        SwipeItemLayout row = (SwipeItemLayout) list.getChildAt(0);
        assertTrue(row.isOpen());
        click(row.findViewById(R.id.main));
        // Tapping the row's content while it is swiped open still opens post 1.
        assertEquals("ArticleDetActivity 1", opened(a, "post_id"));
        App.userLoginInfo = stale;
        View delete = row.findViewById(R.id.delete);
        click(delete);
        waitForToast("登录已失效，请重新登录");
        App.userLoginInfo = me;
        click(delete);
        waitForToast("删除成功");
        // The posts table drops from its four seeded rows to three.
        assertEquals(3, server.table("posts").size());
        waitFor(() -> list.getAdapter().getItemViewType(0) == -1);
    }

    @Test
    public void aPostPublishedFromHereShows() throws Exception {
        signInClient("13900000003");
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.linear_recycler_mainrecomment);
        waitFor(() -> list.getAdapter().getItemViewType(0) != -1);
        click(a.getRightImg());
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The publish screen is started for a result with request code 0x2760.
        assertEquals(0x2760, started.requestCode);
        server.call("post/add_post", signed("post_title", "第二次发帖，请多关照", "post_content", "<p>你好</p>"));
        // Result code 10080 makes the list reload, picking up the post just added, so one row
        // becomes two.
        shadowOf(a).receiveResult(started.intent, 10080, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
