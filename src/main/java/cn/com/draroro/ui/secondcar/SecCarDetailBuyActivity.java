/*
 * Shows one buyer order, identified by the "cid" intent extra. onCreate sets the header and binds
 * the text views, then getDetailInfo posts that id with the logged-in user's client_id and token
 * to "detail/second_car_two". On a success code the reply is parsed into a BuyerDetaileNew.
 * showData then fills the fields, may swap in an editable header, and rebuilds the follow-up list.
 * A RESULT_OK from the edit screen triggers the same fetch again, and any Status.MessageEvent
 * posted on EventBus closes the screen.
 */
package cn.com.draroro.ui.secondcar;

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
import cn.com.draroro.model.BuyerDetaileNew;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecCarDetailBuyActivity extends BaseActivity {

    private TextView abd_budget_price, abd_buyer_name, abd_cartype_require;
    private TextView aabe_contact, abd_color_require, abd_notice, aabe_city;
    private TextView abd_status, abd_liter_require, abd_dealprice;
    /**
     * cid is reused for every reload and passed on to the edit screen. dataJson stays null until
     * the first successful reply, but the edit button is only wired inside showData, which runs
     * after dataJson is assigned.
     */
    private String cid, dataJson;
    private ImageView iVeditBuyer;
    private Context mContext;

    /**
     * Every Status.MessageEvent finishes this activity on the main thread, whatever the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.MessageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_car_detail_buy);
        // Registered before the request goes out, so an event posted while the first load is
        // pending still closes the screen.
        EventBus.getDefault().register(this);
        mContext = this;
        cid = getIntent().getStringExtra("cid");
        initPersonalView(cid);
        initView();
        getDetailInfo(cid);
    }

    /**
     * The cid parameter is not read. The header starts with the buyer-details title and no right
     * image, and showData may replace it with the editable header.
     */
    private void initPersonalView(String cid) {
        initHeadView("买家详情", true, false);
    }

    private void initView() {
        abd_buyer_name = (TextView) findViewById(R.id.abd_buyer_name);
        abd_cartype_require = (TextView) findViewById(R.id.abd_cartype_require);
        abd_liter_require = (TextView) findViewById(R.id.abd_liter_require);
        abd_color_require = (TextView) findViewById(R.id.abd_color_require);
        abd_notice = (TextView) findViewById(R.id.abd_notice);
        abd_budget_price = (TextView) findViewById(R.id.abd_budget_price);

        aabe_contact = (TextView) findViewById(R.id.aabe_contact);

        aabe_city = (TextView) findViewById(R.id.aabe_city);

        abd_status = (TextView) findViewById(R.id.abd_status);
        abd_dealprice = (TextView) findViewById(R.id.abd_dealprice);
    }

    private void showData(BuyerDetaileNew mBuyerDetail) {
        // buydata and genjinData are dereferenced without checks, so the reply must carry both
        // buyer_data and genjin_data.
        final BuyerDetaileNew.BuyerDataBean buydata = mBuyerDetail.getBuyer_data();
        final List<BuyerDetaileNew.GenjinDataBean> genjinData = mBuyerDetail.getGenjin_data();

        aabe_contact.setText(buydata.getApply_mobile());
        aabe_city.setText(buydata.getApply_city());
        abd_buyer_name.setText(buydata.getName());
        abd_cartype_require.setText(buydata.getBrand());
        abd_liter_require.setText(buydata.getDisplacement());
        abd_color_require.setText(buydata.getColor());
        abd_notice.setText(buydata.getRemark());
        // The budget is only overwritten when non-empty, so a missing description leaves whatever
        // the layout already shows.
        if (!TextUtils.isEmpty(buydata.getBudget_description())) {
            abd_budget_price.setText(buydata.getBudget_description());
        }
        // getStatus must be non-null. Status "4" appends the failure reason after a colon, so tag
        // "A" and reason "B" show as "A:B". Any other status shows the tag alone.
        if (buydata.getStatus().equals("4")) {
            abd_status.setText(buydata.getStatus_tag() + ":" + buydata.getFailed_reason());
        } else {
            abd_status.setText(buydata.getStatus_tag());
        }

        if (!TextUtils.isEmpty(buydata.getDeal_price())) {

        }
        // dealPrice clears the field for a null or empty price and otherwise adds the unit, so
        // "12.5" shows as "12.5万元".
        abd_dealprice.setText(dealPrice(buydata.getDeal_price()));
        // The edit button appears only when can_edit is exactly "y". The edit screen gets the order's
        // JSON (buyer_data) and the id. Request code 10001 reloads this screen when it returns
        // RESULT_OK.
        if (!TextUtils.isEmpty(buydata.getCan_edit()) && buydata.getCan_edit().equals("y")) {
            initHeadView("订单详情", true, true);
            iVeditBuyer = getRightImg();
            iVeditBuyer.setImageResource(R.mipmap.ic_edit_buyer);
            iVeditBuyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ModifyBuyActivity.class);
                    intent.putExtra("dataJson", dataJson);
                    intent.putExtra("cid", cid + "");
                    startActivityForResult(intent, 10001);
                }
            });
        }
        createContentView(genjinData);
    }

    /**
     * Reads the static App.userLoginInfo, so a user must already be logged in. The id is joined
     * with "", so a null cid is sent as the text "null".
     */
    private void getDetailInfo(String cid) {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("order_id", "" + cid);
        InterfaceServer.getInstance().sendPost(parms, "detail/second_car_two", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // getResponseData and the code field both come from BaseActivity, and code is
                // tested only after this call.
                final String clientString = getResponseData(jsonStr);
                // Only a Status.SUCCESS code updates the screen. dataJson keeps the buyer_data
                // shown, which the edit screen reads as a BuyerDetail.
                if (code == Status.SUCCESS) {
                    final BuyerDetaileNew mBuyerDetail = gson.fromJson(clientString, BuyerDetaileNew.class);
                    dataJson = gson.toJson(mBuyerDetail.getBuyer_data());
                    showData(mBuyerDetail);
                }
            }

            // Failed and error replies are ignored, so the screen keeps its previous content,
            // which is empty on a first load.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * A value of exactly "******" passes through unchanged. Any other non-empty value gets the
     * unit suffix, so "8" becomes "8万元".
     */
    private String dealPrice(String val) {
        if (TextUtils.isEmpty(val)) {
            val = "";
        } else {
            if (!val.equals("******")) {
                val = val + "万元";
            }
        }

        return val;
    }

    /**
     * Clears the container first so a reload does not duplicate rows. An empty list gets one
     * placeholder row with the no-records text in its name field. mList must be non-null, since
     * its size is read.
     */
    private void createContentView(final List<BuyerDetaileNew.GenjinDataBean> mList) {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        group.removeAllViews();
        if (mList.size() == 0) {

            View view = getCustomView(this);
            TextView tv = (TextView) view.findViewById(R.id.item_record_name);
            tv.setText("暂无跟进记录");
            group.addView(view);

        } else {
            // Adds one inflated item_record_view per record, in list order, copying name, date and
            // content across.
            for (int i = 0; i < mList.size(); i++) {
                View view = getCustomView(this);

                TextView textName = (TextView) view.findViewById(R.id.item_record_name);
                TextView textDate = (TextView) view.findViewById(R.id.item_record_date);
                TextView textContent = (TextView) view.findViewById(R.id.item_record_content);
                textName.setText(mList.get(i).getGenjin_name());
                textDate.setText(mList.get(i).getGenjin_date());
                textContent.setText(mList.get(i).getGenjin_content());

                group.addView(view);
            }
        }

    }

    /**
     * Inflating with a null parent drops the layout root's own params, so MATCH_PARENT in both
     * directions is set explicitly. The mContext parameter shadows the field.
     */
    private View getCustomView(Context mContext) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_view, null);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10001 belongs to the edit button set up in showData. A RESULT_OK refetches the
        // order, which redraws the fields, header and follow-up rows.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("second");
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    getDetailInfo(cid);
                }
                break;
        }
    }
}
