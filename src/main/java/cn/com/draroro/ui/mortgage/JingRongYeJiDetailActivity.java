/*
 * Shows the loan details for one car-owner record. onCreate reads the "from" and "cheyou_id"
 * extras, picks the endpoint from "from", and getJingRongData posts the logged-in client's id and
 * token with the cheyou_id. On a successful reply the JSON list is parsed into JrYeJiDet items,
 * and createContentView rebuilds the jr_det_view_group container with either one empty view the
 * height of the screen or one inflated row per item. The "from" value is read again while rows are
 * built, and onCreate sets it before the request is sent.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.detail.JrYeJiDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JingRongYeJiDetailActivity extends BaseActivity {

    private String cheyou_id;
    /**
     * A value of "lmd" selects the lm_cheyou/from_lm_jingrong_list endpoint and the
     * getClient_jiangli reward; any other value selects lm_cheyou/jingrong_list and
     * getClient_emp_jiangli.
     */
    private String from;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_emp_ye_ji_detail);
        initView();

        from=getIntent().getStringExtra("from");
        cheyou_id=getIntent().getStringExtra("cheyou_id");

        // LmEmpJingRongYeJiActivity passes its own "from" through unchanged, so this screen takes
        // the same branch as the list that opened it.
        if (from.equals("lmd")){
            mUrl="lm_cheyou/from_lm_jingrong_list";
        }else{
            mUrl="lm_cheyou/jingrong_list";
        }
        initHeadView("贷款详情", true, false);
        getJingRongData();
    }
    private void initView(){

    }

    private void getJingRongData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("cheyou_id",""+cheyou_id);
        InterfaceServer.getInstance().sendPost(parms, mUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The reply is parsed as a list payload, and code is compared with Status.SUCCESS
                // only after that call has run; on any other code the server's msg is shown as a
                // toast and the container keeps whatever it held before.
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<JrYeJiDet> mDataList = gson.fromJson(json, new TypeToken<List<JrYeJiDet>>() {
                    }.getType());
                    createContentView(mDataList);

                } else {
                    SDToast.showToast(msg);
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
    private void createContentView(List<JrYeJiDet> mList) {
        ViewGroup group = (ViewGroup) findViewById(R.id.jr_det_view_group);
        // Clearing first keeps rows from an earlier reply from piling up if this method runs
        // again.
        group.removeAllViews();
        if (mList.size() == 0) {//当前没有数据
            // For an empty list, getCustomEmptyView sizes the view to the screen height so the
            // message fills the page.
            View view = getCustomEmptyView(this);
            TextView empty = (TextView) view.findViewById(R.id.empty_view_text);
            empty.setText("暂无详细记录");
            group.addView(view);
        } else {
            // Both branches fill the same five fields of item_jingrong_emp_yeji and differ only in
            // the reward shown: client_jiangli for "lmd", client_emp_jiangli otherwise. Amounts
            // are printed as returned with a unit appended, e.g. a shouxin_money of 5 shows as
            // "5万" and a reward of 200 as "200元".
            if (from.equals("lmd")){
                for (int i = 0; i < mList.size(); i++) {
                    View convertView = getCustomView(this);
                    TextView item_jey_mobile=(TextView)convertView.findViewById(R.id.item_jey_mobile);
                    item_jey_mobile.setText("车友手机号:"+mList.get(i).getMobile());
                    TextView item_jey_guishu=(TextView)convertView.findViewById(R.id.item_jey_guishu);
                    item_jey_guishu.setText("产品种类:"+mList.get(i).getHave_pawn());
                    TextView item_jey_sxed=(TextView)convertView.findViewById(R.id.item_jey_sxed);
                    item_jey_sxed.setText(mList.get(i).getShouxin_money()+"万");
                    TextView item_jey_syed=(TextView)convertView.findViewById(R.id.item_jey_syed);
                    item_jey_syed.setText(mList.get(i).getLoan_money()+"万");
                    TextView item_jey_jiangli=(TextView)convertView.findViewById(R.id.item_jey_jiangli);
                    item_jey_jiangli.setText(mList.get(i).getClient_jiangli()+"元");
                    group.addView(convertView);
                }
            }else{
                for (int i = 0; i < mList.size(); i++) {
                    View convertView = getCustomView(this);
                    TextView item_jey_mobile=(TextView)convertView.findViewById(R.id.item_jey_mobile);
                    item_jey_mobile.setText("车友手机号:"+mList.get(i).getMobile());
                    TextView item_jey_guishu=(TextView)convertView.findViewById(R.id.item_jey_guishu);
                    item_jey_guishu.setText("产品种类:"+mList.get(i).getHave_pawn());
                    TextView item_jey_sxed=(TextView)convertView.findViewById(R.id.item_jey_sxed);
                    item_jey_sxed.setText(mList.get(i).getShouxin_money()+"万");
                    TextView item_jey_syed=(TextView)convertView.findViewById(R.id.item_jey_syed);
                    item_jey_syed.setText(mList.get(i).getLoan_money()+"万");
                    TextView item_jey_jiangli=(TextView)convertView.findViewById(R.id.item_jey_jiangli);
                    item_jey_jiangli.setText(mList.get(i).getClient_emp_jiangli()+"元");
                    group.addView(convertView);
                }
            }

        }
    }
    private View getCustomView(Context mContext) {
        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the layout root's own layout_ attributes, so the
        // params built above are attached by hand.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_jingrong_emp_yeji,null);
        lp.bottomMargin=20;//设置bottom间距
        // The 20 is in pixels, not dp, because LayoutParams margins are pixel values.
        view.setLayoutParams(lp);
        return view;
    }
    private View getCustomEmptyView(Context mContext) {
        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Same null-parent inflation as getCustomView, so the full-screen height set below is what
        // the container uses.
        View view= LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout,null);
        DisplayMetrics dm=mContext.getResources().getDisplayMetrics();
        lp.height=dm.heightPixels;//设置高度为当前手机屏幕高度
        view.setLayoutParams(lp);
        return view;
    }
}
