/*
 * Collects a name, a phone number and a complaint text, checks that each is filled in, and posts
 * them to the server's advice endpoint. The phone field starts with the logged-in user's number
 * from App.userLoginInfo. When a reply comes, the inherited status fields are filled, the message
 * is shown, and the screen closes only on success.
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
 * 投诉建议
 */
public class AdviceCommitActivity extends BaseActivity {
    /**
     * 姓名
     */
    private ClearEditText advice_name;
    /**
     * 手机号
     */
    private ClearEditText advice_mobile;
    /**
     * 描述意见
     */
    private ClearEditText advice_desc;
    /**
     * 提交
     */
    private LinearLayout advice_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_commit);
        initHeadView("建议与投诉", true, false);
        initView();
    }

    private void initView() {
        advice_name = (ClearEditText) findViewById(R.id.advice_name);
        advice_mobile = (ClearEditText) findViewById(R.id.advice_mobile);
        // App.userLoginInfo is read without a null check, so a logged-in user is assumed when this
        // screen opens.
        advice_mobile.setText(App.userLoginInfo.getMobile());
        advice_desc = (ClearEditText) findViewById(R.id.advice_desc);
        advice_submit = (LinearLayout) findViewById(R.id.advice_submit);
        advice_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交投诉建议
     */
    private void submit() {
        // Fields are checked in the order name, phone, description. The first empty one gets a
        // toast, the rest are not checked, and nothing is sent. Trimming makes a field of only
        // spaces count as empty.
        String name = advice_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String mobile = advice_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                String desc = advice_desc.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    Toast.makeText(this, "请输入意见和建议", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> parms = new HashMap<String, String>();
                    // The sent values are read from the fields again without trim, so leading and
                    // trailing spaces reach the server.
                    parms.put("name", advice_name.getText().toString());
                    parms.put("mobile", advice_mobile.getText().toString());
                    parms.put("desc", advice_desc.getText().toString());
                    InterfaceServer.getInstance().sendPost(parms, "client/advice_complain", new RequestCallBack() {
                        @Override
                        public void onSuccess(String jsonStr, int requestId) {
                            // getResponseStatus fills the inherited code and msg fields that the
                            // next two lines read.
                            getResponseStatus(jsonStr);
                            SDToast.showToast(msg);
                            // Any other status keeps the form open with its contents, so the user
                            // can correct the text and send again.
                            if (code == Status.SUCCESS) {
                                finish();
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
            }
        }
    }
}
