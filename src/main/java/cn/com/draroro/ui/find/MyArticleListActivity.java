/*
 * Shows the signed-in user's own posts in a paged list, with pull-to-refresh and loading of the
 * next page when the user scrolls to the end. Every load goes through getTieZiList, which clears
 * the list when page_id is 1 and otherwise appends the returned page. Swipe refresh, a delete
 * event from EventBus and a successful publish all reset page_id to 1 first. page_id and isLoading
 * are shared by the scroll listener, the delayed runnable and the request callbacks.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TieZiAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.SwipeItemLayout;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发表文章列表页面（我发表的）
 */
public class MyArticleListActivity extends BaseActivity {
	private Context mContext;
	private SwipeRefreshLayout mSwipeRefreshView;

	private RecyclerView recyclerview_tiezi;
	private TieZiAdapter mTzAdapter;
	private List<TieZiListModel> mTzList;
	/**
	 * Page number sent to the server. It starts at 1, rises by one for each scroll load and falls
	 * back by one when a page adds nothing.
	 */
	private int page_id = 1;
	private ImageView luntan_write;
	/**
	 * EventBus calls this on the main thread while the activity is registered. Only
	 * DELETE_TIEZI_REFRESH events reload, starting again from page 1 so the list is rebuilt
	 * without the deleted post.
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
		initHeadView("我的发表", true, true);
		mContext = this;
		page_id = 1;
		// Registered here and unregistered in onDestroy, so delete events reach the activity only
		// while it is alive.
		EventBus.getDefault().register(this);
		init();
	}

	private void init() {
		ImageView ivRight = getRightImg();
		ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_find_plus));
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishing needs a non-empty token. Without one the user is sent to the login
				// screen instead, and nothing reloads on return from there.
				if(App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())){
					// onActivityResult matches this same request code to reload after a publish.
					startActivityForResult(new Intent(mContext, PublishArticleActivity.class), 0x2760);
				}else{
					startActivity(new Intent(mContext,LoginActivity.class));
				}
			}
		});
		// The refresh view and the list with its backing mTzList must exist before getTieZiList
		// runs, because it clears mTzList and its callbacks use mSwipeRefreshView.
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
		// mTzAdapter is still null on this first call, so the real adapter is attached in the
		// branch below.
		recyclerview_tiezi.setAdapter(mTzAdapter);

		if (mTzAdapter == null) {
			recyclerview_tiezi.setAdapter(mTzAdapter = new TieZiAdapter(mContext, mTzList));
			mTzAdapter.setOnItemClickListener(new TieZiAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view) {
					// Maps the clicked row view back to its adapter position, which is then used
					// as the index into mTzList.
					int position = recyclerview_tiezi.getChildAdapterPosition(view);
					Intent intent = new Intent();
					intent.setClass(mContext, ArticleDetActivity.class);
					intent.putExtra("post_id", mTzList.get(position).getPost_id());
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(View view) {

				}
			});
			recyclerview_tiezi.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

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
					// True when the last item is on screen. With 10 items, last visible index 9
					// gives 9 + 1 == 10.
					if (lastVisibleItemPosition + 1 == mTzAdapter.getItemCount()) {
						Log.d("test", "loading executed");
						boolean isRefreshing = mSwipeRefreshView.isRefreshing();
						// No next page is scheduled while a swipe refresh is in progress, because
						// that refresh already reloads from page 1.
						if (isRefreshing) {
							mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
							return;
						}
						if (!isLoading) {

						}
						// isLoading stops repeated scroll events from posting more than one
						// delayed load. The runnable runs 2000 ms later.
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
			// page_id is advanced only when the delayed load actually runs, not when it is
			// scheduled.
			page_id += 1;
			getTieZiList();
			// isLoading covers the delay and the request; it is cleared when the response or
			// failure arrives.
		}
	};

	private void getTieZiList() {
		// Page 1 means a fresh load, so the current rows are dropped before the request. Later
		// pages keep them and append.
		if (page_id == 1) {
			mTzList.clear();
			mTzAdapter.notifyDataSetChanged();
		}
		Map<String, String> parms = new HashMap<>();
		parms.put("token", App.userLoginInfo.getToken());
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("page_id", "" + page_id);

		InterfaceServer.getInstance().sendPost(parms, "client/my_send_post", new RequestCallBack() {
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				isLoading = false;
				// getResponseDataList extracts the list part of the response. code and gson, used
				// next, are inherited from BaseActivity.
				String json = getResponseDataList(jsonStr);
				if (code == Status.SUCCESS) {
					final List<TieZiListModel> list = gson.fromJson(json, new TypeToken<List<TieZiListModel>>() {
					}.getType());
					int old = mTzList.size();
					mTzList.addAll(list);
					// A page that adds nothing undoes the scroll increment. If page 3 is empty,
					// page_id returns to 2 and the next scroll asks for page 3 again. If page 1 is
					// empty, page_id becomes 0, and the next scroll requests page 1, which clears
					// the list first.
					if (mTzList.size() <= old) {
						page_id -= 1;
					}
					mTzAdapter.notifyDataSetChanged();
				}
				// Any request that finishes while the spinner is showing turns it off, whichever
				// action started it.
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
					mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
				}
			}

			@Override
			public void onFailed(String jsonStr, int requestId) {
				isLoading = false;
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
				}
			}

			@Override
			public void onError(String reason) {
				isLoading = false;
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
			// Adds 4 pixels of space below each item and none on the other sides.
			outRect.set(0, 0, 0, 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PublishArticleActivity answers 10080 after a publish; the list then shows it from page 1.
		if (requestCode == 0x2760 && resultCode == 10080) {
			page_id = 1;
			getTieZiList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed page load so it cannot run after the activity is gone.
		handler.removeCallbacks(runnable);
		EventBus.getDefault().unregister(this);
	}
}
