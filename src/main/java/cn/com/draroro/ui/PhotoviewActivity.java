/*
 * Parses the joined string into a list. A ViewPager then shows one ImageView per entry, loaded by
 * Glide from InterfaceServer.getImageUrl. A "n/total" counter follows the selected page. The list
 * is set once in onCreate and read by both the adapter and the counter.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.utils.ImageUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of the images in the extra "photo_list" (stored names or URLs joined by ";"),
 * opened at "photo_index"; swipe between them, a tap closes it.
 */
public class PhotoviewActivity extends Activity {

    private List<String> photos;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        photos = ImageUtil.getPicList(getIntent().getStringExtra("photo_list"));
        // A null parse result becomes an empty list, so getCount and showIndex need no null
        // checks; the pager is then empty and the counter blank.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        index = (TextView) findViewById(R.id.photoview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.photoview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, the one returned from
                // instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for every page instantiated; destroyItem takes it out
                // again when the pager drops the page.
                ImageView image = new ImageView(PhotoviewActivity.this);
                Glide.with(PhotoviewActivity.this).load(InterfaceServer.getImageUrl(photos.get(position)))
                        .fitCenter().error(R.mipmap.ic_frag_main_head_empty).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container and also returned, so that
                // isViewFromObject matches it.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested page into range. With 3 photos, 5 becomes 2 and -1 becomes 0. With
        // none, min gives -1 and max makes it 0.
        int start = Math.max(0, Math.min(getIntent().getIntExtra("photo_index", 0), photos.size() - 1));
        pager.setCurrentItem(start);
        // Setting the pager to the page it already shows (page 0) reports no selection, so the
        // counter is set directly.
        showIndex(start);
    }

    private void showIndex(int position) {
        // For example, position 0 of 3 shows "1/3"; an empty list shows nothing.
        index.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }
}
