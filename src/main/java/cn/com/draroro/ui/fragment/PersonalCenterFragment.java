/*
 * Builds the personal center tab: it inflates the page, looks up the header and entry views, and
 * registers this fragment as the click listener that routes each entry's view id to an activity.
 * Profile data flows from the cached App.userLoginInfo into a POST to client/my_home_page. The
 * reply fills the nick name, store line, fan, follow and post counts, and the avatar. onCreateView
 * always loads once, and onResume reloads whenever a token is present, so both calls can run on
 * the first show. onResume also sets which of the account and performance entries is visible. A
 * settings result is turned into an EventBus page-change event.
 */
package cn.com.draroro.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseMainFragment;
import cn.com.draroro.model.PersonalModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.ProtectOrderListActivity;
import cn.com.draroro.ui.StoreYeJiForEmpleActivity;
import cn.com.draroro.ui.StoreYeJiNoYysActivity;
import cn.com.draroro.ui.find.MyArticleListActivity;
import cn.com.draroro.ui.find.MyAttentionArticleListActivity;
import cn.com.draroro.ui.find.MyAttentionListActivity;
import cn.com.draroro.ui.find.MyFansListActivity;
import cn.com.draroro.ui.mortgage.MortgageOrderListActivity;
import cn.com.draroro.ui.newcar.NewCarOrderListActivity;
import cn.com.draroro.ui.personal.InviteActivity;
import cn.com.draroro.ui.personal.MyAccountActivity;
import cn.com.draroro.ui.personal.PersonalInfoChangeActivity;
import cn.com.draroro.ui.personal.SettingActivity;
import cn.com.draroro.ui.secondcar.AllBuyActivity;
import cn.com.draroro.ui.secondcar.AllCarActivity;
import cn.com.draroro.ui.secondcar.SecondCarActivity;
import cn.com.draroro.ui.shop.ShopGoodListActivity;
import cn.com.draroro.ui.shop.ShopOrderListActivity;
import cn.com.draroro.ui.v2.store.OrderBuyListActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for clicks from every entry registered in init, so onClick's switch on view id is the
 * only routing point for them.
 */
public class PersonalCenterFragment extends BaseMainFragment implements View.OnClickListener{
    private RoundedImageView personal_round_imageview;
    private TextView personal_mobile;
    /**
     * Written only from a successful server reply, and only when the cached login info has a store
     * name.
     */
    private TextView personal_store_name,personal_store_code;
    /**
     * Opens OrderBuyListActivity, the car service order list.
     */
    private LinearLayout personal_my_car_ser;

    /**
     * Its visibility is always the opposite of mYejiLinear's once onResume has run with a token.
     */
    private LinearLayout personal_my_acaount;//我的账户
    private LinearLayout personal_my_invite;//我的邀请
    private LinearLayout personal_my_shoucang;
    private LinearLayout personal_info_change;
    private LinearLayout personal_sec_car;
    private LinearLayout personal_sec_buy;

    private LinearLayout mYejiLinear;//业绩统计

    private LinearLayout personal_my_baoxian;//我的保险
    private LinearLayout mNewCar, mMortgage;

    /**
     * Tapping these opens the follow, fan and article list screens.
     */
    private LinearLayout per_guanzhu_click,per_fensi_click,per_article_click;
    /**
     * Filled with the follow, fan and post numbers from each successful profile reply.
     */
    private TextView per_guanzhu_count,per_fensi_count,per_article_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal_page_new,
                container, false);
        // Must run before getPersonInfo so the text and image views exist when the reply is
        // applied.
        init(view);
        // Reads App.userLoginInfo without a null check, so login info has to be set before this
        // tab is created.
        getPersonInfo();
        return view;
    }

    private void init(View v) {
        // Sets up the title bar first: the settings icon and the hidden back button.
        initHeadView(v);
        personal_sec_car = (LinearLayout) v.findViewById(R.id.personal_sec_car);
        personal_sec_buy = (LinearLayout) v.findViewById(R.id.personal_sec_buy);
        mYejiLinear= (LinearLayout) v.findViewById(R.id.personal_my_yeji);
        personal_round_imageview = (RoundedImageView) v.findViewById(R.id.personal_round_imageview);
        personal_round_imageview.setOnClickListener(this);
        personal_mobile = (TextView) v.findViewById(R.id.personal_mobile);
        personal_store_name = (TextView) v.findViewById(R.id.personal_store_name);
        personal_store_code = (TextView) v.findViewById(R.id.personal_store_code);
        personal_my_car_ser = (LinearLayout) v.findViewById(R.id.personal_my_car_ser);
        personal_my_invite = (LinearLayout) v.findViewById(R.id.personal_my_invite);
        personal_my_acaount = (LinearLayout) v.findViewById(R.id.personal_my_acaount);
        personal_my_shoucang = (LinearLayout) v.findViewById(R.id.personal_my_shoucang);
        // Forced visible here, whatever the layout default is.
        personal_sec_car.setVisibility(View.VISIBLE);
        mYejiLinear.setOnClickListener(this);
        mNewCar = (LinearLayout) v.findViewById(R.id.personal_my_new_car);
        mMortgage = (LinearLayout) v.findViewById(R.id.personal_my_mortaage);
        personal_sec_buy.setOnClickListener(this);
        personal_sec_car.setOnClickListener(this);
        personal_my_car_ser.setOnClickListener(this);
        personal_my_invite.setOnClickListener(this);
        personal_my_shoucang.setOnClickListener(this);
        mNewCar.setOnClickListener(this);
        mMortgage.setOnClickListener(this);
        personal_my_acaount.setOnClickListener(this);

        personal_my_baoxian = (LinearLayout) v.findViewById(R.id.personal_my_baoxian);
        personal_my_baoxian.setOnClickListener(this);

        personal_info_change=(LinearLayout) v.findViewById(R.id.personal_info_change);
        personal_info_change.setOnClickListener(this);

        per_fensi_click=(LinearLayout) v.findViewById(R.id.per_fensi_click);
        per_guanzhu_click=(LinearLayout) v.findViewById(R.id.per_guanzhu_click);
        per_article_click=(LinearLayout) v.findViewById(R.id.per_article_click);
        per_article_click.setOnClickListener(this);
        per_guanzhu_click.setOnClickListener(this);
        per_fensi_click.setOnClickListener(this);
        // These three entries are not kept in fields, but their ids still reach onClick through
        // this listener.
        v.findViewById(R.id.personal_my_shop).setOnClickListener(this);
        v.findViewById(R.id.personal_shop_goods).setOnClickListener(this);
        v.findViewById(R.id.personal_second_car).setOnClickListener(this);

        // Only looked up here; getPersonInfo writes into them.
        per_fensi_count=(TextView) v.findViewById(R.id.per_fensi_count);
        per_guanzhu_count=(TextView) v.findViewById(R.id.per_guanzhu_count);
        per_article_count=(TextView) v.findViewById(R.id.per_article_count);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when login info exists with a non-empty token. Role picks the entries:
        // "client" sees the account entry and not the performance entry, and every other role
        // ("lm_yuan_gong" too, whose 业绩 is its own screen) sees the reverse. Visibility is set
        // only here, so until the first resume both entries keep their layout defaults.
        if (App.userLoginInfo!=null&&!TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            getPersonInfo();
            if(App.userLoginInfo.getRole().equals("client")){
                personal_my_acaount.setVisibility(View.VISIBLE);
                mYejiLinear.setVisibility(View.GONE);
            }else if(App.userLoginInfo.getRole().equals("lm_yuan_gong")){
                personal_my_acaount.setVisibility(View.GONE);
                mYejiLinear.setVisibility(View.VISIBLE);
            }else{
                personal_my_acaount.setVisibility(View.GONE);
                mYejiLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A click whose id has no case below does nothing.
        switch (view.getId()){
            case R.id.personal_info_change:
                Intent intent=new Intent();
                // Passes the avatar as a full URL built from the image host and the stored path.
                // The nick is the text now shown, which is whatever the last profile reply set.
                intent.putExtra("avatar","http://images.example/"+App.userLoginInfo.getAvatar());
                intent.putExtra("nick",personal_mobile.getText().toString());
                intent.setClass(getActivity(),PersonalInfoChangeActivity.class);
                // Request code 10060 is not matched in onActivityResult, so returning from the
                // edit screen triggers nothing here. The next onResume reloads the profile
                // instead.
                startActivityForResult(intent,10060);
                break;
            case R.id.personal_sec_car:
                getActivity().startActivity(new Intent(getActivity(), AllCarActivity.class));
                break;
            case R.id.personal_sec_buy:
                getActivity().startActivity(new Intent(getActivity(), AllBuyActivity.class));
                break;
            case R.id.personal_second_car://买车、卖车
                getActivity().startActivity(new Intent(getActivity(), SecondCarActivity.class));
                break;
            case R.id.personal_my_new_car:
                //我的新车
                getActivity().startActivity(new Intent(getActivity(), NewCarOrderListActivity.class));
                break;
            case R.id.personal_my_car_ser:
                //我的车务
                Intent intent3=new Intent();
                intent3.setClass(getActivity(), OrderBuyListActivity.class);
                startActivity(intent3);
                break;
            case R.id.personal_my_mortaage:
                getActivity().startActivity(new Intent(getActivity(), MortgageOrderListActivity.class));
                break;
            case R.id.personal_my_baoxian:
                getActivity().startActivity(new Intent(getActivity(), ProtectOrderListActivity.class));
                break;
            case R.id.personal_my_yeji:
                // Only the "lm_yuan_gong" role gets the employee performance screen. Every other
                // role that reaches this entry gets StoreYeJiNoYysActivity.
                if(App.userLoginInfo.getRole().equals("lm_yuan_gong")){
                    getActivity().startActivity(new Intent(getActivity(), StoreYeJiForEmpleActivity.class));
                }else{
                    getActivity().startActivity(new Intent(getActivity(), StoreYeJiNoYysActivity.class));
                }
                break;
            case R.id.personal_my_acaount:
                //我的账户
                getActivity().startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.personal_my_invite:
                //邀请好友
                getActivity().startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.per_fensi_click:
                //我的粉丝
                getActivity().startActivity(new Intent(getActivity(), MyFansListActivity.class));
                break;
            case R.id.per_guanzhu_click:
                //我的关注
                getActivity().startActivity(new Intent(getActivity(), MyAttentionListActivity.class));
                break;
            case R.id.per_article_click:
                //我的文章
                getActivity().startActivity(new Intent(getActivity(), MyArticleListActivity.class));
                break;
            case R.id.personal_my_shoucang:
                //我的收藏
                getActivity().startActivity(new Intent(getActivity(), MyAttentionArticleListActivity.class));
                break;
            case R.id.personal_my_shop:
                getActivity().startActivity(new Intent(getActivity(), ShopOrderListActivity.class));
                break;
            case R.id.personal_shop_goods:
                getActivity().startActivity(new Intent(getActivity(), ShopGoodListActivity.class));
                break;
        }
    }

    private void initHeadView(View v) {
        ImageView back = (ImageView) v.findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) v.findViewById(R.id.img_top_right);
        LinearLayout rl=(LinearLayout) v.findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(getActivity(),rl);
        menu.setImageResource(R.mipmap.icon_setting_p);
        menu.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the back button's space in the title bar while hiding it. Its listener
        // below is empty.
        back.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 10070 pairs with the check in onActivityResult, which also needs
                // result code 10070 before it posts the page-change event.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 10070);
            }
        });

    }

    private void getPersonInfo() {
        // Both values come from the cached login info, so the request carries whatever client id
        // and token were stored at login.
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token",App.userLoginInfo.getToken());

        // The callback runs after this method returns. It writes into the views, so it relies on
        // the fields set in init.
        InterfaceServer.getInstance().sendPost(parms, "client/my_home_page",
                new RequestCallBack() {

                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
                        // code and msg, read below, are not declared in this class. They are read
                        // only after getResponseData has handled the raw reply.
                        String json = getResponseData(jsonStr);
                        // A reply that comes after a logout in the settings screen has no user
                        // to show.
                        if (App.userLoginInfo == null) {
                            return;
                        }
                        if (Status.SUCCESS == code) {
                            // The payload is mapped onto PersonalModel. Only its nick name, store
                            // fields and three counts are used here.
                            PersonalModel pModel = gson.fromJson(json, PersonalModel.class);
                            // personal_mobile shows the nick name, not a phone number.
                            personal_mobile.setText(pModel.getNick_name());
                            // The store name and code are filled only when the cached login info
                            // has a non-empty store name, even though the values come from the
                            // response. Otherwise they keep whatever they showed before.
                            if (!TextUtils.isEmpty(App.userLoginInfo.getLm_store_name())){
                                personal_store_name.setText(pModel.getLm_store_name());
                                // Builds one line from the referral code, four spaces and the
                                // mobile. For example, a code of A1 and a mobile of 555 give
                                // "推荐码:A1    555".
                                personal_store_code.setText("推荐码:" + pModel.getTui_jian_ma() + "    " + pModel.getMobile());
                            }
                            // The counts are shown exactly as the model returns them.
                            per_fensi_count.setText(pModel.getFensi_num());
                            per_guanzhu_count.setText(pModel.getGuanzhu_num());
                            per_article_count.setText(pModel.getPost_num());

                            // Once the fragment is detached there is no activity to give Glide, so
                            // only the avatar step is skipped. The text fields above are already
                            // set.
                            if (getActivity() == null) {
                                return;
                            }
                            // The avatar path comes from the cached login info, not from this
                            // reply. An empty path shows the default image, and a failed load
                            // falls back to the same image through error().
                            if (!TextUtils.isEmpty(App.userLoginInfo.getAvatar())){
                                Glide.with(getActivity())
                                        .load("http://images.example/"+App.userLoginInfo.getAvatar())
                                        .error(R.mipmap.default_avatar)
                                        .crossFade()
                                        .fitCenter()
                                        .into(personal_round_imageview);
                            } else {
                                personal_round_imageview.setImageResource(R.mipmap.default_avatar);
                            }



                        } else {
                            // Any non-success code only shows the server message, and the views
                            // keep their old values.
                            SDToast.showToast(msg);
                        }
                    }

                    // Failed replies are ignored, leaving the previous profile on screen.
                    @Override
                    public void onFailed(String jsonStr, int requestId) {

                    }

                    @Override
                    public void onError(String reason) {

                    }
                });
    }

    private File tempFile;
    private static final int REQUEST_CAPTURE = 100;//相机拍摄
    private static final int REQUEST_PICK = 101;//从相册选择
    private static final int REQUEST_CROP_PHOTO = 102;//剪切图片
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103; //读取存储卡
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;//写入存储卡
    private static final int REQUEST_CAMERA_PER = 105;//相机权限
    private String qiNiuToken;
    private UploadManager uploadManager;
    private Bitmap bitMap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the settings screen's request code matters here. The result code must also be
        // 10070; any other result from settings, or any result from the 10060 edit request, is
        // ignored.
        if(requestCode==10070&&resultCode==10070){
            //发送消息 来改变切换页面
            EventBus.getDefault().post(
                    new Status.ExchangeEvent(Status.CHANGE));
        }
    }
}
