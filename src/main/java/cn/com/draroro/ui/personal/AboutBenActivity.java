/*
 * Shows the about screen. Each of its three rows answers a tap in onClick: one opens the phone
 * dialer with a fixed number, and the other two start the store application screen and the
 * complaint screen.
 */
package cn.com.draroro.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;

/**
 * 关于页面
 */
public class AboutBenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 公司电话
     */
    private LinearLayout about_contact;
    /**
     * 申请开店
     */
    private LinearLayout about_open_store;
    /**
     * 建议与投诉
     */
    private LinearLayout about_advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ben);
        // initView runs after setContentView because findViewById only finds the rows once the
        // layout is inflated.
        initView();
        initHeadView("关于示例车服", true, false);
    }

    private void initView() {
        about_contact = (LinearLayout) findViewById(R.id.about_contact);
        about_contact.setOnClickListener(this);
        about_open_store = (LinearLayout) findViewById(R.id.about_open_store);
        about_open_store.setOnClickListener(this);
        about_advice = (LinearLayout) findViewById(R.id.about_advice);
        about_advice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; a tap on any other view does nothing.
        switch (v.getId()) {
            case R.id.about_contact://公司电话
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.about_open_store://申请开店
                startActivity(new Intent(this, OpenStoreActivity.class));
                break;
            case R.id.about_advice://建议与投诉
                startActivity(new Intent(this, AdviceCommitActivity.class));
                break;
        }
    }
}
