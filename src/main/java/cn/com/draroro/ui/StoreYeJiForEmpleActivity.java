/*
 * Shows one employee's earnings and balance figures and lets the user switch between all-time
 * totals and a single chosen month. onCreate binds the views, sets the default all-time mode and
 * fetches all-time data, and each later filter change posts to the same lm/emp_yeji endpoint, with
 * setMonthData drawing whatever comes back. The field mDate holds the active filter and is
 * forwarded to the detail screens opened from onClick. A withdrawal screen started for result
 * triggers a refresh back to all-time mode when it returns OK.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.pickdateaddress.SelectDateDialog;
import cn.com.draroro.model.LianMengEmpModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.mortgage.LmEmpJingRongYeJiActivity;
import cn.com.draroro.ui.personal.ApplyGoodsActivity;
import cn.com.draroro.ui.personal.ApplyNewCarActivity;
import cn.com.draroro.ui.personal.ApplySecBuyActivity;
import cn.com.draroro.ui.personal.ApplySecBuyCjActivity;
import cn.com.draroro.ui.personal.ApplySecCarActivity;
import cn.com.draroro.ui.personal.ApplySecCarCjActivity;
import cn.com.draroro.utils.SDToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every clickable view registered in init, so all navigation and
 * filter switching runs through onClick.
 */
public class StoreYeJiForEmpleActivity extends BaseActivity implements View.OnClickListener {
    private TextView topSaler, yeji_tigong_dk, yeji_trade_dk;
    private TextView account_left, account_total_left;
    private TextView calTextView, allClick;

    private LinearLayout tixianClick;
    private LinearLayout account_click;
    private LinearLayout apply_daikuan_jl;

    /**
     * Month of the screen's creation, 1-based; set only in initDate and used as the starting point
     * of the month picker.
     */
    private int mYear, mMonth;
    /**
     * Active filter: "-1" for all-time, or a zero-padded "year-MM" string after a month is picked;
     * passed as search_date to the detail screens.
     */
    private String mDate;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initDate and getAllData, because both touch views that init looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_yeji_emp);
        mContext = this;
        initHeadView("我的业绩", true, false);
        init();
        initDate();
        getAllData();
    }
    private void init() {
        account_click = (LinearLayout) findViewById(R.id.account_click);
        account_click.setOnClickListener(this);

        tixianClick = (LinearLayout) findViewById(R.id.tixian_click);
        tixianClick.setOnClickListener(this);

        topSaler = (TextView) findViewById(R.id.amsg_top_saler);

        calTextView = (TextView) findViewById(R.id.ams_selected_cal);
        // setCompoundDrawables draws a drawable using its bounds, so every icon here and below
        // gets explicit bounds first or it would not show.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_calendar);
        drawable1.setBounds(0, 0, 45, 45);
        calTextView.setCompoundDrawables(drawable1, null, null, null);
        calTextView.setOnClickListener(this);

        allClick = (TextView) findViewById(R.id.amsg_all_click);
        allClick.setOnClickListener(this);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_yeji_selected);
        drawable2.setBounds(0, 0, 30, 30);
        allClick.setCompoundDrawables(drawable2, null, null, null);

        account_left = (TextView) findViewById(R.id.account_left);
        account_left.setOnClickListener(this);
        yeji_tigong_dk = (TextView) findViewById(R.id.yeji_tigong_dk);
        yeji_trade_dk = (TextView) findViewById(R.id.yeji_trade_dk);
        account_total_left = (TextView) findViewById(R.id.account_total_left);
        apply_daikuan_jl = (LinearLayout) findViewById(R.id.apply_daikuan_jl);
        apply_daikuan_jl.setOnClickListener(this);
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1, so January becomes 1.
     */
    private void initDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        // This unpadded text is replaced a few lines below by the padded mDate.
        calTextView.setText(mYear+"-"+mMonth);

        // Zero-pads single-digit months so that month 3 is written as "-03" and month 11 as "-11".
        if(mMonth <10){
            mDate = mYear+ "-0"+mMonth;
        }else{
            mDate = mYear+ "-"+mMonth;
        }
        calTextView.setText(mDate);
        // The month label is greyed and the all-time button is red, marking all-time as the active
        // filter even though the label shows the current month.
        calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        allClick.setTextColor(getResources().getColor(R.color.them_color_red));
        // Resets the filter to the all-time sentinel after its padded value was only borrowed for
        // the label text; getAllData in onCreate sends the same "-1".
        mDate = "-1";
    }

    private void showDateDialog(final TextView tv, String title) {
        SelectDateDialog mChangeBirthDialog = new SelectDateDialog(mContext);
        // mYear and mMonth are never updated after a pick, so the picker always opens at the month
        // the screen was created in, day fixed at 1.
        mChangeBirthDialog.setDate(mYear, mMonth, 1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month) {
                // The picked month is zero-padded in the same way as initDate; parseInt needs the
                // dialog to pass a numeric month string.
                if(Integer.parseInt(month)<10){
                    // The request is asynchronous, so assigning mDate after starting it does not
                    // change what is sent; the padded string is passed directly.
                    getMonthData(year + "-0"+month);
                    mDate = year + "-0"+month;
                }else{
                    getMonthData(year + "-"+month);
                    mDate = year + "-"+month;
                }
                // The label switches to the new month at once, before the response arrives; if the
                // request fails, the figures still show the previous data, which the failure
                // toasts warn about.
                tv.setText(mDate);
                Drawable drawablec = getResources().getDrawable(R.mipmap.ic_calendar_press);
                drawablec.setBounds(0, 0, 45, 45);
                calTextView.setCompoundDrawables(drawablec, null, null, null);
                // Swaps the highlight: calendar icon and label go red and pressed, the all-time
                // button goes grey with the unselected icon, the reverse of the all-time branch in
                // onClick.
                calTextView.setTextColor(getResources().getColor(R.color.them_color_red));
                allClick.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_yeji_unselected);
                drawable.setBounds(0, 0, 30, 30);
                allClick.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Fills the five figure fields from one response; amounts are shown as returned with the yuan
     * sign appended.
     */
    private void setMonthData(LianMengEmpModel s){
        topSaler.setText("店员："+s.getLm_emp_name());
        account_left.setText(s.getAccount_money()+"元");
        yeji_tigong_dk.setText(s.getJingrong_jiangli()+"元");
        yeji_trade_dk.setText(s.getJingrong_jiangli()+"元");
        account_total_left.setText(s.getAccount_all_money()+"元");
    }

    private void getMonthData(String date) {

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        // A null date omits search_date entirely rather than sending the all-time sentinel; the
        // only shown caller always passes a month string.
        if(date != null){
            parms.put("search_date", date);
        }

        InterfaceServer.getInstance().sendPost(parms, "lm/emp_yeji", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // code and msg are read only after getResponseData(jsonStr) has run on the
                // response.
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    LianMengEmpModel bean = gson.fromJson(data, LianMengEmpModel.class);
                    setMonthData(bean);
                } else if (code == Status.TOKEN_INVALID) {
                    SDToast.showToast(msg);
                    Intent intent = new Intent();
                    intent.setClass(StoreYeJiForEmpleActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failures keep the old figures on screen, so the user is told they do not match
                // the newly selected month.
                SDToast.showToast("查询失败，当前显示的不是所选月份的数据");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("查询失败，当前显示的不是所选月份的数据");
            }

        });
    }

    /**
     * Same request and handling as getMonthData, but with the "-1" all-time sentinel; network or
     * server failures leave the screen unchanged without any message.
     */
    private void getAllData() {

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("search_date", "-1");

        InterfaceServer.getInstance().sendPost(parms, "lm/emp_yeji", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    LianMengEmpModel bean = gson.fromJson(data, LianMengEmpModel.class);
                    setMonthData(bean);
                } else if (code == Status.TOKEN_INVALID) {
                    SDToast.showToast(msg);
                    Intent intent = new Intent();
                    intent.setClass(StoreYeJiForEmpleActivity.this, LoginActivity.class);
                    startActivity(intent);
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

    @Override
    public void onClick(View v) {
        // This shared Intent is used only by the detail branches; the account and withdrawal
        // branches build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ams_selected_cal:
                showDateDialog(calTextView, "请选择需要查询的月份");
                break;
            case R.id.amsg_all_click:
                // Resetting mDate here makes later detail screens receive "-1"; the month label
                // keeps its last text but is greyed.
                mDate = "-1";
                getAllData();
                Drawable drawablec = getResources().getDrawable(R.mipmap.ic_calendar);
                drawablec.setBounds(0, 0, 45, 45);
                calTextView.setCompoundDrawables(drawablec, null, null, null);
                calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
                allClick.setTextColor(getResources().getColor(R.color.them_color_red));
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_yeji_selected);
                drawable.setBounds(0, 0, 30, 30);
                allClick.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.account_left:
                Intent intent6 = new Intent();
                // Tells the record screen it was opened from the employee view.
                intent6.putExtra("from", "emp");
                intent6.setClass(StoreYeJiForEmpleActivity.this,
                        LianMengDianRunningRecordActivity.class);
                startActivity(intent6);
                break;
            case R.id.tixian_click:
                Intent intent5 = new Intent();
                intent5.setClass(StoreYeJiForEmpleActivity.this, TiXianAddActivity.class);
                // Request code 10019 is matched in onActivityResult to refresh the balances after
                // a withdrawal.
                startActivityForResult(intent5, 10019);
                break;
            case R.id.apply_daikuan_jl:
                // The financing screen gets only the "from" marker, not the current date filter.
                intent.putExtra("from", "emp");
                intent.setClass(StoreYeJiForEmpleActivity.this, LmEmpJingRongYeJiActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_seccar_jl:
                // Each detail screen gets the current filter, so it lists all-time records when
                // mDate is "-1" and one month's records otherwise.
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplySecCarActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_seccar_order_jl:
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplySecCarCjActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_secbuy_jl:
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplySecBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_secbuy_order_jl:
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplySecBuyCjActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_newcar_jl:
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplyNewCarActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_dianshang_jl:
                intent.putExtra("search_date", mDate);
                intent.setClass(StoreYeJiForEmpleActivity.this, ApplyGoodsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a completed withdrawal, the balances are refetched in all-time mode and the filter
        // highlight is reset to match.
        if(requestCode == 10019 && resultCode == RESULT_OK){
            // Repeats the steps of the amsg_all_click branch in onClick; a change to either reset
            // path should be matched in the other.
            mDate = "-1";
            getAllData();
            Drawable drawablec = getResources().getDrawable(R.mipmap.ic_calendar);
            drawablec.setBounds(0, 0, 45, 45);
            calTextView.setCompoundDrawables(drawablec, null, null, null);
            calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
            allClick.setTextColor(getResources().getColor(R.color.them_color_red));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yeji_selected);
            drawable.setBounds(0, 0, 30, 30);
            allClick.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
