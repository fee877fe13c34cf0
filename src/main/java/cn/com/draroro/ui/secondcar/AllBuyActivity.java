/*
 * Shows the user's buy orders for second-hand cars in a pull-to-refresh list that loads one page
 * at a time from the "sec_car/buy_sec_car_list" endpoint. onCreate builds the list and requests
 * page 1. Pulling down reloads page 1 and pulling up asks for the next page, both through
 * getCarList. getCarList posts the login token, client id, page and type, then appends the parsed
 * BuyerItem rows to mCarList, which is the list the adapter draws. The refresh listener and the
 * request callbacks share mCurrentPage, and the callbacks roll it back when a later page fails.
 * Tapping a row opens SecCarDetailBuyActivity with that row's order id as "cid".
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.SecondBuyerAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.BuyerItem;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBuyActivity extends BaseActivity {

	private PullToRefreshListView mDataListView;
	private SecondBuyerAdapter mAdapter;
	private List<BuyerItem> mCarList;
	/**
	 * The last page requested. It starts at 1, is reset to 1 on pull-down and goes up by one on
	 * pull-up.
	 */
	private int mCurrentPage = 1;

	private static final int ALL = -1;
	private static final int DEALING = 2;
	private static final int CHENGJIUAO = 3;
	private static final int ZHANBAI = 4;
	private Context mContext;
	private int car_source_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_car);
		mContext = this;
		initHeadView("预购车辆", true, false);
		initView();

		// This must be set before the first getCarList call, because its value is sent as the
		// "type" parameter; ALL sends -1.
		car_source_type = ALL;
		getCarList(mCurrentPage);
	}

	private void initView() {
		mCarList = new ArrayList<BuyerItem>();
		mDataListView = (PullToRefreshListView) findViewById(R.id.all_car_listview);
		mDataListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new SecondBuyerAdapter(mContext, mCarList);
		mDataListView.setAdapter(mAdapter);

		mDataListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						Intent intent = new Intent();
						intent.setClass(AllBuyActivity.this,
								SecCarDetailBuyActivity.class);
						// positions are shifted by the pull-to-refresh header
						intent.putExtra("cid", mCarList.get(i-1).getOrder_id()
								+ "");
						startActivity(intent);

					}
				});
		
		mDataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				mCurrentPage = 1;
				getCarList(mCurrentPage);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				// The page number moves forward before the request is sent and moves back if the
				// request fails.
				mCurrentPage++;
				getCarList(mCurrentPage);
				
			}
		});

	}

	private void getCarList(final int page) {
		// Page 1 empties the list as soon as the request is sent, so the list stays empty until
		// the response arrives, and stays empty if the request fails.
		if(page==1){
			mCarList.clear();
			mAdapter.notifyDataSetChanged();
		}
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("token", App.userLoginInfo.getToken());
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("page_id", page + "");
		parms.put("type", car_source_type + "");

		InterfaceServer.getInstance().sendPost(parms,
				"sec_car/buy_sec_car_list", new RequestCallBack() {

					@Override
					public void onSuccess(String jsonStr, int requestId) {

						mDataListView.onRefreshComplete();
						String str = getResponseDataList(jsonStr);
						// Rows are added only when the status is Status.SUCCESS. With any other
						// code the list is unchanged and mCurrentPage keeps its advanced value.
						if (code == Status.SUCCESS) {
							int currentCount = mCarList.size();
							List<BuyerItem> mList = gson.fromJson(str,
									new TypeToken<List<BuyerItem>>() {
									}.getType());
							mCarList.addAll(mList);
							mAdapter.notifyDataSetChanged();
							// This is true when the page added no rows. With 20 rows shown and an
							// empty page 3, currentCount 20 is not below the new size 20, so the
							// no-more-data toast shows. An empty page 1 shows it too.
							if(currentCount>=mCarList.size()){
								SDToast.showToast("没有更多数据了!");
							}
						}

					}

					@Override
					public void onFailed(String jsonStr, int requestId) {
						mDataListView.onRefreshComplete();
						// Only a later page that is still the newest request is rolled back. If
						// page 3 fails while mCurrentPage is 3, it drops to 2 and the next pull-up
						// asks for 3 again. After a pull-down has reset the counter to 1, nothing
						// changes.
						if (page > 1 && mCurrentPage == page) {
							mCurrentPage--;
						}
					}

					@Override
					public void onError(String reason) {
						mDataListView.onRefreshComplete();
						if (page > 1 && mCurrentPage == page) {
							mCurrentPage--;
						}
					}
				});
	}

}
