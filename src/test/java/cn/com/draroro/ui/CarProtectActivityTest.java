/*
 * Checks that the car-insurance page fills its banner from the server's banner list with no type,
 * and falls back to one built-in image when the server has none. The helper opens the page from
 * the main screen, checks its title, then waits until the banner's inner ViewPager holds the
 * expected number of pages.
 */
package cn.com.draroro.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CarProtectActivityTest extends AppTest {

    private void showsBannerPages(int pages) throws Exception {
        CarProtectActivity page = open(startApp(), CarProtectActivity.class);
        assertEquals("汽车保险", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        ViewPager pager = (ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0);
        // The banner list arrives on another thread, so the page count is polled; the wait fails
        // if the count never matches.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
    }

    /** The page asks for the banner with no type: the server's default banner, else the built-in image. */
    @Test
    public void showsTheBannerOrTheBuiltInImage() throws Exception {
        // Adding one URL to the seeded untyped list is expected to give two pages; removing the
        // list afterwards leaves only the built-in image, one page.
        server.db.getAsJsonObject("banners").getAsJsonArray("none").add("http://images.example/seed/car.png");
        showsBannerPages(2);
        server.db.getAsJsonObject("banners").remove("none");
        showsBannerPages(1);
    }
}
