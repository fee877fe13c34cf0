/*
 * Shows a paged list of FansAttentionModel entries from the post/his_guanzhu_list endpoint in a
 * PullToRefreshListView that can be pulled both ways. Pull-down resets page_id to 1 and pull-up
 * advances it, and then getDatas sends the request. Each request remembers its own page, so a
 * successful first page replaces the list and a failed later page steps page_id back. Tapping a
 * row opens that entry's personal center by its cheyou_client_id.
 */
package cn.com.draroro.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.AttentionAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.tiezi.FansAttentionModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.personal.OtherPersonalCenterActivity;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他的关注列表
 */
public class MyAttentionListActivity extends BaseActivity {
	private Context mContext;
	private PullToRefreshListView mListView;
	private List<FansAttentionModel> mAttentionList;
	private AttentionAdapter mAdapter;
	/**
	 * The page to request next. Only the pull handlers and the rollback after a failed request
	 * change it.
	 */
	private int page_id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention_list);
		initHeadView("Ta的关注", true, false);
		mContext = this;
		// init must run first, because getDatas and its callbacks use mListView and
		// mAttentionList.
		init();
		getDatas();
	}

	private void init() {
		mAttentionList = new ArrayList<FansAttentionModel>();
		mAdapter = new AttentionAdapter(mContext,mAttentionList);
		mListView = (PullToRefreshListView) findViewById(R.id.my_attention_listview);
		mListView.setAdapter(mAdapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_id = 1;
				getDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_id += 1;
				getDatas();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The position here is one higher than the data index, so row position 1 reads
				// mAttentionList index 0.
				intent.putExtra("cheyou_client_id",""+mAttentionList.get(position-1).getCheyou_client_id());
				intent.setClass(mContext,OtherPersonalCenterActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getDatas(){
		// Captures the page this request is for, because page_id can change again before the
		// callback runs.
		final int requestPage = page_id;
		Map<String,String> parms=new HashMap<>();
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("token",App.userLoginInfo.getToken());
		parms.put("page_id",""+page_id);

		InterfaceServer.getInstance().sendPost(parms, "post/his_guanzhu_list", new RequestCallBack() {
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				mListView.onRefreshComplete();
				String json=getResponseDataList(jsonStr);
				// code and msg are inherited from BaseActivity and are read after
				// getResponseDataList.
				if(code==Status.SUCCESS){
					if(requestPage==1){
						//page_id=1表示刷新，刷新时清空数据源
						mAttentionList.clear();
					}
					int count=mAttentionList.size();
					List<FansAttentionModel> mList=gson.fromJson(json,new TypeToken<List<FansAttentionModel>>(){}.getType());
					mAttentionList.addAll(mList);
					// When the page adds no rows, the user is told there is no more data. page_id
					// is left unchanged.
					if(count>=mAttentionList.size()){
						SDToast.showToast("没有更多数据了！");
					}
					mAdapter.notifyDataSetChanged();
				}else{
					SDToast.showToast(msg);
				}
			}

			@Override
			public void onFailed(String jsonStr, int requestId) {
				mListView.onRefreshComplete();
				// Rolls back a failed pull-up only if page_id still equals this request's page. A
				// failed page 3 puts it back to 2, but not if a pull-down has meanwhile set it to
				// 1. A failed page 1 is never rolled back.
				if(requestPage>1 && page_id==requestPage){
					page_id = requestPage - 1;
				}
			}

			@Override
			public void onError(String reason) {
				mListView.onRefreshComplete();
				if(requestPage>1 && page_id==requestPage){
					page_id = requestPage - 1;
				}
			}
		});
	}
}
