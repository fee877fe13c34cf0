/*
 * Lists the user's collected posts with the same paging scheme as the own-posts list. getTieZiList
 * clears the list for page 1 and appends otherwise; pull-to-refresh and the delete event restart
 * from page 1; reaching the last row schedules the next page after 2000 ms. Each row opens a video
 * screen or the article detail, depending on its link type. This screen has no publish button, and
 * its runnable clears isLoading right after sending the request rather than in the request
 * callbacks.
 */
package cn.com.draroro.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TieZiAdapterThumbImg;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏列表页面
 */
public class MyAttentionArticleListActivity extends BaseActivity {
	private Context mContext;
	private SwipeRefreshLayout mSwipeRefreshView;
	private RecyclerView recyclerview_tiezi;
	private TieZiAdapterThumbImg mTzAdapter;
	private List<TieZiListModel> mTzList;
	private int page_id = 1;
	private ImageView luntan_write;

	/**
	 * EventBus delivers on the main thread between register in onCreate and unregister in
	 * onDestroy. A delete event reloads from page 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Status.ExchangeEvent parm){
		if(parm.code==Status.DELETE_TIEZI_REFRESH){
			page_id=1;
			getTieZiList();
		}
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article_list);
		// Reuses the own-posts layout, so the same view ids are looked up below.
		initHeadView("我的收藏", true, false);
		mContext = this;
		page_id = 1;
		EventBus.getDefault().register(this);
		init();
	}

	/**
	 * Views are set up first because getTieZiList clears mTzList and its callbacks use
	 * mSwipeRefreshView.
	 */
	private void init() {
		initRefreshView();
		initRecyclyView();
		getTieZiList();
	}

	private void initRecyclyView() {
		mTzList = new ArrayList<>();
		recyclerview_tiezi = (RecyclerView) findViewById(R.id.linear_recycler_mainrecomment);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setSmoothScrollbarEnabled(true);
		layoutManager.setAutoMeasureEnabled(true);
		recyclerview_tiezi.addItemDecoration(new MyItemDecoration());
		recyclerview_tiezi.setLayoutManager(layoutManager);
		recyclerview_tiezi.setHasFixedSize(true);
		recyclerview_tiezi.setNestedScrollingEnabled(false);
		recyclerview_tiezi.setAdapter(mTzAdapter);

		if (mTzAdapter == null) {
			recyclerview_tiezi.setAdapter(mTzAdapter = new TieZiAdapterThumbImg(mContext, mTzList));
			mTzAdapter.setOnItemClickListener(new TieZiAdapterThumbImg.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view) {
					int position = recyclerview_tiezi.getChildAdapterPosition(view);
					Intent intent = new Intent();
					// Posts with link_type 8 open ArticleVideoActivity and every other type opens
					// ArticleDetActivity. Both get the same post_id extra.
					intent.setClass(mContext, mTzList.get(position).getLink_type() == 8 ? ArticleVideoActivity.class : ArticleDetActivity.class);
					intent.putExtra("post_id", mTzList.get(position).getPost_id());
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(View view) {

				}
			});
			recyclerview_tiezi.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					Log.d("test", "StateChanged = " + newState);

				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					Log.d("test", "onScrolled");

					// 滑到最后一条时延迟加载下一页
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					// Fires when the last item is visible, for example with 12 items and last
					// visible index 11.
					if (lastVisibleItemPosition + 1 == mTzAdapter.getItemCount()) {
						Log.d("test", "loading executed");
						boolean isRefreshing = mSwipeRefreshView.isRefreshing();
						// A swipe refresh already reloads from page 1, so no next page is
						// scheduled in the meantime.
						if (isRefreshing) {
							mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
							return;
						}
						if (!isLoading) {

						}
						// Only one delayed load is posted until isLoading is cleared again.
						if (!isLoading) {
							isLoading = true;
							handler.postDelayed(runnable, 2000);
						}
					}

				}
			});
		} else {
			mTzAdapter.notifyDataSetChanged();
		}
	}

	private boolean isLoading;

	private Handler handler = new Handler();

	private void initRefreshView() {
		mSwipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
		mSwipeRefreshView.setColorSchemeResources(R.color.blue_app);
		mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_id = 1;
				getTieZiList();
			}
		});
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			page_id += 1;
			getTieZiList();
			// isLoading is cleared as soon as the request is sent. Scrolling to the end again can
			// therefore schedule another page while this one is still in flight.
			isLoading = false;
		}
	};

	private void getTieZiList() {
		// A page-1 load empties the list up front, while higher pages append to what is already
		// shown.
		if (page_id == 1) {
			mTzList.clear();
			mTzAdapter.notifyDataSetChanged();
		}
		Map<String, String> parms = new HashMap<>();
		parms.put("token", App.userLoginInfo.getToken());
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("page_id", "" + page_id);

		InterfaceServer.getInstance().sendPost(parms, "post/my_collection", new RequestCallBack() {
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				// getResponseDataList yields the list part of the response. code and gson are
				// inherited from BaseActivity.
				String json = getResponseDataList(jsonStr);
				if (code == Status.SUCCESS) {
					final List<TieZiListModel> list = gson.fromJson(json, new TypeToken<List<TieZiListModel>>() {}.getType());
					int old = mTzList.size();
					mTzList.addAll(list);
					// A page that adds no rows rolls page_id back by one, so the next scroll load
					// asks for the same page again. For example, an empty page 4 leaves page_id at
					// 3, and the next load requests page 4.
					if (mTzList.size() <= old) {
						page_id -= 1;
					}
					mTzAdapter.notifyDataSetChanged();
				}
				// Whichever request ends while the spinner is showing turns it off.
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
					mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
				}
			}

			@Override
			public void onFailed(String jsonStr, int requestId) {
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
				}
			}

			@Override
			public void onError(String reason) {
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
				}
			}
		});
	}

	class MyItemDecoration extends RecyclerView.ItemDecoration {

		// 每个item下方留出间距
		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			// Only the bottom edge gets space: 4 pixels under each item.
			outRect.set(0, 0, 0, 4);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removing the runnable keeps a pending page load from running after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
	}
}
