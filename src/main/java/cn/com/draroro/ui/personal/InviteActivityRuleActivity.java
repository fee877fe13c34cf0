/*
 * Shows the activity rules carried in the json extra from InviteActivity, adding one styled
 * TextView per entry of the bean's huodong_guize list to rule_group in list order.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.InviteBean;

public class InviteActivityRuleActivity extends BaseActivity {

    private Context mContext;
    private String json;
    private LinearLayout rule_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_rule);
        mContext = this;
        initHeadView("活动规则", true, false);
        rule_group = (LinearLayout) findViewById(R.id.rule_group);
        json = getIntent().getStringExtra("json");
        // The extra is expected to be the same data JSON that InviteActivity received; each rule's
        // title becomes one line of text.
        InviteBean b = gson.fromJson(json, InviteBean.class);
        for (int i = 0; i < b.getHuodong_guize().size(); i++) {
            TextView tv = getCustomView();
            tv.setText(b.getHuodong_guize().get(i).getTitle());
            rule_group.addView(tv);
        }
    }

    /**
     * Builds a fresh TextView for each call, so every rule gets its own view and layout params.
     */
    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixels rather than dp, so the 8 and 6 shrink visually on
        // denser screens.
        layoutParams.setMargins(0, 8, 0, 0);
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(mContext.getResources().getColor(R.color.invite_regist));
        tv.setPadding(6, 0, 6, 0);
        tv.setLayoutParams(layoutParams);
        return tv;
    }
}
