/*
 * Shows a store's orders in three swipeable tabs (all, uncompleted, completed) and lets the user
 * scan a QR code to open one order's details. The pager's adapter builds one fragment per tab on
 * first request and caches it in the activity's fields, while the tab strip reads its titles from
 * the same array. Tapping the right header icon runs getPermission, which on API 23 and above goes
 * through EasyPermissions before it launches CaptureActivity with request code 10012.
 * onActivityResult then takes the scanned text and opens OrderManagerDetActivity with it as the
 * order id and come_from set to scan.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import cn.com.draroro.ui.fragment.v2.store.OrderStoreAllFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderStoreCompleteFragment;
import cn.com.draroro.ui.fragment.v2.store.OrderStoreUnCompleteFragment;
import cn.com.draroro.utils.SDToast;

import com.google.zxing.activity.CaptureActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OrderManageListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

	private Context mContext;

	/**
	 * Each fragment is created the first time PagerAdapter.getItem asks for its position and is
	 * reused after that, so there is one instance per tab.
	 */
	private OrderStoreAllFragment mOrderStoreAllFragment;
	private OrderStoreUnCompleteFragment mOrderStoreUnCompleteFragment;
	private OrderStoreCompleteFragment mOrderStoreCompleteFragment;

	DisplayMetrics dm;
	ViewPager pager;
	PagerSlidingTabStrip tabs;
	/**
	 * The length of this array sets PagerAdapter.getCount, and its order must match the switch in
	 * getItem: 0 is all, 1 is uncompleted and 2 is completed.
	 */
	String[] titles = {"全部","未完成", "已完成"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_order_list);
		mContext = this;
		initHeadView("订单管理",true,true);
		initView();
	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Keeps the two pages beside the current one alive, so with three tabs no fragment is torn
		// down when swiping.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), titles));
		tabs.setViewPager(pager);
		tabs.setTextSize(28);
		tabs.setIndicatorColorResource(R.color.white);
		tabs.setSelectedTextColorResource(R.color.them_color_red);
		tabs.setTextColorResource(R.color.map_text_color_normal);

		ImageView ivBack = (ImageView) findViewById(R.id.img_top_left);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The right header icon starts the scan flow through getPermission.
		ImageView ivRight = getRightImg();
		ivRight.setImageResource(R.mipmap.icon_saoyisao);
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPermission();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 10012, which every CaptureActivity launch in this class
		// uses, together with result code 161 is handled; any other result is ignored.
		if (requestCode == 10012 && resultCode == 161) {
			//处理扫描结果（打开订单详情）
			String qrcode = data.getExtras().getString("qr_scan_result");
			// The scanned text is passed on unchanged as the order id, and the detail screen looks
			// the order up from it.
			Intent intent = new Intent();
			intent.setClass(mContext, OrderManagerDetActivity.class);
			intent.putExtra("activity_order_id", qrcode);
			// OrderManagerDetActivity forwards this come_from value both to its server request and
			// to AddNoticeActivity.
			intent.putExtra("come_from", "scan");
			startActivity(intent);
		}
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has added in the FragmentManager, so getItem is
	 * normally called once per position; the null checks make it reuse the cached instances even
	 * when it is called again.
	 */
	public class PagerAdapter extends FragmentPagerAdapter{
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
			// Positions outside 0..2 fall through to default and return null; getCount limits
			// positions to the three titles.
			BaseFragment result = null;
			switch (position) {
				case 0:
					if (mOrderStoreAllFragment == null)  mOrderStoreAllFragment = new OrderStoreAllFragment();
					result = mOrderStoreAllFragment;
					break;
				case 1:
					if (mOrderStoreUnCompleteFragment == null) mOrderStoreUnCompleteFragment = new OrderStoreUnCompleteFragment();
					result = mOrderStoreUnCompleteFragment;
					break;
				case 2:
					if (mOrderStoreCompleteFragment == null) mOrderStoreCompleteFragment = new OrderStoreCompleteFragment();
					result = mOrderStoreCompleteFragment;
					break;
				default:
					break;
			}
			return result;
		}
	}

	/**
	 * Below API 23 the camera permission is granted at install, so the scanner starts at once.
	 * Otherwise, if the permission is missing, a toast is shown and the permission is requested
	 * with code 10001, and the launch waits for onPermissionsGranted.
	 */
	private void getPermission() {
		String[] perms = {"android.permission.CAMERA"};
		if (Build.VERSION.SDK_INT < 23) {
			Intent intent = new Intent(OrderManageListActivity.this, CaptureActivity.class);
			startActivityForResult(intent, 10012);
		} else {
			if (!EasyPermissions.hasPermissions(this, perms)) {
				//未申请
				SDToast.showToast("未获取到相机权限！");
				EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限",
						10001, perms);
			} else {
				Intent intent = new Intent(OrderManageListActivity.this, CaptureActivity.class);
				startActivityForResult(intent, 10012);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//将请求结果传递EasyPermission库处理
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Intent intent = new Intent(OrderManageListActivity.this, CaptureActivity.class);
		startActivityForResult(intent, 10012);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		SDToast.showToast("未获取到相机权限,可能会影响扫码功能的使用！");
	}
}
