/*
 * Shows purchase orders in three swipeable tabs: all orders, awaiting payment and paid. onCreate
 * sets the layout and header, then initView connects a ViewPager to a tab strip and styles the
 * tabs. PagerAdapter builds each tab's fragment the first time it is requested and keeps it in an
 * activity field for reuse. Only the "all" fragment receives the intent's "data" extra as an
 * argument.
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
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerAllFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerHasPayFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderCustomerNeedFragment;
import cn.com.draroro.utils.DeviceUtils;

public class OrderBuyListActivity extends BaseActivity{
    PagerSlidingTabStrip tabs;
    DisplayMetrics dm;
    ViewPager pager;
    private OrderCustomerAllFragment mOrderCustomerAllFragment;
    private OrderCustomerNeedFragment mOrderCustomerNeedFragment;
    private OrderCustomerHasPayFragment mOrderCustomerHasPayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_list);
        initHeadView("购买订单",true, false);
        initView();
    }

    private void initView(){
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager)findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate their
        // views.
        pager.setOffscreenPageLimit(2);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // The text size is passed through dip2px first, so 14 is a density-scaled value.
        tabs.setTextSize(DeviceUtils.dip2px(this, 14));
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setSelectedTextColorResource(R.color.them_color_red);
        tabs.setTextColorResource(R.color.map_text_color_normal);


        // The top-left image closes the activity.
        ImageView ivBack = (ImageView)findViewById(R.id.img_top_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * The number and order of titles define the tabs; title i belongs to case i in getItem.
     */
    String[] titles = {"全部","待付款", "已付款"};
    public class PagerAdapter extends FragmentPagerAdapter {
        String[] _titles;
        public PagerAdapter(FragmentManager fm,String titles[]) {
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

        /**
         * Returns the cached fragment for positions 0 to 2 and creates it on first use.
         * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for that
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            switch (position){
                case 0:
                    if(mOrderCustomerAllFragment == null) {
                        mOrderCustomerAllFragment = new OrderCustomerAllFragment();
                        Bundle bundle = new Bundle();
                        // The "data" extra is copied into the arguments once, when this fragment
                        // is first created.
                        bundle.putString("data", getIntent().getStringExtra("data"));
                        mOrderCustomerAllFragment.setArguments(bundle);
                    }
                    fragment = mOrderCustomerAllFragment;
                    break;
                case 1:
                    if(mOrderCustomerNeedFragment == null)
                        mOrderCustomerNeedFragment = new OrderCustomerNeedFragment();
                    fragment = mOrderCustomerNeedFragment;
                    break;
                case 2:
                    if(mOrderCustomerHasPayFragment == null)
                        mOrderCustomerHasPayFragment = new OrderCustomerHasPayFragment();
                    fragment = mOrderCustomerHasPayFragment;
                    break;
            }

            return fragment;
        }
    }


}
