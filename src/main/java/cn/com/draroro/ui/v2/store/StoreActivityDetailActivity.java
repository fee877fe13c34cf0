/*
 * Shows one store's detail page: a collapsing header with an image banner, the store's name,
 * score, star rating, distance and service tags, a list of selectable packages with prices, and a
 * list of user comments. onCreate binds the views, sets up the banner, parallax and scroll
 * listener, creates both empty lists and their adapters, and then posts the store id from the
 * intent together with the current location. When the response succeeds, the parsed model fills
 * the header, the banner images and both lists, and the first package becomes selected. The list
 * fields and lastChecked are shared by the click handler, the price display and createOrder, which
 * orders the selected package.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.LinearAdapter;
import cn.com.draroro.adapter.RecycleCommentAdapter;
import cn.com.draroro.adapter.RecyclerItemClickListener;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.v2.NearByStoreDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.SDToast;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity, so adapters, views and intents created here get an Activity context.
     */
    private Context mContext;
    private RecyclerView recyclerview_comment;
    private RelativeLayout sd_content_outside;
    private TextView item_v2_store_title;
    private LinearLayout item_v2_store_viewgroup;
    private RatingBar item_v2_store_rate;
    private TextView item_v2_store_distance;
    private TextView service_name;
    private Button service_pay;
    private LinearLayout guide_to_gaode;
    private LinearLayout store_info_linear;
    private LinearLayout store_comment_more;
    private TextView need_pay_price;
    private TextView original_price;
    private LinearLayout service_kefu;
    private TextView show_all_comment;
    private RecycleCommentAdapter mCommentAdapter;
    /**
     * Comments from the response; the comment adapter is built over this same list object, so
     * adding to it and notifying is enough to refresh the screen.
     */
    private List<NearByStoreDet.DataBean.CommentsBean> mCommentList;
    private ImageView img_top_left;
    private TextView main_tv_toolbar_title;
    private RecyclerView recyclerview_service;
    private TextView item_v2_store_grade;
    private Toolbar toolbar;
    /**
     * Packages from the response; the list adapter, the click handler, calculatePrice and
     * createOrder all index into this one list.
     */
    private List<NearByStoreDet.DataBean.ActivitysBean> mCuXiaoList;
    private LinearAdapter mActivityAdapter;
    /**
     * Index into mCuXiaoList of the selected package; it starts at 0, which matches the first
     * package being checked when data arrives.
     */
    private int lastChecked = 0;  //修改当前选中的View
    /**
     * Raw response JSON, kept so the store-info and comment screens can parse it again; it is only
     * set after a successful response.
     */
    private String modelJson;
    /**
     * Store coordinates as the response gives them, passed as text to the route guide.
     */
    private String longitude;
    private String latitude;
    private String service_mobile;

    private AppBarLayout mAblAppBar;
    /**
     * Collapse fraction at which the toolbar and its title appear, e.g. a scroll range of 500 px
     * needs an offset of at least 450 px.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    /**
     * Collapse fraction at which the large title container fades out, e.g. 150 px of a 500 px
     * range.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * Flags that track the last animated state, so each fade runs once per crossing instead of on
     * every offset callback.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    private LinearLayout main_ll_title_container;
    private FrameLayout main_fl_title;
    private Banner banner;
    private List<String> imageUrls;
    private List<String> titles;
    /**
     * Setup order matters: initBanner must run before initParallaxValues, which casts the banner's
     * layout params, and both list setups must run before the request, whose callback appends to
     * those lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        mContext=this;
        initView();
        initBanner();
        banner = (Banner) findViewById(R.id.banner);
        toolbar.setTitle("");
        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero when expanded and negative while collapsing, so its absolute
                // value over the total range gives 0 to 1. If the range is 0, the float division
                // 0/0 gives NaN, both threshold checks fail, and the toolbar title stays hidden
                // while the container stays shown.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

                handleAlphaOnTitle(percentage);
                handleToolbarTitleVisibility(percentage);
            }
        });
        initParallaxValues();
        initRecyclyView();//套餐信息
        initCommentRecyclyView();//用户参与评价
        getStoreDetData(getIntent().getStringExtra("id"));
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean, then lets the system
        // property override it: "1" forces false, "0" forces true, and any other value keeps the
        // resource result.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached through reflection; any failure is only logged, and the
            // resource-based answer is returned.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        Log.w("exce",e);
        }
        return hasNavigationBar;

    }

    /**
     * 获取NavigationBar高度并设为底部内边距
     */
    private void getNavigationBarHeight(Context context) {
        // The padding stays 0 unless the framework defines navigation_bar_height and the device is
        // judged to have a navigation bar; it is applied to the bottom edge of the outer content
        // layout.
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }

        sd_content_outside.setPadding(0, 0, 0, navigationBarHeight);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * The adapter passed to setAdapter here is still null the first time, so the real adapter is
     * attached at the end once it has been created.
     */
    private void initRecyclyView() {
        recyclerview_service = (RecyclerView) findViewById(R.id.linear_recycler);
        mCuXiaoList = new ArrayList<NearByStoreDet.DataBean.ActivitysBean>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_service.setLayoutManager(layoutManager);
        recyclerview_service.setHasFixedSize(true);
        recyclerview_service.setNestedScrollingEnabled(false);
        recyclerview_service.setAdapter(mActivityAdapter);
        recyclerview_service.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards touches that arrive before any packages have loaded, because
                // get(lastChecked) would otherwise fail on an empty list.
                if (mCuXiaoList.size() == 0) {
                    return;
                }
                // Moves the single check mark, e.g. from 0 to 2: item 0 is unchecked, item 2 is
                // checked, and the prices are redrawn for item 2. Tapping the already selected
                // item just keeps it checked.
                if (lastChecked != position) {
                    mCuXiaoList.get(lastChecked).setChecked(false);
                }
                mCuXiaoList.get(position).setChecked(true);
                mActivityAdapter.notifyDataSetChanged();
                lastChecked = position;
                calculatePrice(position);
                if (mActivityAdapter.getItemViewType(position) == 1) {

                }
            }
        }));
        if (mActivityAdapter == null) {
            mActivityAdapter = new LinearAdapter(mContext, mCuXiaoList);
            recyclerview_service.setAdapter(mActivityAdapter);
        } else {
            mActivityAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The comment adapter also receives the screen width in pixels, read once here.
     */
    private void initCommentRecyclyView() {
        recyclerview_comment = (RecyclerView) findViewById(R.id.linear_recycler_comment);
        mCommentList = new ArrayList<NearByStoreDet.DataBean.CommentsBean>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_comment.setLayoutManager(layoutManager);
        recyclerview_comment.setHasFixedSize(true);
        recyclerview_comment.setNestedScrollingEnabled(false);
        recyclerview_comment.setAdapter(mCommentAdapter);
        if (mCommentAdapter == null) {
            int width = BenUtil.getScreenWidth(this);
            mCommentAdapter = new RecycleCommentAdapter(mContext, mCommentList, width);
            recyclerview_comment.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void initBanner() {
        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();
        // The banner is kept in this field and reused by initParallaxValues and the response
        // callback.
        banner = (Banner) findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //关闭自动轮播
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // Sizes the banner to the full screen width with a 440:750 height ratio, using integer
        // division, e.g. 1080 px wide gives 475200 / 750 = 633 px high. It uses
        // CollapsingToolbarLayout params because initParallaxValues casts to that type.
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=(width*440)/750;
        CollapsingToolbarLayout.LayoutParams params=new CollapsingToolbarLayout.LayoutParams(width,height);
        this.banner.setLayoutParams(params);
    }

    private void initView() {
        // Looks up every header and footer view once and registers this activity as the click
        // handler for the views that onClick switches on.
        sd_content_outside = (RelativeLayout) findViewById(R.id.sd_content_outside);
        img_top_left = (ImageView) findViewById(R.id.img_top_left);
        img_top_left.setOnClickListener(this);
        show_all_comment = (TextView) findViewById(R.id.show_all_comment);
        show_all_comment.setOnClickListener(this);
        main_ll_title_container = (LinearLayout) findViewById(R.id.main_ll_title_container);
        // Tapping the large title container closes the page, separately from the back icon handled
        // in onClick.
        main_ll_title_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreActivityDetailActivity.this.finish();
            }
        });
        main_fl_title = (FrameLayout) findViewById(R.id.main_fl_title);
        mAblAppBar = (AppBarLayout) findViewById(R.id.main_abl_app_bar);
        main_tv_toolbar_title = (TextView) findViewById(R.id.main_tv_toolbar_title);
        main_tv_toolbar_title.setText("门店");
        toolbar = (Toolbar) findViewById(R.id.main_tb_toolbar);

        item_v2_store_title = (TextView) findViewById(R.id.item_v2_store_title);
        item_v2_store_grade = (TextView) findViewById(R.id.item_v2_store_grade);
        item_v2_store_rate = (RatingBar) findViewById(R.id.item_v2_store_rate);
        item_v2_store_distance = (TextView) findViewById(R.id.item_v2_store_distance);
        item_v2_store_viewgroup = (LinearLayout) findViewById(R.id.item_v2_store_viewgroup);
        guide_to_gaode = (LinearLayout) findViewById(R.id.guide_to_gaode);
        guide_to_gaode.setOnClickListener(this);
        store_info_linear = (LinearLayout) findViewById(R.id.store_info_linear);
        store_info_linear.setOnClickListener(this);
        store_comment_more = (LinearLayout) findViewById(R.id.store_comment_more);
        need_pay_price = (TextView) findViewById(R.id.need_pay_price);
        original_price = (TextView) findViewById(R.id.original_price);
        service_name = (TextView) findViewById(R.id.service_name);
        service_kefu = (LinearLayout) findViewById(R.id.service_kefu);
        service_kefu.setOnClickListener(this);
        service_pay = (Button) findViewById(R.id.service_pay);
        service_pay.setOnClickListener(this);
    }

    /**
     * 设置Banner和标题栏的视差系数，值越大移动效果越慢。
     */
    private void initParallaxValues() {

        // The banner params are the ones set in initBanner; the title frame's params come from the
        // layout, which must place it directly in a CollapsingToolbarLayout for the cast to hold.
        CollapsingToolbarLayout.LayoutParams bannerLp =
                (CollapsingToolbarLayout.LayoutParams) banner.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams titleLp =
                (CollapsingToolbarLayout.LayoutParams) main_fl_title.getLayoutParams();

        bannerLp.setParallaxMultiplier(0.9f);
        titleLp.setParallaxMultiplier(0.3f);

        banner.setLayoutParams(bannerLp);
        main_fl_title.setLayoutParams(titleLp);
    }

    /**
     * 根据不同的滑动距离，当滑动到一定距离后，显示Toolbar的Title。
     */
    private void handleToolbarTitleVisibility(float percentage) {
        // Shows the collapsed toolbar only after 90% of the collapse and hides it with GONE below
        // that; the flag means each change runs only when the threshold is crossed.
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
        // The large title fades out from 30% of the collapse and fades back in below it, well
        // before the toolbar title appears at 90%.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(main_ll_title_container, ALPHA_ANIMATIONS_DURATION,
                        View.INVISIBLE);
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
     * Fades the view between fully transparent and fully opaque; fillAfter keeps the last frame,
     * so the view stays faded although its visibility property is not changed here.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    //请求门店信息、套餐列表和评论列表
    private void getStoreDetData(String id) {
        // The id is joined to an empty string, so a missing intent extra is sent as the text
        // "null"; the coordinates come from MainActivity's stored location.
        Map<String, String> parms = new HashMap<>();
        parms.put("_id", "" + id);
        parms.put("longitude", "" + MainActivity.mAmapLocation.getLongitude());
        parms.put("latitude", "" + MainActivity.mAmapLocation.getLatitude());
        InterfaceServer.getInstance().sendPost(parms, "mendian/store_activity", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // code and msg are checked only after getResponseData has received this response,
                // so that call has to come first.
                getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    modelJson = jsonStr;
                    NearByStoreDet nbd = gson.fromJson(jsonStr, NearByStoreDet.class);
                    setData(nbd);
                    // TextUtils.isEmpty treats null as empty, so a store with no image string gets
                    // the single bundled placeholder from the app assets instead of split URLs.
                    if(!TextUtils.isEmpty(nbd.getData().getStore().getStore_images())){
                        imageUrls.addAll(BenUtil.getListBySplit(nbd.getData().getStore().getStore_images()));
                    }else{
                        //没有图片显示默认的图片
                        imageUrls.add("file:///android_asset/bg_morentu.png");
                    }
                    banner.setImages(imageUrls);
                    banner.start();
                    // Appends to the lists the adapters already hold, then checks and prices the
                    // first package so the footer matches lastChecked = 0.
                    mCuXiaoList.addAll(nbd.getData().getActivitys());
                    mCommentList.addAll(nbd.getData().getComments());
                    if (mCuXiaoList.size() > 0) {
                        mCuXiaoList.get(0).setChecked(true);
                        calculatePrice(0);
                    }
                    longitude = nbd.getData().getStore().getLongitude();
                    latitude = nbd.getData().getStore().getLatitude();
                    service_mobile = nbd.getData().getStore().getService_mobile();
                    mActivityAdapter.notifyDataSetChanged();
                    mCommentAdapter.notifyDataSetChanged();
                    // The "more comments" row is shown only when at least one comment came back.
                    if (mCommentList.size() <= 0) {
                        store_comment_more.setVisibility(View.GONE);
                    } else {
                        store_comment_more.setVisibility(View.VISIBLE);//显示更多
                    }
                } else {
                    // On a non-success code the server message is shown and the page keeps its
                    // empty lists and placeholder views.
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

    private void setData(NearByStoreDet nbd) {
        NearByStoreDet.DataBean.StoreBean bean = nbd.getData().getStore();
        item_v2_store_title.setText(bean.getLm_store_name());
        item_v2_store_grade.setText(bean.getStore_score());
        // The rating defaults to 5 stars when the star text cannot be parsed, e.g. null or
        // non-numeric text, because both exceptions are caught.
        float rate = 5;
        try {
            rate = Float.parseFloat(bean.getStore_star());
        } catch (Exception e) {

        }
        item_v2_store_rate.setRating(rate);
        // Distance is shown as the raw response value with "km" appended.
        item_v2_store_distance.setText(bean.getDistance() + "km");

        item_v2_store_viewgroup = (LinearLayout) findViewById(R.id.item_v2_store_viewgroup);
        // Each service item becomes one small tag TextView appended to the container, so every
        // call adds more tags to the container.
        for (int i = 0; i < bean.getService_item().size(); i++) {
            TextView tv = getCustomView();
            tv.setText(bean.getService_item().get(i).toString());
            item_v2_store_viewgroup.addView(tv);
        }
    }

    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding here are raw pixels, while the text size is 8 sp.
        layoutParams.setMargins(0, 0, 8, 0);//4个参数按顺序分别是左上右下

        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setTextColor(mContext.getResources().getColor(R.color.textview_tag_store));
        tv.setPadding(6, 0, 6, 0);//4个参数按顺序分别是左上右下
        tv.setBackgroundResource(R.drawable.bg_blue_empty_round);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Fills the footer from the chosen package: price to pay, original price and package name,
     * each price prefixed with the yuan sign.
     */
    private void calculatePrice(int position) {
        NearByStoreDet.DataBean.ActivitysBean bean = mCuXiaoList.get(position);
        need_pay_price.setText("￥" + bean.getActivity_price());//实际支付价格
        original_price.setText("￥" + bean.getActivity_origin_price());//原价
        service_name.setText(bean.getActivity_name());//套餐名称
        // The strike-through bit is OR-ed into the existing paint flags, so repeated calls keep
        // the original price crossed out without changing other flags.
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_top_left:
                this.finish();
                break;
            case R.id.service_kefu:
                // ACTION_DIAL opens the dialer with the store's service number filled in; it does
                // not place the call. Before data loads, the number is "tel:null".
                intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+service_mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.service_pay://进入订单确认
                createOrder();
                break;
            case R.id.store_info_linear://查看门店信息
                Intent intent_info = new Intent();
                // Both detail screens get the full response JSON plus a "towhere" value, "store"
                // or "comment", which tells the target which part to show.
                intent_info.putExtra("data", modelJson);
                intent_info.putExtra("towhere", "store");
                intent_info.setClass(mContext, StoreInfoCommentActivity.class);
                startActivity(intent_info);
                break;
            case R.id.guide_to_gaode://去这里
                // Coordinates and the displayed store name are passed as text, latitude first;
                // before data loads they are the string "null".
                BenUtil.guide(mContext, "" + latitude, "" + longitude, item_v2_store_title.getText().toString(), "");
                break;
            case R.id.show_all_comment://查看所有评论
                Intent intent_comment = new Intent();
                intent_comment.putExtra("data", modelJson);
                intent_comment.putExtra("towhere", "comment");
                intent_comment.setClass(mContext, StoreInfoCommentActivity.class);
                startActivity(intent_comment);
                break;
        }

    }

    private void createOrder() {
        // Ordering needs a login and at least one package, and it uses whichever package
        // lastChecked points to.
        if (checkIsLogin() == true) {
            if (mCuXiaoList.size() <= 0) {
                SDToast.showToast("该商家暂无活动！");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityPayCheckActivity.class);
            intent.putExtra("title", mCuXiaoList.get(lastChecked).getActivity_name());
            // Id and price are turned into strings by joining them to an empty string, so the
            // target reads all three extras as strings.
            intent.putExtra("activity_id", "" + mCuXiaoList.get(lastChecked).getActivity_id());
            intent.putExtra("activity_sum_money", "" + mCuXiaoList.get(lastChecked).getActivity_price());
            startActivity(intent);
        }
    }

    private boolean checkIsLogin() {
        // A missing login object or an empty token sends the user to the login screen and blocks
        // the order. After logging in, they must tap pay again.
        if (null == App.userLoginInfo || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
}
