/*
 * Shows one second-car sale order, identified by the "cid" intent extra. onCreate records the
 * screen width, binds the text views and prepares two horizontal photo grids. getCarInfo then
 * posts the id with the user's client_id and token to "detail/second_car_two" behind a loading
 * dialog. On a success code the reply is parsed into a CarAllItem, and its buyer_data CarModel
 * fills the fields. That model's car_images and run_minpai_images strings are split by ImageUtil
 * into the two grid lists, each laid out as one scrollable row. Follow-up records become inflated
 * rows, tapping a photo opens PhotoviewActivity at that index, and any Status.MessageEvent on
 * EventBus closes the screen.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.HorizontalGridAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.CarAllItem;
import cn.com.draroro.model.CarModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.PhotoviewActivity;
import cn.com.draroro.utils.ImageUtil;

import com.hss01248.dialog.StyledDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecCarDetailSaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * cid is the order id from the intent. mCarListString and mDriListString keep the raw image
     * strings; PhotoviewActivity receives these unparsed, together with the tapped position.
     */
    private String cid, mCarListString, mDriListString;

    private GridView mCarGridView;
    private GridView mDriGridView;
    private HorizontalScrollView mCarImageContainer;
    private HorizontalScrollView mDriImageContainer;
    private TextView editTextChangeTimes;
    private HorizontalGridAdapter mCarGridViewAdapter;
    /**
     * mCarList and mDriList are the same objects handed to the adapters in initGrid. They are
     * filled in place and followed by notifyDataSetChanged rather than replaced, or the grids
     * would stop tracking them.
     */
    private List<String> mCarList;
    private HorizontalGridAdapter mDriGridViewAdapter;
    private List<String> mDriList;

    private TextView editTextBuyerName, editTextCarDistanceTable;
    private TextView editTextCarVin, editTextCarLiter, editTextCarColor, editTextCarType;
    private TextView selectSpeedBox, editTextCarDistance, aabe_contact, aabe_city;
    private TextView selectBrand, tvCarNumber;
    private TextView textFactoryDate, textCarPadDate, textCheckDate, textProtectDate;
    private TextView selectCarPad, editTextCustomPrice, textCarPaiFang, aac_car_notice;
    private TextView aac_car_sale_dealprice, aac_car_sale_status;
    /**
     * Holds the parsed buyer_data. It is also sent as the Serializable "model" extra when the edit
     * button is tapped.
     */
    private CarModel mCarModel;
    private Context mContext;
    private TextView store_text;

    /**
     * Display width in pixels, read once in onCreate. Each grid cell is a quarter of it.
     */
    private int screenWidth;

    /**
     * Finishes the screen on every Status.MessageEvent, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.MessageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_car_detail_sale);
        EventBus.getDefault().register(this);
        mContext = this;
        // Read before initGrid and getCarInfo, because the grid sizing divides it by four and a
        // zero here would give zero-width cells.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        cid = getIntent().getStringExtra("cid");
        initView();
        initGrid();
        getCarInfo(cid);
    }

    private void initView() {
        textFactoryDate = (TextView) findViewById(R.id.aac_car_select_factory_date);
        textCarPadDate = (TextView) findViewById(R.id.aac_car_select_carpad_date);
        textCheckDate = (TextView) findViewById(R.id.aac_car_select_check_date);
        textProtectDate = (TextView) findViewById(R.id.aac_car_select_protect_date);

        editTextBuyerName = (TextView) findViewById(R.id.aac_name);
        editTextCarVin = (TextView) findViewById(R.id.aac_car_vin);
        editTextCarLiter = (TextView) findViewById(R.id.aac_car_liter);
        editTextCarColor = (TextView) findViewById(R.id.aac_car_color);
        editTextCarDistance = (TextView) findViewById(R.id.aac_car_distance_actual);
        editTextCarDistanceTable = (TextView) findViewById(R.id.aac_car_distance_table);
        editTextChangeTimes = (TextView) findViewById(R.id.aac_car_change_times);
        editTextCustomPrice = (TextView) findViewById(R.id.aac_car_sale_price);
        textCarPaiFang = (TextView) findViewById(R.id.aac_car_paifang_biaozhun);

        selectBrand = (TextView) findViewById(R.id.aac_select_carBrand);
        selectSpeedBox = (TextView) findViewById(R.id.aac_car_select_speedbox);
        selectCarPad = (TextView) findViewById(R.id.aac_car_select_carpad);
        aabe_contact = (TextView) findViewById(R.id.aabe_contact);
        aabe_city = (TextView) findViewById(R.id.aabe_city);
        aac_car_sale_dealprice = (TextView) findViewById(R.id.aac_car_sale_dealprice);
        aac_car_sale_status = (TextView) findViewById(R.id.aac_car_sale_status);
        aac_car_notice = (TextView) findViewById(R.id.aac_car_notice_det);
    }

    /**
     * Must run before getCarInfo, since the success callback fills these lists and resizes these
     * grids. Both click listeners pass the whole raw string and the tapped index, not the parsed
     * list.
     */
    private void initGrid() {
        mCarList = new ArrayList<>();
        mDriList = new ArrayList<>();
        mCarGridView = (GridView) findViewById(R.id.image_grid_view);
        mDriGridView = (GridView) findViewById(R.id.image_grid_view_dri);
        mCarImageContainer = (HorizontalScrollView) findViewById(R.id.image_grid_view_container);
        mDriImageContainer = (HorizontalScrollView) findViewById(R.id.image_grid_view_container_dri);
        mCarGridViewAdapter = new HorizontalGridAdapter(mContext, mCarList);
        mDriGridViewAdapter = new HorizontalGridAdapter(mContext, mDriList);
        mCarGridView.setAdapter(mCarGridViewAdapter);
        mDriGridView.setAdapter(mDriGridViewAdapter);
        mCarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, PhotoviewActivity.class);
                intent.putExtra("photo_list", mCarListString);
                intent.putExtra("photo_index", i);
                startActivity(intent);
            }
        });

        mDriGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, PhotoviewActivity.class);
                intent.putExtra("photo_list", mDriListString);
                intent.putExtra("photo_index", i);
                startActivity(intent);
            }
        });
    }

    /**
     * Lays all car images in a single row. With rowNum 1, columnNum equals dateSize. On a
     * 1080-pixel screen, 3 images give 270-pixel cells and a grid 3 × (270 + 5) = 825 wide and 270
     * high. The surrounding HorizontalScrollView scrolls it when it is wider than the screen.
     */
    private void gridConfig(int dateSize) {
        mCarImageContainer.setVisibility(View.VISIBLE);
        int rowNum = 1;
        int gridItemWidth = screenWidth / 4;
        int gridItemHeight = screenWidth / 4;
        int gap = 5;
        int columnNum = dateSize / rowNum; // 按行数计算出列数
        if (columnNum % rowNum != 0) {
            columnNum++;
        }
        int gridViewWidth = (gridItemWidth + gap) * (columnNum); // 动态为GridView设置长度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, gridItemHeight);
        mCarGridView.setLayoutParams(params);
        mCarGridView.setColumnWidth(gridItemWidth);
        mCarGridView.setHorizontalSpacing(gap);
        mCarGridView.setVerticalSpacing(gap);
        mCarGridView.setStretchMode(GridView.NO_STRETCH);
        mCarGridView.setNumColumns(columnNum); // 设置列数量
    }

    /**
     * Same single-row layout with a gap of 4, except the height includes the gap. On a 1080-pixel
     * screen, 2 images give a grid 2 × 274 = 548 wide and 274 high. The caller makes its container
     * visible.
     */
    private void gridDriConfig(int dateSize) {
        int rowNum = 1;
        int gridItemWidth = screenWidth / 4;
        int gridItemHeight = screenWidth / 4;
        int gap = 4;
        int columnNum = dateSize / rowNum; // 按行数计算出列数
        if (columnNum % rowNum != 0) {
            columnNum++;
        }
        int gridViewWidth = (gridItemWidth + gap) * (columnNum); // 动态为GridView设置长度
        int gridViewHeight = (gridItemHeight + gap) * rowNum;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, gridViewHeight);
        mDriGridView.setLayoutParams(params);
        mDriGridView.setColumnWidth(gridItemWidth);
        mDriGridView.setHorizontalSpacing(gap);
        mDriGridView.setVerticalSpacing(gap);
        mDriGridView.setStretchMode(GridView.NO_STRETCH);
        mDriGridView.setNumColumns(columnNum); // 设置列数量
    }

    /**
     * Resets the header to the car-details title on each call. c.getStatus must be non-null, since
     * equals is called on it.
     */
    private void setData(CarModel c) {

        initHeadView("车辆详情", true, false);

        aabe_contact.setText(c.getApply_mobile());
        aabe_city.setText(c.getCar_city());
        editTextBuyerName.setText(c.getCar_own_name());
        editTextCarVin.setText(c.getCar_vin());
        editTextCarLiter.setText(c.getCar_displacement());
        editTextCarColor.setText(c.getCar_color());

        // The shown mileage always gets the ten-thousand-km suffix. The actual mileage is set only
        // when non-empty, otherwise the layout text stays.
        editTextCarDistanceTable.setText(c.getShow_run_mileage() + "万公里");
        if (!TextUtils.isEmpty(c.getRun_mileage())) {
            editTextCarDistance.setText(c.getRun_mileage() + "万公里");
        }

        editTextChangeTimes.setText(c.getGuohu_num());

        selectBrand.setText(c.getCar_model());
        selectSpeedBox.setText(c.getCar_gearbox());
        selectCarPad.setText(c.getPlate_public_private());

        textFactoryDate.setText(c.getEx_factory_date());
        textCarPadDate.setText(c.getRegister_date());
        textCheckDate.setText(c.getCar_check_expire());
        textProtectDate.setText(c.getForce_insurance());

        textCarPaiFang.setText(c.getCar_paifang_biaozhun());
        // The client price is parsed as a double and formatted with two decimals, so "12.5" shows
        // as "12.50万元". A non-numeric value makes Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(c.getClient_heart_price())) {
            editTextCustomPrice.setText(String.format("%.2f", Double.parseDouble(c.getClient_heart_price())) + "万元");
        }
        aac_car_sale_dealprice.setText(dealPrice(c.getDeal_price()));
        // Status "4" shows the tag, a colon and the failure reason. Any other status shows the tag
        // alone.
        if (c.getStatus().equals("4")) {
            aac_car_sale_status.setText(c.getStatus_tag() + ":" + c.getFailed_reason());
        } else {
            aac_car_sale_status.setText(c.getStatus_tag());
        }
        if (!TextUtils.isEmpty(c.getCar_gaishu())) {
            aac_car_notice.setText(c.getCar_gaishu());
        }
        // The editable header and button appear only when can_edit is exactly "y". The click sends
        // mCarModel and the cid to ModifySaleActivity with request code 10011.
        if (!TextUtils.isEmpty(c.getCan_edit()) && c.getCan_edit().equals("y")) {
            initHeadView("订单详情", true, true);
            ImageView iv = getRightImg();
            iv.setImageResource(R.mipmap.ic_edit_buyer);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ModifySaleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", mCarModel);
                    intent.putExtras(bundle);
                    intent.putExtra("cid", cid + "");
                    startActivityForResult(intent, 10011);
                }
            });
        }
    }

    /**
     * Clears mCarList before the request so a repeat load does not append. mDriList is cleared
     * only on a success code, just before it is refilled. All three callbacks dismiss the loading
     * dialog.
     */
    private void getCarInfo(String car_id) {
        mCarList.clear();
        StyledDialog.buildLoading().show();
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("order_id", "" + car_id);
        InterfaceServer.getInstance().sendPost(parms, "detail/second_car_two", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                String carData = getResponseData(jsonStr);
                if (code != Status.SUCCESS) {
                    return;
                }
                // The payload is parsed and shown on a SUCCESS code. getBuyer_data must
                // return non-null, because setData dereferences it.
                final CarAllItem allItem = gson.fromJson(carData, CarAllItem.class);
                // The fresh CarModel is replaced at once by buyer_data. mCarModel is assigned
                // before setData, so the edit button set up there sends the parsed model.
                mCarModel = new CarModel();
                mCarModel = allItem.getBuyer_data();
                setData(mCarModel);

                // An empty car-image string leaves mCarList empty and the container as the layout
                // set it. Otherwise gridConfig sizes the grid to the image count before the
                // adapter redraws.
                mCarListString = mCarModel.getCar_images();
                if (!TextUtils.isEmpty(mCarListString)) {
                    mCarList.addAll(ImageUtil.getPicList(mCarListString));
                    gridConfig(mCarList.size());
                    mCarGridViewAdapter.notifyDataSetChanged();
                    mCarImageContainer.setVisibility(View.VISIBLE);
                }

                // Handled like the car images, but the list is cleared here and gridDriConfig
                // sizes this grid with its own gap.
                mDriListString = mCarModel.getRun_minpai_images();

                mDriList.clear();
                if (!TextUtils.isEmpty(mDriListString)) {
                    mDriList.addAll(ImageUtil.getPicList(mDriListString));
                    gridDriConfig(mDriList.size());
                    mDriGridViewAdapter.notifyDataSetChanged();
                    mDriImageContainer.setVisibility(View.VISIBLE);
                }

                // getGenjin_data must be non-null, because createContentView reads its size.
                createContentView(allItem.getGenjin_data());
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
            }
        });
    }

    /**
     * A value of exactly "******" passes through unchanged, an empty or null value becomes "", and
     * anything else gets the unit, so "9" shows as "9万元".
     */
    private String dealPrice(String val) {
        if (TextUtils.isEmpty(val)) {
            val = "";
        } else {
            if (!val.equals("******")) {
                val = val + "万元";
            }
        }

        return val;
    }

    /**
     * The switch has no cases, so any click routed through this listener does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Clears the container first so a repeat load does not duplicate rows. An empty list adds one
     * placeholder row with the no-records text in its name field.
     */
    private void createContentView(final List<CarAllItem.GenjinDataBean> mList) {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        group.removeAllViews();
        if (mList.size() == 0) {

            View view = getCustomView(this);
            TextView tv = (TextView) view.findViewById(R.id.item_record_name);
            tv.setText("暂无跟进记录");
            group.addView(view);

        } else {
            // Adds one inflated item_record_view per record, in list order, copying name, date and
            // content.
            for (int i = 0; i < mList.size(); i++) {
                View view = getCustomView(this);

                TextView textName = (TextView) view.findViewById(R.id.item_record_name);
                TextView textDate = (TextView) view.findViewById(R.id.item_record_date);
                TextView textContent = (TextView) view.findViewById(R.id.item_record_content);
                textName.setText(mList.get(i).getGenjin_name());
                textDate.setText(mList.get(i).getGenjin_date());
                textContent.setText(mList.get(i).getGenjin_content());

                group.addView(view);
            }
        }

    }

    /**
     * Inflating with a null parent drops the layout root's params, so MATCH_PARENT in both
     * directions is set explicitly. The mContext parameter shadows the field.
     */
    private View getCustomView(Context mContext) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_view, null);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10010 is handled here, and a RESULT_OK for it closes this screen
        // instead of reloading it.
        switch (requestCode) {
            case 10010:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

}
