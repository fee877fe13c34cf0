/*
 * Withdrawal form where the user picks a payout type from a spinner and enters an account, amount,
 * payee name, phone and a note, then posts them to lm/tixian. The input check only requires the
 * account, amount, name and phone to be non-empty; the note may be blank. On success the screen
 * returns RESULT_OK and finishes. The title bar is set up here directly, with a right-hand link to
 * TiXianActivity and an optional back button.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 提现申请
 */

public class TiXianAddActivitycopy extends BaseActivity {

    private NiceSpinner spType;
    private ClearEditText etAccount;
    private ClearEditText etMoney;
    private ClearEditText etName;
    private ClearEditText etMobile;
    private ClearEditText etDes;
    /**
     * Read from the "isHasYys" extra, and true when the extra is absent.
     */
    private boolean isHasYys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_add);
        // The title bar is wired here by looking up its views directly, and that has to happen
        // after setContentView so the ids resolve.
        initThisHeadView("提现申请", true);
        isHasYys = getIntent().getBooleanExtra("isHasYys", true);
        initView();
    }

    private void initView() {
        spType = (NiceSpinner) findViewById(R.id.tx_spinner_type);
        // The three labels are offered as payout types, and submit sends the selected label's text
        // as "type".
        List<String> dataset2 = new LinkedList<>(Arrays.asList("支付宝", "微信", "银行卡"));
        spType.setTextColor(getResources().getColor(R.color.material_text_color_47));
        spType.attachDataSource(dataset2);
        etAccount = (ClearEditText) findViewById(R.id.tx_et_account);
        etMoney = (ClearEditText) findViewById(R.id.tx_et_money);
        etName = (ClearEditText) findViewById(R.id.tx_et_name);
        etMobile = (ClearEditText) findViewById(R.id.tx_et_mobile);
        etDes = (ClearEditText) findViewById(R.id.tx_et_des);
        Button tx_submit = (Button) findViewById(R.id.tx_submit);
        tx_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    submit();
                }
            }
        });

    }

    /**
     * Returns true only when the account, amount, name and phone are all non-empty after trimming.
     * The first empty field gets a toast and stops the checks. The amount is not checked to be
     * numeric, and etDes is never checked.
     */
    private boolean checkInput() {
        boolean state = false;
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            SDToast.showToast("请输入收款账号！");
        } else if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            SDToast.showToast("请输入提现金额！");
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            SDToast.showToast("请输入收款人姓名！");
        } else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            SDToast.showToast("请输入联系方式！");
        } else {
            state = true;
        }
        return state;
    }

    private void submit() {

        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        // The spinner's displayed text is sent as the type, so the server receives the label
        // itself, for example the first of the three options.
        parms.put("type", spType.getText().toString());
        // These values are sent untrimmed, unlike in checkInput, so any surrounding spaces reach
        // the server.
        parms.put("count", etAccount.getText().toString());
        parms.put("money", etMoney.getText().toString());
        parms.put("name", etName.getText().toString());
        parms.put("mobile", etMobile.getText().toString());
        parms.put("mark", etDes.getText().toString());

        String url = "lm/tixian";
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The server's message is toasted whatever the code. Only success returns
                // RESULT_OK and closes the screen.
                getResponseStatus(jsonStr);
                SDToast.showToast(msg);
                if (code == Status.SUCCESS) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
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

    /**
     * The right text opens TiXianActivity, and the title shows titleName. When isBackShow is true
     * the back image finishes this screen; otherwise it is made INVISIBLE, so it still takes up
     * its space in the bar.
     */
    public void initThisHeadView(String titleName, boolean isBackShow) {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        TextView rightTxt = (TextView) findViewById(R.id.txt_top_right);
        rightTxt.setText("提现明细");
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TiXianAddActivitycopy.this, TiXianActivity.class);
                startActivity(intent);
            }
        });
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TiXianAddActivitycopy.this.finish();
                }
            });
        }
        TextView title = (TextView) findViewById(R.id.tv_top_title);
        title.setText(titleName);
    }

}
