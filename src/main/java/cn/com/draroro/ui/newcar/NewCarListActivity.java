/*
 * Shows the list of new cars for sale. On creation it builds an empty list backed by an adapter,
 * posts an empty request to the sale_new_car/list endpoint, and fills that same mList from the
 * JSON response before telling the adapter to redraw. Tapping a row opens NewCarDetailActivity
 * with that car's car_id.
 */
package cn.com.draroro.ui.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.NewCarListAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.NewCar;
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

public class NewCarListActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private NewCarListAdapter mAdapter;
	private List<NewCar> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_good_list);
		initHeadView("购买新车", true, false);
		initView();
		// This must run after initView, because the request callback writes into mList and
		// mAdapter, which initView creates.
		getNewCarList();
	}
	
	private void initView() {
		WindowManager wm = this.getWindowManager();
		// The screen width in pixels is passed to the adapter along with the list. The adapter
		// holds the same list instance that the request later fills.
		int width = wm.getDefaultDisplay().getWidth();
		mList = new ArrayList<NewCar>();
		mAdapter = new NewCarListAdapter(this, mList, width);
		mListView = (PullToRefreshListView) findViewById(R.id.shop_good_listview);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(NewCarListActivity.this, NewCarDetailActivity.class);
				// the list view's header occupies position 0
				intent.putExtra("car_id", mList.get(position-1).getCar_id());
				startActivity(intent);
			}
		});
	}

	private void getNewCarList() {
		// The list is emptied before the request goes out, so a repeated call replaces the rows
		// instead of appending to them.
		mList.clear();
		
		// No parameters are sent; the endpoint is called with an empty map.
		Map<String, String> parms = new HashMap<String, String>();
        InterfaceServer.getInstance().sendPost(parms, "sale_new_car/list",
                new RequestCallBack() {

                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
						String json = getResponseDataList(jsonStr);

                        // The inherited code and msg fields are read after getResponseDataList
                        // runs on the raw response. Only a success code leads to parsing and a
                        // refresh.
                        if (code == Status.SUCCESS) {
							List<NewCar> list= gson.fromJson(json,
								new TypeToken<List<NewCar>>() {
								}.getType());							
							mList.addAll(list);

							mAdapter.notifyDataSetChanged();
                        }else{
							SDToast.showToast(msg);
						}
                    }

                    @Override
                    public void onFailed(String jsonStr, int requestId) {
                        SDToast.showToast("加载失败，请稍后重试");

                    }

                    @Override
                    public void onError(String reason) {
                        SDToast.showToast("加载失败，请稍后重试");

                    }
                });
	}
}
