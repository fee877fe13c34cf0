// Stand-in for the PullToRefresh library (not served by any registry): a vertical layout holding a
// refreshable view; a drag down at its top / up at its end starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A down event records its Y and starts tracking. The first move that passes the touch slop fixes
 * the direction, and only while not refreshing, with the mode allowing that end and the child
 * scrolled to it. Once a direction is fixed, onInterceptTouchEvent takes the stream from the
 * child. On up, finishDrag refreshes only when the travel in that direction exceeds an eighth of
 * the height, capped at 60dp: at 400px high and density 2, that is min(50, 120) = 50px. A refresh
 * shows its indicator and calls the listener; onRefreshComplete hides both indicators.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView startIndicator;
    private final TextView endIndicator;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean tracking;
    /** Direction of the drag being handled: 1 = pull from start, -1 = pull from end, 0 = none. */
    private int dragDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        startIndicator = makeIndicator(context, "正在刷新...");
        endIndicator = makeIndicator(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(startIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        return view;
    }

    /** Creates the view that is refreshed (called once from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh as if the user had pulled from the start. */
    public void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** Ends the refreshing state and hides the indicator. */
    public void onRefreshComplete() {
        refreshing = false;
        startIndicator.setVisibility(GONE);
        endIndicator.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? startIndicator : endIndicator).setVisibility(VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /** Which pull a vertical move of dy would start (1 start, -1 end, 0 none). */
    private int eligibleDirection(float dy) {
        if (refreshing) {
            return 0;
        }
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            return 1;
        }
        if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    private float threshold() {
        float limit = 60 * getResources().getDisplayMetrics().density;
        int height = getHeight();
        return height > 0 ? Math.min(height / 8f, limit) : limit;
    }

    private void finishDrag(float y) {
        float dy = y - downY;
        int direction = dragDirection != 0 ? dragDirection : eligibleDirection(dy);
        dragDirection = 0;
        tracking = false;
        if (direction != 0 && !refreshing && Math.abs(dy) > threshold() && dy * direction > 0) {
            startRefresh(direction > 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = true;
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && dragDirection == 0) {
                    dragDirection = eligibleDirection(event.getY() - downY);
                }
                return dragDirection != 0;
            case MotionEvent.ACTION_UP:
                if (tracking && eligibleDirection(event.getY() - downY) != 0) {
                    finishDrag(event.getY());
                    return true;
                }
                tracking = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragDirection = 0;
                return false;
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = true;
                dragDirection = 0;
                return mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                if (dragDirection == 0) {
                    dragDirection = eligibleDirection(event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                finishDrag(event.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragDirection = 0;
                return true;
            default:
                return tracking;
        }
    }
}
