/*
 * Shows a car insurance screen whose only dynamic content is an image banner. onCreate sets the
 * layout and header, then requests banner URLs. Every outcome of that request (success code, other
 * code, failure, error) ends in initBanner, which builds the banner from the returned URLs or from
 * one bundled asset image. Until initBanner runs, the banner field is null, so onStart and onStop
 * check it before touching autoplay.
 */
package cn.com.draroro.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.BannerData;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.GlideImageLoader;

import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车保险
 */

public class CarProtectActivity extends BaseActivity {
    private Banner banner;
    private List<String> imageUrls;
    /**
     * Always an empty list, so the banner shows no titles.
     */
    private List<String> titles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_protect);

        initHeadView("汽车保险", true, false);

        getBannerImages();
    }



    private void initBanner(BannerData response) {
        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();
        // Server URLs are used only when a response was passed and it holds at least one entry. A
        // null response always falls back to the local asset.
        if (response != null && response.getData().size() > 0) {
            imageUrls.addAll(response.getData());
        } else {
            // Asset URI given to the image loader as the single fallback image.
            imageUrls.add("file:///android_asset/banner.png");
        }

        banner = (Banner) findViewById(R.id.banner);

        banner.setBannerStyle(BannerConfig.NOT_INDICATOR); // 设置 Banner 模式
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(titles);
        // Autoplay starts off here. onStart turns it on once the banner exists.
        banner.isAutoPlay(false);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    private void getBannerImages() {
        InterfaceServer.getInstance().sendPost(null, "util/banner_four", new RequestCallBack() {
            @Override
            public void onSuccess(String Data ,int tag) {
                BannerData response = gson.fromJson(Data, BannerData.class);
                getResponseDataList(Data);
                // Only Status.SUCCESS uses the server list. Any other code shows the fallback
                // image.
                if (response.getCode()== Status.SUCCESS){
                    initBanner(response);
                }else {
                    initBanner(null);
                }
            }
            @Override
            public void onFailed(String Data,int tag) {
                initBanner(null);
            }
            @Override
            public void onError(String error) {
                initBanner(null);
            }
        });
    }


    /**
     * Decodes a bitmap from the given assets path and returns null if opening the file throws.
     */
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
}
