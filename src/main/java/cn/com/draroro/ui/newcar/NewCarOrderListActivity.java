/*
 * Lists the logged-in user's new-car orders. initView wires an adapter to an empty list, then
 * getDataList posts the user's client_id and token to private/new_car and appends the parsed
 * orders to that same list before refreshing the adapter. A toast appears when the server answers
 * with an error code, or when the list is still empty after a successful load.
 */
package cn.com.draroro.ui.newcar;

import android.os.Bundle;

import cn.com.draroro.R;
import cn.com.draroro.adapter.NewCarAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.NewCarModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCarOrderListActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private NewCarAdapter mAdapter;
	private List<NewCarModel> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_car_order_list);
		initHeadView("新车订单", true, false);
		initView();
		// This runs after initView so that mList and mAdapter exist when the callback fills them.
		getDataList();
	}
	
	private void initView() {
		mList = new ArrayList<NewCarModel>();
		mListView = (PullToRefreshListView) findViewById(R.id.newcar_listview);
		mAdapter = new NewCarAdapter(this, mList);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 获取新车订单列表
	 */
	private void getDataList() {
		Map<String, String> parms = new HashMap<String, String>();
        // App.userLoginInfo is read directly here, so this screen expects a logged-in user before
        // it is opened.
        parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("token", App.userLoginInfo.getToken());
        InterfaceServer.getInstance().sendPost(parms, "private/new_car", new RequestCallBack() {
			
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                	List<NewCarModel> mDataList = gson.fromJson(json,
							new TypeToken<List<NewCarModel>>() {
							}.getType());							
					mList.addAll(mDataList);
					mAdapter.notifyDataSetChanged();
					// The emptiness check comes after addAll, so it counts what this load returned
					// plus anything already in the list.
					if(mList.size() <= 0){
						SDToast.showToast("没有新车订单！");
					}
                }else{
					SDToast.showToast(msg);
				}
			}
			
			@Override
			public void onFailed(String jsonStr, int requestId) {
				
			}
			
			@Override
			public void onError(String reason) {
				
			}
		});
	}
}
