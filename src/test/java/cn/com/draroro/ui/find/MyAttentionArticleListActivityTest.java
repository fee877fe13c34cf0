/*
 * Checks that posts collected through the server show on the collected-posts screen, and that each
 * row opens the screen for its kind of post.
 */
package cn.com.draroro.ui.find;

import android.support.v7.widget.RecyclerView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyAttentionArticleListActivityTest extends AppTest {

    @Test
    public void collectedPostsShowAndOpenAsTheirKind() throws Exception {
        signInClient("13900000003");
        // Both posts are collected before the screen is built, so its first load finds both.
        for (String id : new String[]{"1", "2"}) {
            server.call("post/collect", signed("post_id", id));
        }
        MyAttentionArticleListActivity a = Robolectric.buildActivity(MyAttentionArticleListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.linear_recycler_mainrecomment);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list, 800);
        // Row 0 is post 2, which opens as a video post. Row 1 is post 1, which opens as a text
        // post.
        click(list.getChildAt(0));
        assertEquals("ArticleVideoActivity 2", opened(a, "post_id"));
        click(list.getChildAt(1));
        assertEquals("ArticleDetActivity 1", opened(a, "post_id"));
    }
}
