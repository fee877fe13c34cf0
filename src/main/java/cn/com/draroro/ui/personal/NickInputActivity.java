/*
 * Lets the user change their nickname. The header's right text acts as the confirm button: it
 * rejects empty input, and otherwise changeNick posts the new name with the login credentials to
 * client/save_nick_name. On success the activity returns the name to its caller with result code
 * 10060 and finishes; on a non-success code it only toasts the server message.
 */
package cn.com.draroro.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class NickInputActivity extends BaseActivity {
    private EditText edit_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_input);
        initHeadView("修改昵称", true, true);
        edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        // The right-side header text is turned into the confirm button.
        getRightText().setText("确认");
        getRightText().setTextColor(getResources().getColor(R.color.actionsheet_blue));
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a name of only spaces passes this check and is
                // sent.
                if (TextUtils.isEmpty(edit_nickname.getText().toString())) {
                    SDToast.showToast("请输入昵称");
                } else {
                    changeNick();
                }
            }
        });
    }

    private void changeNick() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("nick_name", edit_nickname.getText().toString());
        InterfaceServer.getInstance().sendPost(parms, "client/save_nick_name", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Only the status is needed here, as no response data is read.
                getResponseStatus(jsonStr);
                if (Status.SUCCESS == code) {
                    SDToast.showToast("修改成功");
                    Intent intent = new Intent();
                    // The name is read from the field again when the response arrives, so it is
                    // whatever the field holds at that moment.
                    intent.putExtra("nick_name", edit_nickname.getText().toString());
                    // The caller receives result code 10060 and the nick_name extra through
                    // onActivityResult.
                    setResult(10060, intent);
                    finish();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            // Network failures and errors show nothing and keep the screen open.
            @Override
            public void onError(String reason) {

            }
        });
    }
}
