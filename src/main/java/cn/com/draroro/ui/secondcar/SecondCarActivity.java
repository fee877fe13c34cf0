/*
 * Shows two tabs, buy and sell, as pages of a ViewPager whose labels come from titles and are
 * drawn by a PagerSlidingTabStrip. The inner adapter builds each tab's fragment once and keeps it
 * in an activity field, and the back image closes the activity.
 */
package cn.com.draroro.ui.secondcar;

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
import cn.com.draroro.ui.fragment.SecCarBuyFragment;
import cn.com.draroro.ui.fragment.SecCarSaleFragment;

/**
 * 二手车
 * */
public class SecondCarActivity extends BaseActivity {
	ViewPager pager;
	PagerSlidingTabStrip tabs;
	DisplayMetrics dm;
	/**
	 * Order matters: getItem serves index 0 with the buy fragment and index 1 with the sale
	 * fragment, and the array length sets the page count.
	 */
	String[] titles = new String[]{"买车" ,"卖车"};
	private SecCarBuyFragment mSecCarBuyFragment;
	private SecCarSaleFragment mSecCarSaleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_car);
		initView();
	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// A limit of 2 covers both pages, so neither fragment is torn down while the other tab is
		// shown.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new PagerAdapter(getSupportFragmentManager() , titles));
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

	public class PagerAdapter extends FragmentPagerAdapter {
		String[] _titles ;

		public PagerAdapter(FragmentManager fm , String[] titles) {
			super(fm);
			_titles = titles ;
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
		 * Returns the cached fragment for the position and creates it on first request; positions
		 * other than 0 and 1 would give null, but getCount limits positions to the two titles.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment baseFragment=null;
			switch (position) {
			case 0:
				if (mSecCarBuyFragment==null){
					mSecCarBuyFragment = new SecCarBuyFragment();
				}
				baseFragment=mSecCarBuyFragment;
				break;
				
			case 1:
				if (mSecCarSaleFragment==null){
					mSecCarSaleFragment = new SecCarSaleFragment();
				}
				baseFragment=mSecCarSaleFragment;
			default:
				break;
			}
			return baseFragment;
		}

	}

}
