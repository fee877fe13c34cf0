/*
 * Builds and immediately shows a styled alert dialog with a content text and sure/back buttons,
 * and reports which button was pressed through a BtnClickListener. Because the constructor already
 * shows the dialog, setOnClickListener is called afterwards. The buttons read the listener only
 * when tapped, so a listener set at any point before the tap is used. With no listener set, the
 * buttons do nothing, and the dialog can still be cancelled with the back key.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * 商店提示的自定义弹窗类
 */
public class ShopDialog {
    /**
     * Null until setOnClickListener is called; it is checked on every tap.
     */
    private BtnClickListener btnClickLintener = null;

    /**
     * 组件初始化，设置弹窗
     * @param mContext
     */
    public ShopDialog(Context mContext) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext, R.style.ShopDialogStyle);
        View view = View.inflate(mContext, R.layout.shop_dialog_tip, null);
        builder.setView(view);  //设置自定义view
        builder.setCancelable(true);  //允许按返回键取消这个dialog
        TextView view1 = (TextView) view.findViewById(R.id.shop_dia_content);
        Button btnsure = (Button) view.findViewById(R.id.shop_dia_btnsure);
        // Both button listeners capture this instance so they can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickLintener != null) {
                    btnClickLintener.onSure();
                    // The listener is notified before the dialog closes, and the dialog closes
                    // only when a listener exists.
                    dialog.dismiss();
                }

            }
        });
        Button btnback = (Button) view.findViewById(R.id.shop_dia_btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickLintener != null) {
                    btnClickLintener.onCancel();
                    // Follows the same rule as the sure button: notify the listener first, then
                    // dismiss, and do nothing without a listener.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 调用弹窗的其他类通过设置监听来获取按钮是否被按下
     * @param btnClickLintener
     */
    public void setOnClickListener(BtnClickListener btnClickLintener) {
        this.btnClickLintener = btnClickLintener;
    }

    /**
     * 设置按钮按下的接口类型
     */
    public interface BtnClickListener {
        /**
         * 当用户按下返回按钮时回调
         */
        void onCancel();

        /**
         * 当用户按下确定按钮时回调
         */
        void onSure();
    }
}
