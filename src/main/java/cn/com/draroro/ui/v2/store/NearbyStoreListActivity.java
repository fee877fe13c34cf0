/*
 * Shows a paged, filterable list of nearby stores with three drop-down filters over a
 * pull-to-refresh list: district, service type and sort order. onCreate reads the service type and
 * city from the intent, builds the menus and tab labels, then fetches page 1. Each filter pick,
 * pull or location fix updates the shared query fields (adCode, cityCode, service_item, sort_id,
 * mCurrentPage) and calls getNearStore. getNearStore posts them with the current coordinates, and
 * on success rebuilds the district menu and fills the store list. Tapping the relocate bar runs a
 * one-shot location request; a fix in another city asks before switching, otherwise the district
 * is applied and the list reloaded.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.MenuLocListAdapter;
import cn.com.draroro.adapter.MenuTextRightAdapter;
import cn.com.draroro.adapter.NearbyStoreAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.DropDownRedMenu;
import cn.com.draroro.model.v2.MenuModel;
import cn.com.draroro.model.v2.NearByStoreModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.utils.AlertDialog;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.SDToast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**附近门店页面
 * 城市列表模块根据定位刷新
 */
public class NearbyStoreListActivity extends BaseActivity{
    private Context mContext;

    private ImageView img_refresh_loc;
    private TextView txt_refresh_loc;
    private LinearLayout re_start_loc_linear;
    /**
     * Starts as MainActivity's stored location in onCreate and is replaced by every successful
     * fix; getNearStore reads its coordinates on each request.
     */
    private AMapLocation mAmapLocation = null;
    private List<NearByStoreModel.CityMsgBean> mLocList;
    private List<NearByStoreModel.StoresBean> mDataList;
    private NearbyStoreAdapter mDataAdapter;
    /**
     * 1-based page sent as page_id; page 1 replaces the store list, any higher page appends to it.
     */
    private int mCurrentPage = 1;

    private PullToRefreshListView mDataListView;
    /**
     * Tab labels in the order city, service, sort, which must match the order of popupViews.
     */
    private String[] headers;
    private MenuLocListAdapter mLocMenuAdapter;
    private MenuTextRightAdapter mSaleMenuAdapter;
    private MenuTextRightAdapter mCommentMenuAdapter;
    private List<MenuModel> mSaleString,mCommentString;
    private ListView mLocationListView, mSaleListView, mCommentListView;
    private DropDownRedMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    /**
     * Set to an empty string in onCreate, then taken from a district pick or a location fix; sent
     * as adcode.
     */
    private String adCode;
    private String cityCode;
    private String cityName;
    /**
     * True from a relocate tap until the location flow ends, so further taps are ignored while it
     * is running.
     */
    private boolean isRefreshing = false;
    /**
     * service_item defaults to -1 when the intent has no extra and sort_id is set to -1 in
     * initData; both match the -1 value of the "全部" and "默认排序" entries.
     */
    private int service_item,
            sort_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_store_list);
        mContext = this;
        mAmapLocation = MainActivity.mAmapLocation;
        initHeadView("倍儿牛联盟店",true,false);
        initData();
        // Must be set before initView, which hands adCode to MenuLocListAdapter as the initially
        // selected district.
        adCode = "";
        service_item = getIntent().getIntExtra("service_item",-1);
        cityCode = getIntent().getStringExtra("city_code");
        cityName = getIntent().getStringExtra("city_name");
        // Builds headers from service_item; it must run before initView, which passes headers to
        // the drop-down menu.
        switchItem();
        initView();
        getNearStore();
    }

    private void initView(){
        ImageView imageRight = getRightImg();
        imageRight.setImageResource(R.mipmap.bat_near_store);
        imageRight.setVisibility(View.VISIBLE);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext,NearStoreMapViewActivity.class);
                startActivity(intent);
            }
        });
        // The three menu lists are built in code and added to popupViews in the same order as
        // headers, so tab i opens list i.
        mLocationListView = new ListView(mContext);
        mLocationListView.setDividerHeight(0);
        mLocList = new ArrayList<>();
        mLocMenuAdapter = new MenuLocListAdapter(mContext,mLocList,adCode);
        mLocationListView.setAdapter(mLocMenuAdapter);


        mSaleListView = new ListView(mContext);
        mSaleListView.setDividerHeight(0);
        // mSaleString and mCommentString come from initData, which onCreate calls before initView.
        mSaleMenuAdapter = new MenuTextRightAdapter(mContext,mSaleString);
        mSaleListView.setAdapter(mSaleMenuAdapter);

        mCommentListView = new ListView(mContext);
        mCommentListView.setDividerHeight(0);
        mCommentMenuAdapter = new MenuTextRightAdapter(mContext,mCommentString);
        mCommentListView.setAdapter(mCommentMenuAdapter);

        mDropDownMenu = (DropDownRedMenu) findViewById(R.id.dropDownMenu);


        popupViews.add(mLocationListView);
        popupViews.add(mSaleListView);
        popupViews.add(mCommentListView);

        mDataList = new ArrayList<>();
        mDataListView = new PullToRefreshListView(mContext);
        mDataAdapter = new NearbyStoreAdapter(mContext,mDataList);
        mDataListView.setAdapter(mDataAdapter);
        // BOTH enables pulling down to reload page 1 and pulling up to load the next page.
        mDataListView.setMode(PullToRefreshBase.Mode.BOTH);

        mDataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getNearStore();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the callbacks in getNearStore step it
                // back if the request fails, so the next pull asks for the same page again.
                mCurrentPage = mCurrentPage+1;
                getNearStore();
            }
        });


        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, StoreActivityDetailActivity.class);
                // The pull-to-refresh list puts its loading header at position 0, so store rows
                // start at position 1.
                intent.putExtra("id",mDataList.get(position -1).get_id()+"");
                startActivity(intent);
            }
        });


        // The store list becomes the content view shown under the tab bar.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mDataListView);

        mLocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(mLocList.get(position).getName().toString());
                // Stores the picked district's adcode, marks it in the adapter and reloads from
                // page 1 with that filter.
                adCode = mLocList.get(position).getAdcode();
                mDropDownMenu.closeMenuSelected();
                mLocMenuAdapter.refresh(adCode);
                mCurrentPage = 1;
                getNearStore();
            }
        });

        mSaleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The MenuModel value, not the list position, is sent as service_item; for example
                // position 1 sends 2.
                service_item = mSaleString.get(position).getValue();
                mDropDownMenu.setTabText(mSaleString.get(position).getText());
                mDropDownMenu.closeMenuSelected();
                mCurrentPage = 1;
                getNearStore();
            }
        });

        mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sort value sent as "sort": -1 default, 1 nearest first, 2 highest rated.
                sort_id = mCommentString.get(position).getValue();
                mDropDownMenu.setTabText(mCommentString.get(position).getText());
                mDropDownMenu.closeMenuSelected();
                mCurrentPage = 1;
                getNearStore();
            }
        });
        img_refresh_loc = (ImageView) findViewById(R.id.img_refresh_loc);
        txt_refresh_loc = (TextView) findViewById(R.id.txt_refresh_loc);
        re_start_loc_linear = (LinearLayout) findViewById(R.id.linear_re_start_loc);
        re_start_loc_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the spin animation and a location request only when none is running;
                // isRefreshing is cleared again by the location listener or by refreshLocText.
                if(!isRefreshing) {
                    isRefreshing = true;
                    Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                    img_refresh_loc.startAnimation(operatingAnim);
                    startLoc();
                }
            }
        });
    }

    /**
     * Clears the district menu on every call because each successful response rebuilds it from
     * city_msg. Example: pulling up from page 2 sends page_id=3 and appends the new stores; if the
     * response code is not SUCCESS the page drops back to 2.
     */
    private void getNearStore(){
        mLocList.clear();
        mLocMenuAdapter.notifyDataSetChanged();
        if(mCurrentPage == 1) {
            mDataList.clear();
            mDataAdapter.notifyDataSetChanged();
        }
        Map<String,String> parms = new HashMap<>();
        parms.put("adcode",""+adCode);
        parms.put("citycode",""+cityCode);
        parms.put("page_id",""+mCurrentPage);
        // Coordinates are sent when the stored fix has no error code or a positive longitude;
        // otherwise both are sent as empty strings.
        if(mAmapLocation.getErrorCode() == 0
                ||mAmapLocation.getLongitude()>0) {
            parms.put("longitude", "" + mAmapLocation.getLongitude());
            parms.put("latitude", "" + mAmapLocation.getLatitude());
        }else{
            parms.put("longitude", "");
            parms.put("latitude", "");
        }
        parms.put("service_item",""+service_item);
        parms.put("sort",""+sort_id);
        InterfaceServer.getInstance().sendPost(parms, "mendian/index_two", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Each callback ends the pull-to-refresh spinner, whatever the result.
                mDataListView.onRefreshComplete();
                // code and gson are inherited from BaseActivity; the branch below reads code after
                // the response has been passed through getResponseData.
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    NearByStoreModel mdl = gson.fromJson(data,NearByStoreModel.class);
                    mLocList.addAll(mdl.getCity_msg());
                    mLocMenuAdapter.notifyDataSetChanged();
                    // Called after the menu is refilled so the currently selected district stays
                    // marked.
                    mLocMenuAdapter.refresh(adCode);

                    mDataList.addAll(mdl.getStores());
                    mDataAdapter.notifyDataSetChanged();
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mDataListView.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mDataListView.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });
    }


    /**
     * Each MenuModel pairs a label with the value sent to the server; service values are not in
     * list order (maintenance 2 comes before beauty 1), and -1 means no filter or default sort.
     */
    private void initData() {
        sort_id = -1;
        mSaleString = new ArrayList<>();
        mCommentString = new ArrayList<>();
        mSaleString.add(new MenuModel("全部",-1));
        mSaleString.add(new MenuModel("汽车保养",2));
        mSaleString.add(new MenuModel("汽车美容",1));
        mSaleString.add(new MenuModel("汽车维修",3));
        mSaleString.add(new MenuModel("汽车年检",4));
        mSaleString.add(new MenuModel("汽车过户",5));


        mCommentString.add(new MenuModel("默认排序",-1));
        mCommentString.add(new MenuModel("附近优先",1));
        mCommentString.add(new MenuModel("评分最高",2));


    }

    /**
     * Maps the incoming service_item to the middle tab label, e.g. 2 gives "汽车保养"; 45 uses a
     * general label.
     */
    private void switchItem(){
        switch (service_item){
            case 1:headers = new String[]{cityName, "汽车美容", "默认排序"};break;
            case 2:headers = new String[]{cityName, "汽车保养", "默认排序"};break;
            case 3:headers = new String[]{cityName, "汽车维修", "默认排序"};break;
            case 45:headers = new String[]{cityName, "经营范围", "默认排序"};break;
            default:break;
        }
    }



    private AMapLocationListener mLocationListener;

    /*****启动自动定位********/
    //声明mLocationClient对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Destroys the location client with the activity; startLoc rebuilds both the client and its
     * option when they are null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (null != mLocationOption) {
            mLocationOption = null;
        }
    }

    /**
     * Lazily creates the client and option on the first call only; later calls just restart it.
     * The option asks for one high-accuracy fix, uses the latest result and allows a 30 s HTTP
     * timeout.
     */
    private void startLoc(){
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
        }


        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 单次定位，取最近的定位结果
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setHttpTimeOut(30000);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Replaces the listener set when the client was created, so results are delivered to
            // mAMapLocationListener.
            mLocationClient.setLocationListener(mAMapLocationListener);
        }
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Stops the spin animation, then handles the fix: a different city code opens a switch prompt,
     * the same city applies the district and reloads, and an error shows a toast.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            img_refresh_loc.clearAnimation();
            if (amapLocation != null) {

                if (amapLocation.getErrorCode() == 0) {
                    mAmapLocation = amapLocation;
                    // Both dialog buttons end the flow: cancel clears isRefreshing here, and
                    // switch hands off to refreshLocText, which clears it after its animations.
                    if(!amapLocation.getCityCode().equals(cityCode)){
                        new AlertDialog(mContext).builder().setTitle("提示")
                                .setMsg("当前定位城市是"+amapLocation.getCity()+"是否切换城市")
                                .setPositiveButton("切换", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cityCode = amapLocation.getCityCode();
                                        // Publishes the new location on the default EventBus with
                                        // 2 as the second argument before the list is updated.
                                        EventBus.getDefault().post(new Status.LocationReceivedEvent(amapLocation, 2));
                                        refreshLocText(amapLocation);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isRefreshing = false;
                            }
                        }).show();

                    }else {
                        // The fix is in the current city, so the district is applied directly and
                        // the list reloads from page 1 without a prompt.
                        isRefreshing = false;
                        mCurrentPage = 1;
                        adCode = amapLocation.getAdCode();
                        cityCode = amapLocation.getCityCode();
                        mDropDownMenu.setTabTextByPosition(amapLocation.getDistrict(),0);
                        getNearStore();
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    SDToast.showToast("定位失败");
                    isRefreshing = false;
                }
            }
        }
    };



    /**
     * Shows the new address on the relocate bar and slides it in from the right, then slides it
     * back out after 6 s and clears the text 1.5 s later.
     */
    private void refreshLocText(AMapLocation amapLocation){


        txt_refresh_loc.setText(amapLocation.getAddress());
        try {
            //Create a new paint with default settings.
            Paint paint = new Paint();

            Rect bounds = new Rect();

            paint.getTextBounds(amapLocation.getAddress(), 0, amapLocation.getAddress().length(), bounds);

            int width = bounds.width();
            // Offset is 0.822 of the dip2px result of the measured text width, capped at 600 px;
            // if dip2px returns 700 the offset is 575.4, and if it returns 800 the offset is
            // 657.6, which is capped to 600.
            final float grantWidth = DeviceUtils.dip2px(mContext, width) * 0.822f;
            final float f = grantWidth > 600 ? 600: grantWidth;
            TranslateAnimation translateAnimation = new TranslateAnimation(f,0,0,0);
            translateAnimation.setDuration(1500);
            re_start_loc_linear.startAnimation(translateAnimation);
            // When the district differs from the fix, the query switches to the fix's district and
            // city and reloads from page 1.
            if(adCode != amapLocation.getAdCode()) {
                mCurrentPage = 1;
                adCode = amapLocation.getAdCode();
                cityCode = amapLocation.getCityCode();
                mDropDownMenu.setTabTextByPosition(amapLocation.getDistrict(), 0);
                getNearStore();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reverses the slide-in using the same offset f, which is why f is final and
                    // captured by the runnable.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0,f,0,0);
                    translateAnimation.setDuration(1500);
                    re_start_loc_linear.startAnimation(translateAnimation);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_refresh_loc.setText("");
                            // The last step of the animation sequence, after which the relocate
                            // bar accepts taps again.
                            isRefreshing = false;
                        }
                    }, 1500);

                }
            }, 6000);
        }catch (Exception e){
            // If measuring or animating throws, the new district and city are still applied and
            // the list is reloaded, without the address animation.
            mCurrentPage = 1;
            adCode = amapLocation.getAdCode();
            cityCode = amapLocation.getCityCode();
            mDropDownMenu.setTabTextByPosition(amapLocation.getDistrict(), 0);
            getNearStore();
        }




    }

}
