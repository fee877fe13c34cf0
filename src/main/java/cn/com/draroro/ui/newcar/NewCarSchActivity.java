/*
 * Shows the progress records of one new-car order. The order_id extra is read in onCreate and init
 * binds an adapter to an empty list. getNewCarSch then posts that id to new_car/new_car_record and
 * appends the parsed records before refreshing the adapter.
 */
package cn.com.draroro.ui.newcar;

import android.os.Bundle;

import cn.com.draroro.R;
import cn.com.draroro.adapter.NewCarRecordAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.NewCarRecord;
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

public class NewCarSchActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private NewCarRecordAdapter mAdapter;
	private List<NewCarRecord> mList;
	private String order_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_car_sch);
		initHeadView("订单进度", true, false);
		// order_id must be read before getNewCarSch, which puts it into the request map.
		order_id = this.getIntent().getStringExtra("order_id");
		init();
		getNewCarSch();
	}
	
	private void init()
	{
		mList = new ArrayList<NewCarRecord>();
		mAdapter = new NewCarRecordAdapter(this,mList);
		mListView = (PullToRefreshListView) findViewById(R.id.newcar_sch_listview);
		mListView.setAdapter(mAdapter);
	}
	
	private void getNewCarSch() {
		// The list is emptied before the request is sent. Rows come back only when a success
		// response arrives.
		mList.clear();
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("order_id", order_id);
		InterfaceServer.getInstance().sendPost(parms, "new_car/new_car_record",
				new RequestCallBack() {

					@Override
					public void onSuccess(String jsonStr, int requestId) {
						String json = getResponseDataList(jsonStr);

						if (code == Status.SUCCESS) {
							// The data string from getResponseDataList is parsed as a JSON array
							// of NewCarRecord.
							List<NewCarRecord> list= gson.fromJson(json,
									new TypeToken<List<NewCarRecord>>() {
									}.getType());							
							mList.addAll(list);

							mAdapter.notifyDataSetChanged();
						}else{
							// On a non-success code the list is left as cleared and only the
							// server's message is toasted.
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
