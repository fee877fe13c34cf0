/*
 * Shows the details of one insurance order whose id arrives in the "order_id" intent extra.
 * onCreate binds the views, then posts that id with the logged-in client_id and token to
 * "detail/baoxian". A successful response is parsed into a ProtectModel, kept in the model field
 * and rendered by setData, which fills the fixed rows and builds one row per optional cover. The
 * three image views open PhotoviewActivity with the stored image string and an index, and the
 * right header text passes the loaded model to ModifyInsuranceActivity. The screen stays
 * registered on the default EventBus for its lifetime and closes on any Status.MessageEvent.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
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
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.ProtectModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mXingshiImg holds the raw Xingshizheng_image value from the last successful response; it
     * stays null until then, so a tap on driImg before the data arrives passes null to the photo
     * viewer.
     */
    private String order_id,mXingshiImg;
    /**
     * Set only after a successful detail response; onClick checks it for null before opening the
     * modify screen.
     */
    private ProtectModel model;
    private TextView base_disanfang, base_jidongche, base_buji, new_add_mobile, jiaoqiangxian, shangyexian_new;
    private ImageView driImg, sfzImg1, sfzImg2;
    private Context mContext;
    /**
     * Raw Shenfenzheng_image value; both sfz image taps send this whole string and differ only in
     * photo_index.
     */
    private String mSfzlist;

    /**
     * Delivered on the main thread, so finish() can be called directly; any MessageEvent posted to
     * the default bus closes this screen while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.MessageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_detail);
        EventBus.getDefault().register(this);
        mContext = this;
        // Null if the caller omitted the extra; the value is put into the request as it is.
        order_id = getIntent().getStringExtra("order_id");
        initHeadView("保险详情", true, false);
        // initView must run before getDataList because the response callback writes into the views
        // that initView looks up.
        initView();
        getDataList();
    }

    private void initView() {
        jiaoqiangxian = (TextView) findViewById(R.id.jiaoqiangxian);
        base_disanfang = (TextView) findViewById(R.id.base_disanfang);
        base_jidongche = (TextView) findViewById(R.id.base_jidongche);
        base_buji = (TextView) findViewById(R.id.base_buji);
        driImg = (ImageView) findViewById(R.id.driver_img);
        driImg.setOnClickListener(this);
        sfzImg1 = (ImageView) findViewById(R.id.sfz_img1);
        sfzImg1.setOnClickListener(this);
        sfzImg2 = (ImageView) findViewById(R.id.sfz_img2);
        sfzImg2.setOnClickListener(this);
        new_add_mobile = (TextView) findViewById(R.id.new_add_mobile);
        shangyexian_new = (TextView) findViewById(R.id.shangyexian_new);
        getRightText().setText("修改");
        getRightText().setOnClickListener(this);
    }

    private void getDataList() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("order_id", order_id);
        // Failures and errors are ignored, so the views keep their layout text and model stays
        // null.
        InterfaceServer.getInstance().sendPost(parms, "detail/baoxian", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The response is unwrapped before code is checked, and info is parsed only when
                // code equals Status.SUCCESS.
                String info = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    ProtectModel model = gson.fromJson(info, ProtectModel.class);
                    ProtectDetailActivity.this.model = model;
                    setData(model);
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

    private void setData(ProtectModel d) {

        new_add_mobile.setText(d.getApply_mobile());
        // Order matters: the nine values line up by index with the nine labels in
        // createContentView, e.g. index 2 (getDaoqiang) pairs with the third label.
        List<String> mChoiceList = new ArrayList<>();
        mChoiceList.add(d.getChehuahen());
        mChoiceList.add(d.getBoli());
        mChoiceList.add(d.getDaoqiang());
        mChoiceList.add(d.getCheshangrenyuan_zenren());
        mChoiceList.add(d.getFadongji());
        mChoiceList.add(d.getZiran());
        mChoiceList.add(d.getSheshui());
        mChoiceList.add(d.getSiji());
        mChoiceList.add(d.getZuowei());
        createContentView(mChoiceList);
        // The fixed rows change only on "y" (or a non-empty disanzhe amount); any other value
        // leaves them with the text the layout gives them.
        if ("y".equals(d.getJiaoqiang())) {
            jiaoqiangxian.setText("已选");
        }
        if ("y".equals(d.getShangye())) {
            shangyexian_new.setText("已选");
        }
        if (!TextUtils.isEmpty(d.getDisanzhe())) {
            // The amount sits between the selected label and the unit suffix, so "50" shows the
            // label, then 50, then the unit.
            base_disanfang.setText("已选" + d.getDisanzhe() + "万");
        }
        if ("y".equals(d.getJidongche_sunshi())) {
            base_jidongche.setText("已选");
        }
        if ("y".equals(d.getBujimianpei())) {
            base_buji.setText("已选");
        }
        mXingshiImg= d.getXingshizheng_image();
        // The thumbnail is loaded from the image host with a resize query of 306 by 228 at quality
        // 100, while the raw value is kept separately for the photo viewer.
        GlideLoader.setImage(mContext, driImg, "http://img.example/" + d.getXingshizheng_image() + "?imageView2/1/w/306/h/228/q/100");
        mSfzlist=d.getShenfenzheng_image();
        // ImageUtil.getPicList turns the stored string into a list; at most the first two entries
        // are shown, so a single entry fills only sfzImg1.
        List<String> mlist=ImageUtil.getPicList(d.getShenfenzheng_image());
        if(mlist.size()>0){
            GlideLoader.setImage(mContext, sfzImg1, "http://img.example/" +  mlist.get(0).toString() + "?imageView2/1/w/306/h/228/q/100");
        }
        if(mlist.size()>1){
            GlideLoader.setImage(mContext, sfzImg2, "http://img.example/" +  mlist.get(1).toString() + "?imageView2/1/w/306/h/228/q/100");
        }

    }

    /**
     * Clears viewGroup first so that a repeated call does not duplicate rows; mList must hold at
     * least nine entries, one per label, which setData provides.
     */
    private void createContentView(List<String> mList) {
        String[] args = {"车身划痕损失险", "玻璃单独破碎险", "盗抢险", "车上人员责任险",
                "发动机特别损失险", "自燃损失险", "涉水险", "司机险", "座位险"};
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        viewGroup.removeAllViews();
        for (int i = 0; i < args.length; ++i) {
            View view = getCustomView(this);
            TextView textName = (TextView) view.findViewById(R.id.protect_name);
            TextView textStatus = (TextView) view.findViewById(R.id.protect_status);
            textName.setText(args[i].toString());
            dealShowData(textStatus, mList.get(i));
            viewGroup.addView(view);
        }
    }

    /**
     * Only the exact value "y" shows the selected label; null, empty or any other value sets empty
     * text.
     */
    private void dealShowData(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.equals("y")) {
                tv.setText("已选");
            } else {
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
    }


    /**
     * The layout is inflated with a null parent, so its layout params are set explicitly to fill
     * the parent in both directions.
     */
    private View getCustomView(final Context mContext) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_protect_choice, null);
        view.setLayoutParams(lp);
        return view;
    }


    @Override
    public void onClick(View v) {
        // One intent targets the photo viewer; the header-text case re-targets it with setClass
        // rather than building a new one.
        Intent intent = new Intent(mContext, PhotoviewActivity.class);

        switch (v.getId()) {
            case R.id.driver_img:
                intent.putExtra("photo_list",mXingshiImg);
                intent.putExtra("photo_index",0);
                mContext.startActivity(intent);
                break;
            case R.id.sfz_img1:
                intent.putExtra("photo_list",mSfzlist);
                intent.putExtra("photo_index",0);
                mContext.startActivity(intent);
                break;
            // Same list as sfz_img1 but index 1, matching the second image that setData loads.
            case R.id.sfz_img2:
                intent.putExtra("photo_list",mSfzlist);
                intent.putExtra("photo_index",1);
                mContext.startActivity(intent);
                break;
            // The right header text set up in initView; the model is passed as an intent extra, so
            // ProtectModel must be Serializable or Parcelable.
            case R.id.title_text_right:
                if (model != null) {
                    startActivity(intent.setClass(mContext, ModifyInsuranceActivity.class).putExtra("model", model));
                }
                break;
        }
    }

}
