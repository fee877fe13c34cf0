package cn.com.draroro.customview.pickdateaddress;

import android.content.Context;

/**
 * Year and month wheels at the bottom of the screen; 确定 tells the listener the chosen month.
 */
public class SelectDateDialog extends DateWheelDialog {

    private OnBirthListener listener;

    public SelectDateDialog(Context context) {
        super(context, false);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure(String year, String month, String day) {
        if (listener != null) {
            listener.onClick(year, month);
        }
    }

    /** Receives the chosen year and month; the month is an unpadded number ("3", not "03"). */
    public interface OnBirthListener {
        void onClick(String year, String month);
    }
}
