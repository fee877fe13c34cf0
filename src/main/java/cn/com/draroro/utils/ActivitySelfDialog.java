/*
 * Shows an amount-change dialog built from the dialog_activity_main layout, with a confirm text, a
 * close image and a text line for the amount. Callers set the texts and callbacks first, and
 * show() copies them into the views. Clicks only forward to the registered listeners, so closing
 * the dialog is up to them.
 */
package cn.com.draroro.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * 活动更改金额的dialog
 */
public class ActivitySelfDialog extends Dialog {
	private TextView sure, money_content;
	private ImageView cancel;

	private String yesStr;// 确定按钮
	private String noStr;// 取消
	private String content;
	/**
	 * When false, show() hides the confirm button with GONE.
	 */
	private boolean isShowSure = true;


	private Context context;

	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public ActivitySelfDialog(Context context) {
		super(context, R.style.MyActivityDialog);// 设置对话框风格
		initView();

	}
	
	public ActivitySelfDialog(Context context, boolean isShowSure) {
		super(context, R.style.MyActivityDialog);// 设置对话框风格
		this.isShowSure = isShowSure;
		initView();
	}

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		// A null str keeps the earlier or layout text. The listener is replaced even when null,
		// and then a confirm click does nothing.
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_activity_main);
		setCanceledOnTouchOutside(false);

		// The lookups run after setContentView, so sure, cancel and money_content point at the
		// layout widgets that initEvent and show() use.
		initView();
		initEvent();
	}

	private void initEvent() {

		// 确定
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	private void initView() {
		sure = (TextView) findViewById(R.id.dialog_confirm);//确定
		cancel = (ImageView) findViewById(R.id.invite_close);//取消
		money_content = (TextView) findViewById(R.id.add_money_content);
	}

	public void setDialogImg(Context context, String url) {
		// The string becomes the amount text that show() puts into money_content; context is only
		// stored.
		this.content = url;
		this.context = context;
	}

	@Override
	public void show() {

		// super.show() comes first because the first call runs onCreate, which builds the views
		// that the lines below change.
		super.show();
		if (isShowSure) {
			sure.setVisibility(View.VISIBLE);
		} else {
			sure.setVisibility(View.GONE);
		}
		money_content.setText(content);
		if (yesStr != null) {
			sure.setText(yesStr);
		}
	}

}
