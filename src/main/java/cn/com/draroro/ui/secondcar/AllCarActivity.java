/*
 * Lists the user's second-hand car sale orders in a pull-to-refresh list that loads one page at a
 * time from the "sec_car/sale_sec_car_list" endpoint. A header button opens
 * SecondCarOrderListActivity. onCreate sets up the header and the list, then requests page 1
 * through getCarList. Pull-down reloads page 1 and pull-up requests the page after mCurrentPage.
 * getCarList posts the login token, client id, page and type, and its success callback merges the
 * parsed CarItem rows into mCarList, the list the adapter shows. Tapping a row opens
 * SecCarDetailSaleActivity with that row's order id.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.SecondCarAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.CarItem;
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

public class AllCarActivity extends BaseActivity {

	private PullToRefreshListView mDataListView;
	private SecondCarAdapter mAdapter;
	private List<CarItem> mCarList;
	/**
	 * The last page requested. Pull-down resets it to 1, pull-up raises it before sending, and the
	 * failure callbacks may lower it again.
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
		initHeadView("卖车订单", true, false);
		// Entry to the list of all second-hand orders, buy and sale.
		getRightText().setText("全部订单");
		getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SecondCarOrderListActivity.class));
			}
		});
		initView();

		// This is set before the first request because it is sent as the "type" parameter; ALL
		// sends -1.
		car_source_type = ALL;
		getCarList(mCurrentPage);
	}

	private void initView() {
		mCarList = new ArrayList<CarItem>();
		mDataListView = (PullToRefreshListView) findViewById(R.id.all_car_listview);
		mDataListView.setDividerPadding(3);
		mDataListView.getRefreshableView().setDividerHeight(2);
		mDataListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new SecondCarAdapter(mContext, mCarList);
		mDataListView.setAdapter(mAdapter);

		mDataListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						Intent intent = new Intent();
						intent.setClass(AllCarActivity.this,
								SecCarDetailSaleActivity.class);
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
		// Page 1 replaces the list, so the old rows are dropped when its response arrives. Later
		// pages append.
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("token", App.userLoginInfo.getToken());
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("page_id", page + "");
		parms.put("type", car_source_type + "");

		InterfaceServer.getInstance().sendPost(parms,
				"sec_car/sale_sec_car_list", new RequestCallBack() {

					@Override
					public void onSuccess(String jsonStr, int requestId) {

						mDataListView.onRefreshComplete();
						String str = getResponseDataList(jsonStr);
						// Rows change only on Status.SUCCESS. With any other code the shown list
						// stays as it was, and a pull-up's raised page number is not rolled back.
						if (code == Status.SUCCESS) {
							// Clearing only after a successful page-1 response keeps the old rows
							// visible during a pull-down, and keeps them if that refresh fails.
							if(page==1){
								mCarList.clear();
							}
							// The row count before this page is added, used to tell whether the
							// page brought any rows.
							int currentCount = mCarList.size();
							List<CarItem> mList = gson.fromJson(str,
									new TypeToken<List<CarItem>>() {
									}.getType());
							mCarList.addAll(mList);
							mAdapter.notifyDataSetChanged();
							// This is true when the page added no rows. For example, an empty page
							// 4 after 30 rows leaves 30 >= 30. An empty page 1 also brings up the
							// no-more-data toast.
							if(currentCount>=mCarList.size()){
								SDToast.showToast("没有更多数据了!");
							}
						}

					}

					@Override
					public void onFailed(String jsonStr, int requestId) {
						mDataListView.onRefreshComplete();
						// The pull-up's increment is undone only for a page above 1 that is still
						// the latest one requested. A failed page 2 with mCurrentPage 2 goes back
						// to 1, but a failure that arrives after a pull-down reset the counter
						// leaves it alone.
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
