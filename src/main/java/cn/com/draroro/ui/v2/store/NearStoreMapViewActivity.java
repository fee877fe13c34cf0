/*
 * Shows nearby service stores as markers on an AMap 2D map, lets the user filter them by service
 * category, and fills a bottom card for a tapped store. onCreate sets up the MapView; initView
 * then builds the category grid, the location layer and the click listeners, and getNearStore
 * posts the current position to the server. Its success callback hands the parsed model to
 * addPoint, which creates the markers and fills two shared collections: mMarkerList pairs each
 * marker with its service types for the grid filter, and storeInfo maps marker IDs to store data
 * for the marker click. The tapped store stays in localstoreInfo so the card and navigation clicks
 * act on it.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.MySimpleTextAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.MyGridView;
import cn.com.draroro.model.v2.MapPoint;
import cn.com.draroro.model.v2.NearMapModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideLoader;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearStoreMapViewActivity extends BaseActivity
        implements AMap.OnMyLocationChangeListener, View.OnClickListener {

    private MapView mMapView = null;
    private AMap aMap;
    private List<MapPoint> mMarkerList;//存放marker的坐标点，方便后面对对应分类的展示
    private MySimpleTextAdapter mAdapter;
    private MyGridView mGridView;
    /**
     * Category labels for the grid; an item's index is the service-type code the filter compares
     * against, and index 0 means no filtering.
     */
    String[] items = new String[]{"全部门店", "汽车美容", "汽车保养", "汽车维修", "汽车年检", "汽车过户"};
    private Context mContext;
    //marker和门店详情的绑定
    private HashMap<String, NearMapModel.StoresBean> storeInfo;
    //当前展示的门店数据
    private NearMapModel.StoresBean localstoreInfo;
    //底部门店详情信息
    private ImageView map_bottom_store_image;
    private TextView map_bottom_store_title;
    private RatingBar map_bottom_store_rate;
    private TextView map_bottom_store_address;
    private TextView map_bottom_distance;
    private LinearLayout item_v2_store_viewgroup;
    //整个的底部门店详情
    private CardView mapview_cardview;
    //门店导航
    private LinearLayout mapstore_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);

        // The MapView must get onCreate with the saved state before getMap is called; the
        // lifecycle overrides further down forward the remaining callbacks to it.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        initHeadView("附近门店", true, false);
        mContext = this;

        // initView runs first because it creates mMarkerList and storeInfo, which addPoint fills
        // once the request in getNearStore returns.
        initView();
        getNearStore();
    }

    private void initView() {
        mMarkerList = new ArrayList<>();
        storeInfo = new HashMap<>();
        mGridView = (MyGridView) findViewById(R.id.mapview_grid);
        mAdapter = new MySimpleTextAdapter(this, Arrays.asList(items), 0);
        // Sizes the grid so all six labels sit in one horizontally laid-out row.
        gridConfig(items.length);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //刷新分类栏目显示
                mAdapter.refreshClick(position);
                //当前点击属于那个分类，其余不属于的消失
                for (int i = 0; i < mMarkerList.size(); i++) {
                    Marker marker = mMarkerList.get(i).getMarker();
                    // Position 0 shows every marker; any other position keeps only markers whose
                    // service-type list contains that position, so tapping 汽车维修 at index 3 shows
                    // markers whose list holds 3 and hides the rest.
                    if (position == 0) {//不区分
                        marker.setVisible(true);
                    } else {
                        if (mMarkerList.get(i).getService_type().contains(position)) {
                            marker.setVisible(true);
                        } else {
                            marker.setVisible(false);
                        }
                    }
                }

            }
        });

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.zoomBy(2f));// 地图放大两级
        myLocationStyle.myLocationType(1);//设置定位模式
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图标不会被显示。

        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            /**
             * 对marker标注点点击响应事件
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // addPoint stored each store under its marker's ID, so this lookup returns the
                // store the tapped marker was created for.
                localstoreInfo = storeInfo.get(marker.getId());
                //填充底层卡片
                if (TextUtils.isEmpty(localstoreInfo.getStore_images())) {
                    map_bottom_store_image.setImageResource(R.mipmap.bg_morentu_mendian);
                } else {
                    //适用于七牛的，图片裁剪功能
                    GlideLoader.setImage(mContext, map_bottom_store_image, localstoreInfo.getStore_images() + "?imageMogr2/auto-orient/thumbnail/!200x140r/blur/1x0/quality/75|imageslim");
                }
                map_bottom_store_title.setText(localstoreInfo.getLm_store_name());
                // Starts at five stars and keeps that value when store_star is missing or not a
                // number, since the parse failure is caught; a value of "4.5" gives four and a
                // half stars.
                float rate = 5.0f;
                try {
                    rate = Float.parseFloat(localstoreInfo.getStore_star());
                } catch (Exception e) {

                }
                map_bottom_store_rate.setRating(rate);
                map_bottom_store_address.setText(localstoreInfo.getLm_store_address());
                map_bottom_distance.setText(localstoreInfo.getDistance() + "km");
                // Clears the previous store's tags before adding one tag per service item, so tags
                // do not pile up across taps.
                item_v2_store_viewgroup.removeAllViews();
                for (int i = 0; i < localstoreInfo.getService_item().size(); i++) {
                    TextView tv = getCustomView();
                    tv.setText(localstoreInfo.getService_item().get(i).toString());
                    item_v2_store_viewgroup.addView(tv);
                }

                mapview_cardview.setVisibility(View.VISIBLE);
                // Returning false leaves AMap's own default marker-click handling in effect after
                // the card is shown.
                return false;
            }
        };
        aMap.setOnMarkerClickListener(markerClickListener);
        //地图点击事件
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map hides the card; it reappears on the next marker tap.
                mapview_cardview.setVisibility(View.GONE);
            }
        });
        // These views are looked up after the listeners are registered, which works because the
        // listeners only read them when a click arrives, by which time initView has finished.
        map_bottom_store_image = (ImageView) findViewById(R.id.map_bottom_store_image);
        map_bottom_store_title = (TextView) findViewById(R.id.map_bottom_store_title);
        map_bottom_store_rate = (RatingBar) findViewById(R.id.map_bottom_store_rate);
        map_bottom_store_address = (TextView) findViewById(R.id.map_bottom_store_address);
        map_bottom_distance = (TextView) findViewById(R.id.map_bottom_distance);
        item_v2_store_viewgroup = (LinearLayout) findViewById(R.id.item_v2_store_viewgroup);
        mapview_cardview = (CardView) findViewById(R.id.mapview_cardview);
        mapview_cardview.setOnClickListener(this);
        mapstore_guide = (LinearLayout) findViewById(R.id.mapstore_guide);
        mapstore_guide.setOnClickListener(this);
    }


    /**
     * Sends the position held in MainActivity.mAmapLocation with service_item fixed to "-1"; the
     * response arrives later through the callback.
     */
    private void getNearStore() {

        Map<String, String> parms = new HashMap<>();
        parms.put("longitude", MainActivity.mAmapLocation.getLongitude() + "");
        parms.put("latitude", MainActivity.mAmapLocation.getLatitude() + "");

        parms.put("service_item", "-1");

        InterfaceServer.getInstance().sendPost(parms, "mendian/around_stores", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);

                // Only a response whose code equals Status.SUCCESS is parsed and turned into
                // markers.
                if (code == Status.SUCCESS) {
                    NearMapModel model = gson.fromJson(data, NearMapModel.class);
                    //数据绑定，显示附近的门店对应的点服务分类
                    addPoint(model);
                }
            }

            // Failures and errors are left unhandled, so the map just shows no store markers.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Adds one marker per store in list order, picking the icon from store_type_num 1 to 6; any
     * other value leaves the icon unset. Each marker is recorded twice: in mMarkerList with its
     * service_item_arr for the category filter, and in storeInfo under its ID for the marker
     * click.
     */
    private void addPoint(NearMapModel nearMap) {
        for (int i = 0; i < nearMap.getStores().size(); i++) {
            NearMapModel.StoresBean model = nearMap.getStores().get(i);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.draggable(false);
            switch (model.getStore_type_num()) {
                case 1://汽车美容
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_beauty_shop)));
                    break;
                case 2://汽车保养
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_baoyang)));
                    break;
                case 3://汽车维修
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_repair_factory)));
                    break;
                case 4://汽车年检
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_annual_vehicle_inspection)));
                    break;
                case 5://汽车过户
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_transfer_of_vehicle_ownership)));
                    break;
                case 6://轮胎
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tire_shop)));
                    break;

            }
            // LatLng takes latitude first, then longitude.
            LatLng latLng = new LatLng(model.getLocation().getLatitude(), model.getLocation().getLongitude());
            markerOption.position(latLng);
            Marker marker = aMap.addMarker(markerOption);
            mMarkerList.add(new MapPoint(marker, model.getService_item_arr()));
            storeInfo.put(marker.getId(), model);
        }
    }

    /**
     * The MapView is forwarded each activity lifecycle callback, including saved state, as the map
     * view requires.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {

    }


    /**
     * Lays the grid out as a single row: with a 1080 px wide screen, itemWidth is 216 and six
     * items give 6 × (216 + 4) = 1320 px, wider than the screen; a 480 px screen gives 96, which
     * is raised to 120.
     */
    private void gridConfig(int dateSize) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int itemWidth = screenWidth / 5;    // 一个Item控件大小
        if (itemWidth <= 115) itemWidth = 120;
        int gridViewHeight = 90;
        // columnNum ends up equal to dateSize, so every item gets its own column.
        int columnNum = dateSize / 1;     // 显示的个数
        columnNum = columnNum % 1 == 0 ? columnNum : columnNum + 1;     // 单行显示
        int gridViewWidth = columnNum * (itemWidth + 4); // 计算GridView宽度
        int StretchWidth = 4;   // Item间展示间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, gridViewHeight);
        mGridView.setLayoutParams(params); // 设置GridView布局参数
        mGridView.setColumnWidth(itemWidth); // 设置列表项宽
        mGridView.setHorizontalSpacing(StretchWidth); // 设置列表项水平间距
        mGridView.setVerticalSpacing(StretchWidth); // 设置列表项垂直间距
        mGridView.setStretchMode(GridView.NO_STRETCH);      // 不拉伸
        mGridView.setNumColumns(columnNum); // 设置列数量=列表集合数

    }

    /**
     * Builds one small rounded tag for a service item; the margin and padding are in pixels, while
     * the text size is in sp.
     */
    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 8, 0);
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setTextColor(mContext.getResources().getColor(R.color.textview_tag_store));
        tv.setPadding(6, 0, 6, 0);
        tv.setBackgroundResource(R.drawable.bg_blue_empty_round);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Both cases act on localstoreInfo, the store from the last marker tap, which is also when
        // the card becomes visible.
        switch (v.getId()) {
            case R.id.mapview_cardview:
                Intent intent = new Intent();
                intent.setClass(mContext, StoreActivityDetailActivity.class);
                // The detail screen receives the store ID as a string extra under the key "id".
                intent.putExtra("id", localstoreInfo.get_id() + "");
                startActivity(intent);
                break;
            case R.id.mapstore_guide:
                // Passes the store's latitude and longitude as strings, followed by its name and
                // address, to start navigation to it.
                BenUtil.guide(mContext, localstoreInfo.getLocation().getLatitude() + "",
                        localstoreInfo.getLocation().getLongitude() + "",
                        localstoreInfo.getLm_store_name(),
                        localstoreInfo.getLm_store_address());
                break;
        }

    }
}
