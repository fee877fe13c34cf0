package cn.com.draroro.utils;

import android.content.Context;

/**
 * Device measures.
 */
public class DeviceUtils {

    /** dp to pixels on this device's screen. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
