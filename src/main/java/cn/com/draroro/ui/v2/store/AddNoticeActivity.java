/*
 * Lets the user enter a closing note and then marks a store order as finished on the server. The
 * order id and come_from value arrive as intent extras and are sent unchanged along with the
 * trimmed note. On success it returns RESULT_OK to the screen that started it and closes;
 * otherwise it stays open and shows a toast.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class AddNoticeActivity extends BaseActivity {

	private ClearEditText edittext_add_notice;
	private TextView manager_order_complete;
	private String activity_order_id;
	private String come_from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_notice);
		initHeadView("完成订单", true, false);
		activity_order_id = getIntent().getStringExtra("activity_order_id");
		come_from = getIntent().getStringExtra("come_from");
		edittext_add_notice = (ClearEditText) findViewById(R.id.edittext_add_notice);
		manager_order_complete = (TextView) findViewById(R.id.manager_order_complete);
		manager_order_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check uses the trimmed text, as the request sends it trimmed, so input
				// of only spaces is rejected.
				if (edittext_add_notice.getText().toString().trim().length()>0) {
					completOrder();
				}else {
					SDToast.showToast("请输入备注内容！");
				}
			}
		});
	}
	
    private void completOrder() {

  		Map<String, String> parms = new HashMap<String, String>();
  		parms.put("client_id", App.userLoginInfo.getClient_id());
  		parms.put("token", App.userLoginInfo.getToken());
  		parms.put("activity_order_id", activity_order_id);
  		// come_from is only forwarded; if the extra was absent, the null value is put into the
  		// map.
  		parms.put("come_from", come_from);
  		parms.put("service_finished_desc",
  				edittext_add_notice.getText().toString().trim());
		InterfaceServer.getInstance().sendPost(parms,"mendian/finish_mendian_order",
				new RequestCallBack() {
					@Override
					public void onSuccess(String jsonStr, int requestId) {
						// Only the status is needed here, so the reply body is not parsed into a
						// bean.
						getResponseStatus(jsonStr);
						if (code == Status.SUCCESS) {
							Intent intent = new Intent();
							// The result intent carries no extras; RESULT_OK alone tells a caller
							// that used startActivityForResult that the order was completed.
							setResult(RESULT_OK, intent);
							finish();
						} else {
							SDToast.showToast(msg);
						}
					}

					@Override
					public void onFailed(String jsonStr, int requestId) {
						// Both transport failures show the same retry message and keep the note,
						// so the user can tap again.
						SDToast.showToast("订单完成失败，请重试！");
					}

					@Override
					public void onError(String reason) {
						SDToast.showToast("订单完成失败，请重试！");
					}
				});
	 
	
}
}
