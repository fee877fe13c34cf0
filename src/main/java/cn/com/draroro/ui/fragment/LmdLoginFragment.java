/*
 * Shows a login form with account and password fields and signs the user in through the "lm/login"
 * request. The button listener trims both inputs and calls login only when both are non-empty.
 * login posts them through the shared InterfaceServer. On a success code it stores the returned
 * data with SpUtils, parses it into App.userLoginInfo and finishes the hosting activity; otherwise
 * it shows the server's message.
 */
package cn.com.draroro.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.common.Constants;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LmdLoginFragment extends BaseFragment {

    private EditText editTextAccount, editTextPsd;
    TextView btnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        editTextAccount = (EditText) v.findViewById(R.id.al_edit_account);
        editTextPsd = (EditText) v.findViewById(R.id.al_edit_password);
        btnLogin = (TextView) v.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account is checked before password, so with both empty only the username prompt
                // appears; input made only of spaces counts as empty because of the trim.
                String account = editTextAccount.getText().toString().trim();
                String psd = editTextPsd.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    SDToast.showToast("请输入用户名！");
                } else if (TextUtils.isEmpty(psd)) {
                    SDToast.showToast("请输入密码！");
                } else {
                    login(account, psd);
                }
            }
        });
        return v;
    }

    private void login(String account, String psd) {
        // The global login info is replaced with a new UserLoginInfo before the request is sent,
        // so until a success response arrives App.userLoginInfo is non-null but holds none of the
        // response data.
        App.userLoginInfo = new UserLoginInfo();
        Map<String, String> params = new HashMap<>();
        // The account is sent under the key mobile and the password under lm_pwd.
        params.put("mobile", account);
        params.put("lm_pwd", psd);
        InterfaceServer.getInstance().sendPost(params, "lm/login", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == Status.SUCCESS) {
                        // Only the data object is kept, written back out as a string, so the same
                        // text is both stored below and parsed into UserLoginInfo.
                        String responsedata = jsonObject.getJSONObject("data").toString();
                        SDToast.showToast("登陆成功");
                        // An SpUtils instance is built with the activity before the static put
                        // call; the instance itself is not kept.
                        new SpUtils(getActivity());
                        SpUtils.put(Constants.USER_INFO, responsedata);
                        UserLoginInfo userLoginInfo = App.gson.fromJson(responsedata, UserLoginInfo.class);
                        // This replaces the placeholder set at the start of login; finishing the
                        // activity then closes the login screen.
                        App.userLoginInfo = userLoginInfo;
                        getActivity().finish();
                    } else {
                        // Any code other than Status.SUCCESS shows the server's msg text for the
                        // long duration and leaves the form open for another attempt.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON or lacks the code, msg or data key ends
                    // here with only a logged stack trace and no message to the user.
                    e.printStackTrace();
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
