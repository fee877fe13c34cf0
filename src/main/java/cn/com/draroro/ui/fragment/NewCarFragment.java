/*
 * Builds the new-car home tab: a collapsing header with an image banner, brand and price shortcut
 * grids, and two two-column car lists, all filled from one "new_car/home" POST. onCreateView wires
 * the views in a fixed order and then calls getData, which empties both lists, sends the request
 * and, on success, stores the parsed NewCarMain in mModel and refills the lists and the banner
 * images. mModel is shared between that response handler and banner taps, which gotoWherePage
 * routes by each banner's link type. The app bar offset listener fades the header container and
 * the toolbar title, and allows pull-to-refresh only while the bar is fully expanded.
 */
package cn.com.draroro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.adapter.MainNewCarAdapter;
import cn.com.draroro.adapter.MainNewCarXpAdapter;
import cn.com.draroro.adapter.NewCarBrandAdapter;
import cn.com.draroro.adapter.NewCarPriceAdapter;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.customview.VpSwipeRefreshLayout;
import cn.com.draroro.model.GridModel;
import cn.com.draroro.model.NewCarMain;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.find.ActivityWebActivity;
import cn.com.draroro.ui.newcar.NewCarActivity;
import cn.com.draroro.ui.newcar.NewCarDetailActivity;
import cn.com.draroro.ui.newcar.NewCarHelpFindActivity;
import cn.com.draroro.ui.newcar.NewCarListV2Activity;
import cn.com.draroro.ui.newcar.SearchNewCarActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideImageLoader;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewCarFragment extends BaseMainFragment implements View.OnClickListener {

    private ImageView kefu_phone, title_img_right;
    private TextView title_text_left_top, text_watch_more, text_help_find, text_watch_list;
    private RecyclerView recyclerview_jingxuan, recyclerview_xinpin;
    private Context mContext;
    private MainNewCarAdapter mJingAdapter;
    private MainNewCarXpAdapter mXinAdapter;
    /**
     * Both lists are handed to their adapters once and are only cleared and refilled in place
     * afterwards, so each adapter keeps reading the same list object.
     */
    private List<NewCarMain.JingxuanNewCarBean> mJxList;
    private List<NewCarMain.XinpingNewCarBean> mXpList;
    /**
     * Starts as the empty model made in initDatas and is replaced by each successful response;
     * banner taps read banner links from whichever model is current.
     */
    private NewCarMain mModel;


    public final static int SERVICE_ITEM_MEIRONG = 1;
    public final static int SERVICE_ITEM_BAOYANG = 2;
    public final static int SERVICE_ITEM_WEIXIU = 3;
    public final static int SERVICE_ITEM_LUNTAI = 6;
    public final static int SERVICE_ITEM_NIANJIANGUOHU = 45;


    private GridView brand_gridview, price_gridview;

    private List<GridModel> mDatas, mPriceDatas;

    private VpSwipeRefreshLayout mSwipeRefreshView;
    private Banner banner;


    private LinearLayout main_ll_title_container;
    private AppBarLayout mAblAppBar;
    private TextView main_tv_toolbar_title;
    private FrameLayout main_fl_title;
    private Toolbar toolbar;


    private List<String> titles;
    /**
     * Emptied and refilled on every successful response, then passed to the banner; holds one
     * bundled placeholder image when the response has no banners.
     */
    private List<String> imageUrls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newcar_page, container, false);
        mContext = getActivity();
        init(rootView);
        // The lists and adapters must exist before getData runs below, because it clears them and
        // notifies the adapters straight away.
        initJinXuanView(rootView);
        initXinPinView(rootView);
        // initBanner has to run before initToolBar, since initToolBar ends in initParallaxValues,
        // which casts and edits the layout params that initBanner gives the banner.
        initBanner(rootView);
        initToolBar(rootView);
        BenUtil.getStatusHeght(getActivity(), toolbar);

        initRefreshView(rootView);
        // Also creates the placeholder mModel, so banner taps have a model to read before any
        // response arrives.
        initDatas(rootView);
        getData();

        return rootView;
    }

    private void initRefreshView(View v) {
        mSwipeRefreshView = (VpSwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        mSwipeRefreshView.setColorSchemeResources(R.color.blue_app);
        // A pull reruns the whole home request; each of the three callbacks in getData turns the
        // spinner off again.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    private void initToolBar(View v) {
        main_ll_title_container = (LinearLayout) v.findViewById(R.id.main_ll_title_container);

        // The empty listener makes the header container consume taps, so they do not reach
        // whatever lies under it.
        main_ll_title_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        BenUtil.getStatusHeght(getActivity(), main_ll_title_container);
        main_fl_title = (FrameLayout) v.findViewById(R.id.main_fl_title);

        mAblAppBar = (AppBarLayout) v.findViewById(R.id.main_abl_app_bar);
        main_tv_toolbar_title = (TextView) v.findViewById(R.id.main_tv_toolbar_title);
        main_tv_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewCarActivity.class);
                intent.putExtra("from", "newcarfrag");
                startActivity(intent);
            }
        });
        toolbar = (Toolbar) v.findViewById(R.id.main_tb_toolbar);

        title_img_right = (ImageView) v.findViewById(R.id.title_img_right);
        title_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        // Runs on every scroll step of the app bar; verticalOffset is 0 when fully expanded and
        // minus the total scroll range when fully collapsed.
        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // Example: a range of 400 and an offset of -360 give 0.9, which shows the toolbar
                // title; an offset of -120 gives 0.3, which fades out the header container. With a
                // range of 0, 0f/0f is NaN, both threshold checks fail, and the title stays hidden
                // while the container stays shown.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

                handleAlphaOnTitle(percentage);
                handleToolbarTitleVisibility(percentage);
                // Pull-to-refresh is possible only at offset 0, so a downward drag on a partly
                // collapsed bar expands it instead of starting a refresh.
                mSwipeRefreshView.setEnabled(verticalOffset == 0);
            }
        });

        initParallaxValues();
    }

    private void initDatas(View v) {
        mModel = new NewCarMain();
        mDatas = new ArrayList<GridModel>();
        mPriceDatas = new ArrayList<GridModel>();

        // The second GridModel argument is sent as brand_id when the cell is tapped; the "更多" cell
        // carries -1, so it sends brand_id "-1".
        mDatas.add(new GridModel("别克", 3, R.mipmap.icon_bieke));
        mDatas.add(new GridModel("本田", 5, R.mipmap.icon_bentian));
        mDatas.add(new GridModel("大众", 9, R.mipmap.icon_dazong));
        mDatas.add(new GridModel("福特", 11, R.mipmap.icon_fute));
        mDatas.add(new GridModel("更多", -1, R.mipmap.gengduo_brand));
        mPriceDatas.add(new GridModel("首付一万", 1, R.mipmap.icon_auto_repair));
        mPriceDatas.add(new GridModel("1-2万", 2, R.mipmap.icon_auto_repair));
        mPriceDatas.add(new GridModel("2-3万", 3, R.mipmap.icon_auto_repair));
        mPriceDatas.add(new GridModel("3-4万", 4, R.mipmap.icon_auto_repair));
        mPriceDatas.add(new GridModel("4-5万", 5, R.mipmap.icon_auto_repair));
        brand_gridview = (GridView) v.findViewById(R.id.brand_gridview);
        brand_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(NewCarFragment.this.getActivity(), NewCarListV2Activity.class);
                intent.putExtra("type", "brand");
                // The tap position indexes mDatas directly, which holds because the same list is
                // given to the grid's adapter below.
                intent.putExtra("brand_name", mDatas.get(position).getName());
                intent.putExtra("brand_id", "" + mDatas.get(position).getIndex());
                startActivity(intent);
            }
        });

        brand_gridview.setAdapter(new NewCarBrandAdapter(mContext, mDatas));

        price_gridview = (GridView) v.findViewById(R.id.price_gridview);
        price_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(NewCarFragment.this.getActivity(), NewCarListV2Activity.class);
                intent.putExtra("type", "pay");
                // min and max are the tapped position and the position plus one, not the labels:
                // tapping "2-3万" at position 2 sends min "2" and max "3", and "首付一万" at position 0
                // sends "0" and "1".
                intent.putExtra("min", "" + position);
                intent.putExtra("max", "" + (position + 1));
                startActivity(intent);
            }
        });

        price_gridview.setAdapter(new NewCarPriceAdapter(mContext, mPriceDatas));


    }

    private void init(View v) {

        initHeadView(v);
        // This button is handled by the fragment's own onClick further down, unlike the other
        // controls here, which use inline listeners.
        v.findViewById(R.id.newcar_buy).setOnClickListener(this);
        kefu_phone = (ImageView) v.findViewById(R.id.kefu_phone);
        kefu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        text_watch_more = (TextView) v.findViewById(R.id.text_watch_more);
        text_watch_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewCarFragment.this.getActivity(), NewCarListV2Activity.class);
                intent.putExtra("type", "normal");
                startActivity(intent);
            }
        });

        text_help_find = (TextView) v.findViewById(R.id.text_help_find);
        text_help_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewCarFragment.this.getActivity(), NewCarHelpFindActivity.class);
                startActivity(intent);
            }
        });

        text_watch_list = (TextView) v.findViewById(R.id.text_watch_list);
        text_watch_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewCarFragment.this.getActivity(), NewCarListV2Activity.class);
                intent.putExtra("type", "normal");
                startActivity(intent);
            }
        });
    }

    private void initJinXuanView(View v) {
        mJxList = new ArrayList<>();
        recyclerview_jingxuan = (RecyclerView) v.findViewById(R.id.linear_recycler_jingxuan);

        // Two vertical staggered columns; auto-measure and disabled nested scrolling let the list
        // size itself to its content and leave scrolling to the surrounding layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_jingxuan.addItemDecoration(new MyItemDecoration());
        recyclerview_jingxuan.setLayoutManager(layoutManager);
        recyclerview_jingxuan.setHasFixedSize(true);
        recyclerview_jingxuan.setNestedScrollingEnabled(false);
        recyclerview_jingxuan.setAdapter(mJingAdapter);


        // On the first call this creates the adapter over mJxList and attaches the tap handler;
        // when an adapter already exists it is only told to refresh.
        if (mJingAdapter == null) {
            recyclerview_jingxuan.setAdapter(mJingAdapter = new MainNewCarAdapter(mContext, mJxList));
            mJingAdapter.setOnItemClickListener(new MainNewCarAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The adapter position equals the index in mJxList because the adapter was
                    // built on that list.
                    int position = recyclerview_jingxuan.getChildAdapterPosition(view);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewCarDetailActivity.class);
                    intent.putExtra("car_id", mJxList.get(position).getCar_id());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });

        } else {
            mJingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shared by both car lists; each list gets its own instance.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        //every item gets a 2px gap to the right and below
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 2, 2);
        }
    }

    private void initXinPinView(View v) {
        mXpList = new ArrayList<>();
        recyclerview_xinpin = (RecyclerView) v.findViewById(R.id.linear_recycler_xinpin);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_xinpin.addItemDecoration(new MyItemDecoration());
        recyclerview_xinpin.setLayoutManager(layoutManager);
        recyclerview_xinpin.setHasFixedSize(true);
        recyclerview_xinpin.setNestedScrollingEnabled(false);
        recyclerview_xinpin.setAdapter(mXinAdapter);


        if (mXinAdapter == null) {
            recyclerview_xinpin.setAdapter(mXinAdapter = new MainNewCarXpAdapter(mContext, mXpList));
            mXinAdapter.setOnItemClickListener(new MainNewCarXpAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // As with the featured list, the adapter position is used as an index into
                    // mXpList, the list this adapter was built on.
                    int position = recyclerview_xinpin.getChildAdapterPosition(view);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewCarDetailActivity.class);
                    intent.putExtra("car_id", mXpList.get(position).getCar_id());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });

        } else {
            mXinAdapter.notifyDataSetChanged();
        }

    }


    private void initHeadView(View v) {

        title_text_left_top = (TextView) v.findViewById(R.id.title_text_left_top);
        title_text_left_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewCarActivity.class);
                intent.putExtra("from", "newcarfrag");
                startActivity(intent);
            }
        });
    }


    private void initBanner(View v) {
        imageUrls = new ArrayList<String>();
        titles = new ArrayList<String>();
        banner = (Banner) v.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(titles);
        // Auto-play starts off here and is switched on and off by onStart and onStop; the delay
        // below is the time in milliseconds between pages while it is playing.
        banner.isAutoPlay(false);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Taps are ignored unless the current model has at least one banner, which also
                // covers the placeholder image that is shown when the list is null or empty.
                if (mModel.getNew_car_banners() != null && mModel.getNew_car_banners().size() > 0) {
                    gotoWherePage(position);
                }
            }
        });

        //banner keeps a 750:380 ratio across the screen width
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Example: a screen 1080 px wide gives 1080 * 380 / 750 = 547 px after integer division.
        int bannerHeight = screenWidth * 380 / 750;
        CollapsingToolbarLayout.LayoutParams linearParams = new CollapsingToolbarLayout.LayoutParams(screenWidth, bannerHeight);
        banner.setLayoutParams(linearParams);
    }


    private void getData() {
        // Both lists are emptied, and the adapters notified, as soon as the request is sent. They
        // are refilled and the adapters notified again only when the response code is SUCCESS.
        mJxList.clear();
        mXpList.clear();
        mJingAdapter.notifyDataSetChanged();
        mXinAdapter.notifyDataSetChanged();
        // No request parameters are sent; the callbacks below are the only place the lists, mModel
        // and the banner are updated.
        InterfaceServer.getInstance().sendPost(null, "new_car/home", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    NewCarMain newCarMain = gson.fromJson(json, NewCarMain.class);
                    mModel = newCarMain;
                    // mModel is swapped before the lists are refilled, so banner taps after this
                    // point read the new banner links.
                    mJxList.addAll(newCarMain.getJingxuan_new_car());
                    mXpList.addAll(newCarMain.getXinping_new_car());
                    mJingAdapter.notifyDataSetChanged();
                    mXinAdapter.notifyDataSetChanged();
                    imageUrls.clear();
                    if (newCarMain.getNew_car_banners() != null && newCarMain.getNew_car_banners().size() > 0) {
                        for (int i = 0; i < newCarMain.getNew_car_banners().size(); i++) {
                            imageUrls.add(newCarMain.getNew_car_banners().get(i).getImage_url());
                        }
                    } else {
                        // Used when the response has no banners, so the banner always has at least
                        // one image to show.
                        imageUrls.add("file:///android_asset/banner.png");
                    }
                    banner.setImages(imageUrls);
                    // The banner is restarted with the new images after each successful load,
                    // including refreshes.
                    banner.start();
                }

                // The spinner is stopped after any response, whether or not the code was SUCCESS;
                // onFailed and onError do the same.
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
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

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        if (banner != null) {
            banner.startAutoPlay();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    //退出销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


    }

    @Override
    public void onClick(View view) {
        // Only the booking button is registered with this listener; any other id returns without
        // action.
        switch (view.getId()) {
            case R.id.newcar_buy:
                // As 立即预约 on the detail: booking needs a signed-in user.
                boolean signedIn = App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken());
                // Signed in means a login record exists and its token is non-empty; otherwise the
                // user is sent to LoginActivity instead of the booking screen.
                startActivity(new Intent(getActivity(), signedIn ? NewCarActivity.class : LoginActivity.class));
                break;
            default:
                return;
        }
    }


    /**
     * These two values serve both as the scroll fractions for the fades and as the parallax
     * multipliers in initParallaxValues.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;

    private void initParallaxValues() {
        // Both casts require the views' parents to be a CollapsingToolbarLayout; the banner's
        // params were built as that type in initBanner.
        CollapsingToolbarLayout.LayoutParams petDetailsLp =
                (CollapsingToolbarLayout.LayoutParams) banner.getLayoutParams();

        CollapsingToolbarLayout.LayoutParams petBackgroundLp =
                (CollapsingToolbarLayout.LayoutParams) main_fl_title.getLayoutParams();

        // The banner gets 0.9 and the title frame gets 0.3, so the two scroll at different rates
        // while the bar collapses.
        petDetailsLp.setParallaxMultiplier(PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR);
        petBackgroundLp.setParallaxMultiplier(PERCENTAGE_TO_HIDE_TITLE_DETAILS);

        banner.setLayoutParams(petDetailsLp);
        main_fl_title.setLayoutParams(petBackgroundLp);
    }


    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    /**
     * These flags remember the last state each view was faded to, so crossing a threshold starts
     * one animation instead of one on every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    /**
     * Example: at 0.95 with the title hidden, the title fades in and the toolbar is made visible;
     * dropping back to 0.5 fades the title out and sets the toolbar to GONE.
     */
    private void handleToolbarTitleVisibility(float percentage) {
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

    /**
     * At a fraction of 0.3 or more the header container fades out once; below 0.3 it fades back in
     * once.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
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
     * visibility only chooses the direction of the fade and is never applied to the view;
     * fillAfter keeps the end alpha, so a view faded out stays transparent while its visibility is
     * unchanged.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);

        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);

    }

    private void gotoWherePage(int pos) {
        Intent intent = new Intent();
        // The banner's link type chooses the target: type 4 does nothing, type 44 opens the car
        // detail with link_val as car_id, and type 7 and any other value open the web page
        // activity with link_val as the url.
        switch (mModel.getNew_car_banners().get(pos).getLink_type()) {
            case 4:
                break;
            case 7:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mModel.getNew_car_banners().get(pos).getLink_val());
                startActivity(intent);
                break;
            case 44:
                intent.setClass(getActivity(), NewCarDetailActivity.class);
                intent.putExtra("car_id", mModel.getNew_car_banners().get(pos).getLink_val());
                startActivity(intent);
                break;

            default:
                intent.setClass(getActivity(), ActivityWebActivity.class);
                intent.putExtra("url", mModel.getNew_car_banners().get(pos).getLink_val());

                startActivity(intent);
                break;
        }
    }
}
