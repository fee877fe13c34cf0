/*
 * Lays out a list row as two children side by side. Child 0 is sized to the row's width, and child
 * 1, the menu, is placed just past the right edge. Scrolling the view's own scrollX slides the
 * menu into sight. open, close and isOpen work only through scrollX, which runs from 0 (closed) to
 * the menu's width (open). OnSwipeItemTouchListener, added to a RecyclerView, finds the row under
 * a touch and claims horizontal drags. It scrolls that row with the finger and snaps it open or
 * closed on release, remembering the opened row so it can close it when another touch lands
 * elsewhere.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child fills the row and whose second child (a menu, such as a delete
 * button) lies beyond its right edge; swiping the row to the left reveals the menu. The list drives
 * the swipe through OnSwipeItemTouchListener.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required; the first child's measured height becomes the row's
        // height.
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width takes the main child's own width. Otherwise the row takes the full
        // offered size, for both EXACTLY and AT_MOST.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? main.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = main.getMeasuredHeight();
        // Measured again exactly, so the main child fills the whole row.
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be at most the row's width and is exactly the row's height. It is then
            // fixed at whatever width it chose.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The menu's width is not included, so the menu lies outside the row's bounds until the
        // row is scrolled.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        if (getChildCount() > 1) {
            // Places the menu from x = width to width + menu width, off the right edge while
            // scrollX is 0.
            getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), b - t);
        }
    }

    private int menuWidth() {
        // Uses the laid-out width, so this is 0 before the first layout, and open then leaves the
        // row closed.
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    public boolean isOpen() {
        // Any partly dragged position counts as open.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Takes the horizontal drags on the rows of a RecyclerView that are SwipeItemLayouts: the row
     * follows the finger, and on release it opens when more than half of its menu shows. Touching
     * another row closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        /**
         * touched is the row under the current gesture's down, or null when that child is not a
         * SwipeItemLayout. opened is the row last left open on release.
         */
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX, downY;
        /**
         * scrollX at the down, so a drag on a half-open row continues from where the row already
         * is.
         */
        private int downScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down on another row or on empty space closes the open row at once, before
                    // the gesture is known. A down on the open row itself leaves it alone.
                    if (opened != null && opened != touched) {
                        opened.close();
                        opened = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    downScroll = touched == null ? 0 : touched.getScrollX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // The drag is claimed only past the touch slop and when it is more horizontal
                    // than vertical. With a slop of 16, dx 20 and dy 8 start a swipe, while dx 20
                    // and dy 25 are left to the list.
                    if (touched != null && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Keeps the list's own parents from intercepting the rest of this gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    dragging = false;
                    break;
            }
            // Returning true makes the RecyclerView send the rest of the gesture to onTouchEvent
            // below.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Reached only after a drag began on a swipeable row. The new scroll is downScroll
            // minus the finger's dx, clamped to 0..menuWidth. With a 200px menu closed at down and
            // the finger moved 150px left, the scroll is 150.
            int scroll = Math.max(0, Math.min(touched.menuWidth(), downScroll - (int) (e.getX() - downX)));
            touched.scrollTo(scroll, 0);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                // More than half must show: 150 of 200 opens (300 > 200), while exactly 100 of 200
                // closes (200 is not > 200).
                if (scroll * 2 > touched.menuWidth()) {
                    touched.open();
                    opened = touched;
                } else {
                    touched.close();
                }
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
