/*
 * Shows two swipeable tabs, a store introduction and the store's reviews, with a tab strip bound
 * to the pager. Both fragments receive the same "data" string extra from the launching intent. An
 * extra "towhere" equal to "comment" opens the screen on the reviews tab. The inner adapter builds
 * each fragment once and keeps it in the activity's fields.
 */
package cn.com.draroro.ui.v2.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.customview.PagerSlidingTabStrip;
import cn.com.draroro.ui.fragment.v2.store.StoreCommentFragment;
import cn.com.draroro.ui.fragment.v2.store.StoreIntroduceFragment;

public class StoreInfoCommentActivity extends BaseActivity {

    private StoreIntroduceFragment mStoreIntroduceFragment;
    private StoreCommentFragment mStoreCommentFragment;

    ViewPager pager;
    PagerSlidingTabStrip tabs;
    DisplayMetrics dm;
    /**
     * The title order must match the switch in getItem, with position 0 for the introduction and 1
     * for the reviews, and the title count is what getCount returns.
     */
    String[] titles = {"门店简介", "门店评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car);
        initView();

        String strToWhere = getIntent().getStringExtra("towhere");

        // Runs after initView has attached the adapter, so index 1 exists when it is selected.
        if (strToWhere.equals("comment")) {
            pager.setCurrentItem(1);
        }
    }

    private void initView() {
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // A limit of 2 covers both pages, so neither tab's fragment is torn down while the other
        // is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), titles));

        // The strip reads its titles from the pager's adapter, so it is bound after setAdapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setSelectedTextColorResource(R.color.white);
        tabs.setTextColorResource(R.color.tab_text_color);

        ImageView ivBack = (ImageView) findViewById(R.id.img_top_left);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Non-static inner class, so it can reach the activity's cached fragment fields and getIntent.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        String[] _titles;

        public PagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for positions other than 0 and 1, which a count of 2 keeps from
            // being requested.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // The fragment and its arguments are created on the first request and reused
                    // afterwards, so the arguments are set before the fragment is attached.
                    if (mStoreIntroduceFragment == null) {
                        mStoreIntroduceFragment = new StoreIntroduceFragment();
                        Bundle b = new Bundle();
                        b.putString("data", getIntent().getStringExtra("data"));
                        mStoreIntroduceFragment.setArguments(b);
                    }
                    fragment = mStoreIntroduceFragment;
                    break;
                case 1:
                    if (mStoreCommentFragment == null) {
                        mStoreCommentFragment = new StoreCommentFragment();
                        Bundle b = new Bundle();
                        b.putString("data", getIntent().getStringExtra("data"));
                        mStoreCommentFragment.setArguments(b);
                    }
                    fragment = mStoreCommentFragment;
                    break;

            }

            return fragment;
        }
    }

}
