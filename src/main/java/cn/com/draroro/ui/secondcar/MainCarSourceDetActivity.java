/*
 * Shows one second-hand car fetched by order_id and lets a logged-in user reserve it or share it.
 * onCreate reads order_id from the intent, binds the views and configures the banner, then
 * getCarDet posts the request. On success, the parsed CarSourDetModel replaces the placeholder
 * model and setData fills the views and the banner. That model is shared state: the share button,
 * the banner click, the more-details screen and the reservation popup all read it, so before the
 * response arrives they see an empty model. Reserving passes a login check, then showAddPop, then
 * the field check in submitToServer, then putData.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.BPopupWindow;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.model.CarSourDetModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.PhotoviewActivity;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.SDToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆详情
 */
public class MainCarSourceDetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the launching intent; it is the only parameter of the detail request and is
     * echoed into the share link.
     */
    private String order_id;
    //轮播
    private Banner carBannner;
    private TextView car_model;
    private TextView sale_price;
    private TextView new_price;
    private TextView show_run_mileage;
    private TextView pai_liang;
    private TextView environmentalProtection;
    private TextView car_city;
    private TextView register_date;
    private TextView gearbox;
    private TextView amcs_more;
    private TextView amcs_reserve_car;
    /**
     * Starts as an empty model in initView, so handlers tapped before the detail response still
     * find an object; getCarDet replaces it whole.
     */
    private CarSourDetModel mCarSourDetModel;

    //弹出按钮窗口的布局
    private BPopupWindow popupWindow;
    private TextView car_brand;

    private LinearLayout linear_banner;
    /**
     * Created empty in initBanner and appended to by setData; this list is what the banner
     * displays.
     */
    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_car_source_det);
        initHeadView("车辆详情", true, false);
        order_id = getIntent().getStringExtra("order_id");
        initView();
        initBanner();
        getCarDet();
    }

    private void initView() {
        ImageView ivRight = getRightImg();
        ivRight.setImageResource(R.mipmap.icon_share);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // With no user info or an empty token, the user is sent to LoginActivity instead
                // of sharing.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    intent.setClass(MainCarSourceDetActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // An empty share link, as in the blank model before the detail loads, shows a
                    // failure toast instead of opening the share panel.
                    if (!TextUtils.isEmpty(mCarSourDetModel.getFenxiang_link())) {
                        shareAction(mCarSourDetModel.getFenxiang_link(), mCarSourDetModel.getFenxiang_title(),
                                mCarSourDetModel.getFenxiang_desc(), mCarSourDetModel.getFenxiang_img());
                    } else
                        SDToast.showToast("未获取到数据,分享失败!");
                }
            }
        });
        ivRight.setVisibility(View.VISIBLE);


        mCarSourDetModel = new CarSourDetModel();
        carBannner = (Banner) findViewById(R.id.car_banner);
        carBannner.setFocusable(false);
        car_model = (TextView) findViewById(R.id.car_model);
        sale_price = (TextView) findViewById(R.id.sale_price);
        new_price = (TextView) findViewById(R.id.new_price);

        show_run_mileage = (TextView) findViewById(R.id.show_run_mileage);
        pai_liang = (TextView) findViewById(R.id.pai_liang);
        environmentalProtection = (TextView) findViewById(R.id.environmentalProtection);

        car_city = (TextView) findViewById(R.id.car_city);
        register_date = (TextView) findViewById(R.id.register_date);
        gearbox = (TextView) findViewById(R.id.gearbox);


        amcs_more = (TextView) findViewById(R.id.amcs_more);
        amcs_more.setOnClickListener(this);

        amcs_reserve_car = (TextView) findViewById(R.id.amcs_reserve_car);
        amcs_reserve_car.setOnClickListener(this);

        linear_banner = (LinearLayout) findViewById(R.id.linear_banner);
    }

    private void initBanner() {
        imageUrls = new ArrayList<>();
        //轮播配置
        carBannner.setBannerStyle(1);
        carBannner.setImageLoader(new GlideImageLoader());
        carBannner.setBannerAnimation(Transformer.Default);
        carBannner.isAutoPlay(false);
        carBannner.setDelayTime(3000);
        carBannner.setIndicatorGravity(6);
        carBannner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only a model with images opens the viewer. It receives the raw
                // semicolon-separated image string and the tapped position, so a tap on the
                // placeholder image does nothing.
                if (!TextUtils.isEmpty(mCarSourDetModel.getCar_images())) {
                    Intent intent = new Intent(MainCarSourceDetActivity.this, PhotoviewActivity.class);
                    intent.putExtra("photo_list", mCarSourDetModel.getCar_images());
                    intent.putExtra("photo_index", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Copies the loaded model into the views with units appended (万, 万公里, L), sizes the banner
     * container and loads the banner images.
     */
    private void setData() {
        car_model.setText(mCarSourDetModel.getCar_model());
        sale_price.setText(mCarSourDetModel.getSale_price() + "万");
        new_price.setText(mCarSourDetModel.getNew_price() + "万");
        new_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so this second call leaves the new-car price
        // struck through and anti-aliased.
        new_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        show_run_mileage.setText(mCarSourDetModel.getShow_run_mileage() + "万公里");
        pai_liang.setText(mCarSourDetModel.getPai_liang() + "L");
        environmentalProtection.setText(mCarSourDetModel.getEnvironmentalProtection());
        car_city.setText(mCarSourDetModel.getCar_city());
        register_date.setText(mCarSourDetModel.getRegister_date());
        gearbox.setText(mCarSourDetModel.getGearbox());

        //设置banner图片的宽高为手机宽度，按比例缩放
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Height keeps a 750:450 ratio to the screen width: a 1080-pixel-wide display gives 1080 *
        // 450 / 750 = 648 pixels.
        int height = width * 450 / 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linear_banner.setLayoutParams(params);

        if (!TextUtils.isEmpty(mCarSourDetModel.getCar_images())) {

            // Image names are separated by ';'. Each name becomes a full URL on the image host,
            // with a resize query to 750x450 that matches the container ratio.
            String[] imageNames = mCarSourDetModel.getCar_images().split(";");
            List<String> imageNameList = Arrays.asList(imageNames);
            for (int i = 0; i < imageNameList.size(); i++) {
                imageUrls.add("http://img.example/" + imageNameList.get(i).toString() + "?imageView2/1/w/750/h/450/q/100|imageslim");
            }
            carBannner.setImages(imageUrls);
            carBannner.start();
        } else {
            // With no images, a bundled asset is shown so the banner is not empty.
            imageUrls.add("file:///android_asset/img_dummy_status.png");
            carBannner.setImages(imageUrls);
            carBannner.start();
        }


    }

    /**
     * Posts order_id to sec_car/on_site_car_detail. getResponseData returns the data part of the
     * response and is followed by a check of the inherited code field.
     */
    private void getCarDet() {
        Map<String, String> parms = new HashMap<>();
        parms.put("order_id", order_id);
        InterfaceServer.getInstance().sendPost(parms, "sec_car/on_site_car_detail", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The model is replaced whole before setData reads it. On another code, a failure
                // or an error nothing happens and the page keeps the empty model.
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS && data != null) {
                    CarSourDetModel model = gson.fromJson(data, CarSourDetModel.class);
                    mCarSourDetModel = model;

                    setData();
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
     * Toggles the reservation popup: a popup that is showing is dismissed; otherwise it is built
     * on first use and shown at the bottom. Because it is built only once, the car name, prices
     * and pre-filled mobile reflect the model at the first opening.
     */
    private void showAddPop(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {

                RelativeLayout popLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_reserve_car, null);
                // Full-screen size, so the root layout covers the whole window and catches taps
                // outside the content area.
                popupWindow = new BPopupWindow(popLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                // This second call replaces the mode set just above, so the resize mode applies
                // and the keyboard shrinks the popup instead of covering the fields.
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setAnimationStyle(R.style.Popupwindow);

                // A tap on the area outside pop_content reaches the root and dismisses the popup.
                popLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // 点击内容区域时不关闭弹窗
                popLayout.findViewById(R.id.pop_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                popLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                //车名
                TextView car_model = (TextView) popLayout.findViewById(R.id.car_model);
                car_model.setText(mCarSourDetModel.getCar_model());
                //售价
                TextView sale_price = (TextView) popLayout.findViewById(R.id.sale_price);
                sale_price.setText(mCarSourDetModel.getSale_price() + "万");
                //新车指导价
                TextView new_price = (TextView) popLayout.findViewById(R.id.new_price);
                new_price.setText(mCarSourDetModel.getNew_price() + "万");

                // Declared final so the reserve listener can pass both fields to submitToServer.
                final ClearEditText name = (ClearEditText) popLayout.findViewById(R.id.pop_name);
                final ClearEditText mobile = (ClearEditText) popLayout.findViewById(R.id.pop_mobile);
                // Pre-fills the booking phone with the logged-in mobile. The user may edit it, and
                // putData sends the edited value as apply_mobile.
                mobile.setText(App.userLoginInfo.getMobile());
                Button pop_reserve = (Button) popLayout.findViewById(R.id.pop_reserve);
                pop_reserve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitToServer(name, mobile);
                    }
                });
            }
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Only checks for empty fields, name before mobile, and toasts the first one that is empty.
     */
    private void submitToServer(TextView tvName, TextView tvMobile) {
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            SDToast.showToast("请填写姓名！");
        } else if (TextUtils.isEmpty(tvMobile.getText().toString())) {
            SDToast.showToast("请填写手机号！");
        } else
            putData(tvName, tvMobile);
    }

    /**
     * Sends the user's credentials, the contact entered in the popup, and the brand, model and
     * price from the loaded model to sec_car/on_site_buy_add.
     */
    private void putData(TextView tvName, TextView tvMobile) {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());

        parms.put("apply_mobile", tvMobile.getText().toString());
        parms.put("name", tvName.getText().toString());
        parms.put("car_brand", mCarSourDetModel.getCar_brand());
        parms.put("car_model", mCarSourDetModel.getCar_model());
        parms.put("sale_price", mCarSourDetModel.getSale_price());

        InterfaceServer.getInstance().sendPost(parms, "sec_car/on_site_buy_add", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);
                // The popup closes only on success, so the entered fields stay in place for a
                // retry; the server message is shown either way.
                if (code == Status.SUCCESS) {
                    popupWindow.dismiss();
                }
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("预约失败,请稍后重试！");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常,预约失败！");
            }
        });
    }

    /**
     * Reports the share outcome from the share SDK as a long toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MainCarSourceDetActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainCarSourceDetActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainCarSourceDetActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    private void shareAction(String url, String title, String des, String imgurl) {
        // Appends this car's order_id and the user's lm_store_num as query parameters to the share
        // link. It then builds a 306x228 thumbnail URL from the image name and opens the share
        // panel limited to WeChat and WeChat Moments.
        UMWeb web = new UMWeb(url + "?order_id=" + mCarSourDetModel.getOrder_id() + "&lm_store_num=" + App.userLoginInfo.getLm_store_num());
        web.setTitle(title);//标题
        UMImage image = new UMImage(this, "http://img.example/" + imgurl + "?imageView2/1/w/306/h/228/q/100");
        web.setThumb(image);  //缩略图
        web.setDescription(des);//描述


        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    @Override
    public void onClick(View v) {
        // The same intent object serves both cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.amcs_more:
                intent.setClass(this, MainCarSourceDetMoreActivity.class);
                Bundle bundle = new Bundle();
                // The whole model is passed as a Serializable extra under car_source_model; before
                // the detail loads, that is the empty model.
                bundle.putSerializable("car_source_model", mCarSourDetModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.amcs_reserve_car:
                // Same login rule as the share button. v is the reserve button and serves only as
                // the anchor for showAtLocation.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);

                } else
                    showAddPop(v);
                break;
        }
    }
}
