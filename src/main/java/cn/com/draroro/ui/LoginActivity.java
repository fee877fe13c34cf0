/*
 * Signs a user in with a mobile number and an SMS verification code, optionally with a referral
 * (推荐码) store number. The request-code link checks the number and then calls getSmsCode, which
 * starts a 60-second countdown on that link when the server reports success. The login button
 * checks both fields and then calls login. A successful login stores the user JSON in preferences,
 * sets App.userLoginInfo, hides the referral row on later launches through the isShowCode flag,
 * and closes the screen. A RESULT_OK from registration also closes it. When a navigation bar is
 * found, the bottom padding is raised by its height.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.common.Constants;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.CountDownTimerUtils;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;
import cn.com.draroro.utils.SpUtils_Code;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText textMobile;
    /**
     * This field carries the SMS verification code, which login sends as "code", even though its
     * view id is al_edit_password.
     */
    private EditText textCode;
    private TextView textRequestCode;
    private ImageView btnLogin;
    private ImageView login_back;
    private TextView btnRegister;
    private EditText al_edit_tuijian;
    private RelativeLayout sd_content_outside;
    private LinearLayout tuijianma_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        initHeadView("", true, false);
        initView();
        // isShowCode defaults to "true", so the referral row stays visible until a login succeeds
        // and stores "false".
        SpUtils_Code spUtils_code = new SpUtils_Code(this);
        if (spUtils_code.get("isShowCode", "true").toString().equals("true")) {
            tuijianma_linear.setVisibility(View.VISIBLE);
        } else {
            tuijianma_linear.setVisibility(View.GONE);
        }
        // Padding is changed only when a navigation bar is detected; otherwise sd_content_outside
        // keeps its layout padding.
        if (checkDeviceHasNavigationBar(MainActivity.mContext)) {
            getNavigationBarHeight(MainActivity.mContext);
        }
    }

    private void initView() {
        sd_content_outside = (RelativeLayout) findViewById(R.id.sd_content_outside);
        tuijianma_linear = (LinearLayout) findViewById(R.id.tuijianma_linear);
        textMobile = (EditText) findViewById(R.id.al_edit_account);
        textCode = (EditText) findViewById(R.id.al_edit_password);
        al_edit_tuijian = (EditText) findViewById(R.id.al_edit_tuijian);
        textRequestCode = (TextView) findViewById(R.id.text_request_code);
        textRequestCode.setVisibility(View.VISIBLE);
        textRequestCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the format of the number is left to the server.
                if (TextUtils.isEmpty(textMobile.getText())) {
                    SDToast.showToast("请输入手机号！");
                    return;
                } else {
                    getSmsCode();
                }
            }
        });

        btnLogin = (ImageView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(textMobile.getText())) {
                    SDToast.showToast("请输入手机号！");
                    return;
                }else if(TextUtils.isEmpty(textCode.getText())){
                    SDToast.showToast("请输入验证码！");
                    return;
                } else {
                    login();
                }

            }
        });
        btnRegister = (TextView) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10015 matches the result to the check in onActivityResult below.
                startActivityForResult(new Intent(LoginActivity.this, RegisteredActivity.class), 10015);
            }
        });
    }

    private void getSmsCode() {
        Map<String,String> parms = new HashMap<>();
        parms.put("mobile", textMobile.getText().toString());
        InterfaceServer.getInstance().sendPost(parms, "util/get_regist_login_code", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                getResponseStatus(jsonStr);
                if (Status.SUCCESS == code) {
                    // Counts down 60 000 ms on textRequestCode, ticking every 1000 ms; it starts
                    // only when the server reports success.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(textRequestCode, 60 * 1000, 1000);
                    countDownTimerUtils.start();
                }
                // The server message is shown on success and on a rejected request alike; "" +
                // turns a null msg into the text "null" rather than passing null.
                SDToast.showToast("" + msg);
            }

            // Transport failures and errors are ignored here, so no toast appears and the user can
            // tap again.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    private void login() {
        // App.userLoginInfo is replaced with an empty object before the request, so it stays empty
        // unless the response succeeds.
        App.userLoginInfo = new UserLoginInfo();
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", textMobile.getText().toString());
        parms.put("code", textCode.getText().toString());
        // The referral number is trimmed and sent whether or not its row is visible.
        parms.put("lm_store_num", al_edit_tuijian.getText().toString().trim());
        InterfaceServer.getInstance().sendPost(parms, "client/common_register_login", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String info = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    SpUtils spUtils = new SpUtils(LoginActivity.this);
                    // The raw JSON is persisted under Constants.USER_INFO before it is parsed, so
                    // the stored copy is the server text itself.
                    spUtils.put(Constants.USER_INFO, info);
                    UserLoginInfo userInfo = gson.fromJson(info, UserLoginInfo.class);
                    App.userLoginInfo = userInfo;
                    SpUtils_Code spUtis = new SpUtils_Code(LoginActivity.this);
                    spUtis.put("isShowCode", "false");//当等于false时，不显示推荐码
                    LoginActivity.this.finish();
                }
                SDToast.showToast("" + msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            // Errors, like failures, end silently and leave the screen open for another attempt.
            @Override
            public void onError(String reason) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled registration leaves the
        // login screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 10015) {
            LoginActivity.this.finish();
        }
    }

    //判断是否有虚拟按键
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Reads the framework's config_showNavigationBar boolean; an id of 0 means the resource is
        // absent, and the default false stays.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // SystemProperties is a hidden class, so it is reached through reflection. The
        // qemu.hw.mainkeys property overrides the resource: "1" means no bar, "0" means a bar, and
        // any other value keeps the resource result.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // If reflection fails, the error is logged and the resource-based result is returned
            // unchanged.
            Log.w("exce", e);
        }
        return hasNavigationBar;
    }

    /**
     * 获取底部虚拟按键栏的高度
     *
     * @param context
     */
    private void getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // The height stays 0 when the dimen is missing or no bar is detected.
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        // Left, top and right padding are also set to 0, so any layout padding on those sides is
        // replaced.
        sd_content_outside.setPadding(0, 0, 0, navigationBarHeight);
    }
}
