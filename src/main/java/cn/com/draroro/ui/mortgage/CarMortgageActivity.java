/*
 * Shows a car-mortgage loan application screen: a banner on top, a form, and a submit button.
 * onCreate first asks the server for banner images. Success, failure and error each end in
 * initBanner, which falls back to one bundled asset image when no server images are usable. The
 * radio group keeps the chosen label in isHasGoods. Submitting sends a signed-out user to
 * LoginActivity; otherwise it runs checkParm and, only if that passes, complete posts the form and
 * closes the screen on success. Banner autoplay is started and stopped with onStart and onStop,
 * but only once the banner has been built.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.model.BannerData;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.carbrand.CarBrandThreeMenuActivity;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.SDToast;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车抵贷
 *
 */
public class CarMortgageActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText new_car_name;
    private ClearEditText aabe_notice;
    private Button new_car_buy;
    private ClearEditText car_mortgage_count, car_mortgage_time;
    private TextView new_add_mobile;
    /**
     * Holds the label text of the checked radio button, not its id, and stays null until the user
     * picks one; checkParm rejects it while empty and complete sends it as have_pawn.
     */
    private String isHasGoods;
    private Banner banner;
    private List<String> imageUrls;
    private List<String> titles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_mortgage);
        initHeadView("示例平台", true, false);
        // The banner request runs through a callback, and initBanner looks up its own view, so it
        // does not rely on initView having run first.
        getBannerImages();
        initView();
    }

    private void initView() {
        new_car_name = (ClearEditText) findViewById(R.id.new_car_name);
        aabe_notice = (ClearEditText) findViewById(R.id.aabe_notice);

        new_car_buy = (Button) findViewById(R.id.new_car_buy);
        new_car_buy.setOnClickListener(this);

        car_mortgage_count = (ClearEditText) findViewById(R.id.car_mortgage_count);
        car_mortgage_time = (ClearEditText) findViewById(R.id.car_mortgage_time);
        new_add_mobile = (TextView) findViewById(R.id.new_add_mobile);
        RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The group is asked for the checked id again and that button's visible text is
                // stored, so the server receives the label string rather than a numeric id.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                isHasGoods = rb.getText().toString();
            }
        });

    }

    /**
     * Builds the banner from the server list, or from the single asset URL when the data is null
     * or empty. For example, a reply whose code is not Status.SUCCESS gives initBanner(null), so
     * imageUrls becomes just the asset banner image.
     */
    private void initBanner(BannerData bannerData) {
        imageUrls = new ArrayList<>();
        // Titles stay empty, so the banner shows no captions.
        titles = new ArrayList<>();

        if (bannerData != null && bannerData.getData().size() > 0) {
            imageUrls.addAll(bannerData.getData());
        } else {
            imageUrls.add("file:///android_asset/banner.png");
        }

        banner = (Banner) findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //关闭自动轮播
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    //加载网络图片
    private void getBannerImages() {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "jinrong");
        // Each of the three callbacks calls initBanner, so the banner is built once whichever
        // outcome arrives.
        InterfaceServer.getInstance().sendPost(parms, "util/banner_four", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                BannerData data = gson.fromJson(jsonStr, BannerData.class);
                getResponseDataList(jsonStr);
                if (data.getCode() == Status.SUCCESS) {
                    initBanner(data);
                } else {
                    initBanner(null);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                initBanner(null);
            }

            @Override
            public void onError(String reason) {
                initBanner(null);
            }
        });
    }

    //加载assets本地图片
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened; BitmapFactory.decodeStream also yields
        // null for data it cannot decode.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }

    /**
     * Checks the fields in a fixed order and toasts only the first missing one. For example, with
     * a name but an empty contact field it shows the contact message and returns false. The remark
     * field is optional and never checked.
     */
    private boolean checkParm() {
        boolean flag = false;
        if (TextUtils.isEmpty(new_car_name.getText().toString())) {
            SDToast.showToast("请输入姓名！");
        } else if (TextUtils.isEmpty(new_add_mobile.getText().toString())) {
            SDToast.showToast("请输入联系方式！");
        } else if (TextUtils.isEmpty(car_mortgage_count.getText().toString())) {
            SDToast.showToast("请输入贷款金额！");
        } else if (TextUtils.isEmpty(car_mortgage_time.getText().toString())) {
            SDToast.showToast("请输入贷款周期！");
        } else if (TextUtils.isEmpty(isHasGoods)) {
            SDToast.showToast("请选择是否有抵押物！");
        } else {
            flag = true;
        }
        return flag;
    }

    private void complete() {
        Map<String, String> parms = new HashMap<>();
        // The login info is read without a null check; onClick only calls this after confirming
        // the user info and token exist.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        // The account's mobile and the number typed into the form are sent separately, as mobile
        // and apply_mobile.
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("name", new_car_name.getText().toString());
        // Concatenating with an empty string would turn null into "null", but checkParm has
        // already required a non-empty value.
        parms.put("have_pawn", "" + isHasGoods);
        parms.put("remark", aabe_notice.getText().toString());
        parms.put("money", car_mortgage_count.getText().toString());
        parms.put("month", car_mortgage_time.getText().toString());
        parms.put("apply_mobile", new_add_mobile.getText().toString());

        InterfaceServer.getInstance().sendPost(parms, "jingrong/car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // msg and code are read right after the reply is parsed. The screen finishes only
                // on success, so a rejected application keeps the form filled for another try.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if (code == Status.SUCCESS) {
                    finish();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("提交失败，请稍后重试！");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("提交失败，请稍后重试！");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is null until the first banner callback runs, so both lifecycle hooks skip it
        // before then.
        if (banner != null)
            banner.startAutoPlay();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aac_car_type2:
                Intent intentBrand = new Intent();
                intentBrand.setClass(this, CarBrandThreeMenuActivity.class);
                // Opens the brand picker as a request for a result, tagged with code 10005.
                startActivityForResult(intentBrand, 10005);
                break;
            case R.id.new_car_buy:
                // Nobody signed in is sent to sign in first. The request is sent only when every
                // required field is filled.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (checkParm())
                    complete();
                break;
        }
    }
}
