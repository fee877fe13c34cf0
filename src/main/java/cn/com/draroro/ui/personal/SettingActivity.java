package cn.com.draroro.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.utils.SpUtils;

/**
 * 设置: the about page and logout. Logout clears the saved login and the in-memory user, opens
 * the sign-in screen and answers 10070, on which the 我的 tab sends the main screen back to 首页.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initHeadView("设置", true, false);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_about:
                startActivity(new Intent(this, AboutBenActivity.class));
                break;
            case R.id.setting_logout:
                new SpUtils(this).clear();
                App.userLoginInfo = null;
                startActivity(new Intent(this, LoginActivity.class));
                setResult(10070);
                finish();
                break;
        }
    }
}
