/*
 * Registers a user with a mobile number, an SMS verification code and a store number. The code
 * link posts the mobile number to "util/get_regist_common_code" and, on success, starts a
 * 60-second countdown on that link. Submitting posts the mobile number, store number and code to
 * "both/common_register". On success the returned user JSON is saved through SpUtils under
 * Constants.USER_INFO and parsed into App.userLoginInfo, and the screen finishes with RESULT_OK.
 * Both requests show the server's msg as a toast after a response.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.common.Constants;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.CountDownTimerUtils;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity extends BaseActivity {
    private ClearEditText mEdtMobileNum, mEdtCode, mEdtStoreCode;
    private Button reg_btn_submit;
    private Context mContext;
    /**
     * 验证码按钮
     */
    private TextView textViewRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registered);
        mContext = this;
        initHeadView("注册", true, false);
        initView();
    }

    private void initView() {
        // The code link checks only that a mobile number was entered before it sends the request.
        textViewRequestCode = (TextView) findViewById(R.id.text_request_code);
        textViewRequestCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEdtMobileNum.getText())) {
                    SDToast.showToast("请输入手机号！");
                } else {
                    getSmsCode();
                }
            }
        });
        mEdtMobileNum = (ClearEditText) findViewById(R.id.regist_edt_mobile);
        mEdtCode = (ClearEditText) findViewById(R.id.regist_edt_code);
        mEdtStoreCode = (ClearEditText) findViewById(R.id.regist_edt_storecode);
        reg_btn_submit = (Button) findViewById(R.id.reg_btn_submit);
        reg_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the store number is checked here; the mobile number and code are sent as
                // typed.
                if (TextUtils.isEmpty(mEdtStoreCode.getText())) {
                    SDToast.showToast("请输入门店编号！");
                } else {
                    regist();
                }
            }
        });
    }

    /**
     * 获取验证码了
     */
    private void getSmsCode() {
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", mEdtMobileNum.getText().toString());
        // Network failures and errors are silent: no toast appears and no countdown starts.
        InterfaceServer.getInstance().sendPost(parms, "util/get_regist_common_code", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);
                if (Status.SUCCESS == code) {
                    // Counts down 60000 ms in 1000 ms ticks on the code link, and starts only when
                    // the server accepts the request.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(textViewRequestCode, 60000, 1000);
                    countDownTimerUtils.start();
                }
                // The message is shown whether or not the request succeeded.
                SDToast.showToast("" + msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    private void regist() {
        // The global login info is replaced with an empty object before the request, so any
        // earlier login is dropped even if registration then fails.
        App.userLoginInfo = new UserLoginInfo();
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", mEdtMobileNum.getText().toString());
        parms.put("lm_store_num", mEdtStoreCode.getText().toString());
        parms.put("code", mEdtCode.getText().toString());
        // On failure or error App.userLoginInfo stays as the empty object set above.
        InterfaceServer.getInstance().sendPost(parms, "both/common_register", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String info = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    // SpUtils is constructed with the application before its static put is used.
                    new SpUtils(getApplication());
                    // The raw info JSON is stored, and the same string is parsed for the in-memory
                    // copy.
                    SpUtils.put(Constants.USER_INFO, info);
                    UserLoginInfo userInfo = gson.fromJson(info, UserLoginInfo.class);
                    App.userLoginInfo = userInfo;
                    Intent i = new Intent();
                    // RESULT_OK with an empty intent tells the starting activity that registration
                    // succeeded; no other data is returned.
                    setResult(RESULT_OK, i);
                    finish();
                }
                SDToast.showToast("" + msg);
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
