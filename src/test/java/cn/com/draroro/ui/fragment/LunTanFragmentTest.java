/*
 * Exercises the forum tab of the main screen against the seeded server. findTab starts the app,
 * switches to the tab, takes the parent of the write button as the tab's root and waits for a
 * given number of rows. post() adds a post through the server as the signed-in user. The tests
 * cover how rows open by link type, that writing needs sign-in and that a returned result reloads
 * the list, and paging: ten rows a page, a second page on scrolling to the end, and a reload on
 * pulling down.
 */
package cn.com.draroro.ui.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LunTanFragmentTest extends AppTest {

    private MainActivity main;
    private View tab;

    /** The 发现 tab once its first page shows the given number of posts. */
    private RecyclerView findTab(int rows) throws Exception {
        main = startApp();
        click(main, R.id.tab_find);
        // The write button's parent is the tab's root, so later lookups stay inside this tab.
        tab = (View) main.findViewById(R.id.luntan_write).getParent();
        RecyclerView list = tab.findViewById(R.id.linear_recycler_mainrecomment);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        // An 800 px layout creates the row views that getChildAt and the clicks need.
        layout(list, 800);
        return list;
    }

    private void post(String title) {
        server.call("post/add_post", signed("post_title", title, "post_content", "<p>" + title + "</p>"));
    }

    @Test
    public void tabListsPostsThatOpenByTheirLinkType() throws Exception {
        // There are four seeded posts, newest first, so row 0 opens post 4.
        RecyclerView list = findTab(4);
        assertEquals("周末自驾游，三张照片分享", ((TextView) list.getChildAt(0).findViewById(R.id.item_tz_title)).getText().toString());
        click(list.getChildAt(0));
        assertEquals("ArticleDetActivity 4", opened(main, "post_id"));
        click(list.getChildAt(1));
        assertEquals("NewCarListActivity", opened(main, null));
        // Only the video post's row shows the play tag.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_play_tag).getVisibility());
        click(list.getChildAt(2));
        assertEquals("ArticleVideoActivity 2", opened(main, "post_id"));
    }

    @Test
    public void writingNeedsSignInAndAPublishedPostShows() throws Exception {
        RecyclerView list = findTab(4);
        click(tab.findViewById(R.id.luntan_write));
        assertEquals("LoginActivity", opened(main, null));
        signInClient("13900000003");
        click(tab.findViewById(R.id.luntan_write));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("PublishArticleActivity", started.intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        post("第一次发帖，请多关照");
        // Handing back result code 10080 makes the tab reload, and the post added just before
        // brings the count from four to five.
        shadowOf(main).receiveResult(started.intent, 10080, null);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloads() throws Exception {
        signInClient("13900000003");
        for (int i = 0; i < 8; i++) {
            post("帖子 " + i);
        }
        // Four seeded posts plus eight new ones make twelve, of which the first page shows ten.
        RecyclerView list = findTab(10);
        list.scrollBy(0, 5000);
        // Advancing the clock two seconds lets the scroll's delayed load-more run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        layout(list, 800);
        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A third page would be empty, so the tab only toasts.
        waitForToast("没有更多数据了");
        post("刷新后的新帖");
        list.scrollToPosition(0);
        pullDown(tab.findViewById(R.id.refresh_view));
        // The refresh drops back to a single first page of ten, with the newest post on top.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        layout(list, 800);
        assertEquals("刷新后的新帖", ((TextView) list.getChildAt(0).findViewById(R.id.item_tz_title)).getText().toString());
    }
}
