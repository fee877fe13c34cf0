/*
 * Shows a store's earnings summary: one network call fills every amount, and the store name, from
 * the same endpoint, either for all time or for one chosen month. onCreate binds views, puts the
 * header into the "all" state and requests all-time data; the month dialog and the "all" button
 * then switch between the two states. mDate holds the current filter ("-1" for all, or "yyyy-MM")
 * and is passed as search_date to most detail screens opened from the rows. A successful
 * withdrawal returning with RESULT_OK resets everything to the all-time view.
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
import cn.com.draroro.model.LianMengDianModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.activity.LmdInviteActivity;
import cn.com.draroro.ui.mortgage.LmEmpJingRongYeJiActivity;
import cn.com.draroro.ui.personal.ApplyGoodsActivity;
import cn.com.draroro.ui.personal.ApplyNewCarActivity;
import cn.com.draroro.ui.personal.ApplySecBuyActivity;
import cn.com.draroro.ui.personal.ApplySecBuyCjActivity;
import cn.com.draroro.ui.personal.ApplySecCarActivity;
import cn.com.draroro.ui.personal.ApplySecCarCjActivity;
import cn.com.draroro.ui.v2.store.OrderManageListActivity;
import cn.com.draroro.ui.v2.store.StoreBaoXianYeJiActivity;
import cn.com.draroro.ui.v2.store.StoreOrderListYeJiActivity;
import cn.com.draroro.utils.SDToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 描 述：连盟店 业绩统计 非有赢商家
 */

public class StoreYeJiNoYysActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set to this activity in onCreate; it is used as the dialog's context.
     */
    private Context mContext;

    private TextView topSaler;//联盟店
    private TextView calTextView;//日期
    private TextView allClick;//全部
    private TextView account_left;//账户剩余
    private TextView account_total_left;//累计剩余
    private TextView yeji_tigong_car;//提供的业绩
    private TextView yeji_trade_car;//销售达成业绩
    private TextView yeji_tigong_buyer;
    private TextView yeji_trade_buyer;
    private TextView yeji_tigong_newcar;
    private TextView yeji_trade_newcar;
    private TextView yeji_tigong_dk;
    private TextView yeji_trade_dk;
    private TextView yeji_trade_goods;//电商销售达成
    private TextView yeji_trade_mendian;//店面
    private TextView yeji_trade_baoxian;//保险
    private TextView yeji_trade_yaoqing;
    private TextView yeji_trade_qiandao;

    private LinearLayout account_click;
    private LinearLayout apply_seccar_jl;//二手车转让
    private LinearLayout apply_secbuy_jl;//二手车收购
    private LinearLayout apply_seccar_order_jl;//二手车转让成交
    private LinearLayout apply_secbuy_order_jl;//二手车收购成交
    private LinearLayout apply_newcar_jl;//新车销售
    private LinearLayout apply_daikuan_jl;//信贷
    private LinearLayout apply_dianshang_jl;//电商产品
    private LinearLayout apply_mendian_jl;//店面订单成交记录
    private LinearLayout apply_baoxian_jl;//保险
    private LinearLayout apply_qiandao_jl;//签到
    private LinearLayout apply_yaoqing_jl;//邀请好友记录
    private LinearLayout tixianClick;

    /**
     * Taken from the current date once in initDate; the month is 1-based, and neither value
     * changes after a month is picked, so the dialog always opens at today's month.
     */
    private int mYear;
    private int mMonth;
    /**
     * Current search filter shared by the month dialog, the "all" button and onClick: "-1" while
     * "all" is selected, otherwise the picked month as zero-padded "yyyy-MM".
     */
    private String mDate;
    /**
     * Both values are copied from the last successful response in setMonthData and sent to the
     * withdrawal screen; before any response arrives they are null and reach it as the text
     * "null".
     */
    private String accountLeft;//待提现金额
    private String zhifubao_count;//支付宝。。。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_yeji_noyys);
        mContext = StoreYeJiNoYysActivity.this;
        // Views must be bound by init() before initDate() styles them and before any response can
        // be written into them.
        initHeadView("我的业绩", true, false);
        init();
        initDate();
        getAllData();//默认是查找全部数据

    }

    private void init() {

        account_click = (LinearLayout) findViewById(R.id.account_click);
        account_click.setOnClickListener(this);
        tixianClick = (LinearLayout) findViewById(R.id.tixian_click);
        tixianClick.setOnClickListener(this);

        topSaler = (TextView) findViewById(R.id.amsg_top_saler);
        calTextView = (TextView) findViewById(R.id.ams_selected_cal);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_calendar);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon needs setBounds
        // first or it stays invisible; calendar icons use 45px squares and the "all" icons 30px.
        drawable.setBounds(0, 0, 45, 45);
        calTextView.setCompoundDrawables(drawable, null, null, null);
        calTextView.setOnClickListener(this);
        allClick = (TextView) findViewById(R.id.amsg_all_click);
        allClick.setOnClickListener(this);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_yeji_selected);
        drawable2.setBounds(0, 0, 30, 30);
        allClick.setCompoundDrawables(drawable2, null, null, null);

        //账户余额
        account_left = (TextView) findViewById(R.id.account_left);
        account_left.setOnClickListener(this);

        //提供的业绩
        yeji_tigong_car = (TextView) findViewById(R.id.yeji_tigong_car);
        yeji_trade_car = (TextView) findViewById(R.id.yeji_trade_car);
        yeji_tigong_buyer = (TextView) findViewById(R.id.yeji_tigong_buyer);
        yeji_trade_buyer = (TextView) findViewById(R.id.yeji_trade_buyer);
        yeji_tigong_newcar = (TextView) findViewById(R.id.yeji_tigong_newcar);
        yeji_trade_newcar = (TextView) findViewById(R.id.yeji_trade_newcar);
        yeji_tigong_dk = (TextView) findViewById(R.id.yeji_tigong_dk);
        yeji_trade_dk = (TextView) findViewById(R.id.yeji_trade_dk);
        yeji_trade_goods = (TextView) findViewById(R.id.yeji_trade_goods);
        yeji_trade_yaoqing = (TextView) findViewById(R.id.yeji_trade_yaoqing);
        yeji_trade_qiandao = (TextView) findViewById(R.id.yeji_trade_qiandao);
        account_total_left = (TextView) findViewById(R.id.account_total_left);

        apply_seccar_jl = (LinearLayout) findViewById(R.id.apply_seccar_jl);
        apply_seccar_jl.setOnClickListener(this);
        apply_seccar_order_jl = (LinearLayout) findViewById(R.id.apply_seccar_order_jl);
        apply_seccar_order_jl.setOnClickListener(this);
        apply_secbuy_jl = (LinearLayout) findViewById(R.id.apply_secbuy_jl);
        apply_secbuy_jl.setOnClickListener(this);
        apply_secbuy_order_jl = (LinearLayout) findViewById(R.id.apply_secbuy_order_jl);
        apply_secbuy_order_jl.setOnClickListener(this);
        apply_newcar_jl = (LinearLayout) findViewById(R.id.apply_newcar_jl);
        apply_newcar_jl.setOnClickListener(this);
        apply_daikuan_jl = (LinearLayout) findViewById(R.id.apply_daikuan_jl);
        apply_daikuan_jl.setOnClickListener(this);
        apply_dianshang_jl = (LinearLayout) findViewById(R.id.apply_dianshang_jl);
        apply_dianshang_jl.setOnClickListener(this);

        yeji_trade_mendian = (TextView) findViewById(R.id.yeji_trade_mendian);
        yeji_trade_baoxian = (TextView) findViewById(R.id.yeji_trade_baoxian);
        apply_mendian_jl = (LinearLayout) findViewById(R.id.apply_mendian_jl);
        apply_mendian_jl.setOnClickListener(this);
        apply_baoxian_jl = (LinearLayout) findViewById(R.id.apply_baoxian_jl);
        apply_baoxian_jl.setOnClickListener(this);
        apply_yaoqing_jl = (LinearLayout) findViewById(R.id.apply_yaoqing_jl);
        apply_yaoqing_jl.setOnClickListener(this);
        apply_qiandao_jl = (LinearLayout) findViewById(R.id.apply_qiandao_jl);
        apply_qiandao_jl.setOnClickListener(this);
        findViewById(R.id.store_order_manage).setOnClickListener(this);
        findViewById(R.id.lmd_invite_contest).setOnClickListener(this);
    }

    private void initDate() {
        Calendar ca = Calendar.getInstance();//获取当前日期
        mYear = ca.get(Calendar.YEAR);//获取年
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching what the dialog and
        // the padding below expect.
        mMonth = ca.get(Calendar.MONTH) + 1;//获取月

        calTextView.setText(mYear + "-" + mMonth);
        // Months below 10 get a leading zero, e.g. month 3 becomes "-03", so the label always
        // reads as a zero-padded "yyyy-MM".
        if (mMonth < 10) {
            mDate = mYear + "-0" + mMonth;
        } else {
            mDate = mYear + "-" + mMonth;
        }
        calTextView.setText(mDate);
        // The month label is greyed and "all" is red because the first request asks for all-time
        // data.
        calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
        allClick.setTextColor(getResources().getColor(R.color.them_color_red));
        // The label keeps showing the current month, but the filter is set back to "-1" so detail
        // screens opened before any month is picked also show all-time records.
        mDate = "-1";

    }

    /**
     * The dialog starts on mYear/mMonth, day 1; the listener receives only year and month strings.
     */
    private void showDateDialog(final TextView tv, String title) {
        SelectDateDialog mChangeBirthDialog = new SelectDateDialog(mContext);
        mChangeBirthDialog.setDate(mYear, mMonth, 1);
        mChangeBirthDialog.show();
        /**
         * 设置年月日dialog标题
         */
        mChangeBirthDialog.setTitle(title);
        mChangeBirthDialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {

            @Override
            public void onClick(String year, String month) {
                //重新设置
                if (Integer.parseInt(month) < 10) {
                    getMonthData(year + "-0" + month);
                    // mDate and the label switch to the picked month as soon as it is chosen,
                    // before the request finishes, so they change even if the request fails.
                    mDate = year + "-0" + month;
                } else {
                    getMonthData(year + "-" + month);
                    mDate = year + "-" + month;
                }
                tv.setText(mDate);
                // This is the reverse of the "all" styling: calendar pressed icon and red text,
                // "all" grey with the unselected icon.
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_calendar_press);
                drawable.setBounds(0, 0, 45, 45);
                calTextView.setCompoundDrawables(drawable, null, null, null);
                calTextView.setTextColor(getResources().getColor(R.color.them_color_red));
                allClick.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_yeji_unselected);
                drawable2.setBounds(0, 0, 30, 30);
                allClick.setCompoundDrawables(drawable2, null, null, null);

            }
        });
    }

    /**
     * 根据月份请求修改界面数据
     *
     * @param lianMengDianModel
     */
    private void setMonthData(LianMengDianModel lianMengDianModel) {
        // Shared by the all-time and the monthly requests, so each amount on screen is overwritten
        // with every response.
        zhifubao_count = lianMengDianModel.getZhifubao_count();

        topSaler.setText("店铺：" + lianMengDianModel.getLm_store_name());
        //TODO：算法有点冗杂哦。。。。。。。

        accountLeft = lianMengDianModel.getAccount_money();
        // Each amount is shown as the returned value followed by "元"; a null value appears as
        // "null元" through string concatenation.
        account_left.setText(lianMengDianModel.getAccount_money() + "元");
        yeji_tigong_car.setText(lianMengDianModel.getProvide_sale_sec_car_jiangli() + "元");
        yeji_trade_car.setText(lianMengDianModel.getSale_sec_car_jiangli() + "元");
        yeji_tigong_buyer.setText(lianMengDianModel.getProvide_buy_sec_car_jiangli() + "元");
        yeji_trade_buyer.setText(lianMengDianModel.getBuy_sec_car_jiangli() + "元");
        yeji_tigong_newcar.setText(lianMengDianModel.getProvide_xingche_jiangli() + "元");
        yeji_trade_newcar.setText(lianMengDianModel.getXingche_jiangli() + "元");
        yeji_tigong_dk.setText(lianMengDianModel.getProvide_daikuan_jiangli() + "元");
        yeji_trade_dk.setText(lianMengDianModel.getDaikuan_jiangli() + "元");
        yeji_trade_goods.setText(lianMengDianModel.getGoods_jiangli() + "元");
        // The grand total is written on every response, so picking a month also replaces it with
        // whatever that response contains.
        account_total_left.setText(lianMengDianModel.getAccount_all_money() + "元");
        yeji_trade_mendian.setText(lianMengDianModel.getMendian_shouru() + "元");
        yeji_trade_baoxian.setText(lianMengDianModel.getBaoxian_jiangli() + "元");
        yeji_trade_qiandao.setText(lianMengDianModel.getQiandao_hongbao_jiangli() + "元");
        yeji_trade_yaoqing.setText(lianMengDianModel.getInvite_friend_jiangli() + "元");
    }


    /**
     * 根据月份请求月的业绩
     */
    private void getMonthData(String date) {
        // Token and client id come from the logged-in user; App.userLoginInfo must already be set,
        // or this throws before sending.
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        // With a null date, search_date is left out entirely rather than sent as "-1".
        if (date != null)
            parms.put("search_date", date);
        InterfaceServer.getInstance().sendPost(parms, "lm/yeji", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                // Only a success code leads to parsing and to the screen being updated; any other
                // code leaves the previous amounts in place without a message.
                if (code == Status.SUCCESS) {
                    LianMengDianModel lianMengDianModel = gson.fromJson(data, LianMengDianModel.class);
                    setMonthData(lianMengDianModel);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failed or errored requests leave the previous amounts on screen while the label
                // already shows the new month, which is why the toast says the shown data is not
                // for the selected month.
                SDToast.showToast("查询失败，当前显示的不是所选月份的数据");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("查询失败，当前显示的不是所选月份的数据");
            }
        });
    }

    /**
     * 默认查询全部的信息
     */
    private void getAllData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        // "-1" is the filter this screen uses for all-time data, the same value stored in mDate
        // while "all" is selected.
        parms.put("search_date", "-1");
        InterfaceServer.getInstance().sendPost(parms, "lm/yeji", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    LianMengDianModel lianMengDianModel = gson.fromJson(data, LianMengDianModel.class);
                    setMonthData(lianMengDianModel);
                }
            }

            // Failures here are silent; the screen keeps whatever it showed before.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * 提交后再次请求余额
     */
    private void getMoneyOnBack() {
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("search_date", "-1");
        // Same request as getAllData, but only the balance label is refreshed from the response,
        // so every other amount and the cached accountLeft stay as they were.
        InterfaceServer.getInstance().sendPost(parms, "lm/yeji", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    LianMengDianModel lianMengDianModel = gson.fromJson(data, LianMengDianModel.class);
                    account_left.setText(lianMengDianModel.getAccount_money() + "元");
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
        // A fresh Intent is built for each click, so extras from earlier clicks never carry over.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.account_left://查看流水记录
                Intent strd = new Intent();
                // Uses its own Intent and passes only the "lmd" source marker, with no date
                // filter.
                strd.putExtra("from", "lmd");//表明从联盟店查找报告
                strd.setClass(this, LianMengDianRunningRecordActivity.class);
                startActivity(strd);
                break;
            case R.id.ams_selected_cal://月份选择
                showDateDialog(calTextView, "请选择需要查询的月份");
                break;
            case R.id.amsg_all_click://查看全部
                // Resets the filter before requesting so that detail screens opened afterwards
                // also get all-time data; the styling below undoes what the month dialog set.
                mDate = "-1";
                getAllData();
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_calendar);
                drawable.setBounds(0, 0, 45, 45);
                calTextView.setCompoundDrawables(drawable, null, null, null);
                calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
                allClick.setTextColor(getResources().getColor(R.color.them_color_red));
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_yeji_selected);
                drawable2.setBounds(0, 0, 30, 30);
                allClick.setCompoundDrawables(drawable2, null, null, null);
                break;
            case R.id.apply_seccar_jl://二手车转让
                // The detail screens below receive the current filter: "-1" for all time or the
                // picked "yyyy-MM".
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplySecCarActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_seccar_order_jl://二手车转让成交
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplySecCarCjActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_secbuy_jl://二手车收购
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplySecBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_secbuy_order_jl://二手车收购成交
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplySecBuyCjActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_newcar_jl://新车销售
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplyNewCarActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_daikuan_jl://信贷成交
                // The credit screen gets only the "lmd" source marker and no date, so it does not
                // follow the month filter.
                intent.putExtra("from", "lmd");
                intent.setClass(this, LmEmpJingRongYeJiActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_dianshang_jl://电商产品
                intent.putExtra("search_date", mDate);
                intent.setClass(this, ApplyGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_mendian_jl://店面
                intent.putExtra("search_date", mDate);
                intent.setClass(this, StoreOrderListYeJiActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_baoxian_jl://保险
                intent.putExtra("search_date", mDate);
                intent.setClass(this, StoreBaoXianYeJiActivity.class);
                startActivity(intent);
                break;
            case R.id.store_order_manage://订单管理
                // Order management and the invite screen are opened with no extras.
                intent.setClass(this, OrderManageListActivity.class);
                startActivity(intent);
                break;
            case R.id.lmd_invite_contest://邀请大赛
                intent.setClass(this, LmdInviteActivity.class);
                startActivity(intent);
                break;
            case R.id.tixian_click://提现
                Intent intent2 = new Intent();
                // Sends the cached balance and the count from the last response; appending ""
                // turns null into "null".
                intent2.putExtra("account", accountLeft + "");
                intent2.putExtra("zhifubao_count", zhifubao_count + "");
                intent2.setClass(this, TiXianAddActivity.class);
                // The request code 10019 must match the check in onActivityResult, or the refresh
                // after a withdrawal is skipped.
                startActivityForResult(intent2, 10019);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the withdrawal screen triggers the refresh; it returns to the
        // all-time view and restyles the header just as the "all" button does.
        if (requestCode == 10019 && resultCode == RESULT_OK) {
            mDate = "-1";
            getAllData();//获取全部的业绩
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_calendar);
            drawable.setBounds(0, 0, 45, 45);
            calTextView.setCompoundDrawables(drawable, null, null, null);
            calTextView.setTextColor(getResources().getColor(R.color.new_luru_txt_color));
            allClick.setTextColor(getResources().getColor(R.color.them_color_red));
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_yeji_selected);
            drawable2.setBounds(0, 0, 30, 30);
            allClick.setCompoundDrawables(drawable2, null, null, null);

        }
    }
}
