/*
 * Loads and shows one store order's details and lets the user mark the order complete. onCreate
 * binds the views, reads activity_order_id and come_from from the launching intent, and calls
 * getOrderDet. getOrderDet posts those values with the logged-in user's credentials and store
 * number, then fills the views through bindData. The complete button opens AddNoticeActivity with
 * the same two extras, and a RESULT_OK return makes onActivityResult reload the order so the new
 * status shows.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.v2.OrderManagerDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.hss01248.dialog.StyledDialog;

import java.util.HashMap;
import java.util.Map;

public class OrderManagerDetActivity extends BaseActivity{

	private Context mContext;
	private TextView manager_order_complete;
	private TextView customer_mobile,aosd_txt_service_title,aosd_txt_service_price,aosd_txt_service_count,aosd_txt_service_total_money,aosd_txt_service_actual_pay,
			aosd_txt_service_id,aosd_txt_service_belong,aosd_txt_service_time,text_order_status,aosd_txt_service_emp,aosd_txt_service_complet_time,aosd_txt_service_notice;

	private LinearLayout aosd_txt_storeaddress;
	private String activity_order_id;
	/**
	 * Stays null until the first successful load; the failure callbacks check it to decide whether
	 * to hide the complete button.
	 */
	private OrderManagerDet mData;
	/**
	 * Sent to the server and to AddNoticeActivity; it is "scan" when the screen was opened from
	 * the QR scan.
	 */
	private String come_from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manage_det);
		mContext = this;
		initHeadView("订单信息", true, false);
		initView();
		// The listener set in initView reads activity_order_id and come_from only when it is
		// tapped, so reading them after initView still gives it the right values.
		activity_order_id = getIntent().getStringExtra("activity_order_id");
		come_from = getIntent().getStringExtra("come_from");
		getOrderDet();
	}

	private void initView() {
		customer_mobile = (TextView) findViewById(R.id.customer_mobile);
		aosd_txt_storeaddress = (LinearLayout) findViewById(R.id.aosd_txt_storeaddress);
		aosd_txt_service_title = (TextView) findViewById(R.id.aosd_txt_service_title);
		aosd_txt_service_price = (TextView) findViewById(R.id.aosd_txt_service_price);
		aosd_txt_service_count = (TextView) findViewById(R.id.aosd_txt_service_count);
		aosd_txt_service_total_money = (TextView) findViewById(R.id.aosd_txt_service_total_money);
		aosd_txt_service_actual_pay = (TextView) findViewById(R.id.aosd_txt_service_actual_pay);

		aosd_txt_service_id = (TextView) findViewById(R.id.aosd_txt_service_id);
		aosd_txt_service_belong = (TextView) findViewById(R.id.aosd_txt_service_belong);
		aosd_txt_service_time = (TextView) findViewById(R.id.aosd_txt_service_time);
		text_order_status = (TextView) findViewById(R.id.text_order_status);
		aosd_txt_service_emp = (TextView) findViewById(R.id.aosd_txt_service_emp);
		aosd_txt_service_complet_time = (TextView) findViewById(R.id.aosd_txt_service_complet_time);
		aosd_txt_service_notice = (TextView) findViewById(R.id.aosd_txt_service_notice);
		manager_order_complete = (TextView) findViewById(R.id.manager_order_complete);

		manager_order_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, AddNoticeActivity.class);
				intent.putExtra("come_from", come_from);
				intent.putExtra("activity_order_id", activity_order_id);
				// onActivityResult matches request code 10012 and reloads the order when the
				// result is RESULT_OK.
				startActivityForResult(intent, 10012);
			}
		});

	}

	private void getOrderDet() {
		// Each of the three callbacks dismisses this loading dialog.
		StyledDialog.buildLoading().show();
		Map<String, String> params = new HashMap<>();
		params.put("client_id", App.userLoginInfo.getClient_id());
		// Appending "" turns a null value into the text "null", so the map never holds a null
		// here.
		params.put("token", App.userLoginInfo.getToken()+ "" );
		params.put("activity_order_id", activity_order_id + "" );
		params.put("lm_store_num", App.userLoginInfo.getLm_store_num());
		params.put("come_from", come_from + "");

		InterfaceServer.getInstance().sendPost(params, "mendian/manage_mendian_order_detail", new RequestCallBack() {
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				StyledDialog.dismissLoading();
				String json = getResponseData(jsonStr);
				// After getResponseData, a Status.SUCCESS code parses and shows the order. Code
				// 201 shows msg and closes the screen, and any other code only shows msg.
				if (code == Status.SUCCESS) {
					OrderManagerDet obj = gson.fromJson(json, OrderManagerDet.class);
					mData = obj;
					bindData(obj);
				} else if(code == 201){
					SDToast.showToast(msg);
					finish();
				} else {
					SDToast.showToast(msg);
				}
			}

			@Override
			public void onFailed(String jsonStr, int requestId) {
				StyledDialog.dismissLoading();
				SDToast.showToast("订单信息加载失败");
				// The button is hidden only when no order was ever loaded; after a failed reload,
				// the old data and the button stay as they were.
				if (mData == null) {
					manager_order_complete.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String reason) {
				StyledDialog.dismissLoading();
				SDToast.showToast("订单信息加载失败");
				if (mData == null) {
					manager_order_complete.setVisibility(View.GONE);
				}
			}
		});
	}

	private void bindData(OrderManagerDet o) {
		// Every field comes from the orders object, and the amounts are shown with a prefix where
		// one is added, e.g. price 30 and count 2 show as ￥30 and x2.
		customer_mobile.setText("手机号:" +o.getOrders().getCheyou_client_mobile());
		aosd_txt_service_title.setText(o.getOrders().getActivity_name());
		aosd_txt_service_price.setText("￥" + o.getOrders().getActivity_price());
		aosd_txt_service_count.setText("x" + o.getOrders().getActivity_count());
		aosd_txt_service_total_money.setText(o.getOrders().getActivity_sum_money());
		aosd_txt_service_actual_pay.setText(o.getOrders().getTotal_amount());

		aosd_txt_service_id.setText(o.getOrders().getActivity_order_id());
		aosd_txt_service_belong.setText(o.getOrders().getBelong_store_name());
		aosd_txt_service_time.setText(o.getOrders().getCreated_at());
		text_order_status.setText(o.getOrders().getService_status_tag());
		aosd_txt_service_emp.setText(o.getOrders().getService_finished_emp_name());
		aosd_txt_service_complet_time.setText(o.getOrders().getService_finished_datetime());
		aosd_txt_service_notice.setText(o.getOrders().getService_finished_desc());
		// Only the exact value "y" hides the complete button; any other status, including "Y",
		// shows it.
		if (o.getOrders().getService_status().equals("y")){
			manager_order_complete.setVisibility(View.GONE);
		}else {
			manager_order_complete.setVisibility(View.VISIBLE);
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload runs only after AddNoticeActivity returns RESULT_OK, so a cancelled notice
		// leaves the shown order unchanged.
		if (resultCode == RESULT_OK && requestCode == 10012) {
			getOrderDet();
		}
	}
}
