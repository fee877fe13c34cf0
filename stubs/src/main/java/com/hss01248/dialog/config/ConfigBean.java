// Stand-in for the StyledDialog library (not served by any registry): the chainable dialog
// description returned by StyledDialog.buildLoading/buildMdAlert; show() builds it on the top activity.
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;

public class ConfigBean {
    private final boolean loading;
    private final CharSequence title;
    private final CharSequence msg;
    private final MyDialogListener listener;
    private CharSequence firstText = "确定";
    private CharSequence secondText = "取消";
    private int btnSize;

    public ConfigBean(boolean loading, CharSequence title, CharSequence msg, MyDialogListener listener) {
        this.loading = loading;
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    /** Button text size in sp (0 keeps the default). */
    public ConfigBean setBtnSize(int sizeSp) {
        this.btnSize = sizeSp;
        return this;
    }

    public ConfigBean setBtnText(CharSequence first, CharSequence second) {
        this.firstText = first;
        this.secondText = second;
        return this;
    }

    /** Shows the dialog on the current top activity; returns null when there is none. */
    public Dialog show() {
        Activity activity = StyledDialog.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (loading) {
            return StyledDialog.showLoading(activity, msg);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
        builder.setPositiveButton(firstText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onFirst();
                }
            }
        });
        builder.setNegativeButton(secondText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSecond();
                }
            }
        });
        AlertDialog dialog = builder.show();
        if (btnSize > 0) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnSize);
                }
            }
        }
        return dialog;
    }
}
