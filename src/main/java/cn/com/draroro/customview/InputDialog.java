/*
 * Shows a full-width dialog at the bottom of the screen with a title, one text field and cancel/OK
 * buttons, and hands validation and confirmation to an InputDialogInterface observer. Callers must
 * call init before the fragment is shown, because onCreateDialog reads the title, hint and
 * observer set there. On OK, the observer's filter decides: a non-null result whose result is
 * false shows its errorHint on the field and keeps the dialog open; otherwise the dialog closes
 * and onClick is called. A static helper attaches a filter that rejects typed or pasted text
 * containing characters in certain symbol ranges.
 */
package cn.com.draroro.customview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.callback.InputDialogInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话框弹窗，包含输入栏，实现过滤输入接口
 */
public class InputDialog extends DialogFragment {

    private String title;
    private String hint;
    private TextInputEditText editTextInput;
    /**
     * Set only through init; onCreate dismisses the fragment when this is still null.
     */
    private InputDialogInterface observer;
    /**
     * Kept in a field so both button listeners cancel the same dialog instance.
     */
    private Dialog dialog;

    public void init(String title, String hint, InputDialogInterface observer) {
        this.title = title;
        this.hint = hint;
        this.observer = observer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog (after a rotation) without init, so it has no
        // observer for OK: it closes, and the screen opens a set-up one again on the next tap.
        if (observer == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogPopBottom);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.diaolog_input_tz_comment, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        // Bottom gravity and MATCH_PARENT width pin the window to the bottom edge at full width;
        // the changed attributes take effect only after they are written back with setAttributes.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        TextView textViewTitle;
        TextView buttonCancel;
        TextView buttonOK;
        textViewTitle = (TextView) contentView.findViewById(R.id.title);
        buttonCancel = (TextView) contentView.findViewById(R.id.cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so any cancel listener on the dialog also fires before it
                // closes.
                dialog.cancel();
            }
        });
        buttonOK = (TextView) contentView.findViewById(R.id.ok);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editTextInput is assigned further down in this method, before any click can be
                // delivered, so it is set by the time this runs.
                InputDialogInterface.FilterResult filterResult = observer.filter(editTextInput.getText().toString());
                // A null result counts as accepted; only an explicit false keeps the dialog open.
                if (filterResult != null && !filterResult.result) {
                    editTextInput.setError(filterResult.errorHint);
                    editTextInput.requestFocus();
                    return;
                }
                // The dialog is closed before the observer is notified, so onClick runs after
                // validation has passed.
                dialog.cancel();
                observer.onClick();
            }
        });
        editTextInput = (TextInputEditText) contentView.findViewById(R.id.input);

        textViewTitle.setText(title);
        editTextInput.setHint(hint);
        // setMaxEms limits the view's width to 150 ems; it does not cap the number of characters.
        editTextInput.setMaxEms(150);

        // Replaces any filters already on the field with this single filter.
        setEtFilter(editTextInput);

        return dialog;
    }


    /**
     * Works only after onCreateDialog has run; before that editTextInput is null.
     */
    public void setHintText(String txt) {
        editTextInput.setHint(txt);
    }

    public String getInput() {
        return editTextInput.getText().toString();
    }


    /**
     * Rejects a whole inserted chunk if any character in it matches the pattern. For example,
     * pasting "ok☀" inserts nothing because ☀ falls in the third range, while "ok" alone passes
     * unchanged.
     */
    public static void setEtFilter(EditText et){
        // A null view is ignored without error.
        if (null != et){
            InputFilter emojiFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The pattern is compiled again on every edit. The first two ranges are
                    // written as surrogate pairs for characters outside the basic plane, and the
                    // third is a basic-plane symbol block.
                    Pattern emoji = Pattern.compile(
                            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()){
                        // An empty string discards all of the inserted text, not just the matching
                        // characters.
                        return "";
                    }
                    // Returning null tells the framework to accept the source as it is.
                    return null;
                }
            };

            et.setFilters(new InputFilter[]{emojiFilter});
        }
    }
}
