/*
 * Collects a name, mobile number and city and submits them as a store-opening request to
 * client/kaidian. initView fills the mobile field from the logged-in user's details and wires the
 * submit button to submit. submit checks the three fields in order and stops at the first empty
 * one with a toast. It then posts them, and the screen closes only when the server reports
 * success.
 */
package cn.com.draroro.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要开店
 */
public class OpenStoreActivity extends BaseActivity {


    private ClearEditText store_name, store_mobile, store_city;
    private LinearLayout store_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store);
        initView();

        initHeadView("我要开店", true, false);
    }

    private void initView() {
        store_name = (ClearEditText) findViewById(R.id.store_name);
        store_mobile = (ClearEditText) findViewById(R.id.store_mobile);
        // Prefilled from the login details so the user usually types only name and city; the field
        // stays editable.
        store_mobile.setText(App.userLoginInfo.getMobile());
        store_city = (ClearEditText) findViewById(R.id.store_city);
        store_submit = (LinearLayout) findViewById(R.id.store_submit);
        store_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Each check trims first, so a field holding only spaces counts as empty and stops the
        // submit at that field.
        String name = store_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = store_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String city = store_city.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(this, "请输入所在城市", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> parms = new HashMap<>();
        // The values sent are the untrimmed field text, so spaces around text that passed the
        // checks are sent as typed.
        parms.put("name", store_name.getText().toString());
        parms.put("mobile", store_mobile.getText().toString());
        parms.put("city", store_city.getText().toString());
        InterfaceServer.getInstance().sendPost(parms, "client/kaidian", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);
                // The server message is toasted for success and failure alike; only success closes
                // the screen.
                SDToast.showToast(msg);

                if (code == Status.SUCCESS) {
                    finish();
                }
            }

            // Failures and errors show nothing and leave the form filled in for another try.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

}
