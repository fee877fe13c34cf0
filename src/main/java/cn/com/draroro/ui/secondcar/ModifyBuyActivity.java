/*
 * Edits an existing car-buying request. The request is read from a BuyerDetail JSON passed as
 * "dataJson", and its values fill the form. onCreate runs init to bind views, then setLocalData to
 * load the budget spinner and the index-to-price map, then setPreData to fill the form. This order
 * matters, because setPreData selects a spinner position and writes into the bound views. The
 * brand comes from CarBrandTwoMenuActivity (request code 10005) and the city from a BottomDialog.
 * On submit, checkInput runs, then getFormData2Server posts to "update/second_car"; on success the
 * activity posts an EventBus MessageEvent and closes.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.model.BuyerDetail;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;
import cn.com.draroro.utils.SDToast;

import com.hss01248.dialog.StyledDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class ModifyBuyActivity extends BaseActivity implements OnClickListener, OnAddressSelectedListener {

    private NiceSpinner selectPrice;
    private ClearEditText editTextBuyerName;
    private ClearEditText editTextCarLiter;
    private ClearEditText editTextCarColor;
    private ClearEditText editTextNotice;
    private ClearEditText aabe_contact;
    private TextView aabe_city;
    private TextView selectBrand;
    private Button btnSubmit;
    private BottomDialog areaDialog;
    /**
     * Maps a spinner position to the minimum budget in 万, for positions 1 to 10 only. setLocalData
     * fills it. Position 0 is the placeholder and position 11 is handled directly in
     * getFormData2Server.
     */
    private Map<Integer, Integer> priceMap = new HashMap<>();
    /**
     * Taken from the prefilled record and sent back, so the server knows which order is being
     * updated.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_buy);
        initHeadView("修改订单", true, false);
        init();
        setLocalData();
        setPreData();
    }

    private void setPreData() {
        String data = getIntent().getStringExtra("dataJson");
        // Uses the gson instance from the base class. The extra must hold BuyerDetail JSON;
        // without it the next line fails on a null detail.
        BuyerDetail mBuyerDetail = gson.fromJson(data, BuyerDetail.class);
        orderId = mBuyerDetail.getOrder_id();
        editTextBuyerName.setText(mBuyerDetail.getName());
        if (TextUtils.isEmpty(mBuyerDetail.getBrand())) {
            selectBrand.setText("点击选择品牌车系");
        } else {
            selectBrand.setText(mBuyerDetail.getBrand());
        }

        // Maps the saved minimum budget to a spinner position as minimum/5 + 1, using integer
        // division. For example, 20 gives 5 (" 20 - 25 万 "), 50 gives 11 (" 50万以上 ") and 7 gives 2
        // (" 5 - 10 万 "). The zero branch gives 1, the same as the formula would.
        if (mBuyerDetail.getBudget_min() == 0) {
            selectPrice.setSelectedIndex(1);
        } else {
            int index = mBuyerDetail.getBudget_min() / 5;
            selectPrice.setSelectedIndex(index + 1);
        }

        editTextCarLiter.setText(mBuyerDetail.getDisplacement());
        editTextCarColor.setText(mBuyerDetail.getColor());
        editTextNotice.setText(mBuyerDetail.getRemark());

        //添加提交人信息
        aabe_contact = (ClearEditText) findViewById(R.id.aabe_contact);
        // The contact and city views are bound here, not in init, so checkInput and
        // getFormData2Server depend on setPreData having run first.
        aabe_city = (TextView) findViewById(R.id.aabe_city);
        // Each tap creates a new BottomDialog and stores it in areaDialog, so that onCitySelected
        // can dismiss it.
        aabe_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 实例化dialog
                areaDialog = new BottomDialog(ModifyBuyActivity.this);
                // 设置监听地址结果
                areaDialog.setOnAddressSelectedListener(ModifyBuyActivity.this);
                // 显示dialog
                areaDialog.show();
            }
        });

        // The saved city and contact overwrite the layout text only when they are non-empty. For
        // the city, checkInput treats the text "请选择" as no city chosen.
        if (!TextUtils.isEmpty(mBuyerDetail.getApply_city())) {
            aabe_city.setText(mBuyerDetail.getApply_city());
        }

        if (!TextUtils.isEmpty(mBuyerDetail.getApply_mobile())) {
            aabe_contact.setText(mBuyerDetail.getApply_mobile());
        }
    }

    private void init() {
        selectBrand = (TextView) findViewById(R.id.aab_select_carBrand);
        selectBrand.setOnClickListener(this);
        selectPrice = (NiceSpinner) findViewById(R.id.aab_select_price);
        editTextBuyerName = (ClearEditText) findViewById(R.id.aabe_name);
        editTextCarLiter = (ClearEditText) findViewById(R.id.aabe_liter);
        editTextCarColor = (ClearEditText) findViewById(R.id.aabe_color);
        editTextNotice = (ClearEditText) findViewById(R.id.aabe_notice);
        btnSubmit = (Button) findViewById(R.id.adb_add_buyer);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Stops at the first missing field, shows a toast for it and returns false. Brand,
     * displacement, colour and remark are optional.
     */
    private boolean checkInput() {
        boolean result = false;

        if (TextUtils.isEmpty(editTextBuyerName.getText())) {
            SDToast.showToast("姓名为必填项！");
        } else if (TextUtils.isEmpty(aabe_contact.getText())) {
            SDToast.showToast("请输入联系方式！");
        } else if (aabe_city.getText().equals("请选择")) {
            SDToast.showToast("请选择所在城市！");
        } else if (selectPrice.getText().equals("请选择购车预算")) {
            SDToast.showToast("购车预算为必填项！");
        } else {
            result = true;
        }
        return result;
    }

    private void getFormData2Server() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken());

        params.put("order_id", orderId);

        params.put("apply_mobile", aabe_contact.getText().toString());
        params.put("apply_city", aabe_city.getText().toString());
        params.put("name", editTextBuyerName.getText().toString().trim());
        // When the brand view still shows its placeholder, an empty brand is sent.
        if (!selectBrand.getText().toString().equals("点击选择品牌车系")) {
            params.put("brand", "" + selectBrand.getText().toString().trim());
        } else {
            params.put("brand", "");
        }

        // Position 11 (" 50万以上 ") sends 50 to 9999. Every other position sends the mapped minimum
        // up to minimum + 5; for example, position 4 sends 15, 20 and "15-20万".
        if (selectPrice.getSelectedIndex() == 11) {
            params.put("budget_min", 50 + "");
            params.put("budget_max", 9999 + "");
            params.put("budget_description", "50万以上");
        } else {
            int minPrice = priceMap.get(selectPrice.getSelectedIndex());
            params.put("budget_min", minPrice + "");
            params.put("budget_max", (minPrice + 5) + "");
            params.put("budget_description", minPrice + "-" + (minPrice + 5) + "万");
        }

        params.put("displacement", editTextCarLiter.getText().toString().trim());
        params.put("color", editTextCarColor.getText().toString().trim());
        params.put("remark", editTextNotice.getText().toString().trim());

        // The loading dialog is shown before the request, and each of the three callbacks
        // dismisses it.
        StyledDialog.buildLoading().show();
        InterfaceServer.getInstance().sendPost(params, "update/second_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                getResponseStatus(jsonStr);
                // The server message is shown whatever the result code. Only a success code
                // triggers the refresh event and closes the screen.
                SDToast.showToast(msg);
                if (code == Status.SUCCESS) {
                    // Listeners subscribed on the default EventBus receive this event before the
                    // activity finishes.
                    EventBus.getDefault().post(new Status.MessageEvent());
                    finish();
                }
            }

            // Failure and network error only hide the loading dialog, with no message, and the
            // form stays open with its input.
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

    private void setLocalData() {

        // The list positions must match the priceMap keys and the index formula in setPreData.
        // Position 0 is the placeholder, 1 to 10 are the 5万 bands, and 11 is the top band.
        List<String> dataset3 = new LinkedList<>(Arrays.asList("请选择购车预算", " 0 - 5 万 ", " 5 - 10 万 ", " 10 - 15 万 ",
                " 15 - 20 万 ", " 20 - 25 万 ", " 25 - 30 万 ", " 30 - 35 万 ", " 35 - 40 万 ", " 40 - 45 万 ", " 45 - 50 万 ", " 50万以上 "));
        selectPrice.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectPrice.attachDataSource(dataset3);

        // Each key k maps to (k - 1) * 5; for example, key 3 maps to 10.
        priceMap.put(1, 0);
        priceMap.put(2, 5);
        priceMap.put(3, 10);
        priceMap.put(4, 15);
        priceMap.put(5, 20);
        priceMap.put(6, 25);
        priceMap.put(7, 30);
        priceMap.put(8, 35);
        priceMap.put(9, 40);
        priceMap.put(10, 45);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aab_select_carBrand:
                Intent intentBrand = new Intent();
                intentBrand.setClass(ModifyBuyActivity.this, CarBrandTwoMenuActivity.class);
                // Request code 10005 is the one onActivityResult checks.
                startActivityForResult(intentBrand, 10005);

                break;
            case R.id.adb_add_buyer:
                if (checkInput()) {
                    getFormData2Server();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10005) {
            // A "不限品牌" (any brand) result puts back the placeholder, so the brand is submitted
            // empty.
            if (data.getStringExtra("result").equals("不限品牌")) {
                selectBrand.setText("点击选择品牌车系");
            } else {
                selectBrand.setText(data.getStringExtra("result"));
            }
        }

    }

    /**
     * Left empty: the form uses only city-level selection, which arrives through onCitySelected.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    /**
     * 城市选择后回调
     *
     * @param province 省份
     */
    @Override
    public void onCitySelected(Province province, City city) {
        String name;
        // Beijing, Shanghai, Tianjin and Chongqing are province-level cities, so their province
        // name plus "市" is used; for example, "北京" becomes "北京市". For every other province, the
        // city name is used.
        if (province.name.equals("北京") || province.name.equals("上海") || province.name.equals("天津") || province.name.equals("重庆")) {
            name = province.name + "市";
        } else {
            name = city.name;
        }

        aabe_city.setText(name);
        // The dialog exists only after the city view has been tapped, hence the null check.
        if (areaDialog != null) {
            areaDialog.dismiss();
        }
    }
}
