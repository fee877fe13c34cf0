/*
 * Checks the nearby-store map: one marker view for each store in the current city, filtering
 * markers by the service grid, and the bottom card that a tapped marker fills and opens. shown
 * counts the map's visible children, so a filter is measured by the markers it hides rather than
 * removes.
 */
package cn.com.draroro.ui.v2.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NearStoreMapViewActivityTest extends AppTest {

    private static int shown(ViewGroup map) {
        int n = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            n += map.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void marksTheNearbyStoresFiltersThemByServiceAndShowsTheTappedOne() throws Exception {
        Activity main = startApp();
        NearStoreMapViewActivity map = open(main, NearStoreMapViewActivity.class);
        assertEquals("附近门店", ((TextView) map.findViewById(R.id.tv_top_title)).getText().toString());
        ViewGroup markers = map.findViewById(R.id.map);
        waitFor(() -> markers.getChildCount() == 12);   // the Shanghai stores, not the one in Beijing

        GridView grid = map.findViewById(R.id.mapview_grid);
        grid.performItemClick(null, 5, 5);   // 汽车过户
        // Grid position 5 leaves two markers visible; position 0 shows all twelve again.
        assertEquals(2, shown(markers));
        grid.performItemClick(null, 0, 0);   // 全部门店
        assertEquals(12, shown(markers));

        View card = map.findViewById(R.id.mapview_cardview);
        // The nearest store comes first, at 0.0km, and its card opens that store's page with id
        // 101.
        click(markers.getChildAt(0));   // the nearest
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("城东联盟店", ((TextView) map.findViewById(R.id.map_bottom_store_title)).getText().toString());
        assertEquals("0.0km", ((TextView) map.findViewById(R.id.map_bottom_distance)).getText().toString());
        assertEquals(2, ((ViewGroup) map.findViewById(R.id.item_v2_store_viewgroup)).getChildCount());
        click(card);
        assertEquals("101", shadowOf(map).getNextStartedActivity().getStringExtra("id"));

        // Tapping the map itself, away from a marker, hides the card again.
        click(markers);
        assertEquals(View.GONE, card.getVisibility());
    }
}
