/*
 * Collects a second-hand car purchase request from a form and posts it to the server. onCreateView
 * inflates the layout, init looks up the views and attaches click handlers, and setLocalData fills
 * the budget spinner and the index-to-minimum map. The submit button runs checkInput, and if it
 * passes, getFormData2Server merges the logged-in user's fields with the form values; a success
 * response closes the hosting activity. The brand label is filled through onActivityResult from a
 * picker started with request code 10005, and the city label through onCitySelected from a bottom
 * address dialog.
 */
package cn.com.draroro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseFragment;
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
 * 二手车_买车报名
 */

public class SecCarBuyFragment extends BaseFragment implements View.OnClickListener ,OnAddressSelectedListener {


    private TextView selectBrand;
    private NiceSpinner selectPrice;
    private ClearEditText editTextBuyerName, editTextCarLiter, editTextCarColor, editTextNotice;
    private Button btnSubmit;


    /**
     * Maps spinner indices 1 to 10 to the lower budget bound in 万; index 0 (the prompt) and index
     * 11 (the open-ended option) have no entry.
     */
    private Map<Integer, Integer> priceMap = new HashMap<>();
    private ClearEditText aabe_contact;
    private TextView aabe_city;
    /**
     * Kept as a field so onCitySelected can dismiss the dialog once a city is picked.
     */
    private BottomDialog areaDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sec_car_buy, container, false);
        init(view);
        setLocalData();
        return view;
    }

    private void init(View v) {
        selectBrand = v.findViewById(R.id.aab_select_carBrand);
        selectBrand.setOnClickListener(this);
        selectPrice = v.findViewById(R.id.aab_select_price);
        editTextBuyerName = v.findViewById(R.id.aabe_name);
        editTextCarLiter = v.findViewById(R.id.aabe_liter);
        editTextCarColor = v.findViewById(R.id.aabe_color);
        editTextNotice = v.findViewById(R.id.aabe_notice);
        btnSubmit = v.findViewById(R.id.adb_add_buyer);
        btnSubmit.setOnClickListener(this);

        //联系电话和城市
        aabe_contact = v.findViewById(R.id.aabe_contact);
        aabe_city = v.findViewById(R.id.aabe_city);

        aabe_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap; the fragment is its listener, so the picked
                // city arrives in onCitySelected.
                areaDialog=new BottomDialog(getActivity());
                areaDialog.setOnAddressSelectedListener(SecCarBuyFragment.this);
                areaDialog.show();
            }
        });
    }


    /**
     * 检查输入数据
     */
    private boolean checkInput() {
        // The checks run in order and only the first failing field's toast is shown. City and
        // budget are compared with their placeholder labels because those widgets are never empty.
        // Brand, displacement, color and notice are optional.
        boolean isOk = false;
        if (TextUtils.isEmpty(editTextBuyerName.getText())) {
            SDToast.showToast("请输入姓名！");
        } else if (TextUtils.isEmpty(aabe_contact.getText())) {
            SDToast.showToast("请输入联系方式！");
        } else if (aabe_city.getText().equals("请选择")) {
            SDToast.showToast("请选择所在城市！");
        } else if (selectPrice.getText().equals("请选择购车预算")) {
            SDToast.showToast("请输入购车预算！");
        } else {
            isOk = true;
        }
        return isOk;
    }


    /**
     * 发送买车信息到服务器
     */
    private void getFormData2Server() {

        // Reads App.userLoginInfo, so a login must have filled it before the form is submitted.
        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken());
        params.put("mobile", App.userLoginInfo.getMobile());
        params.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        params.put("name", editTextBuyerName.getText().toString().trim());
        params.put("apply_mobile", aabe_contact.getText().toString());
        params.put("apply_city", aabe_city.getText().toString());
        // The brand is left out while the label shows its placeholder, which is also the state
        // after choosing "不限品牌".
        if(!selectBrand.getText().toString().equals("点击选择品牌车系"))
        {
            params.put("brand", "" + selectBrand.getText().toString().trim());
        }


        // Index 11 is "50万以上", sent as 50 to 9999. Any other index takes its minimum from priceMap
        // and adds 5. For example, index 3 gives min 10, max 15 and "10-15万". Index 0 cannot reach
        // here because checkInput rejects the prompt.
        if (selectPrice.getSelectedIndex() == 11) {
            params.put("budget_min", "50");
            params.put("budget_max", "9999");
            params.put("budget_description", "50万以上");
        } else {
            int minPrice = priceMap.get(selectPrice.getSelectedIndex());
            params.put("budget_min", "" + minPrice);
            params.put("budget_max", "" + (minPrice + 5));
            params.put("budget_description", minPrice + "-" + (minPrice + 5) + "万");
        }

        params.put("displacement", editTextCarLiter.getText().toString().trim());
        params.put("color", editTextCarColor.getText().toString().trim());
        params.put("remark", editTextNotice.getText().toString().trim());

        // Every callback below dismisses this loading dialog.
        StyledDialog.buildLoading().show();
        InterfaceServer.getInstance().sendPost(params, "buy/second_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                // code and msg are not declared in this class; they are read right after
                // getResponseCode handles the response body.
                getResponseCode(jsonStr);
                SDToast.showToast(msg);
                // The null check covers a fragment that has been detached before the response
                // arrives. On success the whole hosting activity closes, not just the fragment.
                if (code == Status.SUCCESS && getActivity() != null) {
                    getActivity().finish();
                }

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                SDToast.showToast("提交失败，请重试！");
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
                SDToast.showToast("提交失败，请重试！");
            }
        });
    }


    /**
     * The order of entries must match the priceMap keys and the index 11 check in
     * getFormData2Server. Inserting or reordering an option means updating both places.
     */
    private void setLocalData() {
        //设置价位选项
        List<String> dataset3 = new LinkedList<>(Arrays.asList(
                "请选择购车预算",
                " 0 - 5 万 ",
                " 5 - 10 万 ",
                " 10 - 15 万 ",
                " 15 - 20 万 ",
                " 20 - 25 万 ",
                " 25 - 30 万 ",
                " 30 - 35 万 ",
                " 35 - 40 万 ",
                " 40 - 45 万 ",
                " 45 - 50 万 ",
                " 50万以上 "));
        selectPrice.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectPrice.attachDataSource(dataset3);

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adb_add_buyer:
                if(checkInput())
                {
                    getFormData2Server();
                }
                break;
            case R.id.aab_select_carBrand:
                Intent intentBrand = new Intent();
                intentBrand.setClass(getActivity(), CarBrandTwoMenuActivity.class);
                // The request code 10005 must match the check in onActivityResult.
                startActivityForResult(intentBrand, 10005);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker leaves the brand label as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 10005) {
                    //汽车选择结果
                    if (data.getStringExtra("result").equals("不限品牌"))
                    {
                        // Choosing "不限品牌" restores the placeholder, so no brand parameter is sent.
                        selectBrand.setText("点击选择品牌车系");
                    }else
                    {
                        selectBrand.setText(data.getStringExtra("result"));
                    }

                }
                break;
        }
    }


    /**
     * Left empty because the form needs only the city level, which onCitySelected handles.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    @Override public void onCitySelected(Province province, City city){
        String cityInfo="";
        // For the four listed municipalities, the province name plus "市" is shown, so 北京 becomes
        // "北京市". Elsewhere the city name is used. This label is what is later sent as apply_city.
        if(province.name.equals("北京")||province.name.equals("上海")||province.name.equals("天津")||province.name.equals("重庆")){
            cityInfo=province.name+"市";
        }else{
            cityInfo=city.name;
        }
        aabe_city.setText(cityInfo);
        if (areaDialog != null) {
            areaDialog.dismiss();
        }
    }
}
