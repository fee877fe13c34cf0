/*
 * Shows the configuration parameters of one used-car listing, taken from the CarSourDetModel
 * passed in the intent, and lets a logged-in user share it or book a viewing. onCreate reads the
 * model, binds the views and fills twelve parameter fields. The share icon in the header builds a
 * web share through the Umeng share library, limited to WeChat and WeChat Moments. The reserve
 * button opens a full-screen popup form that is built once and reused. The form checks its fields,
 * then posts the request to "sec_car/on_site_buy_add". Both actions send a user who is not logged
 * in to LoginActivity instead.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.com.draroro.utils.SDToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页聚合界面 二手车资源详情  - 更多参数
 */

public class MainCarSourceDetMoreActivity extends BaseActivity implements OnClickListener {

    /**
     * These twelve views only show parameter strings. initView binds them and setData fills them
     * once, so setData must run after initView.
     */
    private TextView chang_shang;
    private TextView jibie;
    private TextView fa_dong_ji;
    private TextView gearbox;
    private TextView che_sheng_jiegou;
    private TextView chang_kuan_gao;
    private TextView pai_liang;
    private TextView jin_qi_xing_shi;
    private TextView qi_gang;
    private TextView zuida_mali;
    private TextView zuida_niu_ju;
    private TextView ranliao_xingshi;

    private Button amcs_reserve_car;
    /**
     * Set once in onCreate. The parameter fields, the share link, the popup labels and the request
     * body are all read from this model.
     */
    private CarSourDetModel mCarSourDetModel;
    /**
     * Created on the first reservation tap and kept afterwards. Because the same layout is reused,
     * text typed into the form stays between openings.
     */
    private BPopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsource_det);
        initHeadView("配置参数", true, false);
        Intent intent = getIntent();
        // The caller must put a Serializable CarSourDetModel under "car_source_model". If the
        // intent has no extras, getExtras() returns null and this line throws.
        mCarSourDetModel = (CarSourDetModel) intent.getExtras().getSerializable("car_source_model");
        // initView must come before setData, because setData writes into the fields that initView
        // binds.
        initView();
        setData(mCarSourDetModel);
    }

    private void initView() {

        chang_shang = (TextView) findViewById(R.id.chang_shang);
        jibie = (TextView) findViewById(R.id.jibie);
        fa_dong_ji = (TextView) findViewById(R.id.fa_dong_ji);
        gearbox = (TextView) findViewById(R.id.gearbox);
        che_sheng_jiegou = (TextView) findViewById(R.id.che_sheng_jiegou);
        chang_kuan_gao = (TextView) findViewById(R.id.chang_kuan_gao);
        pai_liang = (TextView) findViewById(R.id.pai_liang);
        jin_qi_xing_shi = (TextView) findViewById(R.id.jin_qi_xing_shi);
        qi_gang = (TextView) findViewById(R.id.qi_gang);
        zuida_mali = (TextView) findViewById(R.id.zuida_mali);
        zuida_niu_ju = (TextView) findViewById(R.id.zuida_niu_ju);
        ranliao_xingshi = (TextView) findViewById(R.id.ranliao_xingshi);
        amcs_reserve_car = (Button) findViewById(R.id.amcs_reserve_car);
        amcs_reserve_car.setOnClickListener(this);

        ImageView ivRight = getRightImg();
        ivRight.setImageResource(R.mipmap.icon_share);
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Login means userLoginInfo is non-null and has a non-empty token. The reserve
                // button uses the same test, and later code reads userLoginInfo without checking
                // it again.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    intent.setClass(MainCarSourceDetMoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {

                    // Sharing needs a share link from the model. Title, description and image may
                    // be empty and are passed on as they are.
                    if (!TextUtils.isEmpty(mCarSourDetModel.getFenxiang_link())) {
                        shareAction(mCarSourDetModel.getFenxiang_link(), mCarSourDetModel.getFenxiang_title(),
                                mCarSourDetModel.getFenxiang_desc(), mCarSourDetModel.getFenxiang_img());
                    } else {
                        SDToast.showToast("未获取到数据,分享失败!");
                    }
                }
            }
        });
        // The header icon is made visible only after its listener is attached.
        ivRight.setVisibility(View.VISIBLE);

    }

    private void setData(CarSourDetModel c) {
        chang_shang.setText(c.getChang_shang());
        jibie.setText(c.getJibie());
        fa_dong_ji.setText(c.getFa_dong_ji());
        gearbox.setText(c.getGearbox());
        che_sheng_jiegou.setText(c.getChe_sheng_jiegou());
        chang_kuan_gao.setText(c.getChang_kuan_gao());
        pai_liang.setText(c.getPai_liang());
        jin_qi_xing_shi.setText(c.getJin_qi_xing_shi());
        qi_gang.setText(c.getQi_gang());
        zuida_mali.setText(c.getZuida_mali());
        zuida_niu_ju.setText(c.getZuida_niu_ju());
        ranliao_xingshi.setText(c.getRanliao_xingshi());
    }


    /**
     * 预约框.
     *
     * @param view the view
     */
    private void showAddPop(View view) {
        // The popup toggles: a tap while it is showing closes it, otherwise it is built if needed
        // and then shown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                RelativeLayout popLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_reserve_car, null);
                // The popup fills the whole screen, so the root layout acts as the dimmed area
                // around the content. It is focusable so that the edit fields can take keyboard
                // input.
                popupWindow = new BPopupWindow(popLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                popupWindow.setFocusable(true);
                // PopupWindow needs a non-null background so that outside touches and the back key
                // can dismiss it on older Android releases.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.Popupwindow);
                // 设置点击外面可以取消
                popLayout.setOnClickListener(new OnClickListener() {

                    // Any tap on the root layout that is not caught by a child closes the popup.
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // 设置内容布局监听事件
                popLayout.findViewById(R.id.pop_content).setOnClickListener(new OnClickListener() {

                    // This empty listener makes the content clickable, so taps inside it are
                    // consumed and never reach the root listener that would close the popup.
                    @Override
                    public void onClick(View v) {
                    }
                });

                // 关闭按钮
                popLayout.findViewById(R.id.pop_close).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                TextView car_model = (TextView) popLayout.findViewById(R.id.car_model);
                car_model.setText(mCarSourDetModel.getCar_model());
                TextView sale_price = (TextView) popLayout.findViewById(R.id.sale_price);
                // The prices are shown in units of 万 (ten thousand yuan); for example, a
                // sale_price of "12.5" shows as "12.5万". These labels are set only when the popup
                // is first built.
                sale_price.setText(mCarSourDetModel.getSale_price() + "万");
                TextView new_price = (TextView) popLayout.findViewById(R.id.new_price);
                new_price.setText(mCarSourDetModel.getNew_price() + "万");
                final ClearEditText name = (ClearEditText) popLayout.findViewById(R.id.pop_name);
                final ClearEditText mobile = (ClearEditText) popLayout.findViewById(R.id.pop_mobile);
                // The phone field starts with the logged-in user's mobile number. userLoginInfo is
                // non-null here because onClick checked login before calling this method.
                mobile.setText(App.userLoginInfo.getMobile());

                Button pop_reserve = (Button) popLayout.findViewById(R.id.pop_reserve);
                pop_reserve.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler uses the two form fields captured above, so every submit
                        // reads whatever they currently contain.
                        submitToServer(name, mobile);
                    }
                });
            }
            // 在底部显示
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 提交 预约 申请.
     *
     * @param tvName   the tv name
     * @param tvMobile the tv mobile
     */
    private void submitToServer(TextView tvName, TextView tvMobile) {
        // Name is checked first, then phone, and only when both are filled is the request sent.
        // TextUtils.isEmpty does not trim, so text made only of spaces passes.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            SDToast.showToast("请填写姓名！");
        } else if (TextUtils.isEmpty(tvMobile.getText().toString())) {
            SDToast.showToast("请填写手机号！");
        } else {
            putData(tvName, tvMobile);
        }
    }

    /**
     * 拼接http参数.
     *
     * @param tvName   the tv name
     * @param tvMobile the tv mobile
     */
    private void putData(TextView tvName, TextView tvMobile) {
        // The body has three parts: account fields from the login info ("mobile" is the account
        // number), the applicant's own input ("apply_mobile" is the typed number), and car fields
        // from the model.
        Map<String, String> parms = new HashMap<String, String>();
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
                // As in the detail screen: the popup closes on success, the message shows either way.
                getResponseStatus(jsonStr);
                // getResponseStatus parses the reply into the code and msg read here.
                if (code == Status.SUCCESS) {
                    popupWindow.dismiss();
                }
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // On failure or network error the popup stays open, so the user can submit again
                // without typing the form over.
                SDToast.showToast("预约失败,请稍后重试！");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常,预约失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This intent is used only when the user has to be sent to log in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.amcs_reserve_car:
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    intent.setClass(MainCarSourceDetMoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The clicked button is passed as the anchor for showAtLocation.
                    showAddPop(v);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 分享实现
     *
     * @param url 分享链接
     */
    private void shareAction(String url, String title, String des, String imgurl) {

        // The query string is added with "?", so the share link must not already have one. A link
        // L becomes L?order_id=<order>&lm_store_num=<store>.
        UMWeb web = new UMWeb(url + "?order_id=" + mCarSourDetModel.getOrder_id() + "&lm_store_num=" + App.userLoginInfo.getLm_store_num());
        web.setTitle(title);//标题

        // The image path is placed on a fixed host, with options that ask for a 306 by 228
        // thumbnail.
        web.setThumb(new UMImage(this, "http://img.example/" + imgurl + "?imageView2/1/w/306/h/228/q/100"));  //缩略图

        web.setDescription(des);//描述

        // open() shows a share panel offering only WeChat and WeChat Moments, and reports the
        // outcome to shareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();

    }

    /**
     * This field is set when the activity is constructed, so it already exists before shareAction
     * can run. onStart does nothing; the other three callbacks each show a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MainCarSourceDetMoreActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast adds the throwable's message to the failure text.
            Toast.makeText(MainCarSourceDetMoreActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainCarSourceDetMoreActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

}
