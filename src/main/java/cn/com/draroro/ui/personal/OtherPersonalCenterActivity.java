/*
 * Shows another user's profile (avatar, nickname, fan and follow counts) with a paged list of that
 * user's posts and a follow button. onCreate reads the target user's id from the launching Intent,
 * wires the views, then getData requests page 1 of "post/cheyou_homepage", whose reply fills both
 * the header and the first posts. Later pages come from getTieZiList, started by scrolling to the
 * last item after a 2-second delay, or by pull-to-refresh, which resets to page 1. The request
 * callbacks and the adapter share mTzList and page_id, so every change to the list is followed by
 * an adapter notify.
 */
package cn.com.draroro.ui.personal;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TieZiAdapterThumbImg;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.OtherPersonalModel;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.find.ArticleDetActivity;
import cn.com.draroro.ui.find.ArticleVideoActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherPersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView img_top_left;
    private RoundedImageView opt_avatar_img;
    private TextView opt_auther; //名字
    private TextView opt_fans; //粉丝数
    private TextView opt_focus; //关注数
    private TextView opt_attention; //关注按钮

    private RecyclerView opt_recycler_record;
    private TieZiAdapterThumbImg mTzAdapter; //图文帖
    private List<TieZiListModel> mTzList;//图文列表数据源
    /**
     * Looked up with the same id as mSwipeRefreshView, so both name one widget; only
     * mSwipeRefreshView is read by the callbacks.
     */
    private SwipeRefreshLayout refresh_view;
    private SwipeRefreshLayout mSwipeRefreshView;
    /**
     * 1-based page number sent to the server; raised before each load-more request and lowered
     * again when a reply adds no posts.
     */
    private int page_id; //分页页码
    /**
     * Set when a delayed load-more is scheduled and cleared right after that request is sent (not
     * when it returns), or by a refresh; it stops the repeated onScrolled calls at the bottom from
     * queueing many loads.
     */
    private boolean isLoading;
    /**
     * Built on the thread that creates the activity, so delayed runnables run on the UI thread; a
     * refresh drops any that are still pending.
     */
    private Handler handler = new Handler();

    /**
     * Read from the Intent extra; if absent it stays null and the requests send the text "null",
     * since it is joined with "".
     */
    private String cheyou_client_id; //被关注人的id

    private LinearLayout root_aop; //系统状态栏高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_personal_center);
        this.mContext =this;

        root_aop = (LinearLayout) findViewById(R.id.root_aop); //给状态栏高度
        BenUtil.getStatusHeght(this,root_aop);

        page_id=1;

        // Order matters: initRecyclyView must create mTzList before getData, because getData
        // clears that list when page_id is 1, and the id must be read before the request is built.
        initView();
        cheyou_client_id = this.getIntent().getStringExtra("cheyou_client_id");
        initRefreshView(); //刷新控件
        initRecyclyView(); //图文列表

        getData(); //个人信息拉取
    }

    private void initView() {
        img_top_left = findViewById(R.id.img_top_left);
        img_top_left.setOnClickListener(this);

        opt_avatar_img = findViewById(R.id.opt_avatar_img);
        opt_auther = findViewById(R.id.opt_auther);
        opt_fans = findViewById(R.id.opt_fans);
        opt_focus = findViewById(R.id.opt_focus);
        opt_attention = findViewById(R.id.opt_attention);
        opt_attention.setOnClickListener(this);

        refresh_view = findViewById(R.id.refresh_view);
    }

    /**
     * 设置用户信息
     */
    private void setData(OtherPersonalModel data) {
        // A null or empty avatar shows the bundled default image; otherwise the stored path is
        // appended to the image host and loaded through GlideLoader.
        if (!TextUtils.isEmpty(data.getAvatar()))
            GlideLoader.setImage(mContext,opt_avatar_img, "http://img.example/" + data.getAvatar()); //头像
        else opt_avatar_img.setImageResource(R.mipmap.default_avatar);

        opt_auther.setText(data.getNick_name()); //名字
        opt_fans.setText("粉丝 " + data.getFensi_num()); //粉丝数
        opt_focus.setText("关注 " + data.getGuanzhu_num());//关注数
    }

        /**
         * 初始化图文的列表
         */
        private void initRecyclyView() {
            // The adapter receives this same list instance, so callbacks add to or clear it in
            // place and then notify instead of replacing it.
            mTzList = new ArrayList<TieZiListModel>();

            opt_recycler_record = (RecyclerView) this.
                    findViewById(R.id.opt_recycler_record);

            final LinearLayoutManager layoutManager = new
                    LinearLayoutManager(mContext);

            //事件数据线性布局   布局管理器
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);

            opt_recycler_record.addItemDecoration(new MyItemDecoration()); //分割线
            opt_recycler_record.setLayoutManager(layoutManager);
            opt_recycler_record.setHasFixedSize(true); //设置具有固定大小
            opt_recycler_record.setNestedScrollingEnabled(false); //滑动效果

            // On the first call the field is still null, so the branch below builds the adapter
            // and registers both listeners once; a later call would only refresh the data.
            opt_recycler_record.setAdapter(mTzAdapter); //设置适配器
            if (mTzAdapter == null) {
                opt_recycler_record.setAdapter(mTzAdapter = new TieZiAdapterThumbImg(mContext, mTzList));

                mTzAdapter.setOnItemClickListener(new TieZiAdapterThumbImg.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // The tapped view is mapped back to its adapter position to index mTzList;
                        // link_type 8 opens ArticleVideoActivity, any other value opens
                        // ArticleDetActivity, both with the post_id extra.
                        int position = opt_recycler_record.getChildAdapterPosition(view);
                        Intent intent = new Intent();
                        intent.setClass(OtherPersonalCenterActivity.this, mTzList.get(position).getLink_type() == 8 ? ArticleVideoActivity.class : ArticleDetActivity.class);
                        intent.putExtra("post_id", mTzList.get(position).getPost_id());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view) {
                    }
                });

                //加载更多
                opt_recycler_record.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Log.d("test", "StateChanged = " + newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        Log.d("test", "onScrolled");

                        // Fires when the last visible row is the final item: with 10 items the
                        // last index is 9, and 9 + 1 == 10. With an empty list the position is -1
                        // and -1 + 1 == 0 also matches. onScrolled keeps firing while at the
                        // bottom, hence the isLoading guard.
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition + 1 == mTzAdapter.getItemCount()) {
                            Log.d("test", "loading executed");

                            // No load-more while a pull-to-refresh is running, so a page-1 reload
                            // and a next-page request don't both change page_id.
                            boolean isRefreshing = mSwipeRefreshView.isRefreshing();
                            if (isRefreshing) {
                                return;
                            }
                            if (!isLoading) {
                            }

                            if (!isLoading) {
                                isLoading = true;

                                // After 2000 ms the page is advanced and requested; for example
                                // page_id 2 becomes 3, and if page 3 returns nothing the callback
                                // sets it back to 2, so the next scroll asks for page 3 again.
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
                });
            } else {
                mTzAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 初始化刷新条
         */
        private void initRefreshView() {
            mSwipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
            mSwipeRefreshView.setColorSchemeResources(R.color.blue_app); //刷新颜色
            mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pending delayed load-mores are removed first so that a page_id++ cannot
                    // follow the reset to 1; only the post list reloads, not the profile header.
                    handler.removeCallbacksAndMessages(null);
                    isLoading = false;
                    page_id = 1;
                    getTieZiList();//下拉刷新列表
                }
            });
        }

    /**
     * 获取个人信息  信息+分页条数据
     */
    private void getData() {
        // getData is only called from onCreate with page_id 1, so this empties the list before the
        // first page arrives.
        if (page_id == 1) mTzList.clear(); //清空数据
        Map<String, String> parms = new HashMap<>();
        parms.put("page_id", page_id + "");
        parms.put("cheyou_client_id", cheyou_client_id + "");

        //执行网络请求
        InterfaceServer.getInstance().sendPost(parms, "post/cheyou_homepage", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                // The code field is checked right after getResponseData(jsonStr); the profile
                // header and the post list both come from the same reply.
                if (code == Status.SUCCESS) {
                    OtherPersonalModel mData = gson.fromJson(data, OtherPersonalModel.class);
                    setData(mData); //个人信息
                    int old_size = mTzList.size();
                    mTzList.addAll(mData.getPost_data());//数据源 图文
                    // If no posts were added the page number drops by one and a toast is shown;
                    // when page 1 is empty here page_id becomes 0, so the next scroll asks for
                    // page 1 again.
                    if (mTzList.size() <= old_size) {
                        page_id -=1;
                        SDToast.showToast("没有更多数据了");
                    }
                    mTzAdapter.notifyDataSetChanged();
                }
                //判断是否进行刷新,关闭刷新动画
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                    mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
                }
            }
            @Override
            public void onFailed(String jsonStr, int requestId) {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }
            @Override
            public void onError(String reason) {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }
        });
    }

    /**
     * 获取分页
     */
    private void getTieZiList() {
        // On a refresh the old posts are removed and the adapter notified before the request goes
        // out, so stale rows vanish while the reply is pending.
        if (page_id == 1) {
            mTzList.clear(); //清空数据
            mTzAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("page_id", page_id + "");
        parms.put("cheyou_client_id", cheyou_client_id + "");

        //执行网络请求
        InterfaceServer.getInstance().sendPost(parms, "post/cheyou_homepage", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    // Unlike getData, this neither updates the profile header nor shows a toast
                    // when a page adds nothing; it only rolls page_id back.
                    OtherPersonalModel mData = gson.fromJson(data, OtherPersonalModel.class);
                    int old_size = mTzList.size();
                    mTzList.addAll(mData.getPost_data());//数据源
                    if (mTzList.size() <= old_size) {
                        page_id -=1;
                    }
                    mTzAdapter.notifyDataSetChanged();
                }
                //判断是否进行刷新,关闭刷新动画
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                    mTzAdapter.notifyItemRemoved(mTzAdapter.getItemCount());
                }
            }
            @Override
            public void onFailed(String jsonStr, int requestId) {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }

            @Override
            public void onError(String reason) {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }
        });
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // With no login info or an empty token the login screen opens and no request is sent.
        if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        Map<String, String> parms = new HashMap<>();
        // The logged-in user's client_id and token identify who follows, and cheyou_client_id
        // names the user being followed.
        parms.put("client_id",  App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("cheyou_client_id", cheyou_client_id + "");

        //执行网络请求
        InterfaceServer.getInstance().sendPost(parms, "post/focus", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The server's msg is shown as a toast for every reply code, success or not.
                getResponseStatus(jsonStr);
                if (code == Status.SUCCESS) {

                }
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("关注失败");
                // A failed follow also stops a refresh spinner if one happens to be running.
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("关注失败");
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);//关闭刷新
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the follow button register this listener: the arrow closes the
        // screen, the button sends a follow request.
        switch (v.getId()) {
            case R.id.img_top_left: finish(); break;
            case R.id.opt_attention: addAttention(); break; //添加关注
        }
    }

    //分割线 内部类
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each list row gets a 2-pixel gap below it and no offset on the other sides, which
            // shows as a divider line.
            outRect.set(0, 0, 0, 2);
        }
    }
}
