/*
 * Shows a paged list of forum posts with pull-to-refresh, load-more on scroll, a write button and
 * navigation from each post. onCreateView sets page_id to 1, and init wires the views and fetches
 * the first page. getTieZiList posts page_id to "post/lunpan_post" and appends the results to
 * mTzList, which the adapter displays; page 1 clears the list first. Refresh, the activity result
 * and the scroll listener all load by setting page_id and calling getTieZiList, with isLoading and
 * a two-second delay limiting scroll loads. Tapping a post opens a screen, or posts an EventBus
 * event, based on its link type.
 */
package cn.com.draroro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TieZiAdapterThumbImg;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.InsuranceCreateActivity;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.find.ActivityWebActivity;
import cn.com.draroro.ui.find.ArticleDetActivity;
import cn.com.draroro.ui.find.ArticleVideoActivity;
import cn.com.draroro.ui.find.PublishArticleActivity;
import cn.com.draroro.ui.mortgage.CarMortgageActivity;
import cn.com.draroro.ui.newcar.NewCarDetailActivity;
import cn.com.draroro.ui.newcar.NewCarListActivity;
import cn.com.draroro.ui.secondcar.MainCarSourceDetActivity;
import cn.com.draroro.ui.v2.store.StoreActivityDetailActivity;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LunTanFragment extends BaseMainFragment implements View.OnClickListener {

    private RecyclerView recyclerview_tiezi;
    private List<TieZiListModel> mTzList;
    private TieZiAdapterThumbImg mTzAdapter;
    private Context mContext;

    private ImageView luntan_write;

    private SwipeRefreshLayout mSwipeRefreshView;
    /**
     * Set while a delayed load-more is pending, so repeated scroll events during the two-second
     * wait do not queue more pages; it is cleared right after the request is sent, not when its
     * response arrives.
     */
    private boolean isLoading;
    private Handler handler = new Handler();

    private int page_id;    //当前页码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luntan_page, container, false);
        // The activity is captured before init runs because the intents and the layout manager
        // built there use mContext.
        mContext = getActivity();
        page_id = 1;
        init(view);
        return view;
    }

    private void init(View v) {
        luntan_write = (ImageView) v.findViewById(R.id.luntan_write);
        luntan_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, or with an empty token, the write button opens
                // LoginActivity; otherwise PublishArticleActivity is started with request code
                // 10080.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(mContext, PublishArticleActivity.class), 10080);
                }
            }
        });

        initHeadView(v, "发现", false, false);
        // Both views must be set up before getTieZiList, which uses mTzList, mTzAdapter and
        // mSwipeRefreshView.
        initRefreshView(v);
        initRecyclyView(v);

        getTieZiList();
    }

    private void initRecyclyView(View v) {
        mTzList = new ArrayList<>();
        mTzAdapter = null;
        recyclerview_tiezi = (RecyclerView) v.findViewById(R.id.linear_recycler_mainrecomment);
        // Declared final so the anonymous scroll listener below can read the last visible position
        // from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerview_tiezi.addItemDecoration(new MyItemDecoration());
        recyclerview_tiezi.setLayoutManager(layoutManager);
        recyclerview_tiezi.setHasFixedSize(true);
        recyclerview_tiezi.setNestedScrollingEnabled(false);
        // mTzAdapter is reset to null above. The adapter, click listener and scroll listener are
        // created for each new view, inside the block below.
        recyclerview_tiezi.setAdapter(mTzAdapter);
        if (mTzAdapter == null) {
            recyclerview_tiezi.setAdapter(mTzAdapter = new TieZiAdapterThumbImg(mContext, mTzList));
            mTzAdapter.setOnItemClickListener(new TieZiAdapterThumbImg.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The adapter position of the tapped child view selects the post in mTzList
                    // that gotoWherePage uses.
                    int position = recyclerview_tiezi.getChildAdapterPosition(view);
                    gotoWherePage(position);
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
            recyclerview_tiezi.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Movements of 3 pixels or less are ignored; for example, a dy of 5 toward the
                    // end passes the check and a dy of 2 does not.
                    int mScrollThreshold = 3;
                    boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                    if (isSignificantDelta) {
                        if (dy > 0) {
                            //对上拉事件的判断
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            // This is true only when the last item is visible: with 20 items,
                            // findLastVisibleItemPosition must return 19.
                            if (lastVisibleItemPosition + 1 == mTzAdapter.getItemCount()) {
                                boolean isRefreshing = mSwipeRefreshView.isRefreshing();
                                // No load-more starts while a pull-to-refresh is in progress,
                                // because that refresh is already reloading from page 1.
                                if (isRefreshing) {
                                    mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
                                    return;
                                }

                                if (!isLoading) {
                                    isLoading = true;
                                    // The page increment runs inside the delayed Runnable, so
                                    // page_id changes two seconds after the scroll, not at once.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            page_id++;
                                            getTieZiList();
                                            isLoading = false;
                                        }
                                    }, 2000);
                                }
                            }
                        }
                    }
                }
            });

        } else {
            mTzAdapter.notifyDataSetChanged();
        }
    }

    private void initRefreshView(View v) {
        mSwipeRefreshView = (SwipeRefreshLayout) v.findViewById(R.id.refresh_view);
        //刷新进度条的颜色
        mSwipeRefreshView.setColorSchemeResources(R.color.blue_app);
        //实现刷新监听
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getTieZiList clear the list before requesting, so a
                // refresh rebuilds the list from the first page.
                page_id = 1;
                getTieZiList();
            }
        });

    }

    private void getTieZiList() {
        // Clearing on page 1 and notifying at once empties the screen before the response arrives;
        // later pages are appended to what is already shown.
        if (page_id == 1) {
            mTzList.clear();
            mTzAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        // The page number is sent as a decimal string; for example, page 3 is sent as "3".
        parms.put("page_id", page_id + "");
        InterfaceServer.getInstance().sendPost(parms, "post/lunpan_post", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    // The data is parsed with a TypeToken because a generic List of TieZiListModel
                    // cannot be passed as a plain class.
                    List<TieZiListModel> list = gson.fromJson(json, new TypeToken<List<TieZiListModel>>() {
                    }.getType());
                    // A page that adds no items rolls page_id back. If page 3 returns an empty
                    // list while 20 posts are shown, the size stays 20 and page_id goes back to 2,
                    // so the next scroll to the end asks for page 3 again.
                    int old = mTzList.size();
                    mTzList.addAll(list);
                    if(mTzList.size()<=old) {
                        page_id--;
                        SDToast.showToast( "没有更多数据了");
                    }
                    mTzAdapter.notifyDataSetChanged();
                }
                // The refresh spinner is stopped after any successful response, whatever the code
                // was.
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                    mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failure and error only stop the refresh spinner; mTzList is left as it was.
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

    /**
     * Adds a 4-pixel gap below every post item and no other offsets.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 4);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10080 resets to page 1 and reloads the list from scratch.
        if (resultCode == 10080) {
            page_id = 1;
            getTieZiList();
        }
    }

    private void gotoWherePage(int pos) {
        Intent intent = new Intent();
        // Types 1 and 8 pass the post's post_id. Types 7, 33, 44, 66 and the default pass link_val
        // under url, order_id, car_id, id and url respectively.
        switch (mTzList.get(pos).getLink_type()) {
            case 1:
                intent.setClass(getActivity(), ArticleDetActivity.class);
                intent.putExtra("post_id", mTzList.get(pos).getPost_id());
                startActivity(intent);
                break;
            case 5:
                //start保险页面
                intent.setClass(getActivity(), InsuranceCreateActivity.class);
                startActivity(intent);

                break;
            case 7:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 33:
                intent.setClass(getActivity(), MainCarSourceDetActivity.class);
                intent.putExtra("order_id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 3:
                // Type 3 opens no activity; it posts a Status.ExchangeEvent built with 90010 on
                // the default EventBus for its subscribers.
                EventBus.getDefault().post(new Status.ExchangeEvent(90010));
                break;
            case 8:
                intent.setClass(getActivity(), ArticleVideoActivity.class);
                intent.putExtra("post_id", mTzList.get(pos).getPost_id());
                startActivity(intent);
                break;
            case 44:
                intent.setClass(getActivity(), NewCarDetailActivity.class);
                intent.putExtra("car_id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 66:
                intent.setClass(getActivity(), StoreActivityDetailActivity.class);
                intent.putExtra("id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 4:
                intent.setClass(getActivity(), NewCarListActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getActivity(), CarMortgageActivity.class);
                startActivity(intent);
                break;
            default:
                // Any link type not listed above falls back to the web screen, in the same way as
                // type 7.
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
        }
    }

}
