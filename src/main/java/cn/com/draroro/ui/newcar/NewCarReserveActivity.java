/*
 * Lets the user book a new-car purchase for the brand passed in the intent. The user types a name,
 * a contact number and a note; tapping the buy button validates the name and number, then posts
 * them to buy/new_car together with the logged-in user's account details. Whenever a response is
 * parsed, the server's message is toasted. On a success code the screen broadcasts a
 * Status.FinishEvent through EventBus and closes.
 */
package cn.com.draroro.ui.newcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewCarReserveActivity extends BaseActivity implements View.OnClickListener {

    private TextView new_car_name;
    private TextView aabe_notice;
    private Button new_car_buy;
    private TextView new_add_mobile;
	private ImageView nc_reserve_img;
	private TextView nc_reserve_carname;
	private String brand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car_reserve);
        initHeadView("预约购买", true, false);
		// The brand extra is read before initView, which shows it in nc_reserve_carname. It is
		// sent again as the brand parameter on submit.
		brand = this.getIntent().getStringExtra("brand");
        initView();
    }

    private void initView() {
        new_car_name = (TextView) findViewById(R.id.new_car_name);
        aabe_notice = (TextView) findViewById(R.id.aabe_notice);
        new_car_buy = (Button) findViewById(R.id.new_car_buy);
        new_car_buy.setOnClickListener(this);
        new_add_mobile = (TextView) findViewById(R.id.new_add_mobile);
		
		nc_reserve_img = (ImageView) findViewById(R.id.nc_reserve_img);
		nc_reserve_carname = (TextView) findViewById(R.id.nc_reserve_carname);
		nc_reserve_carname.setText(brand);
    }

    /**
     * Returns true only when both the name and contact-number fields are non-empty. Otherwise it
     * toasts a prompt for the first empty field, checking the name first. The note field is not
     * checked.
     */
    private boolean checkParm() {
        if (TextUtils.isEmpty(new_car_name.getText().toString())) {
            SDToast.showToast("请输入姓名！");
        } else if (TextUtils.isEmpty(new_add_mobile.getText().toString())) {
            SDToast.showToast("请输入联系方式！");
        } else {
            return true;
        }
        return false;
    }

    private void complete() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("token", App.userLoginInfo.getToken());
        // Two numbers are sent: mobile comes from the stored login info, while apply_mobile is the
        // contact number typed on this screen.
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        parms.put("name", new_car_name.getText().toString());
        parms.put("brand", brand);
        parms.put("remark", aabe_notice.getText().toString());
        parms.put("apply_mobile", new_add_mobile.getText().toString());

        InterfaceServer.getInstance().sendPost(parms, "buy/new_car",
                new RequestCallBack() {

                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
                        // The return value is not used. The code and msg fields read next are
                        // inherited fields.
                        getResponseStatus(jsonStr);
                        SDToast.showToast(msg);
                        if (code == Status.SUCCESS) {
                            // The event is posted before finish, so any registered subscribers
                            // receive it as this activity closes.
                            EventBus.getDefault().post(new Status.FinishEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String jsonStr, int requestId) {
                        SDToast.showToast("提交失败，请稍后重试！");
                    }

                    @Override
                    public void onError(String reason) {
                        SDToast.showToast("提交失败，请稍后重试！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_car_buy:
                if (checkParm()) {
                    complete();
                }
                break;
        }
    }
}
