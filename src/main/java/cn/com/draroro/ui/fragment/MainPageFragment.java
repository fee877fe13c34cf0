/*
 * Builds the app's home screen: a city label, a banner carousel, a paged grid of service
 * shortcuts, and a list of recommended posts, all inside a collapsing app bar with
 * pull-to-refresh. The chosen city is kept as the text and tag (city code) of two labels that are
 * always written together. It is filled from location events on the event bus, from
 * MainCitySelectActivity results, and read back by the store shortcuts. Banner and post data come
 * from async server posts whose callbacks fill the fields that the click handlers later read. Post
 * and banner clicks map a link type to a target screen, and a delayed sign-in call may show a
 * reward dialog.
 */
package cn.com.draroro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.GridViewAdapter;
import cn.com.draroro.adapter.TieZiAdapterThumbImg;
import cn.com.draroro.adapter.ViewPagerAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.customview.VpSwipeRefreshLayout;
import cn.com.draroro.model.GridModel;
import cn.com.draroro.model.MorRate;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.InsuranceCreateActivity;
import cn.com.draroro.ui.LianMengDianRunningRecordActivity;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.cityselect.MainCitySelectActivity;
import cn.com.draroro.ui.find.ActivityWebActivity;
import cn.com.draroro.ui.find.ArticleDetActivity;
import cn.com.draroro.ui.find.ArticleVideoActivity;
import cn.com.draroro.ui.mortgage.CarMortgageActivity;
import cn.com.draroro.ui.newcar.NewCarDetailActivity;
import cn.com.draroro.ui.personal.InviteActivity;
import cn.com.draroro.ui.personal.MyAccountActivity;
import cn.com.draroro.ui.secondcar.CarSourceActivity;
import cn.com.draroro.ui.secondcar.MainCarSourceDetActivity;
import cn.com.draroro.ui.v2.store.NearbyStoreListActivity;
import cn.com.draroro.ui.v2.store.StoreActivityDetailActivity;
import cn.com.draroro.utils.ActivitySelfDialog;
import cn.com.draroro.utils.AlertDialog;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends BaseMainFragment implements View.OnClickListener {

    String[] titles_grid = new String[]{"倍儿牛金服", "二手车买卖", "购买新车", "汽车保险", "汽车保养", "汽车美容", "汽车维修"};
    private RecyclerView recyclerview_tiezi;
    private TieZiAdapterThumbImg mTzAdapter;
    private List<TieZiListModel> mTzList;
    private Context mContext;

    private LayoutInflater inflater;
    private TextView tvLocation;
    private TextView title_text_left_top;

    // slide img
    private Banner banner;
    private List<String> imageUrls;
    private List<String> titles;


    /**
     * Passed as the "service_item" extra to NearbyStoreListActivity by the grid shortcuts.
     */
    public static final int SERVICE_ITEM_MEIRONG = 1;
    public static final int SERVICE_ITEM_BAOYANG = 2;
    public static final int SERVICE_ITEM_WEIXIU = 3;
    public static final int SERVICE_ITEM_LUNTAI = 6;
    public static final int SERVICE_ITEM_NIANJIANGUOHU = 45;
    /**
     * Last parsed banner response. bannerClick reads it to turn a banner position back into its
     * link, so it stays null until the first successful banner call.
     */
    private MorRate m;
    private ActivitySelfDialog dialog;
    private FrameLayout main_fl_title;
    private LinearLayout main_ll_title_container;
    private TextView main_tv_toolbar_title;
    private AppBarLayout mAblAppBar;
    private Toolbar toolbar;

    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    /**
     * Each flag records the state the last fade left the view in, so a fade starts only when the
     * scroll percentage crosses a threshold, not on every offset change.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Fraction of the app bar's scroll range at which the collapsed toolbar title appears.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;

    /**
     * Fraction of the scroll range at which the expanded city/title container fades out.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private VpSwipeRefreshLayout mSwipeRefreshView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Status.LocationReceivedEvent event) {// 定位成功返回

        // Only a location result with error code 0 is used; any other code leaves the labels as
        // they are.
        if (event.amapLocation.getErrorCode() == 0) {

            // 如果跟选择城市id不一致，提示切换
            if (tvLocation.getTag() == null || tvLocation.getTag().equals(event.amapLocation.getCityCode())) { // 直接显示
                tvLocation.setText(event.amapLocation.getCity());
                tvLocation.setTag(event.amapLocation.getCityCode());

                title_text_left_top.setText(event.amapLocation.getCity());
                title_text_left_top.setTag(event.amapLocation.getCityCode());
            } else {

                // An event of type 1 asks the user before replacing a different, already chosen
                // city. Cancel keeps the old city. Any other type overwrites it silently.
                if (event.type == 1) {
                    new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("当前定位城市是" + event.amapLocation.getCity() + "是否切换城市")
                            .setPositiveButton("切换", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvLocation.setText(event.amapLocation.getCity());
                                    tvLocation.setTag(event.amapLocation.getCityCode());

                                    title_text_left_top.setText(event.amapLocation.getCity());
                                    title_text_left_top.setTag(event.amapLocation.getCityCode());

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    tvLocation.setText(event.amapLocation.getCity());
                    tvLocation.setTag(event.amapLocation.getCityCode());

                    title_text_left_top.setText(event.amapLocation.getCity());
                    title_text_left_top.setTag(event.amapLocation.getCityCode());

                }


            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The setup calls below depend on their order. initBanner must come before initToolBar,
        // because initParallaxValues casts the banner's layout params set in initBanner.
        // initRecyclyView and initRefreshView must come before getTieZiList, whose callbacks use
        // mTzAdapter and mSwipeRefreshView.
        View rootView = inflater.inflate(R.layout.fragment_main_page_2, container, false);
        mContext = getActivity();
        // onCreateView can run again for the same fragment instance, while unregistering happens
        // only in onDestroy, so this check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        init(rootView);
        initRecyclyView(rootView);
        initBanner(rootView);
        initToolBar(rootView);
        BenUtil.getStatusHeght(getActivity(), toolbar);
        getBannerImages(rootView);
        initRefreshView(rootView);
        getTieZiList();
        initDatas(rootView);

        //延迟签到
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    getQianDao();
                }
            }
        }, 1000L);

        return rootView;
    }

    private void initRefreshView(View v) {
        // A pull refreshes only the post list; banners and the grid are not reloaded.
        mSwipeRefreshView = (VpSwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setColorSchemeResources( R.color.blue_app);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新操作
                getTieZiList();// 获取帖子列表
            }
        });
    }

    private void initToolBar(View v) {
        main_ll_title_container = (LinearLayout) v.findViewById(R.id.main_ll_title_container);

        // The container and tvLocation both open city selection with request code 10011, which
        // onActivityResult handles.
        main_ll_title_container.setOnClickListener(new View.OnClickListener() {//跳转定位
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainCitySelectActivity.class);
                startActivityForResult(intent, 10011);
            }
        });
        BenUtil.getStatusHeght(getActivity(), main_ll_title_container);
        main_fl_title = (FrameLayout)v.findViewById(R.id.main_fl_title);
        mAblAppBar = (AppBarLayout) v.findViewById(R.id.main_abl_app_bar);
        main_tv_toolbar_title = (TextView) v.findViewById(R.id.main_tv_toolbar_title);
        main_tv_toolbar_title.setText("首页");

        toolbar = (Toolbar) v.findViewById(R.id.main_tb_toolbar);
        toolbar.setTitle("");
        // The offset is 0 when fully expanded and negative while collapsing. For example, offset
        // -300 with a range of 400 gives 0.75: the city container is faded out (at or above 0.3)
        // but the toolbar title is not yet shown (below 0.9).
        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                handleAlphaOnTitle(percentage);
                handleToolbarTitleVisibility(percentage);
                // Pull-to-refresh works only while the bar is fully expanded. Otherwise a downward
                // drag would start a refresh instead of expanding the bar.
                mSwipeRefreshView.setEnabled(verticalOffset == 0); // 开启／关闭下拉刷新
            }
        });


        initParallaxValues();
    }

    private ViewPager mPager;//页卡内容
    private List<View> mPagerList;//Tab页面列表
    /**
     * Grid cells per ViewPager page. It is used for the page count, for each page's adapter slice,
     * and to turn a cell position back into a global index.
     */
    private int pageSize = 4;//定义每页显示的个数
    private List<GridModel> mDatas;
    private LinearLayout mLlDot;//页卡小点图片
    /**
     * Shared by the page-change listener, which updates it, and the grid click handler, which uses
     * it to offset positions.
     */
    private int curIndex = 0;//当前页卡编号
    private int pageCount;//总得页数

    /**
     * 初始化数据
     */
    private void initDatas(View v) {

        mPager = (ViewPager) v.findViewById(R.id.viewpager);

        mLlDot = (LinearLayout) v.findViewById(R.id.ll_dot);
        mDatas = new ArrayList<GridModel>();

        mDatas.add(new GridModel("倍儿牛金服",R.mipmap.icon_financial_main));
        mDatas.add(new GridModel("购买新车",R.mipmap.icon_newcar_main));
        mDatas.add(new GridModel("二手车买卖",R.mipmap.icon_used_car_main));
        mDatas.add(new GridModel("汽车美容",R.mipmap.icon_car_beauty));
        mDatas.add(new GridModel("汽车保养",R.mipmap.icon_motor_maintenance));
        mDatas.add(new GridModel("汽车维修",R.mipmap.icon_auto_repair));

        inflater = LayoutInflater.from(getActivity());
        //这里我们做一个简单分页
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);//计算出页数
        mPagerList = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mPager, false);
            gridView.setAdapter(new GridViewAdapter(getActivity(), mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //gridview点击事件
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts a cell's position within its page to an index in mDatas. For
                    // example, position 1 on page 1 gives 1 + 1*4 = 5, the repair shortcut.
                    int pos = position + curIndex * pageSize;
                    switch (pos) {
                       case 0:
                            getActivity().startActivity(new Intent(getActivity(), CarMortgageActivity.class));
                            break;
                        case 1:
                            // This opens no activity. It only posts ExchangeEvent(90010) on the
                            // event bus, the same event used by post link type 4 and the banner.
                            EventBus.getDefault().post(new Status.ExchangeEvent(90010));
                            break;
                        case 2:
                            getActivity().startActivity(new Intent(getActivity(), CarSourceActivity.class));
                            break;
                        case 3://车辆美容
                            // The store shortcuts need a city. isHasLocation opens city selection
                            // and returns false when none is set, so the tag read below is known
                            // to be non-null and non-empty.
                            if (isHasLocation()) {
                                Intent intent4 = new Intent();
                                intent4.setClass(getActivity(), NearbyStoreListActivity.class);
                                intent4.putExtra("service_item", MainPageFragment.SERVICE_ITEM_MEIRONG);
                                intent4.putExtra("city_name", tvLocation.getText().toString());
                                intent4.putExtra("city_code", tvLocation.getTag().toString());
                                getActivity().startActivity(intent4);
                            }
                            break;
                        case 4://车辆保养
                            if (isHasLocation()) {
                                Intent intent3 = new Intent();
                                intent3.setClass(getActivity(), NearbyStoreListActivity.class);
                                intent3.putExtra("service_item", MainPageFragment.SERVICE_ITEM_BAOYANG);
                                intent3.putExtra("city_name", tvLocation.getText().toString());
                                intent3.putExtra("city_code", tvLocation.getTag().toString());
                                getActivity().startActivity(intent3);
                            }
                            break;
                        case 5://车辆维修
                            if (isHasLocation()) {
                                Intent intent5 = new Intent();
                                intent5.setClass(getActivity(), NearbyStoreListActivity.class);
                                intent5.putExtra("service_item", MainPageFragment.SERVICE_ITEM_WEIXIU);
                                intent5.putExtra("city_name", tvLocation.getText().toString());
                                intent5.putExtra("city_code", tvLocation.getTag().toString());
                                getActivity().startActivity(intent5);
                            }

                            break;
                        case 6://年检过户

                            if (isHasLocation()) {
                                Intent intent6 = new Intent();
                                intent6.setClass(getActivity(), NearbyStoreListActivity.class);
                                intent6.putExtra("service_item", MainPageFragment.SERVICE_ITEM_NIANJIANGUOHU);
                                intent6.putExtra("city_name", tvLocation.getText().toString());
                                intent6.putExtra("city_code", tvLocation.getTag().toString());
                                getActivity().startActivity(intent6);
                            }
                            break;
                        default:
                    }
                }
            });

        }
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    //添加页卡小点图片

    public void setOvalLayout() {
        inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                // 圆点选中
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 初始化头部控件
     */
    private void init(View v) {
        initHeadView(v);
        v.findViewById(R.id.invite_img).setOnClickListener(this);
    }


    // 帖子
    private void initRecyclyView(View v) {
        // The list and the adapter are created only once per fragment instance. When the view is
        // rebuilt, the existing adapter is re-attached and notified, so previously loaded posts
        // reappear without a new request.
        if (mTzList == null)
            mTzList = new ArrayList<TieZiListModel>();
        recyclerview_tiezi = (RecyclerView) v.findViewById(R.id.linear_recycler_mainrecomment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_tiezi.addItemDecoration(new MyItemDecoration());
        recyclerview_tiezi.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list does not drive the collapsing app bar itself; its
        // content is scrolled by the surrounding layout.
        recyclerview_tiezi.setHasFixedSize(true);
        recyclerview_tiezi.setNestedScrollingEnabled(false);
        recyclerview_tiezi.setAdapter(mTzAdapter);
        if (null == mTzAdapter) {
            mTzAdapter = new TieZiAdapterThumbImg(mContext, mTzList);
            recyclerview_tiezi.setAdapter(mTzAdapter);
            mTzAdapter.setOnItemClickListener(new TieZiAdapterThumbImg.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {

                    // Maps the clicked child view back to its adapter index, which gotoWherePage
                    // uses to look up mTzList.
                    int position = recyclerview_tiezi.getChildAdapterPosition(view);//下标
                    gotoWherePage(position);

                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {

            mTzAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves a 2-pixel gap below every post row and no other spacing.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 设置左、上、右、下的间距
            outRect.set(0, 0, 0, 2);
        }
    }

    /**
     * 初始化headView
     */
    private void initHeadView(View v) {
        // Both labels start with the placeholder text and a null tag. The null tag is what makes
        // onMessageEvent accept the first located city without asking.
        tvLocation = (TextView) v.findViewById(R.id.title_text_left);
        title_text_left_top = (TextView) v.findViewById(R.id.title_text_left_top);

        tvLocation.setText("定位");
        title_text_left_top.setText("定位");
        tvLocation.setVisibility(View.VISIBLE);

        tvLocation.setOnClickListener(new View.OnClickListener() {//跳转定位
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MainCitySelectActivity.class);
                startActivityForResult(intent, 10011);

            }

        });

    }

    private void initBanner(View v) {
        // The titles list stays empty here and is handed to the banner as-is; only imageUrls gets
        // filled, in getBannerImages.
        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();
        banner = (Banner) v.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //设置自动轮播，默认为true
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                bannerClick(position);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Keeps a 750:400 aspect ratio at the screen's width. For example, a 1080 px wide screen
        // gives 1080*400/750 = 576 px.
        int bannerHeight =  (screenWidth * 400 ) / 750;
        // These params replace the ones from the layout. initParallaxValues later reads them back
        // with a cast to the same type.
        CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(screenWidth,
                bannerHeight);
        banner.setLayoutParams(lp);
    }


    // 获取banner图片
    private void getBannerImages(View v) {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "home");
        // Fetches the home banner set. The response is stored in m before the success check, so
        // bannerClick sees whatever was last parsed.
        InterfaceServer.getInstance().sendPost(parms, "util/banner_five", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);


                m = gson.fromJson(data, MorRate.class);
                // code is the inherited status field, compared after the response has been
                // unwrapped.
                if (code == Status.SUCCESS) {
                    imageUrls.clear();
                    // At least one image gives the server URLs in server order. Otherwise the
                    // bundled asset banner.png is shown alone, and bannerClick then ignores taps
                    // because position 0 is not below a list size of 0.
                    if (data != null && m.getImages_data().size() > 0) {
                        for (int i = 0; i < m.getImages_data().size(); i++) {
                            imageUrls.add(m.getImages_data().get(i).getImage_url());
                        }
                    } else {
                        imageUrls.add("file:///android_asset/banner.png");
                    }
                    banner.setImages(imageUrls);
                    // The banner is started only on success; on failure or error the carousel
                    // keeps whatever it had before.
                    banner.start();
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

    private void getTieZiList() {
        // The old posts are kept until a successful response replaces them.
        InterfaceServer.getInstance().sendPost(null, "post/home_post", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<TieZiListModel> list = gson.fromJson(json,
                            new TypeToken<List<TieZiListModel>>() {
                            }.getType());
                    // The list is changed in place because the adapter was built around this same
                    // list instance. Assigning a new list to mTzList would leave the adapter
                    // showing the old one.
                    mTzList.clear();
                    mTzList.addAll(list);
                    mTzAdapter.notifyDataSetChanged();
                }
                // The spinner is stopped whether or not the status code was a success. The two
                // failure callbacks do the same, so a refresh always ends on any outcome.
                if (mSwipeRefreshView .isRefreshing()) {
                    mSwipeRefreshView .setRefreshing(false);
                }

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                if (mSwipeRefreshView .isRefreshing()) {
                    mSwipeRefreshView .setRefreshing(false);
                }
            }

            @Override
            public void onError(String reason) {
                if (mSwipeRefreshView .isRefreshing()) {
                    mSwipeRefreshView .setRefreshing(false);
                }
            }
        });
    }

    // 签到
    private void getQianDao() {


        Map<String, String> parms = new HashMap<>();
        // Both values come from the current login. The delayed caller checks the token first, so a
        // null userLoginInfo is not expected here.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        InterfaceServer.getInstance().sendPost(parms, "client/qian_dao", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // The "money" field is shown with the 元 unit appended. A missing field
                        // throws JSONException, which is caught and printed, and no dialog
                        // appears.
                        String money = object.getString("money");
                        showDialog(money + "元");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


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

    /**
     * Returns true when the city tag holds a code. A null or empty tag shows a toast, opens city
     * selection with request code 10011 and returns false, so the caller skips its navigation.
     */
    private boolean isHasLocation() {
        boolean result = true;
        if (tvLocation.getTag() == null || TextUtils.isEmpty(tvLocation.getTag().toString())) {
            result = false;

            SDToast.showToast("请选择城市!");
            Intent intent = new Intent(getActivity(), MainCitySelectActivity.class);
            startActivityForResult(intent, 10011);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView. It runs once per fragment instance,
        // not once per view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.invite_img: // 邀请有奖
                // Invite requires login. checkIsLogin starts LoginActivity itself when it returns
                // false.
                if (checkIsLogin()) {
                    Intent mIntent = new Intent(getActivity(), InviteActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.show_all_recommend: // 查看全部推荐
                EventBus.getDefault().post(new Status.ExchangeEvent(90010));
                break;

        }
    }


    // 返回值true则登录成功,否则未登录,跳转到登录页
    private boolean checkIsLogin() {
        boolean result = false;
        // A user object with an empty token counts as logged out, the same test used before the
        // delayed sign-in and in the dialog's confirm button.
        if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            result = true;
        }
        return result;
    }

    // 点击banner
    private void bannerClick(int pos) {

        // Ignores taps before any banner response, and taps whose position has no matching entry.
        // For example, with the fallback asset banner the list size is 0, so pos 0 returns here.
        if (m == null || m.getImages_data() == null || pos >= m.getImages_data().size())
            return;
        MorRate.ImagesDataBean bean = m.getImages_data().get(pos);
        gotoWherePageBanner(bean);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 10011:
                // Only an OK result updates the city. The selected name and code are written to
                // both labels so they stay identical. A cancelled selection leaves the previous
                // city.
                if (resultCode == getActivity().RESULT_OK) {
                    String city_name = intent.getStringExtra("city_name");
                    String city_code = intent.getStringExtra("city_code");
                    tvLocation.setText(city_name);
                    tvLocation.setTag(city_code);
                    title_text_left_top.setText(city_name);
                    title_text_left_top.setTag(city_code);
                }
                break;
            default:
                break;
        }
    }





    //*********************************************************************************************************************以下是折叠效果

    private void initParallaxValues() {
        // Both casts require CollapsingToolbarLayout.LayoutParams. The banner's were created in
        // initBanner; main_fl_title's come from the inflated layout.
        CollapsingToolbarLayout.LayoutParams petDetailsLp =
                (CollapsingToolbarLayout.LayoutParams)banner.getLayoutParams();

        CollapsingToolbarLayout.LayoutParams petBackgroundLp =
                (CollapsingToolbarLayout.LayoutParams) main_fl_title.getLayoutParams();

        // The multipliers set how far each view shifts as the bar collapses: 0.9 for the banner
        // and 0.3 for the title frame.
        petDetailsLp.setParallaxMultiplier(0.9f);
        petBackgroundLp.setParallaxMultiplier(0.3f);

        banner.setLayoutParams(petDetailsLp);
        main_fl_title.setLayoutParams(petBackgroundLp);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        // At 0.9 or more the toolbar is shown and the title fades in; below 0.9 it fades out and
        // the toolbar becomes GONE. The flag makes each change happen once per crossing.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(main_tv_toolbar_title, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
                toolbar.setVisibility(View.VISIBLE);
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(main_tv_toolbar_title, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        // The city/title container fades out once collapse reaches 0.3 and fades back in below it.
        // The flag stops the animation restarting on each offset callback.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(main_ll_title_container, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(main_ll_title_container, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Only the drawn alpha is animated, over the given duration (200 ms at the call sites). The
     * view's visibility flag is left unchanged. setFillAfter keeps the final alpha once the
     * animation ends.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


    //*********************************************************************************************************************以下是dialog


    private void showDialog(String content) {
        // A new dialog is created on each call and kept in the field, so the button callbacks
        // dismiss this instance.
        dialog = new ActivitySelfDialog(getActivity());

        dialog.setDialogImg(mContext, content);
        dialog.setYesOnclickListener("确定", new ActivitySelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    // Confirming routes by role: customers go to MyAccountActivity, and the two LM
                    // roles open the running-record screen with "lmd" or "emp" as "from". Any
                    // other role only dismisses the dialog, and a logged-out user is sent to
                    // login.
                    if (App.userLoginInfo.getRole().equals(Status.ROLE_CUSTOMER)) {
                        getActivity().startActivity(new Intent(getActivity(), MyAccountActivity.class));
                    } else if (App.userLoginInfo.getRole().equals(Status.ROLE_LM_DZ)) {
                        Intent intent = new Intent();
                        intent.putExtra("from", "lmd");
                        intent.setClass(getActivity(), LianMengDianRunningRecordActivity.class);
                        startActivity(intent);
                    } else if (App.userLoginInfo.getRole().equals(Status.ROLE_LM_YG)) {
                        Intent intent = new Intent();
                        intent.putExtra("from", "emp");
                        intent.setClass(getActivity(), LianMengDianRunningRecordActivity.class);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new ActivitySelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

        dialog.show();

        // This local m is the WindowManager and shadows the banner field of the same name inside
        // this method. The dialog window is then sized to the display's full width and height
        // after show().
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        p.height = d.getHeight();    //高度设置为屏幕
        dialog.getWindow().setAttributes(p);

    }


    /**
     * Routes a tapped post by its link type. Types 1 and 8 pass the post's own id as "post_id".
     * Types 33, 44 and 66 pass link_val under "order_id", "car_id" and "id". Type 7 and any
     * unlisted type open link_val as a web "url".
     */
    private void gotoWherePage(int pos) {

        Intent intent = new Intent();
        switch (mTzList.get(pos).getLink_type()) {


            case 1:
                intent.setClass(getActivity(), ArticleDetActivity.class);
                intent.putExtra("post_id", mTzList.get(pos).getPost_id());
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getActivity(), CarMortgageActivity.class);
                startActivity(intent);
                break;
            case 3:
                getActivity().startActivity(new Intent(getActivity(), CarSourceActivity.class));
                break;
            case 4:
                EventBus.getDefault().post(new Status.ExchangeEvent(90010));
                break;
            case 5:
                intent.setClass(getActivity(), InsuranceCreateActivity.class);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 8:
                intent.setClass(getActivity(), ArticleVideoActivity.class);
                intent.putExtra("post_id", mTzList.get(pos).getPost_id());
                startActivity(intent);
                break;
            case 33:
                intent.setClass(getActivity(), MainCarSourceDetActivity.class);
                intent.putExtra("order_id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 44:
                intent.setClass(getActivity(), NewCarDetailActivity.class);
                intent.putExtra("car_id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            case 66://线下活动
                intent.setClass(getActivity(), StoreActivityDetailActivity.class);
                intent.putExtra("id", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;
            default:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mTzList.get(pos).getLink_val());
                startActivity(intent);
                break;

        }

    }


    /**
     * Uses the same link-type table as gotoWherePage, but reads every value from the banner
     * entry's link_val, including the "post_id" for types 1 and 8.
     */
    private void gotoWherePageBanner(MorRate.ImagesDataBean bean) {

        Intent intent = new Intent();
        switch (bean.getLink_type()) {


            case 1:
                intent.setClass(getActivity(), ArticleDetActivity.class);
                intent.putExtra("post_id", bean.getLink_val());
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getActivity(), CarMortgageActivity.class);
                startActivity(intent);
                break;
            case 3:
                getActivity().startActivity(new Intent(getActivity(), CarSourceActivity.class));
                break;
            case 4:
                EventBus.getDefault().post(new Status.ExchangeEvent(90010));
                break;
            case 5:
                intent.setClass(getActivity(), InsuranceCreateActivity.class);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", bean.getLink_val());
                startActivity(intent);
                break;
            case 8:
                intent.setClass(getActivity(), ArticleVideoActivity.class);
                intent.putExtra("post_id", bean.getLink_val());
                startActivity(intent);
                break;
            case 33:
                intent.setClass(getActivity(), MainCarSourceDetActivity.class);
                intent.putExtra("order_id", bean.getLink_val());
                startActivity(intent);
                break;
            case 44:
                intent.setClass(getActivity(), NewCarDetailActivity.class);
                intent.putExtra("car_id", bean.getLink_val());
                startActivity(intent);
                break;
            case 66://线下活动
                intent.setClass(getActivity(), StoreActivityDetailActivity.class);
                intent.putExtra("id", bean.getLink_val());
                startActivity(intent);
                break;
            default:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", bean.getLink_val());
                startActivity(intent);
                break;

        }

    }
}
