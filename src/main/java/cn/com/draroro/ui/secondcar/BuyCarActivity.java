/*
 * Collects a custom car-purchase request from a form and posts it to the server. onCreate binds
 * the views in init, then setLocalData fills the budget spinner and priceMap, which turns a
 * spinner index into a lower budget bound in 万. The brand comes back from CarBrandTwoMenuActivity
 * through onActivityResult, and the city comes from a BottomDialog through onCitySelected. Both of
 * these only set the text of their TextViews, which getFormData2Server reads back. Submitting runs
 * checkInput first and calls getFormData2Server only if that passes; the screen closes when the
 * server reports Status.SUCCESS.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 定制买车
 */
public class BuyCarActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {
    private ClearEditText editTextBuyerName, editTextCarLiter, editTextCarColor, editTextNotice, aabe_contact;
    private NiceSpinner selectPrice;
    private Button btnSubmit;
    /**
     * Maps spinner indexes 1 to 10 onto a budget lower bound in 万. Index 0 (the prompt) and index
     * 11 (above 50) have no entry, so getFormData2Server handles 11 separately and relies on
     * checkInput to reject the prompt.
     */
    private Map<Integer, Integer> priceMap = new HashMap<Integer, Integer>();
    private TextView selectBrand, aabe_city;
    /**
     * A new dialog is created on each tap of the city field; the reference is kept so
     * onCitySelected can dismiss it.
     */
    private BottomDialog areaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car);

        initHeadView("定制买车", true, false);
        init();
        // Must run after init, because it uses selectPrice, which init assigns.
        setLocalData();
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

        aabe_contact = (ClearEditText) findViewById(R.id.aabe_contact);
        aabe_city = (TextView) findViewById(R.id.aabe_city);

        aabe_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog = new BottomDialog(BuyCarActivity.this);
                areaDialog.setOnAddressSelectedListener(BuyCarActivity.this);
                areaDialog.show();

            }
        });
    }

    /**
     * Checks the required fields in order and toasts only the first missing one. Returns true only
     * when name and contact are non-empty and the city and budget no longer show their prompt
     * texts. Liter, color, notice and brand are optional.
     */
    private boolean checkInput() {
        boolean valued = false;
        if (TextUtils.isEmpty(editTextBuyerName.getText())) {
            SDToast.showToast("请输入姓名！");
        } else if (TextUtils.isEmpty(aabe_contact.getText())) {
            SDToast.showToast("请输入联系方式！");
        } else if (aabe_city.getText().equals("请选择")) {
            SDToast.showToast("请选择所在城市！");
        } else if (selectPrice.getText().equals("请选择购车预算")) {
            SDToast.showToast("请输入购车预算！");
        } else {
            valued = true;
        }
        return valued;
    }

    /**
     * Builds the POST body from the logged-in user's credentials plus the form fields, and sends
     * it to buy/second_car.
     */
    private void getFormData2Server() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());

        parms.put("name", editTextBuyerName.getText().toString().trim());
        parms.put("apply_mobile", aabe_contact.getText().toString());
        parms.put("apply_city", aabe_city.getText().toString());
        // Brand is sent only when the field shows something other than its placeholder, so a reset
        // to the placeholder leaves the key out.
        if (!selectBrand.getText().toString().equals("点击选择品牌车系"))
            parms.put("brand", "" + selectBrand.getText().toString().trim());
        // Index 11 is the 50万以上 entry and is sent as 50 to 9999. Otherwise the bound comes from
        // priceMap and the range is five wide: index 3 gives budget 10, so budget_min 10,
        // budget_max 15 and description 10-15万.
        if (selectPrice.getSelectedIndex() == 11) {
            parms.put("budget_min", "50");
            parms.put("budget_max", "9999");
            parms.put("budget_description", "50万以上");
        } else {
            int budget = priceMap.get(selectPrice.getSelectedIndex());
            parms.put("budget_min", "" + budget);
            parms.put("budget_max", "" + (budget + 5));
            parms.put("budget_description", budget + "-" + (budget + 5) + "万");
        }
        parms.put("displacement", editTextCarLiter.getText().toString().trim());
        parms.put("color", editTextCarColor.getText().toString().trim());
        parms.put("remark", editTextNotice.getText().toString().trim());

        // The loading dialog is dismissed in each of the three callbacks.
        StyledDialog.buildLoading().show();
        InterfaceServer.getInstance().sendPost(parms, "buy/second_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                // getResponseStatus sets the inherited code and msg fields read below. The server
                // message is toasted whatever the code, and only success closes the screen.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if (code == Status.SUCCESS) {
                    finish();
                }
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

    private void setLocalData() {
        // The list order must match priceMap and the index-11 case. Position 0 is the prompt that
        // checkInput rejects, positions 1 to 10 are five-wide bands, and position 11 is the
        // open-ended top band.
        List<String> datasetPay = new LinkedList<>(Arrays.asList("请选择购车预算", " 0 - 5 万 ", " 5 - 10 万 ", " 10 - 15 万 ",
                " 15 - 20 万 ", " 20 - 25 万 ", " 25 - 30 万 ", " 30 - 35 万 ", " 35 - 40 万 ", " 40 - 45 万 ", " 45 - 50 万 ", " 50万以上 "));

        selectPrice.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectPrice.attachDataSource(datasetPay);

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
            case R.id.adb_add_buyer:
                if (checkInput()) {
                    getFormData2Server();
                }

                break;

            case R.id.aab_select_carBrand:
                Intent intentBrand = new Intent();
                intentBrand.setClass(this, CarBrandTwoMenuActivity.class);
                // Request code 10005 is matched again in onActivityResult.
                startActivityForResult(intentBrand, 10005);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10005) {
                // 不限品牌 from the picker resets the field to its placeholder, so getFormData2Server
                // sends no brand.
                if (data.getStringExtra("result").equals("不限品牌")) {
                    selectBrand.setText("点击选择品牌车系");
                } else
                    selectBrand.setText(data.getStringExtra("result"));
            }
        }
    }

    /**
     * Left empty; the city field is set from onCitySelected instead.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    @Override
    public void onCitySelected(Province province, City city) {
        String s;
        // For these four names the province name plus 市 is shown, so 北京 becomes 北京市. For any other
        // province the city name is shown.
        if (province.name.equals("北京") || province.name.equals("上海") || province.name.equals("天津") || province.name.equals("重庆")) {
            s = province.name + "市";
        } else {
            s = city.name;
        }
        aabe_city.setText(s);
        if (areaDialog != null)
            areaDialog.dismiss();
    }
}
