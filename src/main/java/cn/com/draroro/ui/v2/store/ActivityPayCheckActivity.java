/*
 * Shows the checkout screen for one store activity and creates its service order. onCreate fills
 * the item rows from the intent extras, then getOrderData asks the server for the price and the
 * account's remaining money. calOrder splits the price between that balance and the amount still
 * owed. payRightNow sends the split to the server, which needs the loaded bean. Depending on the
 * returned total, it then opens either the web payment page or the order list.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ActivityPayCheckActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private String activity_id,activity_sum_money;
	private TextView aosd_txt_service_title,aosd_txt_service_price,aosd_txt_service_count,aosd_txt_service_total_money;
	private Button service_pay;
	private TextView service_yue_pay,service_actual_pay;
	private PayCheckBean bean;
	/**
	 * Filled by calOrder: hasDiyongMoney is the account's remaining money, goodMoney the activity
	 * price, useDiyongMoney the part of the price taken from the balance, and actualPayMoney what
	 * is left to pay.
	 */
	private float hasDiyongMoney,goodMoney,useDiyongMoney,actualPayMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_check);
		initHeadView("订单支付", true, false);
		initView();
		title = getIntent().getStringExtra("title");
		activity_id = getIntent().getStringExtra("activity_id");
		activity_sum_money = getIntent().getStringExtra("activity_sum_money");
		// These rows show the intent values at once, before the server reply arrives; the balance
		// and actual-pay rows are set later by calOrder.
		aosd_txt_service_title.setText(title);
		aosd_txt_service_price.setText("￥"+activity_sum_money);
		aosd_txt_service_count.setText("x1");
		aosd_txt_service_total_money.setText("￥"+activity_sum_money);
		getOrderData(activity_id);
	}

	private void initView() {
		aosd_txt_service_title = (TextView) findViewById(R.id.aosd_txt_service_title);
		aosd_txt_service_price = (TextView) findViewById(R.id.aosd_txt_service_price);
		aosd_txt_service_count = (TextView) findViewById(R.id.aosd_txt_service_count);
		aosd_txt_service_total_money = (TextView) findViewById(R.id.aosd_txt_service_total_money);
		service_yue_pay = (TextView) findViewById(R.id.service_yue_pay);
		service_actual_pay = (TextView) findViewById(R.id.service_actual_pay);
		service_pay = (Button) findViewById(R.id.service_pay);
		service_pay.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_pay:
			// bean stays null until the xia_dan reply has been parsed, so taps before then, or
			// after a failed load, do nothing.
			if (bean != null) {
				payRightNow();
			}
			break;
		}
	}

	private void getOrderData(String id) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("activity_id", ""+id);
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("token", App.userLoginInfo.getToken());
		InterfaceServer.getInstance().sendPost(parms, "mendian/xia_dan",
				new RequestCallBack() {
					@Override
					public void onSuccess(String jsonStr, int requestId) {
						String data = getResponseData(jsonStr);
						if (code == Status.SUCCESS) {
							// Gson maps the reply's data onto PayCheckBean by field name, and
							// calOrder runs at once so the two payment rows match the new bean.
							PayCheckBean b = gson.fromJson(data, PayCheckBean.class);
							bean = b;
							calOrder();
						} else {
							SDToast.showToast(msg);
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
	
	private void payRightNow() {
		// The button is disabled so repeated taps cannot send a second create request while one is
		// pending; each failure branch below enables it again, and both success branches finish
		// the screen.
		service_pay.setEnabled(false);
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("client_id", App.userLoginInfo.getClient_id());
		parms.put("token", App.userLoginInfo.getToken());
		parms.put("mobile", App.userLoginInfo.getMobile());
		// The id and price come from the server's bean rather than the intent extras, so the order
		// uses the values calOrder split.
		parms.put("activity_id", ""+bean.getActivity_id());
		parms.put("activity_count", "1");
		parms.put("activity_sum_money", ""+bean.getActivity_price());
		// The float is turned into text by concatenation, so 20 is sent as "20.0".
		parms.put("diyong_money", ""+useDiyongMoney);
		parms.put("total_amount", ""+actualPayMoney);
		
		InterfaceServer.getInstance().sendPost(parms, "mendian/service_order_create",
				new RequestCallBack() {
					@Override
					public void onSuccess(String jsonStr, int requestId) {
						String data = getResponseData(jsonStr);
						if (code == Status.SUCCESS) {
							OrderBean bean = gson.fromJson(data, OrderBean.class);
							// A non-zero total means money is still owed, so the web payment page
							// opens for the new order id; a zero total means the balance covered
							// everything and the user goes straight to the order list.
							if (bean.getTotal_amount()!= 0) {
								Intent intent = new Intent();
								intent.setClass(ActivityPayCheckActivity.this, StorePayWebActivity.class);
								intent.putExtra("activity_order_id",""+bean.getActivity_order_id());
								intent.putExtra("from","store");//用来标识页面来自于哪个页面
								startActivity(intent);
								finish();
							}else {
								Intent intent = new Intent();
								intent.setClass(ActivityPayCheckActivity.this, OrderBuyListActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							service_pay.setEnabled(true);
							SDToast.showToast(msg);
						}
					}

					@Override
					public void onFailed(String jsonStr, int requestId) {
						service_pay.setEnabled(true);
					}

					@Override
					public void onError(String reason) {
						service_pay.setEnabled(true);
					}
				});
	}

	//计算应付款
	private void calOrder(){
		// The balance covers as much of the price as it can. For example, a remaining 30.0 against
		// a price of 50.0 uses 30.0 and leaves 50.0 − 30.0 = 20.0 to pay, while a remaining 60.0
		// uses only 50.0 and leaves 0.
		if (bean != null) {
			hasDiyongMoney = bean.getAccount_remain_money();
			goodMoney = bean.getActivity_price();
			if (hasDiyongMoney >= goodMoney) {
				useDiyongMoney = goodMoney;
				actualPayMoney = 0.0f;
			} else {
				useDiyongMoney = hasDiyongMoney;
				// The floats are turned into decimal strings before subtracting, so "50.0" −
				// "30.3" gives exactly 19.7 before the result is turned back into a float.
				actualPayMoney = new BigDecimal(Float.toString(goodMoney))
						.subtract(new BigDecimal(Float.toString(useDiyongMoney))).floatValue();
			}
			// The pattern always shows two decimals, so 20.0 is shown as "20.00" and 0.5 as
			// "0.50".
			service_yue_pay.setText("￥"+new DecimalFormat("######0.00").format(useDiyongMoney));
			service_actual_pay.setText("￥"+new DecimalFormat("######0.00").format(actualPayMoney));
		}
	}
	/**
	 * Holds the data of the xia_dan reply; only the price and the remaining money feed calOrder,
	 * and the id is sent back when the order is created.
	 */
	class PayCheckBean {

		private String activity_id;
		private String activity_name;
		private float activity_price;
		private float account_remain_money;

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}

		public String getActivity_name() {
			return activity_name;
		}

		public void setActivity_name(String activity_name) {
			this.activity_name = activity_name;
		}

		public float getActivity_price() {
			return activity_price;
		}

		public void setActivity_price(float activity_price) {
			this.activity_price = activity_price;
		}

		public float getAccount_remain_money() {
			return account_remain_money;
		}

		public void setAccount_remain_money(float account_remain_money) {
			this.account_remain_money = account_remain_money;
		}

	}

	/**
	 * Holds the data of the service_order_create reply; only total_amount and activity_order_id
	 * are read, to choose the next screen.
	 */
	class OrderBean {
		private String activity_order_id;
		private String activity_id;
		private String activity_count;
		private String activity_sum_money;
		private float total_amount;
		
		public String getActivity_order_id() {
			return activity_order_id;
		}

		public void setActivity_order_id(String activity_order_id) {
			this.activity_order_id = activity_order_id;
		}

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}

		public String getActivity_count() {
			return activity_count;
		}

		public void setActivity_count(String activity_count) {
			this.activity_count = activity_count;
		}

		public String getActivity_sum_money() {
			return activity_sum_money;
		}

		public void setActivity_sum_money(String activity_sum_money) {
			this.activity_sum_money = activity_sum_money;
		}

		public float getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(float total_amount) {
			this.total_amount = total_amount;
		}

}
}
