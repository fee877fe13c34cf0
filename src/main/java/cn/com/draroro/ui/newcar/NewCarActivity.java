/*
 * Shows a new-car purchase page: a top image carousel loaded from the server and a form with
 * brand/series, name, contact number and remark that is posted as a purchase request. On create,
 * the banner request with type "xinche" is sent and the form views are bound. Every banner
 * callback ends in initBanner, so the carousel always gets built, with a local asset image if the
 * server gives nothing. Tapping the brand label opens a picker whose result fills the label.
 * Tapping buy runs checkParm and, only if it passes, complete sends the form.
 */
package cn.com.draroro.ui.newcar;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.BannerData;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;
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

public class NewCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until a banner callback runs initBanner, so onStart and onStop must guard against
     * null.
     */
    private Banner banner;
    private List<String> imageUrls;
    private List<String> titles;
    private TextView aac_car_type;
    private TextView new_car_name;
    private TextView aabe_notice;
    private TextView new_add_mobile;
    private Button new_car_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car);
        initHeadView("购买新车", true,false);
        // This only starts the request; the carousel is built later in the callback, which looks
        // up its own view and so does not rely on initView.
        getBannerImages();
        initView();
    }

    private void initView() {
        aac_car_type = (TextView) findViewById(R.id.aac_car_type2);
        aac_car_type.setOnClickListener(this);
        new_car_name = (TextView) findViewById(R.id.new_car_name);
        aabe_notice = (TextView) findViewById(R.id.aabe_notice);
        new_car_buy = (Button) findViewById(R.id.new_car_buy);
        new_car_buy.setOnClickListener(this);
        new_add_mobile = (TextView) findViewById(R.id.new_add_mobile);
    }

    private void initBanner(BannerData bannerData) {
        imageUrls = new ArrayList<>();//图片链接，无数据时使用本地默认图
        titles = new ArrayList<>();

        // A missing or empty list falls back to one local asset image. For example, 3 returned
        // URLs give 3 pages, while 0 give a single page with banner.png.
        if (bannerData != null && bannerData.getData().size() > 0) {
            imageUrls.addAll(bannerData.getData());
        } else {
            imageUrls.add("file:///android_asset/banner.png");
        }

        banner = (Banner) findViewById(R.id.banner);
        //设置内置样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(imageUrls);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播图的标题集合
        banner.setBannerTitles(titles);
        //关闭自动轮播并设置轮播间隔时间
        banner.isAutoPlay(false);
        banner.setDelayTime(3000);
        //设置指示器的位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    //网络请求返回数据
    private void getBannerImages() {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "xinche");
        InterfaceServer.getInstance().sendPost(parms, "util/banner_four", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The reply is parsed before its code is checked.
                BannerData data = gson.fromJson(jsonStr, BannerData.class);

                getResponseDataList(jsonStr);

                // A non-success code, like onFailed and onError below, builds the carousel with
                // null, so the default image shows instead of an empty banner.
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

    private Bitmap getImageFromAssetsFile(String fileName) {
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


    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submission happens only after every required field passes checkParm.
            case R.id.new_car_buy:
                if(checkParm()){
                    complete();
                }
                break;
            case R.id.aac_car_type2: {
                Intent intentBrand = new Intent();
                intentBrand.setClass(this, CarBrandTwoMenuActivity.class);
                // Request code 10005 is matched in onActivityResult to fill the brand label.
                startActivityForResult(intentBrand, 10005);
                break;
            }
        }
    }

    /**
     * The checks run in order, and only the first failing one shows its toast. The brand label
     * fails while its text still contains the prompt phrase. The remark is never checked, so it
     * may be sent empty.
     */
    private boolean checkParm() {
        boolean result = false;
        if (aac_car_type.getText().toString().contains("品牌车系")) {
            SDToast.showToast("请选择品牌车系！");
        } else if (TextUtils.isEmpty(new_car_name.getText().toString())) {
            SDToast.showToast("请输入姓名！");
        } else if (TextUtils.isEmpty(new_add_mobile.getText().toString())) {
            SDToast.showToast("请输入联系方式！");
        } else {
            result = true;
        }
        return result;
    }

    private void complete() {
        Map<String, String> parms = new HashMap<>();
        // Account fields come from the shared login info, and the rest comes from the form texts
        // as displayed.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        parms.put("name", new_car_name.getText().toString());
        parms.put("brand", aac_car_type.getText().toString());
        parms.put("remark", aabe_notice.getText().toString());
        parms.put("apply_mobile", new_add_mobile.getText().toString());
        InterfaceServer.getInstance().sendPost(parms, "buy/new_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                // getResponseStatus fills the inherited msg and code fields read just below. The
                // server message is always shown, but the page closes only on success, which keeps
                // the input for a retry.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if (code == Status.SUCCESS) {
                    finish();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // A transport failure or error leaves the page open with the form intact.
                SDToast.showToast("提交失败，请稍后重试！");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("提交失败，请稍后重试！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the label unchanged, so checkParm keeps rejecting it if it
        // still holds the prompt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10005:
                    // The picker returns its choice in the "result" extra, and that text is later
                    // sent as the brand.
                    aac_car_type.setText(data.getStringExtra("result"));
                    break;
            }
        }
    }
}
