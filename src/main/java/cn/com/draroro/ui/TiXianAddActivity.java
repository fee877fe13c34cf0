/*
 * Lets the user apply to withdraw money to a payment account that they type in, checking the
 * amount against the account balance before posting lm/tixian. Where the balance comes from
 * depends on the login role: for Status.ROLE_LM_YG it is fetched from lm/emp_tixian_prefix and the
 * balance row opens a running-record screen; for other roles the balance and a preset account come
 * from the launching Intent's extras. account_money is shared by these two sources and checkParms,
 * which refuses to submit until it holds a number. On success the screen returns RESULT_OK and
 * closes, and the title bar's right text opens the withdrawal record list.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请
 */

public class TiXianAddActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mTxInputMoney;//提现金额
    private TextView mTxLeftTxt;//左侧文本
    private Button mTxSubmit;//提现按钮
    /**
     * Row that holds the balance; it is clickable only for the ROLE_LM_YG role.
     */
    private LinearLayout mTxZongELinear;
    private ClearEditText tx_pay_account;
    private ImageView tixian_right_to;
    /**
     * Available balance as text, from either lm/emp_tixian_prefix or the "account" extra. It stays
     * null until one of them supplies it, and submission stays blocked while it is null.
     */
    private String account_money;
    private String account_all_money;
    /**
     * Account preset from the "zhifubao_count" extra, used only to prefill the account field.
     */
    private String zhifubao_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_apply);
        initView();
        initHeadView("申请提现", true,true);
        initThisHeadView();
    }


    /**
     * Turns the title bar's right-hand text into a link to TiXianActivity, the withdrawal record
     * list.
     */
    public void initThisHeadView() {
        TextView rightTxt = getRightText();
        rightTxt.setText("提现明细");
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TiXianAddActivity.this, TiXianActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mTxLeftTxt = (TextView) findViewById(R.id.tx_left_txt);
        mTxZongELinear = (LinearLayout) findViewById(R.id.tx_zong_e_linear);
        mTxInputMoney = (ClearEditText) findViewById(R.id.tx_input_money);
        tixian_right_to = (ImageView) findViewById(R.id.tixian_right_to);
        tx_pay_account = (ClearEditText) findViewById(R.id.tx_pay_account);
        mTxSubmit = (Button) findViewById(R.id.tx_submit);
        mTxSubmit.setOnClickListener(this);
        // The role decides where the balance comes from: the server for ROLE_LM_YG, and the
        // launching Intent for every other role.
        if(App.userLoginInfo.getRole().equals(Status.ROLE_LM_YG))
        {
            mTxZongELinear.setOnClickListener(this);
            getAccount();
        }else{
            // Other roles get the balance from the caller, so the arrow is hidden and the balance
            // row gets no click listener.
            tixian_right_to.setVisibility(View.GONE);
            account_money = getIntent().getStringExtra("account");
            zhifubao_count = getIntent().getStringExtra("zhifubao_count");
            mTxLeftTxt.setText(account_money+"元");
            // The account field is prefilled only when the caller passed a non-empty account.
            if(!TextUtils.isEmpty(zhifubao_count)){
                tx_pay_account.setText(zhifubao_count);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the submit button and, for ROLE_LM_YG, the balance row; only the
        // second case uses the Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tx_submit:
                checkParms();
                break;
            case R.id.tx_zong_e_linear:
                intent.putExtra("from","emp");
                intent.setClass(TiXianAddActivity.this,LianMengDianRunningRecordActivity.class);
                startActivity(intent);
                break;
        }
    }



    /**
     * The checks run in order and stop at the first failure with a toast: account present, amount
     * present, amount numeric, balance known, amount not above balance. For example, amount "150"
     * with balance "100.5" fails the last check, while "100.5" against "100.5" passes because only
     * a strictly greater amount is refused.
     */
    private void checkParms() {
        String money = mTxInputMoney.getText().toString().trim();
        if (TextUtils.isEmpty(tx_pay_account.getText().toString().trim())) {
            Toast.makeText(this, "请输入支付宝账号!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请输入提现金额!", Toast.LENGTH_SHORT).show();
        } else if (!isNumber(money)) {
            Toast.makeText(this, "请输入正确的提现金额!", Toast.LENGTH_SHORT).show();
        } else if (!isNumber(account_money)) {
            Toast.makeText(this, "未获取到账户余额!", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(money) > Double.parseDouble(account_money)) {
            Toast.makeText(this, "提现金额大于账户余额!", Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }

    }

    /**
     * Returns true for any text that Double.parseDouble accepts, such as "12.5" or "1e3". It
     * returns false for null instead of throwing.
     */
    private static boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Fetches the balance for ROLE_LM_YG users and shows it. On a non-success code, a JSON error
     * or a failed request, account_money keeps its previous value, so checkParms keeps refusing
     * while it is null.
     */
    private void getAccount(){
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("token",App.userLoginInfo.getToken());
        String url = "lm/emp_tixian_prefix";
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // code is the inherited status field, read after getResponseData has handled the
                // body.
                String data = getResponseData(jsonStr);
                if(code == Status.SUCCESS){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        account_money = jsonObject.getString("account_money");
                        account_all_money = jsonObject.getString("account_all_money");
                        mTxLeftTxt.setText(account_money+"元");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    /**
     * Posts the withdrawal with a fixed type string plus the trimmed account and amount;
     * checkParms must pass before this is called.
     */
    private void submit() {

        Map<String, String> parms = new HashMap<>();
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("type","支付宝");
        parms.put("count",tx_pay_account.getText().toString().trim());
        parms.put("money",mTxInputMoney.getText().toString().trim());

        String url = "lm/tixian";
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The server's message is toasted whatever the code. Only success returns
                // RESULT_OK to the caller and closes the screen.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if(code == Status.SUCCESS){
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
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
