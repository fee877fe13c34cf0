/*
 * Wraps a Dialog built from the view_alert_dialog layout behind setters that each return this, so
 * calls can be chained. builder() inflates the views and creates the Dialog, so it must run before
 * any setter or show(); otherwise they reach null fields. A button first dismisses the dialog and
 * then runs its listener, if it has one.
 */
package cn.com.draroro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * A confirm dialog with a title, a message and two buttons; a button closes it and then runs its
 * listener. Built as new AlertDialog(context).builder().setTitle(..)...show().
 */
public class AlertDialog {

    private final Context context;
    /**
     * Each builder() call creates a new one; only the latest is shown.
     */
    private Dialog dialog;
    private TextView txt_title, txt_msg, btn_neg, btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.alert_title);
        txt_msg = (TextView) view.findViewById(R.id.alert_msg);
        btn_neg = (TextView) view.findViewById(R.id.alert_btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.alert_btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(btn_neg, text, listener);
    }

    /**
     * Replaces any earlier listener on the same button. With a null listener, the button only
     * closes the dialog.
     */
    private AlertDialog button(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
