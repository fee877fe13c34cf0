/*
 * Tests the store introduction and comment page. The page gets the store's data as the JSON text
 * of the store_activity reply in the "data" extra, and "towhere" picks the pager tab: "store"
 * opens page 0 and "comment" page 1. The intro page fills the store's fields and starts dial and
 * AMap intents, the comment page pages its list from 10 to 12 rows, and without data the page
 * opens empty.
 */
package cn.com.draroro.ui.v2.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreInfoCommentActivityTest extends AppTest {

    private StoreInfoCommentActivity open(String towhere) throws Exception {
        // The coordinates sent here come back in the navigation URI the guide button builds.
        Map<String, String> p = new HashMap<>();
        p.put("_id", "101");
        p.put("longitude", "121.4737");
        p.put("latitude", "31.2304");
        String reply = server.call("mendian/store_activity", p).toString();   // what the store page hands on
        Activity main = startApp();
        return open(main, new Intent(main, StoreInfoCommentActivity.class).putExtra("data", reply).putExtra("towhere", towhere));
    }

    @Test
    public void introducesTheStoreWithCallAndNavigation() throws Exception {
        StoreInfoCommentActivity info = open("store");
        assertEquals(0, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("城东联盟店", text(info, R.id.item_v2_intro_title));
        assertEquals("上海市黄浦区示例路10号", text(info, R.id.item_v2_intro_address));
        assertEquals("08:30-18:30", text(info, R.id.item_v2_intro_open));
        assertEquals("原厂配件，透明报价", text(info, R.id.item_v2_store_feature_desc));
        assertEquals(View.VISIBLE, info.findViewById(R.id.item_v2_store_feature_desc).getVisibility());
        click(info, R.id.item_v2_intro_mobile);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getData().toString());
        click(info, R.id.store_introd_guide);
        String map = shadowOf(info).getNextStartedActivity().getDataString();   // the AMap app at the store
        // The URI carries the store's latitude and longitude and its name as the point of
        // interest.
        assertTrue(map, map.startsWith("androidamap://viewMap?") && map.contains("lat=31.2304&lon=121.4737&poiname=城东联盟店"));
    }

    @Test
    public void listsTheStoresCommentsByPages() throws Exception {
        StoreInfoCommentActivity info = open("comment");
        assertEquals(1, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("4.9", text(info, R.id.comment_all_score));
        // Comments come in pages of 10; pulling up at the end adds the remaining 2.
        waitFor(() -> rows(info, R.id.comment_listview).getCount() == 10);
        pullUp(info, R.id.comment_listview);
        waitFor(() -> rows(info, R.id.comment_listview).getCount() == 12);
        View first = rows(info, R.id.comment_listview).getView(0, null, list(info, R.id.comment_listview));
        // The first row holds the comment numbered 12, the highest-numbered of the 12.
        assertEquals("服务很周到，师傅很专业，下次还来这家店。第12次", ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void opensEmptyBeforeTheStoreHasLoaded() throws Exception {
        Activity main = startApp();
        // No "data" extra: the page has to open without the store, with an empty title and no
        // comments.
        StoreInfoCommentActivity info = open(main, new Intent(main, StoreInfoCommentActivity.class).putExtra("towhere", "store"));
        assertEquals("", text(info, R.id.item_v2_intro_title));
        assertEquals(0, rows(info, R.id.comment_listview).getCount());
    }
}
