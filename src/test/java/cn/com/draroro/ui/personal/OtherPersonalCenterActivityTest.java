/*
 * Tests another user's page, opened with cheyou_client_id 1 and no sign-in. The page shows the
 * masked mobile and the fan count, and opens each of its two posts in the screen that matches the
 * post's kind. It asks for sign-in before a follow, and once signed in it takes one follow and
 * refuses a second.
 */
package cn.com.draroro.ui.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OtherPersonalCenterActivityTest extends AppTest {

    @Test
    public void aUsersPageShowsThemAndTheirPostsAndTakesAFollow() throws Exception {
        OtherPersonalCenterActivity a = Robolectric.buildActivity(OtherPersonalCenterActivity.class,
                new Intent().putExtra("cheyou_client_id", "1")).setup().get();
        RecyclerView posts = a.findViewById(R.id.opt_recycler_record);
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        assertEquals("138****0001", text(a, R.id.opt_auther));
        assertEquals("粉丝 1", text(a, R.id.opt_fans));
        // The recycler creates its child views only after layout, so it is laid out before they
        // are clicked.
        layout(posts, 800);
        click(posts.getChildAt(1));
        assertEquals("ArticleVideoActivity 2", opened(a, "post_id"));
        click(posts.getChildAt(0));
        assertEquals("ArticleDetActivity 3", opened(a, "post_id"));
        click(a, R.id.opt_attention);   // signed out: sign in first
        assertEquals("LoginActivity", opened(a, null));
        signInClient("13900000003");
        click(a, R.id.opt_attention);
        waitForToast("成功");
        assertEquals(2, server.table("follows").size());
        click(a, R.id.opt_attention);
        // A repeat follow is refused with a toast.
        waitForToast("您已经关注过了");
        click(a, R.id.img_top_left);
        assertTrue(a.isFinishing());
    }
}
