/*
 * Collects a wanted car model, a name and a mobile number and posts them to
 * sale_new_car/help_find_car. The model field can be typed or filled from CarBrandMenuActivity,
 * which is started with request code 10005 and read back in onActivityResult. submit checks the
 * three fields in order and stops at the first problem with a toast. Only a complete form reaches
 * submitNewCar, which closes the screen when the server reports success.
 */
package cn.com.draroro.ui.newcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ClearEditText;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.CarBrandMenuActivity;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

public class NewCarHelpFindActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nc_help_find);
        initHeadView("帮我找车", true, false);
        initView();
    }

    private void submitNewCar(String car_model, String name, String mobile) {
        Map<String, String> parms = new HashMap<>();
        parms.put("car_model", car_model);
        parms.put("name", name);
        parms.put("mobile", mobile);
        InterfaceServer.getInstance().sendPost(parms, "sale_new_car/help_find_car", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Parses the reply so the inherited code and msg can be read; the server's message
                // is toasted on success and failure alike, while onFailed and onError show
                // nothing.
                getResponseStatus(jsonStr);
                if (code == Status.SUCCESS) {
                    finish();
                }
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    private ClearEditText help_find_brand;
    private ClearEditText help_find_name;
    private ClearEditText help_find_mobile;
    private Button help_find_submit;

    private void initView() {
        help_find_brand = (ClearEditText) findViewById(R.id.help_find_brand);
        help_find_name = (ClearEditText) findViewById(R.id.help_find_name);
        help_find_mobile = (ClearEditText) findViewById(R.id.help_find_mobile);
        help_find_submit = (Button) findViewById(R.id.help_find_submit);
        help_find_submit.setOnClickListener(this);
        findViewById(R.id.help_find_brand_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_find_submit:
                submit();
                break;
            case R.id.help_find_brand_select:
                // 10005 must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(this, CarBrandMenuActivity.class), 10005);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The brand picker returns the chosen brand in "brand".
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            help_find_brand.setText(data.getStringExtra("brand"));
        }
    }

    /**
     * Trimmed values are checked in the order model, name, mobile, so input made only of spaces
     * counts as empty.
     */
    private void submit() {
        String car_model = help_find_brand.getText().toString().trim();
        if (TextUtils.isEmpty(car_model)) {
            Toast.makeText(this, "请输入品牌车系", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = help_find_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = help_find_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked after trimming, e.g. a 10-character entry is rejected while
        // any 11 characters pass.
        if (mobile.length() != 11) {
            Toast.makeText(this, "手机号码必须11位", Toast.LENGTH_SHORT).show();
            return;
        }
        submitNewCar(car_model, name, mobile);
    }
}
