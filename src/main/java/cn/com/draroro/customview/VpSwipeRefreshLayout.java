/*
 * Stops the refresh layout from intercepting a gesture once the gesture has moved more sideways
 * than vertically past the touch slop, so a horizontally scrolling child keeps it. All other
 * gestures go through SwipeRefreshLayout's own interception.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves sideways drags (a banner or pager inside it) to its children.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    private boolean dragSideways;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so a second finger's down or up falls to the default branch and
        // clears the flag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // Once a gesture counts as sideways it stays so until it ends, even if the finger
                // then moves vertically. With a slop of 16, dx 30 and dy 10 decide it.
                if (dragSideways || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    dragSideways = true;
                    return false;
                }
                break;
            default:
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
