/*
 * Test screen whose button fills a vertical step view with six fixed order stages and sets its
 * colors and icons. The step view is looked up and set up only when the button is tapped, not in
 * onCreate. getData posts a fixed order id to a detail endpoint and only passes the reply to
 * getResponseStatus, without showing it.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;

import com.baoyachi.stepview.VerticalStepView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDataActivity extends BaseActivity {

    private Context mContext;
    private VerticalStepView            mSetpview0;//步骤线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_data);
        mContext=this;

        Button button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testUI();
            }
        });
    }

    private void testUI() {
        // The view is looked up again on every tap, so repeated taps just apply the same setup
        // again.
        mSetpview0 = (VerticalStepView) findViewById(R.id.step_view0);
        List<String>        list = new ArrayList<String>();
        list.add("待分配");
        list.add("跟进中");
        list.add("审核通过");
        list.add("签订合同");
        list.add("放款");
        list.add("成交(佣金到账)");

        // The completing position is list.size() - 2 = 6 - 2 = 4, which points at the fifth label,
        // "放款", when counting from zero.
        mSetpview0 .setStepsViewIndicatorComplectingPosition(list.size() - 2)
                .reverseDraw(false)
                .setStepViewTexts(list)//总步骤
                .setLinePaddingProportion(0.85f)//设置indicator线与线间距的比例系数
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(mContext, R.color.color_gray_step))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(mContext, R.color.color_gray_step))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(mContext, R.color.color_gray_step))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(mContext, R.color.black));//设置StepsView text未完成线的颜色

        mSetpview0 .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(mContext, R.mipmap.icon_right));//设置StepsViewIndicator CompleteIcon
        mSetpview0 .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(mContext, R.mipmap.icon_attention));//设置StepsViewIndicator AttentionIcon

    }


    private void getData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        // The order id is fixed at "31"; the reply is read only through getResponseStatus, and
        // failures and errors are ignored.
        parms.put("order_id", "31");
        InterfaceServer.getInstance().sendPost(parms, "detail/second_car_two", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }
}
