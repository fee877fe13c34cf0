package cn.com.draroro.customview.pickdateaddress;

import android.content.Context;

/**
 * Year, month and day wheels at the bottom of the screen; 确定 tells the listener the chosen date.
 */
public class ChangeBirthDialog extends DateWheelDialog {

    private OnBirthListener listener;

    public ChangeBirthDialog(Context context) {
        super(context, true);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure(String year, String month, String day) {
        if (listener != null) {
            listener.onClick(year, month, day);
        }
    }

    /** Receives the chosen date; month and day are unpadded numbers ("3", not "03"). */
    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
