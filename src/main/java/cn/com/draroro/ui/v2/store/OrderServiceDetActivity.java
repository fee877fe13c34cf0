/*
 * Shows the customer's view of one store service order: the store photo, name and address, the
 * order lines, and a QR code once the order is paid. onCreate binds the views, reads
 * activity_order_id from the intent and calls getOrderDet. On success getOrderDet stores the
 * parsed ActivityOrderDet in mData and fills the views through bindData. The dial and navigation
 * buttons read from mData and do nothing until it has loaded.
 */
package cn.com.draroro.ui.v2.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.v2.ActivityOrderDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 门店服务详情
 */
public class OrderServiceDetActivity extends BaseActivity {

	private Context mContext;

	private ImageView aosd_img_phone,aosd_img_storephoto,aosd_txt_service_qrcode;
	private TextView aosd_txt_service_diyong,aosd_txt_service_pay_actual;
	private TextView aosd_txt_storename,aosd_store_address,aosd_txt_guide;
	private TextView aosd_txt_service_title,aosd_txt_service_price,aosd_txt_service_count,aosd_txt_service_total_money,aosd_txt_service_id,aosd_txt_service_time;
	private LinearLayout aosd_txt_storeaddress;
	private LinearLayout content_qrcode;

	private String activity_order_id;
	/**
	 * Null until the first successful load; both click handlers return early while it is null.
	 */
	private ActivityOrderDet mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_service_det);
		mContext = this;
		initHeadView("订单详情", true, false);
		initView();
		activity_order_id = getIntent().getStringExtra("activity_order_id");
		getOrderDet();
	}

	private void initView() {
		aosd_img_phone = (ImageView) findViewById(R.id.aosd_img_phone);
		aosd_img_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				// ACTION_DIAL only fills the number into the dialer, and no call is placed until
				// the user confirms it there.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mData.getStore().getService_mobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		aosd_txt_service_diyong = (TextView) findViewById(R.id.aosd_txt_service_diyong);
		aosd_txt_service_pay_actual = (TextView) findViewById(R.id.aosd_txt_service_pay_actual);
		aosd_img_storephoto = (ImageView) findViewById(R.id.aosd_img_storephoto);
		aosd_txt_storename = (TextView) findViewById(R.id.aosd_txt_storename);
		aosd_store_address = (TextView) findViewById(R.id.aosd_store_address);
		aosd_txt_storeaddress = (LinearLayout) findViewById(R.id.aosd_txt_storeaddress);
		aosd_txt_guide = (TextView) findViewById(R.id.aosd_txt_guide);
		aosd_txt_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				BenUtil.guide(mContext, mData.getStore().getLatitude(), mData.getStore().getLongitude(),
						mData.getStore().getLm_store_name(),mData.getStore().getLm_store_address());
			}
		});


		aosd_txt_service_title = (TextView) findViewById(R.id.aosd_txt_service_title);
		aosd_txt_service_price = (TextView) findViewById(R.id.aosd_txt_service_price);
		aosd_txt_service_count = (TextView) findViewById(R.id.aosd_txt_service_count);
		aosd_txt_service_total_money = (TextView) findViewById(R.id.aosd_txt_service_total_money);
		aosd_txt_service_id = (TextView) findViewById(R.id.aosd_txt_service_id);
		aosd_txt_service_time = (TextView) findViewById(R.id.aosd_txt_service_time);

		aosd_txt_service_qrcode = (ImageView) findViewById(R.id.aosd_txt_service_qrcode);
		content_qrcode = (LinearLayout) findViewById(R.id.content_qrcode);
	}

	private void getOrderDet() {
		Map<String, String> params = new HashMap<>();
		params.put("client_id", App.userLoginInfo.getClient_id());
		// Appending "" turns a null token or id into the text "null" rather than a null map value.
		params.put("token", App.userLoginInfo.getToken()+ "" );
		params.put("activity_order_id", activity_order_id + "" );

		InterfaceServer.getInstance().sendPost(params, "mendian/mendian_order_detail", new RequestCallBack() {
			@Override
			public void onSuccess(String jsonStr, int requestId) {
				String json = getResponseData(jsonStr);
				// Any code other than success shows msg and leaves the views empty, and network
				// failures only show a toast, with no retry.
				if (code == Status.SUCCESS) {
					ActivityOrderDet obj = gson.fromJson(json, ActivityOrderDet.class);
					mData = obj;
					bindData(obj);
				} else {
					SDToast.showToast(msg);
				}
			}

			@Override
			public void onFailed(String jsonStr, int requestId) {
				SDToast.showToast("加载失败");

			}

			@Override
			public void onError(String reason) {
				SDToast.showToast("加载失败");

			}
		});
	}

	private void bindData(ActivityOrderDet orderDet) {
		// The store photo is loaded through GlideLoader and the other fields are set as text, with
		// ￥ or x prefixes added for the amounts.
		GlideLoader.setImage(mContext, aosd_img_storephoto, orderDet.getStore().getStore_images());
		aosd_txt_storename.setText(orderDet.getStore().getLm_store_name());
		aosd_txt_service_title.setText(orderDet.getOrder().getActivity_name());
		aosd_store_address.setText(orderDet.getStore().getLm_store_address());
		aosd_txt_service_price.setText("￥" + orderDet.getOrder().getActivity_price());
		aosd_txt_service_count.setText("x" + orderDet.getOrder().getActivity_count());
		aosd_txt_service_total_money.setText("￥" + orderDet.getOrder().getActivity_sum_money());

		aosd_txt_service_id.setText(orderDet.getOrder().getActivity_order_id());
		aosd_txt_service_time.setText(orderDet.getOrder().getCreated_at());

		aosd_txt_service_diyong.setText("￥" + orderDet.getOrder().getDiyong_money());
		aosd_txt_service_pay_actual.setText("￥" + orderDet.getOrder().getTotal_amount());

		// A pay_status of "n" hides the QR area; any other value shows it and draws a code from
		// the order id.
		if (orderDet.getOrder().getPay_status().equals("n")) {
			content_qrcode.setVisibility(View.GONE);
		} else {
			content_qrcode.setVisibility(View.VISIBLE);
			creteQrCode(orderDet.getOrder().getActivity_order_id());
		}
	}

	/**
	 * Builds the QR text from a random prefix followed by the order id, applies the character
	 * substitutions below, and renders the result at size 300 into aosd_txt_service_qrcode.
	 */
	private void creteQrCode(String msg) {
		Random random = new Random();
		double v = Math.random() * 9 + 1;
		int i = (int) (v * 10000); //five-digit prefix, 10000..99999
		// For example, prefix 52341 and order id 8807 give 523418807 before substitution.
		String str = i + msg;
		// None of the substitute characters is a digit, so each replace only touches original
		// digits and the order of the calls does not change the result; 0 and 7 stay as they are.
		// For example, 523418807 becomes @*fdg!!07.
		String replace = str
				.replace("1", "g")
				.replace("2", "*")
				.replace("3", "f")
				.replace("4", "d")
				.replace("5", "@")
				.replace("6", "p")
				.replace("8", "!")
				.replace("9", "w");
		try {
			Bitmap mBitmap = EncodingHandler.createQRCode(replace, 300);
			aosd_txt_service_qrcode.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
