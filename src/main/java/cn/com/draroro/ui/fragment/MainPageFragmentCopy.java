/*
 * Builds the home screen: a header with a city label, a grid of eight service entries, an ad
 * banner and a list of recommended used cars for the current area. Location arrives over EventBus
 * as a LocationReceivedEvent. The city name becomes the label's text and the city code its tag,
 * and the store-list entries and isHasLocation read that tag. Each accepted location, or a
 * location MainActivity already holds when the view is created, calls getRecommendCar with the
 * area code, which refills mRecommendList in place and notifies the adapter. The banner request
 * fills imageUrls and hands the raw data to the host activity, which onAttach requires to
 * implement FragmentMainData. City picker results come back through onActivityResult under request
 * code 10011.
 */
package cn.com.draroro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.RecycleRecommendAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.customview.MyGridView;
import cn.com.draroro.model.MorRate;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.InsuranceCreateActivity;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.cityselect.MainCitySelectActivity;
import cn.com.draroro.ui.mortgage.CarMortgageNewActivity;
import cn.com.draroro.ui.newcar.NewCarListActivity;
import cn.com.draroro.ui.personal.InviteActivity;
import cn.com.draroro.ui.secondcar.MainCarSourceDetActivity;
import cn.com.draroro.ui.secondcar.SecondCarActivity;
import cn.com.draroro.ui.v2.store.NearbyStoreListActivity;
import cn.com.draroro.utils.AlertDialog;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainPageFragmentCopy extends BaseMainFragment implements View.OnClickListener {
    /**
     * Keys of each grid item map and the view ids they fill, paired by index: "image" feeds
     * R.id.image and "title" feeds R.id.title, the same keys getItemList writes.
     */
    private String from[] = {"image", "title"};
    private int to[] = {R.id.image, R.id.title};
    private Context mContext;
    private MyGridView mGridView;
    private Banner banner;
    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null while detached, so the
     * banner callback checks it before handing over data.
     */
    private FragmentMainData listterner;
    //服务类型
    public static final int SERVICE_ITEM_MEIRONG = 1;//美容洗车
    public static final int SERVICE_ITEM_BAOYANG = 2;//汽车保养
    public static final int SERVICE_ITEM_WEIXIU = 3;//汽车维修
    public static final int SERVICE_ITEM_NIANJIANGUOHU = 45;//年检过户
    public static final int SERVICE_ITEM_LUNTAI = 6;//轮胎服务

    //顶部定位布局
    private TextView tvLocation;

    private TextView show_all_recommend;
    private LinearLayout recommed_title;
    private LinearLayout main_shop;
    private LinearLayout main_car_jinrong;
    private LinearLayout main_sec_car;
    private LinearLayout main_new_car;
    private ImageView invite_img;

    //底部
    private RecyclerView recyclerview_recomment;

    //Recycview Adapter
    private RecycleRecommendAdapter mRecommendAdapter;
    /**
     * Assigned only in initRecyclyView; getRecommendCar clears and refills this same list, and the
     * click handler indexes into it by adapter position.
     */
    private List<SelectedCarModel.DataBean> mRecommendList;

    //首页广告对象
    private List<String> imageUrls;
    /**
     * Passed to setBannerTitles in initBanner while still empty.
     */
    private List<String> titles;

    /**
     * Runs on the main thread, so views are touched directly. With error code 0 the location is
     * accepted when no city is set yet or its city code equals the label's tag. A different city
     * prompts first when event.type is 1 and switches silently for any other type. Switching means
     * setting the label text, storing the city code as the tag and reloading recommendations by
     * area code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.LocationReceivedEvent event) {
        if (event.amapLocation.getErrorCode() == 0) {
            if (tvLocation.getTag() == null
                    || tvLocation.getTag().equals(event.amapLocation.getCityCode())) {
                tvLocation.setText(event.amapLocation.getCity());
                tvLocation.setTag(event.amapLocation.getCityCode());
                // Example: on the first fix the tag is still null, so the city is taken without
                // asking, and later fixes for the same city code just refresh the list.
                getRecommendCar(event.amapLocation.getAdCode());
            } else {
                if (event.type == 1) {
                    // Cancelling changes nothing, so the label keeps the city the user had before.
                    new AlertDialog(getActivity())
                            .builder()
                            .setTitle("提示")
                            .setMsg("当前定位城市是" + event.amapLocation.getCity() + "是否切换城市")
                            .setPositiveButton("切换", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvLocation.setText(event.amapLocation.getCity());
                                    tvLocation.setTag(event.amapLocation.getCityCode());
                                    getRecommendCar(event.amapLocation.getAdCode());
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else {
                    tvLocation.setText(event.amapLocation.getCity());
                    tvLocation.setTag(event.amapLocation.getCityCode());
                    getRecommendCar(event.amapLocation.getAdCode());
                }
            }
        } else {
            // Error code 12 picks the permission text and every other nonzero code picks the
            // network text; the tips field keeps the last message and the adapter shows it through
            // refresh.
            if (event.amapLocation.getErrorCode() == 12) {
                tips = "缺少定位权限。请在设备的设置中开启app的定位权限";
            } else {
                tips = "网络定位失败，请检查设备是否插入sim卡，是否开启移动网络或开启了wifi模块";
            }
            //显示定位失败提示
            mRecommendAdapter.refresh(tips);
        }
    }


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public MainPageFragmentCopy() {
    }

    //用来提示当前网络状态
    private String tips = "正在获取位置信息，请稍后";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_main_page, container, false);
        mContext = getActivity();
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // throws on a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initRecyclyView must create mRecommendAdapter before a location event or
        // getRecommendCar uses it, and initBanner must create imageUrls and banner before the
        // getBannerImages callback fills them.
        init(rootView);
        initRecyclyView(rootView);
        initBanner(rootView);
        getBannerImages(rootView);

        // With a location already known, recommendations load at once instead of waiting for the
        // next event.
        if (MainActivity.mAmapLocation != null) {
            getRecommendCar(MainActivity.mAmapLocation.getAdCode());
        }

        return rootView;
    }

    private void init(View v) {
        initHeadView(v);
        invite_img = v.findViewById(R.id.invite_img);
        invite_img.setOnClickListener(this);
        // SimpleAdapter binds each map from getItemList into item_picture_main through the from/to
        // pairs.
        SimpleAdapter pictureAdapter = new SimpleAdapter(getActivity(), getItemList(), R.layout.item_picture_main, from, to);
        mGridView.setAdapter(pictureAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of getItemList. Entries 0 to 3 open a screen
                // directly, and entry 1 also needs a login. Entries 4 to 7 need a city and open
                // the store list with a service item, plus the city name and code from the label.
                switch (position) {
                    case 0://倍儿牛金服
                        getActivity().startActivity(new Intent(getActivity(), CarMortgageNewActivity.class));
                        break;
                    case 1://二手车买卖
                        // When the user is not logged in, checkIsLogin has already opened the
                        // login screen, so this entry does nothing further.
                        if (checkIsLogin()) {
                            getActivity().startActivity(new Intent(getActivity(), SecondCarActivity.class));
                        }
                        break;
                    case 2://购买新车
                        getActivity().startActivity(new Intent(getActivity(), NewCarListActivity.class));
                        break;
                    case 3://汽车保险
                        getActivity().startActivity(new Intent(getActivity(), InsuranceCreateActivity.class));
                        break;
                    case 4://汽车保养
                        // A true result means the tag is non-null and non-empty, so the tag's
                        // toString below has a value.
                        if (isHasLocation()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NearbyStoreListActivity.class);
                            intent.putExtra("service_item", SERVICE_ITEM_BAOYANG);
                            intent.putExtra("city_name", tvLocation.getText().toString());
                            intent.putExtra("city_code", tvLocation.getTag().toString());
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 5://汽车美容洗车
                        if (isHasLocation()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NearbyStoreListActivity.class);
                            intent.putExtra("service_item", SERVICE_ITEM_MEIRONG);
                            intent.putExtra("city_name", tvLocation.getText().toString());
                            intent.putExtra("city_code", tvLocation.getTag().toString());
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 6://汽车维修
                        if (isHasLocation()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NearbyStoreListActivity.class);
                            intent.putExtra("service_item", SERVICE_ITEM_WEIXIU);
                            intent.putExtra("city_name", tvLocation.getText().toString());
                            intent.putExtra("city_code", tvLocation.getTag().toString());
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 7://年检过户
                        if (isHasLocation()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NearbyStoreListActivity.class);
                            intent.putExtra("service_item", SERVICE_ITEM_NIANJIANGUOHU);
                            intent.putExtra("city_name", tvLocation.getText().toString());
                            intent.putExtra("city_code", tvLocation.getTag().toString());
                            getActivity().startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化推荐车源列表
     */
    private void initRecyclyView(View v) {
        // Created before the adapter, which is built from this list and the current tips text.
        mRecommendList = new ArrayList<>();
        show_all_recommend = v.findViewById(R.id.show_all_recommend);
        show_all_recommend.setOnClickListener(this);
        recommed_title = v.findViewById(R.id.recommed_title);
        recyclerview_recomment = (RecyclerView) v.findViewById(R.id.linear_recycler_mainrecomment);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_recomment.addItemDecoration(new MyItemDecoration());
        recyclerview_recomment.setLayoutManager(layoutManager);
        recyclerview_recomment.setHasFixedSize(true);
        recyclerview_recomment.setNestedScrollingEnabled(false);
        // On the first call mRecommendAdapter is still null, so this line attaches nothing and the
        // branch below creates and attaches the adapter; if the adapter already exists it is
        // reattached and only notified.
        recyclerview_recomment.setAdapter(mRecommendAdapter);
        if (mRecommendAdapter == null) {
            recyclerview_recomment.setAdapter(mRecommendAdapter = new RecycleRecommendAdapter(mContext, mRecommendList, tips));
            mRecommendAdapter.setOnItemClickListener(new RecycleRecommendAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    //根据位置获取parent中的position
                    int position = recyclerview_recomment.getChildAdapterPosition(view);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MainCarSourceDetActivity.class);
                    intent.putExtra("order_id", mRecommendList.get(position).getOrder_id());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the eight grid entries by pairing name[i] with icon[i]. The loop runs over
     * icon.length, so both arrays must stay the same length, and their order must match the switch
     * positions in init.
     */
    public List<Map<String, Object>> getItemList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String name[] = {"倍儿牛金服", "二手车买卖", "购买新车", "汽车保险", "汽车保养", "汽车美容", "汽车维修", "年检过户"};
        Integer icon[] = {R.mipmap.icon_financial_main, R.mipmap.icon_used_car_main, R.mipmap.icon_newcar_main, R.mipmap.icon_automobileinsurance, R.mipmap.icon_motor_maintenance, R.mipmap.icon_car_beauty, R.mipmap.icon_auto_repair, R.mipmap.icon_yearly_check_transfer,};
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("title", name[i]);
            list.add(map);
        }
        return list;
    }

    private void initHeadView(View v) {
        ImageView menu = v.findViewById(R.id.img_top_right);
        TextView tvTitle = v.findViewById(R.id.tv_top_title);
        tvTitle.setText("首页");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The left title text holds the city: its text is the city name, and its tag is the city
        // code, which stays null until a city is set.
        tvLocation = v.findViewById(R.id.title_text_left);
        tvLocation.setText("定位");
        tvLocation.setVisibility(View.VISIBLE);
        //定位
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainCitySelectActivity.class);
                // Request code 10011 is matched in onActivityResult.
                startActivityForResult(intent, 10011);
            }
        });
    }

    /**
     * 图片轮播活动
     */
    private void initBanner(View v) {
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
        //测算屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Height keeps a 330:750 ratio to screen width in integer arithmetic: a screen 1080 px
        // wide gives 330*1080/750 = 475 px (475.2 truncated).
        int bannerHeight = 330 * screenWidth / 750;
        //根据比例设置移动Banner高度

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
        banner.setLayoutParams(param);
    }


    /**
     * 首页广告
     */
    private void getBannerImages(View v) {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "home");
        // The request sends type=home. Only a response whose code is Status.SUCCESS changes the
        // banner.
        InterfaceServer.getInstance().sendPost(parms, "util/banner_four", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                MorRate m = gson.fromJson(data, MorRate.class);
                if (code == Status.SUCCESS) {
                    showActivityImg(m);
                    if (listterner != null) {
                        // The host receives the unparsed data string, not the MorRate model.
                        listterner.setData(data);
                    }
                    // Cleared first so a repeated response replaces the images instead of
                    // appending to them; three image entries give three URLs in the same order.
                    imageUrls.clear();
                    for (int i = 0; i < m.getImages_data().size(); i++) {
                        imageUrls.add(m.getImages_data().get(i).getImage_url());
                    }
                    banner.setImages(imageUrls);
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

    /**
     * 根据用户选定的城市返回推荐车源
     */
    private void getRecommendCar(String adcode) {
        // Old entries are replaced only when a successful response arrives, and the adapter is
        // notified right after.
        Map<String, String> parms = new HashMap<>();
        // String concatenation sends a null adcode as the text "null".
        parms.put("adcode", "" + adcode);
        InterfaceServer.getInstance().sendPost(parms, "sec_car/home_sec_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseDataList(jsonStr);

                if (code == Status.SUCCESS) {
                    List<SelectedCarModel.DataBean> list = gson.fromJson(json, new TypeToken<List<SelectedCarModel.DataBean>>() {
                    }.getType());
                    mRecommendList.clear();
                    mRecommendList.addAll(list);
                    // An empty result hides the heading and the "show all" link; a non-empty one
                    // shows them again.
                    if (mRecommendList.size() <= 0) {
                        show_all_recommend.setVisibility(View.GONE);
                        recommed_title.setVisibility(View.GONE);
                    } else {
                        show_all_recommend.setVisibility(View.VISIBLE);
                        recommed_title.setVisibility(View.VISIBLE);
                    }
                    mRecommendAdapter.notifyDataSetChanged();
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


    @Override
    public void onStart() {
        super.onStart();
        // banner is null until onCreateView has run, so it is checked here and in onStop.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; after this no location events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_img:
                if (checkIsLogin()) {
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                }
                break;
            case R.id.show_all_recommend:
                // Switching pages is left to whichever subscriber handles ExchangeEvent.
                EventBus.getDefault().post(new Status.ExchangeEvent(90010));//跳转页面
                break;

        }
    }

    /**
     * A user counts as logged in with a non-null App.userLoginInfo and a non-empty token.
     * Otherwise this opens the login screen and returns false, and callers simply stop.
     */
    private boolean checkIsLogin() {
        if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Uses the same request code 10011 as tapping the label, so the picker's answer comes back
     * through onActivityResult either way.
     */
    private boolean isHasLocation() {
        if (tvLocation.getTag() == null || TextUtils.isEmpty(tvLocation.getTag().toString())) {
            SDToast.showToast("请选择城市!");
            Intent intent = new Intent(getActivity(), MainCitySelectActivity.class);
            startActivityForResult(intent, 10011);
            return false;
        }
        return true;
    }

    private void showActivityImg(MorRate m) {
    }


    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Fails at attach time if the activity does not implement FragmentMainData, so the cast
        // below cannot fail.
        if (!(act instanceof FragmentMainData)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentMainData) act;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        //定义item之间的上左右下间距
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            // Leaves a 2 px gap below every row and none on the other sides.
            outRect.set(0, 0, 0, 2);
        }
    }

    /**
     * Implemented by the host activity to receive the raw banner response data.
     */
    public interface FragmentMainData {
        void setData(String showActivityData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 10011:
                // Only the label text and tag change here; this method does not reload the
                // recommendation list.
                if (resultCode == getActivity().RESULT_OK) {
                    String city_name = intent.getStringExtra("city_name");
                    String city_code = intent.getStringExtra("city_code");
                    tvLocation.setText(city_name);
                    tvLocation.setTag(city_code);
                }
                break;
        }
    }
}
