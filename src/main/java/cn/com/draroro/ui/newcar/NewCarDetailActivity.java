/*
 * Shows the detail screen of one new car: onCreate reads the car_id extra and posts it to
 * sale_new_car/detail. A successful reply is parsed into NewCarInfo and kept in model and brand.
 * setData then spreads it over the price, offer, specification, video, banner and highlight-image
 * views, and createContentView builds the comparison rows. A loading dialog covers the screen from
 * the request until setData finishes or the request ends without data. The share and reserve
 * buttons need a logged-in user with a token and otherwise open LoginActivity; a
 * Status.FinishEvent on the EventBus closes the screen, and the video player gets the first chance
 * at the back key and is released on pause.
 */
package cn.com.draroro.ui.newcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.NewCarInfo;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.utils.GlideImageLoader;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.ImageUtil;
import cn.com.draroro.utils.glide.ProgressTarget;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.hss01248.dialog.StyledDialog;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCarDetailActivity extends BaseActivity {
    /**
     * Model and version joined without a space, set when the detail arrives and passed to the
     * reservation screen as the "brand" extra; null before that.
     */
    private String brand;
    private LargeImageView largeImg;
    private Button nc_contact;
    private Button prepare_car;
    /**
     * Null until the detail request succeeds; the share click does nothing while it is null, and
     * shareAction reads the car id from it.
     */
    private NewCarInfo model = null;
    private LinearLayout ll_video_layout;
    private LinearLayout ll_nc_det_des;

    /**
     * Any Status.FinishEvent posted on the default EventBus closes this screen, delivered on the
     * main thread; it only arrives between the register in onCreate and the unregister in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding and calling this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car_detail);
        EventBus.getDefault().register(this);
        initHeadView("", true, false);
        initView();
        // A missing extra gives null, which getNewCarInfo sends as the text "null" because it
        // appends an empty string.
        String car_id = getIntent().getStringExtra("car_id");
        getNewCarInfo(car_id);
    }

    private Banner banner;

    private void initView() {
        // The header's right-hand image becomes the share button.
        ImageView ivRight = getRightImg();
        ivRight.setImageResource(R.mipmap.fenxiang_black);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Logged in means a login record with a non-empty token; sharing also needs model,
                // so a tap before the detail arrives does nothing, while a user who is not logged
                // in is sent to LoginActivity.
                if (App.userLoginInfo != null
                        && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    if (model != null) {
                        shareAction(model.getFx_url(), model.getFx_title(), model.getFx_des(), model.getFx_img());
                    }
                } else {
                    intent.setClass(NewCarDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        ivRight.setVisibility(View.VISIBLE);
        nc_contact = (Button) findViewById(R.id.shop_contact_us);
        nc_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the tag set in setData, so nothing is dialled before the
                // detail has loaded. ACTION_DIAL only opens the dialer with the number filled in,
                // so no call permission is needed.
                if (nc_contact.getTag() != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nc_contact.getTag().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        prepare_car = (Button) findViewById(R.id.shop_buy_now);
        prepare_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login test as sharing; the reservation screen gets brand, which is still
                // null if the detail has not loaded yet.
                if (App.userLoginInfo != null
                        && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    Intent intent = new Intent();
                    intent.setClass(NewCarDetailActivity.this, NewCarReserveActivity.class);
                    intent.putExtra("brand", brand);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewCarDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        newcar_carname = (TextView) findViewById(R.id.newcar_carname);
        newcar_guide_price = (TextView) findViewById(R.id.newcar_guide_price);
        nc_det_fenqizhifu = (TextView) findViewById(R.id.nc_det_fenqizhifu);
        nc_det_quankuanzhifu = (TextView) findViewById(R.id.nc_det_quankuanzhifu);
        ll_video_layout = (LinearLayout) findViewById(R.id.ll_video_layout);
        ll_nc_det_des = (LinearLayout) findViewById(R.id.ll_nc_det_des);
        nc_det_firstpay = (TextView) findViewById(R.id.nc_det_firstpay);
        nc_det_monthpay = (TextView) findViewById(R.id.nc_det_monthpay);
        nc_det_paycount = (TextView) findViewById(R.id.nc_det_paycount);

        nc_det_des1 = (TextView) findViewById(R.id.nc_det_des1);
        nc_det_des2 = (TextView) findViewById(R.id.nc_det_des2);
        nc_det_des3 = (TextView) findViewById(R.id.nc_det_des3);

        nc_base_csjg = (TextView) findViewById(R.id.nc_base_csjg);
        nc_base_ckg = (TextView) findViewById(R.id.nc_base_ckg);
        nc_base_fdj = (TextView) findViewById(R.id.nc_base_fdj);
        nc_base_bsx = (TextView) findViewById(R.id.nc_base_bsx);
        nc_base_qdfs = (TextView) findViewById(R.id.nc_base_qdfs);
        nc_base_ryxs = (TextView) findViewById(R.id.nc_base_ryxs);
        nc_base_zhyh = (TextView) findViewById(R.id.nc_base_zhyh);
        nc_base_clps = (TextView) findViewById(R.id.nc_base_clps);
        largeImg = (LargeImageView) findViewById(R.id.nc_det_large_img);
        largeImg.setEnabled(true);
        nc_banner_liner = (LinearLayout) findViewById(R.id.nc_banner_liner);
        // Double taps on the highlight image are consumed by the listener set in closeImgClick.
        closeImgClick(largeImg);
    }

    /**
     * Holds the banner; setData resizes it to a fixed aspect ratio of the screen width.
     */
    private LinearLayout nc_banner_liner;


    /**
     * Rebuilt from the parsed banner list on every initBanner call; titles is never filled.
     */
    private List<String> imageUrls;
    private List<String> titles;

    /**
     * 初始化banner数据
     */
    private void initBanner(List<String> mList) {

        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();

        imageUrls.addAll(mList);

        //设置样式，里面有很多种样式可以自己都看看效果
        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(10000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Copies one NewCarInfo onto the views, adding a unit to each number, e.g. a first_pay of 3.5
     * shows as 3.5万 and a month of 36 as 36期. The phone number is both shown on the contact button
     * and stored as its tag, which is what the dial click reads.
     */
    private void setData(NewCarInfo d) {
        nc_contact.setText("咨询客服\n" + d.getZixun_dianhua());
        nc_contact.setTag(d.getZixun_dianhua());
        newcar_carname.setText(d.getCar_model() + " " + d.getCar_version());
        newcar_guide_price.setText("厂商指导价: " + d.getFactory_price() + "万");
        nc_det_firstpay.setText(d.getFirst_pay() + "万");
        nc_det_monthpay.setText(d.getMonth_pay() + "元");
        nc_det_paycount.setText(d.getMonth() + "期");
        // Instalment text reads monthly payment, X, then count, e.g. 2000 and 24 give 2000元X24期.
        nc_det_fenqizhifu.setText(d.getOne_year_after_month_pay() + "元" + "X" + d.getOne_year_after_month() + "期");
        nc_det_quankuanzhifu.setText(d.getOne_year_after_remain_money() + "元");

        // One to three offer lines show that many text views and hide the rest; an empty list or
        // one with more than three entries hides the whole block.
        if (d.getYouhui_des().size() == 1) {
            ll_nc_det_des.setVisibility(View.VISIBLE);
            nc_det_des1.setVisibility(View.VISIBLE);
            nc_det_des2.setVisibility(View.GONE);
            nc_det_des3.setVisibility(View.GONE);

            nc_det_des1.setText(d.getYouhui_des().get(0).toString());
        } else if (d.getYouhui_des().size() == 2) {
            ll_nc_det_des.setVisibility(View.VISIBLE);
            nc_det_des1.setVisibility(View.VISIBLE);
            nc_det_des2.setVisibility(View.VISIBLE);
            nc_det_des3.setVisibility(View.GONE);

            nc_det_des1.setText(d.getYouhui_des().get(0).toString());
            nc_det_des2.setText(d.getYouhui_des().get(1).toString());
        } else if (d.getYouhui_des().size() == 3) {
            ll_nc_det_des.setVisibility(View.VISIBLE);
            nc_det_des1.setVisibility(View.VISIBLE);
            nc_det_des2.setVisibility(View.VISIBLE);
            nc_det_des3.setVisibility(View.VISIBLE);

            nc_det_des1.setText(d.getYouhui_des().get(0).toString());
            nc_det_des2.setText(d.getYouhui_des().get(1).toString());
            nc_det_des3.setText(d.getYouhui_des().get(2).toString());
        } else {
            ll_nc_det_des.setVisibility(View.GONE);
        }

        // An empty or null video URL hides the player section; otherwise the player is set up with
        // the URL and cover image.
        if (TextUtils.isEmpty(d.getVideo_url())) {
            ll_video_layout.setVisibility(View.GONE);
        } else {
            ll_video_layout.setVisibility(View.VISIBLE);
            videoConfig(d);
        }

        nc_base_csjg.setText(d.getChesheng_jiegou());
        nc_base_ckg.setText(d.getChang_kuan_gao());
        nc_base_fdj.setText(d.getFadongji());
        nc_base_bsx.setText(d.getBian_su_xiang());
        nc_base_qdfs.setText(d.getQudong_fangshi());
        nc_base_ryxs.setText(d.getRanliao_xingshi());
        nc_base_zhyh.setText(d.getZonghe_youhao());
        nc_base_clps.setText(d.getCar_color());

        //取画面宽度
        WindowManager wm = this.getWindowManager();
        // Width in pixels of the default display, used to size both the banner and the highlight
        // image.
        int width = wm.getDefaultDisplay().getWidth();
        //设置图片尺寸(high:540,width:754)
        int h = width * 540 / 754;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h);
        nc_banner_liner.setLayoutParams(params);

        ViewGroup.LayoutParams para = largeImg.getLayoutParams();
        int imageHeight = d.getChexing_liangdian_image_height();
        // Scales the server's image height, taken as measured at 800 px wide, to the screen width,
        // e.g. 4000 on a 1080 px screen gives 4000 * 1080 / 800 = 5400 px; multiplying before
        // dividing keeps the fraction from being lost.
        para.height = imageHeight * width / 800;
        largeImg.setLayoutParams(para);

        //banner初始化
        initBanner(ImageUtil.getPicList(d.getBanner_images()));
        // The loading dialog closes only after the sizes and the banner are set, and the highlight
        // image download then starts in the background.
        StyledDialog.dismissLoading();
        downLoadImgs(d.getChexing_liangdian_image());
    }

    /**
     * 下载图片资源
     */
    private void downLoadImgs(String urlG) {
        // Glide only downloads the file to its cache instead of decoding a bitmap, and the
        // LargeImageView then decodes it from that file itself.
        Glide.with(this).load(urlG).downloadOnly(new ProgressTarget<String, File>(urlG, null) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                // update progress percentage, use bytesRead and expectedLength here
                if (expectedLength < 0) {
                    return;
                }
                int percent = (int) (bytesRead * 100 / expectedLength);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // Runs once the file is on disk; the view is handed a decoder factory for that
                // file.
                largeImg.setImage(new FileBitmapDecoderFactory(resource));

            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the download is requested at the
                // image's own size instead of waiting for a view to be measured.
                int realWidth = Integer.MIN_VALUE;
                int realHeight = Integer.MIN_VALUE;
                cb.onSizeReady(realWidth, realHeight);
            }
        });
    }

    private void getNewCarInfo(String car_id) {
        // Shown here and dismissed by setData on success or by each of the other three outcomes.
        StyledDialog.buildLoading().show();
        Map<String, String> parms = new HashMap<>();
        parms.put("car_id", car_id + "");
        InterfaceServer.getInstance().sendPost(parms, "sale_new_car/detail", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                // Only a SUCCESS code fills the screen; any other code leaves it as it is. A reply
                // that comes after the screen was closed fills nothing: Glide refuses image loads
                // for a destroyed activity.
                if (code == Status.SUCCESS && !isDestroyed()) {
                    NewCarInfo data = gson.fromJson(json, NewCarInfo.class);
                    model = data;
                    // No separator between model and version, unlike the title line in setData,
                    // which adds a space.
                    brand = data.getCar_model() + data.getCar_version();
                    setData(data);
                    // Comparison rows are built only after setData has filled the rest of the
                    // screen.
                    createContentView(data.getCompare());
                } else {
                    StyledDialog.dismissLoading();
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

    private TextView nc_det_monthpay;
    private TextView nc_det_firstpay;
    private TextView nc_det_paycount;
    private TextView nc_det_des1;
    private TextView nc_det_des2;
    private TextView nc_det_des3;
    private TextView newcar_carname;
    private TextView newcar_guide_price;
    private TextView nc_base_csjg;
    private TextView nc_base_ckg;
    private TextView nc_base_fdj;
    private TextView nc_base_bsx;
    private TextView nc_base_qdfs;
    private TextView nc_base_ryxs;
    private TextView nc_base_zhyh;
    private TextView nc_base_clps;
    private TextView nc_det_quankuanzhifu;
    private TextView nc_det_fenqizhifu;

    /**
     * Binds the player to the video URL in normal inline mode with an empty title, and loads the
     * cover image into the player's thumbnail view.
     */
    private void videoConfig(NewCarInfo d) {
        String vUrl = d.getVideo_url();
        String thumbUrl = d.getCover_image();
        String title = "";

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.nc_videoplayer);
        jzVideoPlayerStandard.setUp(vUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, title);
        GlideLoader.setImage(this, jzVideoPlayerStandard.thumbImageView, thumbUrl);
    }

    /**
     * Reports each share outcome with a long toast; an error also shows the Throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewCarDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewCarDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewCarDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Builds the shared link from the given URL plus the car id and the user's store number as
     * query parameters, e.g. URL U, car 7 and store S give U?car_id=7&lm_store_num=S; the panel
     * offers only WeChat and WeChat Moments. Its only caller is the share click, after the login
     * and model checks, since it reads both.
     */
    private void shareAction(String share_url, String share_title, String share_des, String share_img) {
        UMWeb web = new UMWeb(share_url + "?car_id=" + model.getCar_id() + "&lm_store_num=" + App.userLoginInfo.getLm_store_num());
        web.setTitle(share_title);//标题
        web.setThumb(new UMImage(NewCarDetailActivity.this, share_img));  //缩略图
        web.setDescription(share_des);//描述
        new ShareAction(NewCarDetailActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * 大图去除双击关闭
     */
    private void closeImgClick(LargeImageView iv) {
        // Returning true reports the double tap as handled by this listener.
        iv.setOnDoubleClickListener(new LargeImageView.OnDoubleClickListener() {
            @Override
            public boolean onDoubleClick(LargeImageView view, MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player used the back key itself, such as
        // leaving full screen, and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every JZ player when the screen leaves the foreground, so playback
        // does not go on unseen.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Old rows are removed first so a repeat call does not stack them; an empty list gives one row
     * with a placeholder title, and otherwise each entry becomes one item_nc_advance row with its
     * semicolons turned into line breaks, e.g. "a;b" shows as two lines.
     */
    private void createContentView(List<NewCarInfo.CompareBean> mList) {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        group.removeAllViews();
        if (mList.size() == 0) {
            View view = getCustomView(this);
            TextView nc_title1 = (TextView) view.findViewById(R.id.nc_title1);
            nc_title1.setText("暂无跟进记录");
            group.addView(view);
        } else {
            for (int i = 0; i < mList.size(); i++) {
                View view = getCustomView(this);
                TextView nc_title1 = (TextView) view.findViewById(R.id.nc_title1);
                TextView nc_title2 = (TextView) view.findViewById(R.id.nc_title2);
                TextView nc_des1 = (TextView) view.findViewById(R.id.nc_des1);
                TextView nc_des2 = (TextView) view.findViewById(R.id.nc_des2);
                nc_title1.setText(mList.get(i).getTitle1());
                nc_title2.setText(mList.get(i).getTitle2());
                String des1 = mList.get(i).getDesc1().replaceAll(";", "\n");
                String des2 = mList.get(i).getDesc2().replaceAll(";", "\n");
                nc_des1.setText(des1);
                nc_des2.setText(des2);
                group.addView(view);
            }
        }
    }

    /*
  * 返回自定义View
  */
    private View getCustomView(Context mContext) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated without a parent, so the layout root's own parameters are dropped and replaced
        // by the MATCH_PARENT ones set below.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_nc_advance, null);

        view.setLayoutParams(lp);
        return view;
    }
}
