/*
 * A LinearLayout that claims every touch event, so its children never receive touches and the
 * layout acts as one clickable unit.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyClickLinearLayout extends LinearLayout {
    public MyClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClickLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this layout's onTouchEvent instead of its children.
        return true;
    }
}
