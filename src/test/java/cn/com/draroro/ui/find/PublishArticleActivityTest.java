/*
 * Drives the publish screen. It writes two small PNGs into a temporary folder that the photo
 * picker is pointed at, fills the title and body, inserts both pictures and publishes, then checks
 * the post row and the uploads the server recorded. A second test restores an older login and
 * checks that publishing is refused and nothing is stored. Both tests start from open(), which
 * waits for the screen's upload token before any tap.
 */
package cn.com.draroro.ui.find;

import android.widget.EditText;
import android.widget.ListView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendtion.xrichtext.RichTextEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishArticleActivityTest extends AppTest {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    private PublishArticleActivity open() throws Exception {
        PublishArticleActivity a = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        // The private qiNiuToken field is read by reflection. Until it is set the screen holds no
        // token for uploading pictures, so tapping earlier would race its start-up.
        waitFor(() -> ReflectionHelpers.getField(a, "qiNiuToken") != null);
        return a;
    }

    @Test
    public void aPostWithTextAndPhotosIsPublished() throws Exception {
        for (String name : new String[]{"a.png", "b.png"}) {
            // Two 40×30 RGB images are written, so the picker lists exactly two entries.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", gallery.newFile(name));
        }
        System.setProperty("photopicker.dir", gallery.getRoot().getPath());
        signInClient("13900000003");
        PublishArticleActivity a = open();
        // A five-character title is refused with the at-least-ten-characters toast before anything
        // is sent.
        type(a, R.id.et_new_title, "太短的标题");
        click(a, R.id.title_text_right);
        waitForToast("标题至少10个字");
        // The editor's first child is a group whose first child is the first paragraph's text
        // field. Text typed there becomes the leading paragraph of post_content.
        RichTextEditor editor = a.findViewById(R.id.et_new_content);
        ((EditText) ((android.view.ViewGroup) editor.getChildAt(0)).getChildAt(0)).setText("周末去试驾了两款车");
        click(a, R.id.publish_img_select);
        // The screen starts the picker with request code 233. Picking rows 0 and 1 and pressing
        // the first button sends both pictures back.
        answer(a, 233, picker -> {
            ListView list = picker.findViewById(android.R.id.list);
            list.performItemClick(null, 0, 0);
            list.performItemClick(null, 1, 1);
            picker.findViewById(android.R.id.button1).performClick();   // 完成
        });
        waitForToast("图片插入成功");
        // This title has thirteen characters, so the length check passes and the post goes out.
        type(a, R.id.et_new_title, "周末试驾两款新车的感受分享");
        click(a, R.id.title_text_right);
        waitFor(a::isFinishing);
        assertEquals(10080, shadowOf(a).getResultCode());
        JsonArray posts = server.table("posts");
        // The newly published post is the last row of the table.
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("周末试驾两款新车的感受分享", post.get("post_title").getAsString());
        assertTrue(post.get("post_content").getAsString().startsWith("<p>周末去试驾了两款车</p><img src=\"http://images.example/qiniu_cars/"));
        assertEquals(2, post.get("post_images").getAsString().split(";").length);
        assertEquals(4, server.table("uploads").size());   // and the two seeded pictures
    }

    @Test
    public void aStaleSignInIsRefused() throws Exception {
        UserLoginInfo stale = signInClient("13900000003");
        signInClient("13900000003");
        // The first login is put back after the second sign-in, so the server sees a token it no
        // longer accepts.
        App.userLoginInfo = stale;
        PublishArticleActivity a = open();
        type(a, R.id.et_new_title, "周末试驾两款新车的感受分享");
        click(a, R.id.title_text_right);
        waitForToast("登录已失效，请重新登录");
        assertFalse(a.isFinishing());
        // The table still holds only its four seeded posts.
        assertEquals(4, server.table("posts").size());
    }
}
