/*
 * Collects a used-car sale listing from the seller and posts it to the server's sale/second_car
 * endpoint. onCreate builds the views and fills the three spinners. onClick routes clicks to the
 * date pickers, the brand picker screen, the photo upload screen and a collapsible extra-details
 * section. Values returned by the brand and upload screens arrive in onActivityResult under
 * request codes 10003 to 10005 and are held in fields until submit. On submit, checkParms
 * validates the required fields in a fixed order; submit2Server then builds a parameter map,
 * adding optional fields only when the user has replaced their prompt text, and finishes the
 * activity when the server reports success.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.com.draroro.base.BaseActivity;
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

/**
 * Implements OnAddressSelectedListener so the city BottomDialog can report the chosen province and
 * city back to this activity.
 */
public class SaleCarActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {
    private TextView btnBrandType;
    private NiceSpinner selectSpeedBox, selectCarPad, selectCarPaiFang;
    private Button btnComplete;
    private Context mContext;

    private LinearLayout aacs_driver_pic, aacs_car_pic;
    /**
     * Raw "response" strings returned by UpLoadPicActivity. They start empty, so submitting before
     * any upload sends empty car_images and run_minpai_images values.
     */
    private String UploadCarPicResponse = "", UploadDriverPicResponse = "";
    /**
     * Set from the upload screen's "is_has_photos" result. When true, the next trip to that screen
     * sends back the earlier selection so it can be shown again.
     */
    private boolean isHasCarPhotos, isHasDriPhotos;
    private ArrayList<String> selectedCarPhotos = new ArrayList<String>(),
            selectedDriPhotos = new ArrayList<String>();

    private TextView textFactoryDate, textCarPadDate, textCheckDate, textProtectDate;
    private ClearEditText editTextBuyerName, editTextCarVin, editTextCarLiter, editTextCarColor,
            editTextCarDistance, editTextCarDistanceTable, editTextChangeTimes, aabe_car_notice,
            aac_car_price, aabe_contact;
    private TextView aabe_city;

    private ImageView add_car_more_img;
    private TextView txt_car_more;
    private BottomDialog areaDialog;
    /**
     * Tracks whether the extra-details section is expanded. onClick flips it and chooses the
     * arrow's rotation direction from it.
     */
    private boolean isShowing = false;
    private LinearLayout add_car_more_title, add_car_more_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_car);

        initHeadView("我要卖车", true, false);

        mContext = this;
        init();
    }

    private void init() {
        initView();
        setLocalData();
    }

    /**
     * Filled only from the brand picker result (request 10005) and sent as car_brand and
     * third_brand_id. They stay null until that screen returns.
     */
    private String secBrand;
    private String third_brand_id;

    private void initView() {
        add_car_more_img = (ImageView) findViewById(R.id.add_car_more_img);
        txt_car_more = (TextView) findViewById(R.id.txt_car_more);
        add_car_more_title = (LinearLayout) findViewById(R.id.add_car_more_title);
        add_car_more_title.setOnClickListener(this);
        add_car_more_ll = (LinearLayout) findViewById(R.id.add_car_more_ll);

        btnBrandType = findViewById(R.id.aac_car_type2);
        btnBrandType.setOnClickListener(this);
        btnComplete = findViewById(R.id.aacs_main_complete);
        btnComplete.setOnClickListener(this);

        aacs_driver_pic = findViewById(R.id.aacs_ll_driver_pic);
        aacs_driver_pic.setOnClickListener(this);
        aacs_car_pic = findViewById(R.id.aacs_ll_car_pic);
        aacs_car_pic.setOnClickListener(this);

        textFactoryDate = findViewById(R.id.aac_car_select_factory_date);
        textFactoryDate.setOnClickListener(this);
        textCarPadDate = findViewById(R.id.aac_car_select_carpad_date);
        textCarPadDate.setOnClickListener(this);
        textCheckDate = findViewById(R.id.aac_car_select_check_date);
        textCheckDate.setOnClickListener(this);
        textProtectDate = findViewById(R.id.aac_car_select_protect_date);
        textProtectDate.setOnClickListener(this);

        editTextBuyerName = findViewById(R.id.aac_name);
        editTextCarVin = findViewById(R.id.aac_car_vin);
        editTextCarLiter = findViewById(R.id.aac_car_liter);
        editTextCarColor = findViewById(R.id.aac_car_color);
        editTextCarDistance = findViewById(R.id.aac_car_distance_actual);
        editTextCarDistanceTable = findViewById(R.id.aac_car_distance_table);
        editTextChangeTimes = findViewById(R.id.aac_car_change_times);
        aac_car_price = findViewById(R.id.aac_car_price);

        aabe_car_notice = findViewById(R.id.aabe_car_notice);

        selectSpeedBox = findViewById(R.id.aac_car_select_speedbox);
        selectCarPad = findViewById(R.id.aac_car_select_carpad);
        selectCarPaiFang = findViewById(R.id.aac_car_select_paifang_biaozhun);
        aabe_contact = findViewById(R.id.aabe_contact);

        aabe_city = findViewById(R.id.aabe_city);
        // Builds a new BottomDialog on every tap and keeps it in areaDialog so onCitySelected can
        // dismiss it.
        aabe_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaDialog = new BottomDialog(mContext);
                areaDialog.setOnAddressSelectedListener(SaleCarActivity.this);
                areaDialog.show();
            }
        });
    }

    /**
     * Resets both photo lists, then fills the spinners. Each first entry is the prompt that
     * submit2Server tests for with contains("请选择"), so the prompt must keep that text or it will
     * be sent as a real value.
     */
    private void setLocalData() {
        selectedCarPhotos = new ArrayList<String>();
        selectedDriPhotos = new ArrayList<String>();

        List<String> dataSpeed = new LinkedList<>(Arrays.asList("请选择变速箱类型", "自动", "手动"));
        selectSpeedBox.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectSpeedBox.attachDataSource(dataSpeed);

        List<String> dataCarPad = new LinkedList<>(Arrays.asList("请选择车牌类型", "私牌", "公牌"));
        selectCarPad.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPad.attachDataSource(dataCarPad);

        // The emission-standard spinner has no prompt entry; its default "不限" is treated as unset
        // and left out of the request.
        List<String> dataCarParfang = new LinkedList<>(Arrays.asList("不限", "国五", "国四及以上", "国三及以上", "国二及以上"));
        selectCarPaiFang.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPaiFang.attachDataSource(dataCarParfang);
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. The result is false
     * unless a final branch sets it to true. Owner name, contact, city, brand and plate date are
     * required, and the displayed mileage is required in both branches. Actual mileage is optional
     * but, if given, must parse to 100 or less.
     */
    private boolean checkParms() {
        boolean z = false;
        if (TextUtils.isEmpty(editTextBuyerName.getText().toString()))
            SDToast.showToast("请输入车主姓名!");
        else if (TextUtils.isEmpty(aabe_contact.getText())) {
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
                return z;
            }
            if (TextUtils.isEmpty(editTextCarDistanceTable.getText().toString())) {
                SDToast.showToast("请输入表显里程!");
            } else {
                carDis = BenUtil.parseMileage(editTextCarDistanceTable.getText().toString());
                if (carDis > 100) {
                    SDToast.showToast("请输入正确的表显里程!");
                } else {
                    z = true;
                }
            }
        } else {
            if (TextUtils.isEmpty(editTextCarDistanceTable.getText().toString())) {
                SDToast.showToast("请输入表显里程!");
            } else {
                float carDis = BenUtil.parseMileage(editTextCarDistanceTable.getText().toString());
                if (carDis > 100) {
                    SDToast.showToast("请输入正确的表显里程!");
                } else {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Opens a year-month-day picker that starts at 2015-01-01 and writes the pick into tv as
     * yyyy-MM-dd. submit2Server later parses that text with the same pattern.
     */
    private void showDateDialog(final TextView tv, String title) {
        final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Month and day are zero-padded to two digits by hand. Example: year "2018", month
                // "3", day "12" takes the second branch and gives "2018-03-12".
                if (Integer.parseInt(month) < 10) {
                    if (Integer.parseInt(day) < 10) {
                        tv.setText(year + "-0" + month + "-0" + day);
                    } else {
                        tv.setText(year + "-0" + month + "-" + day);
                    }
                } else {
                    if (Integer.parseInt(day) < 10) {
                        tv.setText(year + "-" + month + "-0" + day);
                    } else {
                        tv.setText(year + "-" + month + "-" + day);
                    }
                }

            }
        });
    }

    /**
     * Year-month variant used for the plate date. It writes yyyy-MM, e.g. month "9" becomes
     * "2019-09". submit2Server sends that text unchanged as register_date.
     */
    private void showDateDialogNoday(final TextView tv, String title) {
        final SelectDateDialog mChangeBirthDialog = new SelectDateDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month) {
                if (Integer.parseInt(month) < 10) {
                    tv.setText(year + "-0" + month);
                } else {
                    tv.setText(year + "-" + month);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each request code passed to startActivityForResult here must match the branches in
        // onActivityResult: 10005 for brand, 10003 for car photos, 10004 for licence photos.
        switch (view.getId()) {
            case R.id.aac_car_type2:
                Intent intentBrand = new Intent();
                intentBrand.setClass(mContext, CarBrandThreeMenuActivity.class);
                startActivityForResult(intentBrand, 10005);
                break;
            case R.id.aac_car_select_carpad_date:
                showDateDialogNoday(textCarPadDate, "请选择上牌日期");
                break;

            // Toggles the extra-details section. Expanding rotates the arrow from 0 to 180 degrees
            // and collapsing from 180 to 360. setFillAfter keeps the arrow at its end angle
            // between taps, so each animation starts where the last one stopped.
            case R.id.add_car_more_title:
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
                    // Moves focus to the VIN field, the first input in the section being revealed.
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
            // The "tag" extra tells the shared upload screen whether it handles car or licence
            // photos. The previous selection is attached only after an earlier upload returned
            // photos.
            case R.id.aacs_ll_car_pic:
                Intent intentcar = new Intent();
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
                intentdri.putExtra("tag", "driver");
                if (isHasDriPhotos) {
                    intentdri.putExtra("is_has_photos", true);
                    intentdri.putStringArrayListExtra("selected_photo", selectedDriPhotos);
                }
                intentdri.setClass(mContext, UpLoadPicActivity.class);
                startActivityForResult(intentdri, 10004);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when checkParms fails. Otherwise the user's login details from
     * App.userLoginInfo are added to the form fields, the map is posted while a loading dialog is
     * shown, and the dialog is dismissed on every callback path.
     */
    private void submit2Server() {
        if (checkParms()) {
            Map<String, String> parms = new HashMap<>();
            parms.put("car_own_name", editTextBuyerName.getText().toString().trim());
            // car_model is the label text the brand picker returned as "result", and car_brand is
            // its "result2" value.
            parms.put("car_model", btnBrandType.getText().toString());
            parms.put("car_brand", secBrand);
            parms.put("third_brand_id", third_brand_id);
            parms.put("car_vin", editTextCarVin.getText().toString().trim());
            parms.put("car_displacement", editTextCarLiter.getText().toString().trim());
            parms.put("apply_mobile", aabe_contact.getText().toString());
            parms.put("car_city", aabe_city.getText().toString());

            // Optional spinner and date fields are added only when they no longer show their
            // prompt, so the server never receives a prompt string.
            if (!selectCarPaiFang.getText().toString().trim().equals("不限"))
                parms.put("car_paifang_biaozhun", selectCarPaiFang.getText().toString().trim());

            parms.put("car_color", editTextCarColor.getText().toString().trim());

            if (!selectSpeedBox.getText().toString().contains("请选择"))
                parms.put("car_gearbox", selectSpeedBox.getText().toString().trim());
            if (!selectCarPad.getText().toString().contains("请选择"))
                parms.put("plate_public_private", selectCarPad.getText().toString());

            // The three full dates are parsed and formatted again with the same yyyy-MM-dd
            // pattern, which makes dateToStr's output match the picker text. If parsing fails, the
            // stack trace is printed, that one field is left out, and the request is still sent.
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            if (!textFactoryDate.getText().toString().contains("请选择")) {
                try {
                    parms.put("ex_factory_date", dateToStr(format1.parse(textFactoryDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!textCarPadDate.getText().toString().contains("请选择"))
                parms.put("register_date", textCarPadDate.getText().toString());
            if (!textCheckDate.getText().toString().contains("请选择")) {
                try {
                    parms.put("car_check_expire", dateToStr(format1.parse(textCheckDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!textProtectDate.getText().toString().contains("请选择")) {
                try {
                    parms.put("force_insurance", dateToStr(format1.parse(textProtectDate.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(aabe_car_notice.getText().toString()))
                parms.put("car_gaishu", aabe_car_notice.getText().toString().trim());

            // Mileage, transfer count and expected price are always sent, as trimmed text that may
            // be empty. Only the mileage fields are validated, in checkParms.
            parms.put("run_mileage", editTextCarDistance.getText().toString().trim());
            parms.put("show_run_mileage", editTextCarDistanceTable.getText().toString().trim());

            // These carry the upload screen's response strings exactly as returned, not the local
            // photo paths.
            parms.put("car_images", UploadCarPicResponse);
            parms.put("run_minpai_images", UploadDriverPicResponse);

            parms.put("guohu_num", editTextChangeTimes.getText().toString().trim());

            parms.put("client_heart_price", aac_car_price.getText().toString().trim());

            parms.put("client_id", App.userLoginInfo.getClient_id());
            parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
            parms.put("token", App.userLoginInfo.getToken());
            parms.put("mobile", App.userLoginInfo.getMobile());

            String url = "sale/second_car";
            // The loading dialog is built before sendPost, and each of onSuccess, onFailed and
            // onError dismisses it.
            StyledDialog.buildLoading().show();
            InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
                @Override
                public void onSuccess(String jsonStr, int requestId) {

                    StyledDialog.dismissLoading();
                    // The toast and the success check read msg and code right after
                    // getResponseStatus(jsonStr) handles the reply. The screen closes only when
                    // code equals Status.SUCCESS, so failure messages leave the form open for
                    // correction.
                    getResponseStatus(jsonStr);
                    SDToast.showToast(msg);
                    if (Status.SUCCESS == code) {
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
    }

    /**
     * Formats a Date as yyyy-MM-dd with a new SimpleDateFormat on each call. A parsed "2020-5-3"
     * would come back as "2020-05-03".
     */
    public static String dateToStr(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is applied only when resultCode is RESULT_OK, so a cancelled picker leaves
        // the earlier upload, photo list or brand unchanged. The photo list is replaced only when
        // the returned flag says photos exist.
        if (resultCode == RESULT_OK && requestCode == 10003) {
            UploadCarPicResponse = data.getStringExtra("response");
            isHasCarPhotos = data.getBooleanExtra("is_has_photos", false);
            if (isHasCarPhotos) {
                selectedCarPhotos = data.getStringArrayListExtra("selected_photo");
            }
        }
        if (resultCode == RESULT_OK && requestCode == 10004) {
            UploadDriverPicResponse = data.getStringExtra("response");
            isHasDriPhotos = data.getBooleanExtra("is_has_photos", false);
            if (isHasDriPhotos) {
                selectedDriPhotos = data.getStringArrayListExtra("selected_photo");
            }
        }

        // The brand label text is what checkParms compares with its prompt. Setting it here is
        // what lets the brand check pass.
        if (resultCode == RESULT_OK && requestCode == 10005) {
            btnBrandType.setText(data.getStringExtra("result"));
            secBrand = data.getStringExtra("result2");
            third_brand_id = data.getStringExtra("third_brand_id");
        }
    }

    /**
     * Left empty: the city dialog's result is handled in onCitySelected instead.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    /**
     * Shows one name for the city field: for the four municipalities the province name plus "市"
     * (北京 becomes 北京市), and otherwise the city name.
     */
    @Override
    public void onCitySelected(Province province, City city) {
        String provinceName;
        if (province.name.equals("北京") || province.name.equals("上海")
                || province.name.equals("天津") || province.name.equals("重庆")) {
            provinceName = province.name + "市";
        } else {
            provinceName = city.name;
        }
        aabe_city.setText(provinceName);
        // The null check covers a callback arriving when areaDialog has not been created by a tap
        // on the city field.
        if (areaDialog != null)
            areaDialog.dismiss();
    }
}
