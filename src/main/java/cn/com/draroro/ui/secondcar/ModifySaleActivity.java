/*
 * Edits an existing second-hand car listing. The screen is filled from a CarModel passed in the
 * launching Intent. The user changes fields through text boxes, spinners, date dialogs, a brand
 * picker, photo upload screens and a city dialog, and then every field is posted to
 * "update/second_car". onCreate runs setup in a fixed order: views are found before spinner lists
 * are attached, and the lists are attached before the stored values select entries in them.
 * Results from the brand and photo screens come back through onActivityResult and overwrite brand
 * and image values kept on the activity, which submit2Server reads later.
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
import cn.com.draroro.model.CarModel;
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
import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for its own views and the address listener of the city
 * BottomDialog. onClick dispatches on the view id, and onCitySelected writes the chosen city back
 * into the city field.
 */
public class ModifySaleActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private NiceSpinner selectSpeedBox;
    private NiceSpinner selectCarPad;
    private NiceSpinner selectCarPaiFang;

    private Context mContext;
    private Button btnComplete;
    private LinearLayout aacs_car_pic;
    private LinearLayout aacs_driver_pic;

    private ClearEditText editTextBuyerName;
    private TextView btnBrandType;
    private ClearEditText editTextCarVin;
    private ClearEditText editTextCarLiter;
    private ClearEditText editTextCarColor;
    private ClearEditText editTextCarDistance;
    private ClearEditText editTextCarDistanceTable;
    private ClearEditText editTextChangeTimes;
    private ClearEditText aac_car_price;

    /**
     * Image strings sent as car_images and run_minpai_images. Both start empty, preData copies the
     * model's non-empty values into them, and onActivityResult replaces them with the "response"
     * extra returned by the upload screen.
     */
    private String UploadCarPicResponse = "";
    private String UploadDriverPicResponse = "";
    private ArrayList<String> selectedCarPhotos = new ArrayList<>();
    private ArrayList<String> selectedDriPhotos = new ArrayList<>();

    private TextView textFactoryDate;
    private TextView textCarPadDate;
    private TextView textCheckDate;
    private TextView textProtectDate;
    private boolean isHasCarPhotos;
    private boolean isHasDriPhotos;
    private LinearLayout add_car_more_title;
    private LinearLayout add_car_more_ll;
    private ImageView add_car_more_img;
    private TextView txt_car_more;
    /**
     * Tracks whether the optional details section is expanded, so the header click knows which way
     * to toggle and which arrow rotation to play.
     */
    private boolean isShowing = false;

    /**
     * Brand values sent as car_brand and third_brand_id. They come from the model in preData and
     * are replaced whenever the brand picker returns RESULT_OK.
     */
    private String secBrand;
    private String third_brand_id;


    private TextView aabe_city;
    /**
     * Kept as a field so onCitySelected can dismiss the dialog that was opened by tapping the city
     * field.
     */
    private BottomDialog areaDialog;
    private ClearEditText aabe_contact;
    /**
     * The listing being edited. Its order_id identifies the record in the update request, and its
     * stored image strings are handed to the photo screens.
     */
    private CarModel mCarModel;
    private ClearEditText aabe_car_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sale);
        mContext = this;

        initHeadView("修改车源", true, false);
        // initView must run first, because setLocalData and preData dereference the views it looks
        // up. setLocalData must run before preData, because preData calls setSelectedIndex on
        // spinners that need their data sources attached.
        initView();
        setLocalData();
        preData();
    }

    private void preData() {
        Intent intent = getIntent();
        // Precondition: the Intent must carry extras holding a serializable CarModel under
        // "model"; otherwise this line throws before any field is filled.
        mCarModel = (CarModel) intent.getExtras().getSerializable("model");
        if (!TextUtils.isEmpty(mCarModel.getCar_images()))
            UploadCarPicResponse = mCarModel.getCar_images();
        if (!TextUtils.isEmpty(mCarModel.getRun_minpai_images()))
            UploadDriverPicResponse = mCarModel.getRun_minpai_images();
        secBrand = mCarModel.getCar_brand();
        third_brand_id = mCarModel.getThird_brand_id();
        editTextBuyerName.setText(mCarModel.getCar_own_name());
        if (!TextUtils.isEmpty(mCarModel.getCar_city())) {
            aabe_city.setText(mCarModel.getCar_city());
        }
        if (!TextUtils.isEmpty(mCarModel.getApply_mobile()))
            aabe_contact.setText(mCarModel.getApply_mobile());
        btnBrandType.setText(mCarModel.getCar_model());
        editTextCarVin.setText(mCarModel.getCar_vin());
        editTextCarLiter.setText(mCarModel.getCar_displacement());
        // Maps the stored emission text to a spinner index by substring, checked in this order.
        // "国五" gives 1 and "国四及以上" gives 2. "国三及以上" gives 3, and any other non-empty text gives 4.
        // Empty text or "不限" gives 0.
        if (!TextUtils.isEmpty(mCarModel.getCar_paifang_biaozhun())&&!mCarModel.getCar_paifang_biaozhun().equals("不限")) {
            if (mCarModel.getCar_paifang_biaozhun().contains("国五")) {
                selectCarPaiFang.setSelectedIndex(1);
            } else if (mCarModel.getCar_paifang_biaozhun().contains("国四")) {
                selectCarPaiFang.setSelectedIndex(2);
            } else if (mCarModel.getCar_paifang_biaozhun().contains("国三")) {
                selectCarPaiFang.setSelectedIndex(3);
            } else {
                selectCarPaiFang.setSelectedIndex(4);
            }
        } else {
            selectCarPaiFang.setSelectedIndex(0);
        }
        editTextCarColor.setText(mCarModel.getCar_color());
        if (!TextUtils.isEmpty(mCarModel.getCar_gearbox()))
            selectSpeedBox.setText(mCarModel.getCar_gearbox());
        if (!TextUtils.isEmpty(mCarModel.getPlate_public_private()))
            selectCarPad.setText(mCarModel.getPlate_public_private());
        if (!TextUtils.isEmpty(mCarModel.getEx_factory_date()))
            textFactoryDate.setText(mCarModel.getEx_factory_date());
        if (!TextUtils.isEmpty(mCarModel.getRegister_date()))
            textCarPadDate.setText(mCarModel.getRegister_date());
        editTextCarDistanceTable.setText(mCarModel.getShow_run_mileage());
        editTextCarDistance.setText(mCarModel.getRun_mileage());
        if (!TextUtils.isEmpty(mCarModel.getCar_check_expire()))
            textCheckDate.setText(mCarModel.getCar_check_expire());
        if (!TextUtils.isEmpty(mCarModel.getForce_insurance()))
            textProtectDate.setText(mCarModel.getForce_insurance());
        if (!TextUtils.isEmpty(mCarModel.getGuohu_num()))
            editTextChangeTimes.setText(mCarModel.getGuohu_num());
        if (!TextUtils.isEmpty(mCarModel.getClient_heart_price()))
            aac_car_price.setText(String.format("%.2f", Double.parseDouble(mCarModel.getClient_heart_price())));

        if(!TextUtils.isEmpty(mCarModel.getCar_gaishu())){
            aabe_car_notice.setText(mCarModel.getCar_gaishu());
        }
    }

    private void initView() {
        add_car_more_img = (ImageView) findViewById(R.id.add_car_more_img);
        txt_car_more = (TextView) findViewById(R.id.txt_car_more);
        add_car_more_title = (LinearLayout) findViewById(R.id.add_car_more_title);
        // The header toggles the optional details block. The date fields, photo rows and brand
        // field all route through this activity's onClick.
        add_car_more_title.setOnClickListener(this);
        add_car_more_ll = (LinearLayout) findViewById(R.id.add_car_more_ll);
        btnBrandType = (TextView) findViewById(R.id.aac_car_type2);
        btnBrandType.setOnClickListener(this);
        btnComplete = (Button) findViewById(R.id.aacs_main_complete);
        btnComplete.setOnClickListener(this);

        aacs_driver_pic = (LinearLayout) findViewById(R.id.aacs_ll_driver_pic);
        aacs_driver_pic.setOnClickListener(this);
        aacs_car_pic = (LinearLayout) findViewById(R.id.aacs_ll_car_pic);
        aacs_car_pic.setOnClickListener(this);

        textFactoryDate = (TextView) findViewById(R.id.aac_car_select_factory_date);
        textFactoryDate.setOnClickListener(this);
        textCarPadDate = (TextView) findViewById(R.id.aac_car_select_carpad_date);
        textCarPadDate.setOnClickListener(this);
        textCheckDate = (TextView) findViewById(R.id.aac_car_select_check_date);
        textCheckDate.setOnClickListener(this);
        textProtectDate = (TextView) findViewById(R.id.aac_car_select_protect_date);
        textProtectDate.setOnClickListener(this);

        editTextBuyerName = (ClearEditText) findViewById(R.id.aac_name);
        editTextCarVin = (ClearEditText) findViewById(R.id.aac_car_vin);
        editTextCarLiter = (ClearEditText) findViewById(R.id.aac_car_liter);
        editTextCarColor = (ClearEditText) findViewById(R.id.aac_car_color);
        editTextCarDistance = (ClearEditText) findViewById(R.id.aac_car_distance_actual);
        editTextCarDistanceTable = (ClearEditText) findViewById(R.id.aac_car_distance_table);
        editTextChangeTimes = (ClearEditText) findViewById(R.id.aac_car_change_times);
        aac_car_price = (ClearEditText) findViewById(R.id.aac_car_price);
        aabe_car_notice = (ClearEditText) findViewById(R.id.aabe_car_notice);

        selectSpeedBox = (NiceSpinner) findViewById(R.id.aac_car_select_speedbox);
        selectCarPad = (NiceSpinner) findViewById(R.id.aac_car_select_carpad);
        selectCarPaiFang = (NiceSpinner) findViewById(R.id.aac_car_select_paifang_biaozhun);
        aabe_contact = (ClearEditText) findViewById(R.id.aabe_contact);
        aabe_city = (TextView) findViewById(R.id.aabe_city);
        // Each tap builds a fresh BottomDialog and stores it in areaDialog, replacing any earlier
        // reference.
        aabe_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaDialog = new BottomDialog(ModifySaleActivity.this);
                areaDialog.setOnAddressSelectedListener(ModifySaleActivity.this);
                areaDialog.show();
            }
        });
    }

    private void setLocalData() {
        // Both photo lists are reset here, after the field initialisers.
        selectedCarPhotos = new ArrayList<>();
        selectedDriPhotos = new ArrayList<>();
        // Index 0 of the gearbox and plate lists is a prompt containing "请选择". submit2Server
        // treats that prompt as "nothing chosen" and sends an empty string.
        List<String> dataSpeed = new LinkedList<>(Arrays.asList("请选择变速箱类型", "自动", "手动"));
        selectSpeedBox.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectSpeedBox.attachDataSource(dataSpeed);

        List<String> dataCarPad = new LinkedList<>(Arrays.asList("请选择车牌类型", "私牌", "公牌"));
        selectCarPad.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPad.attachDataSource(dataCarPad);

        // Index 0 here is "不限", which submit2Server sends as an empty car_paifang_biaozhun.
        // preData relies on this list's order when it maps stored values to indexes 1 to 4.
        List<String> dataCarParfang = new LinkedList<>(Arrays.asList("不限", "国五", "国四及以上","国三及以上","国二及以上"));
        selectCarPaiFang.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        selectCarPaiFang.attachDataSource(dataCarParfang);
    }

    /**
     * Checks run in a fixed order, and only the first failing check shows its toast. The result is
     * true only when the owner name is non-empty, a brand has been chosen, a registration date is
     * set and the mileage limits below pass.
     */
    private boolean checkParms() {
        boolean result = false;
        if (TextUtils.isEmpty(editTextBuyerName.getText().toString())) {
            SDToast.showToast("请输入车主姓名!");
        } else if (btnBrandType.getText().toString().equals("点击选择品牌车系")) {
            SDToast.showToast("请选择品牌车系!");
        } else if (textCarPadDate.getText().toString().contains("请选择")) {
            SDToast.showToast("请选择上牌日期!");
        } else {
            // Actual mileage is optional and is checked only when something was typed. For
            // example, "120" is rejected, while "100" and an empty field both pass.
            if (!TextUtils.isEmpty(editTextCarDistance.getText().toString())) {
                // Non-numeric input is rejected with the same toast as an out-of-range value. Values
                // above 100 are rejected for both mileage fields.
                float carDis = BenUtil.parseMileage(editTextCarDistance.getText().toString());
                if (carDis > 100) {
                    SDToast.showToast("请输入正确的行驶里程!");
                    return result;
                }
            }
            // Shown mileage is required, and the same limit of 100 applies: "80" sets the result
            // to true, and "101" shows the toast and returns false.
            if (TextUtils.isEmpty(editTextCarDistanceTable.getText().toString())) {
                SDToast.showToast("请输入表显里程!");
            } else {
                float carDis = BenUtil.parseMileage(editTextCarDistanceTable.getText().toString());
                if (carDis > 100) {
                    SDToast.showToast("请输入正确的表显里程!");
                } else {
                    result = true;
                }
            }
        }

        return result;
    }


    /**
     * Opens the full date picker, starting on 2015-01-01, and writes the chosen date into tv. Only
     * the month is zero-padded: year "2015", month "3", day "7" gives "2015-03-7". submit2Server
     * re-parses these texts, which normalises this example to "2015-03-07".
     */
    private void showDateDialog(final TextView tv, String title) {
        ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);// 初始化时间
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (Integer.parseInt(month) < 10) {
                    tv.setText(year + "-0" + month + "-" + day);
                } else {
                    tv.setText(year + "-" + month + "-" + day);
                }
            }
        });
    }

    /**
     * Year-and-month variant used only for the registration date. Year "2018" and month "11" give
     * "2018-11", and this text is sent unchanged as register_date.
     */
    private void showDateDialogNoday(final TextView tv, String title) {
        SelectDateDialog mChangeBirthDialog = new SelectDateDialog(mContext);
        mChangeBirthDialog.setDate(2015, 1, 1);// 初始化时间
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
        switch (view.getId()) {
            case R.id.aac_car_type2:
                Intent intentBrand = new Intent();
                intentBrand.setClass(mContext, CarBrandThreeMenuActivity.class);
                startActivityForResult(intentBrand, 10005);
                break;
            case R.id.aac_car_select_carpad_date:
                showDateDialogNoday(textCarPadDate, "请选择上牌日期");
                break;
            case R.id.add_car_more_title:
                // Collapsing hides the block and rotates the arrow from 180 back to 360 degrees.
                // Expanding shows it and rotates the arrow from 0 to 180 degrees.
                if (isShowing) {
                    add_car_more_ll.setVisibility(View.GONE);
                    isShowing = false;
                    txt_car_more.setText("完善资料");

                    RotateAnimation mFlipAnimation = new RotateAnimation(180, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                    mFlipAnimation.setInterpolator(new LinearInterpolator());
                    mFlipAnimation.setDuration(180);
                    // setFillAfter keeps the arrow at its end angle after the animation finishes.
                    // clearAnimation stops any rotation still running, so rapid taps start from a
                    // known state.
                    mFlipAnimation.setFillAfter(true);
                    add_car_more_img.clearAnimation();
                    add_car_more_img.startAnimation(mFlipAnimation);
                } else {
                    // On expand, focus moves to the VIN field, which sits in the revealed block.
                    editTextCarVin.setFocusable(true);
                    editTextCarVin.requestFocus();
                    add_car_more_ll.setVisibility(View.VISIBLE);
                    txt_car_more.setText("完善资料");
                    isShowing = true;
                    RotateAnimation mFlipAnimation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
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
            // Request codes tie each launched screen to a branch in onActivityResult: 10003 for
            // car photos, 10004 for licence photos and 10005 for the brand picker. Each photo
            // screen is passed the image string stored on mCarModel, not the latest uploaded one.
            case R.id.aacs_ll_car_pic:
                Intent intentcar = new Intent();
                intentcar.putExtra("tag", "car");
                intentcar.putExtra("is_new_add", false);
                intentcar.putExtra("images", mCarModel.getCar_images());
                intentcar.setClass(mContext, UpLoadPicActivity.class);
                startActivityForResult(intentcar, 10003);
                break;
            case R.id.aacs_ll_driver_pic:
                Intent intentdri = new Intent();
                intentdri.putExtra("tag", "driver");
                intentdri.putExtra("is_new_add", false);
                intentdri.putExtra("images", mCarModel.getRun_minpai_images());
                intentdri.setClass(mContext, UpLoadPicActivity.class);
                startActivityForResult(intentdri, 10004);
                break;

            default:
                break;
        }
    }


    private void submit2Server() {
        // Nothing is sent unless checkParms passes, and checkParms has already shown the toast
        // that explains why.
        if (!checkParms()) {
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("car_own_name", editTextBuyerName.getText().toString().trim());
        parms.put("car_model", btnBrandType.getText().toString());
        parms.put("car_brand", secBrand);
        parms.put("third_brand_id", third_brand_id);
        parms.put("car_vin", editTextCarVin.getText().toString().trim());
        parms.put("car_displacement", editTextCarLiter.getText().toString().trim());
        // Contact and city are sent untrimmed, unlike most other text fields.
        parms.put("apply_mobile", aabe_contact.getText().toString());
        parms.put("car_city", aabe_city.getText().toString());

        // Any emission choice other than "不限" is sent as its spinner text. "不限" is sent as an
        // empty string so the server receives no standard.
        if (!selectCarPaiFang.getText().toString().trim().equals("不限")) {
            parms.put("car_paifang_biaozhun", selectCarPaiFang.getText().toString().trim());
        } else {
            parms.put("car_paifang_biaozhun", "");
        }

        parms.put("car_color", editTextCarColor.getText().toString().trim());

        if (!selectSpeedBox.getText().toString().contains("请选择")) {
            parms.put("car_gearbox", selectSpeedBox.getText().toString().trim());
        } else {
            parms.put("car_gearbox", "");
        }

        if (!selectCarPad.getText().toString().contains("请选择")) {
            parms.put("plate_public_private", selectCarPad.getText().toString());
        } else {
            parms.put("plate_public_private", "");
        }

        // Each optional date is parsed with this pattern and then formatted again by dateToStr,
        // which pads single-digit parts. If parsing fails, the stack trace is printed and that key
        // is left out of the map entirely instead of being sent empty.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        if (!textFactoryDate.getText().toString().contains("请选择")) {
            try {
                parms.put("ex_factory_date", dateToStr(format1.parse(textFactoryDate.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            parms.put("ex_factory_date", "");
        }

        // The registration date is sent as typed, in year-month form such as "2018-11", because
        // parsing it with the day pattern would fail.
        if (!textCarPadDate.getText().toString().contains("请选择")) {
            parms.put("register_date", textCarPadDate.getText().toString());
        } else {
            parms.put("register_date", "");
        }


        if (!textCheckDate.getText().toString().contains("请选择")) {
            try {
                parms.put("car_check_expire", dateToStr(format1.parse(textCheckDate.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            parms.put("car_check_expire", "");
        }

        if (!textProtectDate.getText().toString().contains("请选择")) {
            try {
                parms.put("force_insurance", dateToStr(format1.parse(textProtectDate.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            parms.put("force_insurance", "");
        }

        // The description is added only when non-empty. Otherwise the car_gaishu key is absent
        // from the request, not sent as an empty value.
        if (!TextUtils.isEmpty(aabe_car_notice.getText().toString()))
            parms.put("car_gaishu", aabe_car_notice.getText().toString().trim());

        parms.put("run_mileage", editTextCarDistance.getText().toString().trim());
        parms.put("show_run_mileage", editTextCarDistanceTable.getText().toString().trim());

        parms.put("car_images", UploadCarPicResponse);
        parms.put("run_minpai_images", UploadDriverPicResponse);
        parms.put("guohu_num", editTextChangeTimes.getText().toString().trim());
        parms.put("client_heart_price", aac_car_price.getText().toString().trim());

        // The login info must be present on App, because client_id and token identify the user,
        // while order_id selects the listing to update.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("order_id", mCarModel.getOrder_id());
        parms.put("token", App.userLoginInfo.getToken());
        String url = "update/second_car";
        // The loading dialog shown here is dismissed in each of the three callbacks, so it closes
        // whether the post succeeds, fails or errors.
        StyledDialog.buildLoading().show();
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                // getResponseStatus processes the reply before msg and code are read. The message
                // is always toasted, and the Status.MessageEvent is posted and the screen closed
                // only when code equals Status.SUCCESS.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if (Status.SUCCESS == code) {
                    EventBus.getDefault().post(new Status.MessageEvent());
                    finish();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failure and error only close the loading dialog. The form stays as it was, so
                // the user can submit again.
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                StyledDialog.dismissLoading();
            }
        });

    }

    /**
     * Builds a new formatter on each call and returns the date as year-month-day; 7 March 2015
     * becomes "2015-03-07".
     */
    public static String dateToStr(Date dateDate) {
        String dateString = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dateString = formatter.format(dateDate);
        return dateString;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only for RESULT_OK, so a cancelled picker keeps the previous values.
        // The returned "response" string replaces the image string that is sent on submit.
        if (resultCode == RESULT_OK && requestCode == 10003) {
            UploadCarPicResponse = data.getStringExtra("response");
            isHasCarPhotos = data.getBooleanExtra("is_has_photos", false);
            // The selected photo list is replaced only when the upload screen reports that photos
            // exist. Otherwise the earlier list is kept.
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

        if (resultCode == RESULT_OK && requestCode == 10005) {
            // The brand picker returns the display text under "result", the brand under "result2"
            // and the third-level id, and all three are used by checkParms and submit2Server.
            btnBrandType.setText(data.getStringExtra("result"));
            secBrand = data.getStringExtra("result2");
            third_brand_id = data.getStringExtra("third_brand_id");
        }

    }

    @Override
    public void onAddressSelected(Province province, City city, County county) {

    }

    @Override
    public void onCitySelected(Province province, City city) {
        String provinceName = "";
        // For the four listed municipalities, the province name plus "市" is shown: "北京" becomes
        // "北京市". For any other province, the city name is shown instead.
        if(province.name.equals("北京")||province.name.equals("上海")||province.name.equals("天津")||province.name.equals("重庆")){
            provinceName =  province.name+"市";
        }else{
            provinceName = city.name;
        }

        aabe_city.setText(provinceName);
        // The null check covers a callback that arrives when no dialog was created through the
        // city field.
        if (areaDialog != null){
            areaDialog.dismiss();
        }
    }
}
