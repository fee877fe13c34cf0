/*
 * A centered loading dialog whose text can be changed at any time. Subclasses supply cancle, which
 * runs when the user presses back, just before the dialog is dismissed.
 */
package cn.com.draroro.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * 加载等待的Loading
 */
public abstract class Loading extends Dialog {

    private TextView tv;

    public Loading(Context context) {
        super(context, R.style.Loading);
        // The content view must be set before findViewById so the title view exists.
        setContentView(R.layout.dialog_loading);
        tv = (TextView) findViewById(R.id.title);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setLoadingTitle(String title) {
        tv.setText(title);
    }

    @Override
    public void onBackPressed() {
        // cancle runs before dismissal so subclass cleanup happens first; super.onBackPressed is
        // not called, so the dialog closes only through this dismiss.
        cancle();
        dismiss();
    }

    public abstract void cancle();

}
