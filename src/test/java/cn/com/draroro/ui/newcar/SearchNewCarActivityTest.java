/*
 * Tests the new-car search screen, whose behaviour depends on the from extra. Opened from the
 * new-car tab, it starts the list screen with the term. Opened from the list, it returns the term
 * as its result. Search history lives in SpUtils under search_data as a JSON array, and each new
 * screen builds its tags from it, so reopening the screen shows whether a removal or a clear was
 * saved.
 */
package cn.com.draroro.ui.newcar;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.NewCarV2;
import cn.com.draroro.utils.SpUtils;

import co.lujun.androidtagview.TagContainerLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchNewCarActivityTest extends AppTest {

    private SearchNewCarActivity openSearch(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewCarActivity.class).putExtra("from", from);
        // Built directly with the from extra, so the screen starts without going through the app's
        // main activity; setup brings it to resumed.
        return Robolectric.buildActivity(SearchNewCarActivity.class, intent).setup().get();
    }

    /**
     * Returns the texts of the history tags in the order shown.
     */
    private List<String> tags(Activity a) {
        return ((TagContainerLayout) a.findViewById(R.id.frag_tag_view)).getTags();
    }

    /** Taps the text (part 0) or the cross (part 1) of a history tag. */
    private void tapTag(Activity a, int position, int part) {
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.frag_tag_view)).getChildAt(position)).getChildAt(part));
    }

    @Test
    public void searchFromTheNewCarTabOpensTheListAndSavesHistory() throws Exception {
        SearchNewCarActivity a = openSearch("newcarfrag");
        click(a, R.id.search_start);
        // An empty term only shows a toast and leaves the screen open.
        waitForToast("搜索您想要的车");
        assertFalse(a.isFinishing());

        // The spaces around the term let the asserts below show that it is trimmed both before it
        // is passed on and before it is saved.
        type(a, R.id.search_search_edit, " 朗逸 ");
        click(a, R.id.search_start);
        // The screen finishes as soon as it starts the list.
        assertTrue(a.isFinishing());
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(NewCarListV2Activity.class.getName(), list.getComponent().getClassName());
        assertEquals("search", list.getStringExtra("type"));
        assertEquals("朗逸", list.getStringExtra("search_tag"));
        assertEquals("[\"朗逸\"]", SpUtils.get("search_data", ""));

        // The list opens filtered by the term, which it shows as a tag.
        NewCarListV2Activity shown = open(startApp(), list);
        ListView rows = ((PullToRefreshListView) shown.findViewById(R.id.carsource_listview)).getRefreshableView();
        // The list has a header view, so rows are counted on the wrapped adapter, and the first
        // car sits at position 1.
        waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("朗逸", ((NewCarV2) rows.getItemAtPosition(1)).getCar_model());
        assertEquals(Arrays.asList("朗逸"), tags(shown));
    }

    @Test
    public void historyTagsSearchAndAreRemovedOrCleared() throws Exception {
        // History is seeded before the screen is built, since the tags are read when it is
        // created.
        new SpUtils(RuntimeEnvironment.getApplication()).put("search_data", "[\"英朗\",\"雅阁\",\"思域\"]");
        SearchNewCarActivity a = openSearch("newcarlist");
        assertEquals(Arrays.asList("英朗", "雅阁", "思域"), tags(a));
        // Tapping the cross of the middle tag removes only that tag.
        tapTag(a, 1, 1);
        assertEquals(Arrays.asList("英朗", "思域"), tags(a));
        // Position 1 now holds 思域; tapping its text returns it with RESULT_OK and finishes,
        // because from is newcarlist.
        tapTag(a, 1, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("思域", shadowOf(a).getResultIntent().getStringExtra("search_tag"));

        SearchNewCarActivity again = openSearch("newcarlist");
        assertEquals(Arrays.asList("英朗", "思域"), tags(again));
        tapTag(again, 0, 1);
        // Tapping the cross at position 0 twice removes both tags, as the second tap hits the tag
        // that moved into its place.
        tapTag(again, 0, 1);
        assertEquals(0, tags(openSearch("newcarlist")).size());

        new SpUtils(RuntimeEnvironment.getApplication()).put("search_data", "[\"英朗\",\"雅阁\"]");
        SearchNewCarActivity third = openSearch("newcarlist");
        // The clear button empties both the shown tags and the stored history, as the screen
        // reopened below confirms.
        click(third, R.id.search_clear);
        assertEquals(0, tags(third).size());
        assertEquals(0, tags(openSearch("newcarlist")).size());
    }
}
