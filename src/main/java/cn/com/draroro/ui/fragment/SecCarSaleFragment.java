/*
 * Collects the details of a used car for sale in a form and posts them to the server path
 * "sale/second_car". onCreateView inflates the layout, wires the click handlers and fills three
 * spinners. Taps open date pickers, a bottom city selector, a brand picker activity and a photo
 * upload activity for car and licence photos. Each activity's result returns through
 * onActivityResult under request code 10003, 10004 or 10005 and is held in fields until
 * submission. On submit, checkParms validates the required fields in a fixed order, then
 * submit2Server builds the request from the views and those fields and finishes the host activity
 * when the server reports success.
 */
package cn.com.draroro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.draroro.customview.pickdateaddress.ChangeBirthDialog;
import cn.com.draroro.customview.pickdateaddress.SelectDateDialog;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.UpLoadPicActivity;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;

import com.hss01248.dialog.StyledDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class SecCarSaleFragment extends BaseFragment implements View.OnClickListener, OnAddressSelectedListener {
    private Context mContext;
    /**
     * Server responses returned by the upload activity for car photos and licence photos; they
     * start empty, so a submission made before any upload sends empty strings.
     */
    private String UploadCarPicResponse = "", UploadDriverPicResponse = "";
    /**
     * Set from each upload result; when true, the earlier photo paths are sent back to the upload
     * activity on the next visit.
     */
    private boolean isHasCarPhotos, isHasDriPhotos;
    private LinearLayout aacs_camera, aacs_driver_camera, add_car_more_ll;
    private Button btnComplete;
    private ClearEditText editTextBuyerName, editTextCarVin, editTextCarLiter, aabe_contact, aabe_car_notice;
    private ClearEditText editTextCarColor, editTextCarDistance, aac_car_price;
    private ClearEditText editTextChangeTimes, editTextCarDistanceTable;
    private TextView textFactoryDate, textCheckDate, textProtectDate, btnBrandType, textCarPadDate, aabe_city;
    /**
     * Filled only by the brand picker result (request 10005). checkParms requires the brand text
     * to differ from its placeholder, and in this class that text changes only in the same result
     * handler, so these are normally set by the time of submission.
     */
    private String third_brand_id, secBrand;
    private LinearLayout add_car_more_title;
    private ImageView add_car_more_img;
    private TextView txt_car_more;
    private NiceSpinner selectSpeedBox, selectCarPad, selectCarPaiFang;
    /**
     * Photo paths exchanged with the upload activity; each result replaces the list rather than
     * merging into it.
     */
    private ArrayList<String> selectedCarPhotos = new ArrayList<>();
    private ArrayList<String> selectedDriPhotos = new ArrayList<>();
    /**
     * Whether the optional details section is expanded; it also picks the direction of the arrow
     * rotation.
     */
    private boolean isShowing = false;
    /**
     * A new dialog is built on each tap of the city field; it is kept here so onCitySelected can
     * dismiss it.
     */
    private BottomDialog areaDialog;//地址选择

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mContext must be set before init, because the date dialogs and photo intents use it.
        View view = inflater.inflate(R.layout.fragment_add_car_source, container, false);
        mContext = getActivity();
        init(view);
        return view;
    }

    private void init(View v) {
        // initView must run first, because setLocalData uses the spinner fields it assigns.
        initView(v);
        setLocalData();
    }

    private void initView(View v) {
        add_car_more_img = (ImageView) v.findViewById(R.id.add_car_more_img);
        txt_car_more = (TextView) v.findViewById(R.id.txt_car_more);
        add_car_more_title = (LinearLayout) v.findViewById(R.id.add_car_more_title);
        add_car_more_title.setOnClickListener(this);
        add_car_more_ll = (LinearLayout) v.findViewById(R.id.add_car_more_ll);
        btnBrandType = (TextView) v.findViewById(R.id.aac_car_type2);
        btnBrandType.setOnClickListener(this);
        btnComplete = (Button) v.findViewById(R.id.aacs_main_complete);
        btnComplete.setOnClickListener(this);
        aacs_camera = (LinearLayout) v.findViewById(R.id.aacs_ll_car_pic);
        aacs_camera.setOnClickListener(this);
        aacs_driver_camera = (LinearLayout) v.findViewById(R.id.aacs_ll_driver_pic);
        aacs_driver_camera.setOnClickListener(this);
        textFactoryDate = (TextView) v.findViewById(R.id.aac_car_select_factory_date);
        textFactoryDate.setOnClickListener(this);
        textCarPadDate = (TextView) v.findViewById(R.id.aac_car_select_carpad_date);
        textCarPadDate.setOnClickListener(this);
        textCheckDate = (TextView) v.findViewById(R.id.aac_car_select_check_date);
        textCheckDate.setOnClickListener(this);
        textProtectDate = (TextView) v.findViewById(R.id.aac_car_select_protect_date);
        textProtectDate.setOnClickListener(this);

        editTextBuyerName = (ClearEditText) v.findViewById(R.id.aac_name);
        editTextCarVin = (ClearEditText) v.findViewById(R.id.aac_car_vin);
        editTextCarLiter = (ClearEditText) v.findViewById(R.id.aac_car_liter);
        editTextCarColor = (ClearEditText) v.findViewById(R.id.aac_car_color);
        editTextCarDistance = (ClearEditText) v.findViewById(R.id.aac_car_distance_actual);
        editTextCarDistanceTable = (ClearEditText) v.findViewById(R.id.aac_car_distance_table);
        editTextChangeTimes = (ClearEditText) v.findViewById(R.id.aac_car_change_times);
        aac_car_price = (ClearEditText) v.findViewById(R.id.aac_car_price);
        aabe_car_notice = (ClearEditText) v.findViewById(R.id.aabe_car_notice);

        selectSpeedBox = (NiceSpinner) v.findViewById(R.id.aac_car_select_speedbox);
        selectCarPad = (NiceSpinner) v.findViewById(R.id.aac_car_select_carpad);
        selectCarPaiFang = (NiceSpinner) v.findViewById(R.id.aac_car_select_paifang_biaozhun);

        aabe_contact = (ClearEditText) v.findViewById(R.id.aabe_contact);
        aabe_city = (TextView) v.findViewById(R.id.aabe_city);

        aabe_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaDialog = new BottomDialog(getActivity());
                // Registers the fragment as listener, so a chosen city arrives in onCitySelected
                // below.
                areaDialog.setOnAddressSelectedListener(SecCarSaleFragment.this);
                areaDialog.show();
            }
        });


    }

    /**
     * The first entry of the gearbox and plate lists is a prompt containing "请选择", and the first
     * emission entry is "不限". submit2Server checks for exactly these texts to leave the matching
     * keys out of the request.
     */
    private void setLocalData() {
        selectedCarPhotos = new ArrayList<>();
        selectedDriPhotos = new ArrayList<>();
        List<String> dataSpeed = new LinkedList<>(Arrays.asList("请选择变速箱类型", "自动", "手动"));
        selectSpeedBox.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectSpeedBox.attachDataSource(dataSpeed);
        List<String> dataCarPad = new LinkedList<>(Arrays.asList("请选择车牌类型", "私牌", "公牌"));
        selectCarPad.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPad.attachDataSource(dataCarPad);
        List<String> dataCarParfang = new LinkedList<>(Arrays.asList("不限", "国五", "国四及以上", "国三及以上", "国二及以上"));
        selectCarPaiFang.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPaiFang.attachDataSource(dataCarParfang);
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure. Required are owner name,
     * contact, city, brand and plate date, plus displayed mileage. Actual mileage is optional, but
     * when present its parsed value must not exceed 100. Returns true only when every check
     * passes.
     */
    private boolean checkParms() {
        boolean isComplete = false;
        if (TextUtils.isEmpty(editTextBuyerName.getText().toString())) {
            SDToast.showToast("请输入车主姓名!");
        } else if (TextUtils.isEmpty(aabe_contact.getText())) {
            SDToast.showToast("请输入联系方式！");
        } else if (aabe_city.getText().equals("请选择")) {
            SDToast.showToast("请选择所在城市！");
        } else if (btnBrandType.getText().toString().equals("点击选择品牌车系")) {
            SDToast.showToast("请选择品牌车系!");
        } else if (textCarPadDate.getText().toString().contains("请选择")) {
            SDToast.showToast("请选择上牌日期!");
        } else if (!TextUtils.isEmpty(editTextCarDistance.getText().toString())) {
            float carDis = BenUtil.parseMileage(editTextCarDistance.getText().toString());
            if (carDis > 100) {
                SDToast.showToast("请输入正确的行驶里程!");
            } else {
                if (TextUtils.isEmpty(editTextCarDistanceTable.getText().toString())) {
                    SDToast.showToast("请输入表显里程!");
                } else {
                    carDis = BenUtil.parseMileage(editTextCarDistanceTable.getText().toString());
                    if (carDis > 100) {
                        SDToast.showToast("请输入正确的表显里程!");
                    } else {
                        isComplete = true;
                    }
                }

            }
        } else {
            // With actual mileage empty, only the displayed mileage is checked, with the same
            // limit of 100.
            if (TextUtils.isEmpty(editTextCarDistanceTable.getText().toString())) {
                SDToast.showToast("请输入表显里程!");
            } else {
                float carDis = BenUtil.parseMileage(editTextCarDistanceTable.getText().toString());
                if (carDis > 100) {
                    SDToast.showToast("请输入正确的表显里程!");
                } else {
                    isComplete = true;
                }

            }

        }


        return isComplete;
    }

    /**
     * Day-level picker preset to 2015-01-01. The chosen date is written into tv as yyyy-MM-dd,
     * padding month and day below 10 by value. For example, year "2016", month "3", day "7" gives
     * "2016-03-07".
     */
    private void showDateDialog(final TextView tv, String title) {
        ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (Integer.parseInt(month) < 10) {
                    if (Integer.parseInt(day) < 10) {
                        tv.setText(year + "-" + "0" + month + "-" + "0" + day);
                    } else {
                        tv.setText(year + "-" + "0" + month + "-" + day);
                    }
                } else {
                    if (Integer.parseInt(day) < 10) {
                        tv.setText(year + "-" + month + "-" + "0" + day);
                    } else {
                        tv.setText(year + "-" + month + "-" + day);
                    }
                }
            }
        });
    }

    /**
     * Month-level picker, used only for the plate date. It writes yyyy-MM, for example year "2018"
     * and month "11" give "2018-11". Without the padding step, month "4" would give "2018-4".
     */
    private void showDateDialogNoday(final TextView tv, String title) {
        SelectDateDialog mChangeBirthDialog = new SelectDateDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month) {
                if (Integer.parseInt(month) < 10) {
                    tv.setText(year + "-" + "0" + month);
                } else {
                    tv.setText(year + "-" + month);
                }

            }
        });
    }

    /**
     * Handles clicks for the views registered in initView. The brand and photo entries start
     * activities whose results return to onActivityResult under request codes 10005, 10003 and
     * 10004.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aac_car_type2:
                Intent intentBrand = new Intent();
                intentBrand.setClass(getActivity(), CarBrandThreeMenuActivity.class);
                startActivityForResult(intentBrand, 10005);
                break;
            case R.id.aac_car_select_carpad_date:
                showDateDialogNoday(textCarPadDate, "请选择上牌日期");
                break;
            case R.id.add_car_more_title:
                // Toggles the optional section. Collapsing rotates the arrow from 180 to 360
                // degrees and expanding rotates it from 0 to 180. setFillAfter keeps the final
                // angle, so the arrow stays flipped while expanded. clearAnimation first stops any
                // rotation still running.
                if (isShowing) {
                    add_car_more_ll.setVisibility(View.GONE);
                    isShowing = false;
                    txt_car_more.setText("完善资料");
                    RotateAnimation mFlipAnimation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF,
                            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mFlipAnimation.setInterpolator(new LinearInterpolator());
                    mFlipAnimation.setDuration(180);
                    mFlipAnimation.setFillAfter(true);
                    add_car_more_img.clearAnimation();
                    add_car_more_img.startAnimation(mFlipAnimation);
                } else {
                    // Expanding also moves focus to the VIN field inside the section.
                    editTextCarVin.setFocusable(true);
                    editTextCarVin.requestFocus();
                    add_car_more_ll.setVisibility(View.VISIBLE);
                    txt_car_more.setText("完善资料");
                    isShowing = true;
                    RotateAnimation mFlipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mFlipAnimation.setInterpolator(new LinearInterpolator());
                    mFlipAnimation.setDuration(180);
                    mFlipAnimation.setFillAfter(true);
                    add_car_more_img.clearAnimation();
                    add_car_more_img.startAnimation(mFlipAnimation);
                }
                break;
            case R.id.aacs_main_complete:
                submit2Server();
                break;
            case R.id.aac_car_select_factory_date:
                showDateDialog(textFactoryDate, "请选择出厂日期");
                break;
            case R.id.aac_car_select_check_date:
                showDateDialog(textCheckDate, "请选择车检到期日期");
                break;
            case R.id.aac_car_select_protect_date:
                showDateDialog(textProtectDate, "请选择交强险日期");
                break;
            case R.id.aacs_ll_car_pic:
                Intent intentcar = new Intent();
                // The "tag" extra tells the upload activity which photo set this is. The earlier
                // selection is attached only if the last result reported photos.
                intentcar.putExtra("tag", "car");
                if (isHasCarPhotos) {
                    intentcar.putExtra("is_has_photos", true);
                    intentcar.putStringArrayListExtra("selected_photo", selectedCarPhotos);
                }
                intentcar.setClass(mContext, UpLoadPicActivity.class);
                startActivityForResult(intentcar, 10003);
                break;
            case R.id.aacs_ll_driver_pic:
                Intent intentdri = new Intent();
                // Same flow as the car photos, under its own tag and request code, so the two
                // results stay apart.
                intentdri.putExtra("tag", "driver");
                if (isHasDriPhotos) {
                    intentdri.putExtra("is_has_photos", true);
                    intentdri.putStringArrayListExtra("selected_photo", selectedDriPhotos);
                }
                intentdri.setClass(mContext, UpLoadPicActivity.class);
                startActivityForResult(intentdri, 10004);
                break;
        }
    }

    /**
     * Does nothing unless checkParms passes. Map keys are the server's field names. Spinner and
     * date values are added only when a real choice replaced the prompt. Text fields are always
     * sent, even when empty.
     */
    private void submit2Server() {
        if (checkParms()) {
            Map<String, String> parms = new HashMap<>();
            parms.put("car_own_name", editTextBuyerName.getText().toString().trim());
            parms.put("car_model", btnBrandType.getText().toString());
            parms.put("car_brand", secBrand);
            parms.put("third_brand_id", third_brand_id);
            parms.put("car_vin", editTextCarVin.getText().toString().trim());
            parms.put("car_displacement", editTextCarLiter.getText().toString().trim());
            parms.put("apply_mobile", aabe_contact.getText().toString());
            parms.put("car_city", aabe_city.getText().toString());
            // "不限" stands for no restriction, so the emission key is left out.
            if (!(selectCarPaiFang.getText().toString().trim().equals("不限"))) {
                parms.put("car_paifang_biaozhun", selectCarPaiFang.getText().toString().trim());
            }
            parms.put("car_color", editTextCarColor.getText().toString().trim());
            if (!(selectSpeedBox.getText().toString().contains("请选择"))) {
                parms.put("car_gearbox", selectSpeedBox.getText().toString().trim());
            }
            if (!(selectCarPad.getText().toString().contains("请选择"))) {
                parms.put("plate_public_private", selectCarPad.getText().toString());
            }
            // The factory, check and insurance dates are parsed and reformatted with the same
            // pattern. If parsing fails, that key is left out and submission continues. For
            // example, "2016-03-07" round-trips unchanged.
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            if (!(textFactoryDate.getText().toString().contains("请选择"))) {
                try {
                    parms.put("ex_factory_date", dateToStr(format1.parse(textFactoryDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The plate date is sent as shown, because its yyyy-MM text would not parse with the
            // yyyy-MM-dd pattern.
            if (!(textCarPadDate.getText().toString().contains("请选择"))) {
                parms.put("register_date", textCarPadDate.getText().toString());
            }
            if (!(textCheckDate.getText().toString().contains("请选择"))) {
                try {
                    parms.put("car_check_expire", dateToStr(format1.parse(textCheckDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!(textProtectDate.getText().toString().contains("请选择"))) {
                try {
                    parms.put("force_insurance", dateToStr(format1.parse(textProtectDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!(TextUtils.isEmpty(aabe_car_notice.getText().toString()))) {
                parms.put("car_gaishu", aabe_car_notice.getText().toString().trim());
            }
            parms.put("run_mileage", editTextCarDistance.getText().toString().trim());
            parms.put("show_run_mileage", editTextCarDistanceTable.getText().toString().trim());
            parms.put("car_images", UploadCarPicResponse);
            parms.put("run_minpai_images", UploadDriverPicResponse);
            parms.put("guohu_num", editTextChangeTimes.getText().toString().trim());
            parms.put("client_heart_price", aac_car_price.getText().toString().trim());
            // Session fields are read from the app-wide login info at the moment of submission.
            parms.put("client_id", App.userLoginInfo.getClient_id());
            parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
            parms.put("token", App.userLoginInfo.getToken());
            parms.put("mobile", App.userLoginInfo.getMobile());

            String url = "sale/second_car";
            // The loading dialog is shown before the request, and each of the three callbacks
            // dismisses it.
            StyledDialog.buildLoading().show();
            InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
                @Override
                public void onSuccess(String jsonStr, int requestId) {
                    StyledDialog.dismissLoading();
                    // msg and code are inherited fields, read after getResponseCode. The message
                    // is toasted whatever the code is.
                    getResponseCode(jsonStr);
                    SDToast.showToast(msg);
                    // The fragment may no longer be attached when the callback runs, so
                    // getActivity can be null. The host is closed only on success with a live
                    // activity.
                    Activity activity = getActivity();
                    if (Status.SUCCESS == code && activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onFailed(String jsonStr, int requestId) {
                    // Failure and error give the same retry toast and leave the form filled, so
                    // the user can submit again.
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
    }

    /**
     * Formats a Date as yyyy-MM-dd in the default time zone, using a new formatter on each call.
     */
    public static String dateToStr(Date dateDate) {
        String dateString;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dateString = formatter.format(dateDate);
        return dateString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block checks both RESULT_OK and its own request code, so a cancelled picker leaves
        // the stored values unchanged.
        if (Activity.RESULT_OK == resultCode
                && 10003 == requestCode) {
            // The new response overwrites the previous one. If no photos are reported, the old
            // path list stays, but the false flag stops it from being sent back.
            UploadCarPicResponse = data.getStringExtra("response");
            isHasCarPhotos = data.getBooleanExtra("is_has_photos", false);
            if (isHasCarPhotos) {
                selectedCarPhotos = data.getStringArrayListExtra("selected_photo");
            }
        }
        if (Activity.RESULT_OK == resultCode
                && 10004 == requestCode) {
            UploadDriverPicResponse = data.getStringExtra("response");
            isHasDriPhotos = data.getBooleanExtra("is_has_photos", false);
            if (isHasDriPhotos) {
                selectedDriPhotos = data.getStringArrayListExtra("selected_photo");
            }
        }

        if (Activity.RESULT_OK == resultCode
                && 10005 == requestCode) {

            // The picked name replaces the placeholder text, which is what lets checkParms pass
            // its brand check.
            btnBrandType.setText(data.getStringExtra("result"));
            secBrand = data.getStringExtra("result2");
            third_brand_id = data.getStringExtra("third_brand_id");
        }
    }

    //地址选择监听
    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    /**
     * For the four municipalities the province name plus "市" is shown, for example "上海" becomes
     * "上海市". For every other province the city name is shown. The dialog is dismissed after the
     * choice, and the null check covers the case where no dialog was created.
     */
    @Override
    public void onCitySelected(Province province, City city) {
        String cityName = "";
        if (province.name.equals("北京") || province.name.equals("上海")
                || province.name.equals("天津") || province.name.equals("重庆")) {
            cityName = province.name + "市";
        } else {
            cityName = city.name;
        }
        aabe_city.setText(cityName);
        if (areaDialog != null) {
            areaDialog.dismiss();
        }
    }
}
