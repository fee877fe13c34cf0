/*
 * Draws a vertical wheel without child views. buildItems fills a detached LinearLayout with the
 * adapter's rows around currentItem. onDraw translates that layout by offset, draws it, and draws
 * two lines framing the middle row. Touches go to a GestureDetector: drags call scrollItems
 * directly, while flings and taps start the Scroller, which the animator runnable steps and then
 * snaps to a whole row. scrollItems moves offset and steps currentItem each time the offset passes
 * half a row, so changing listeners fire during the motion and not only at rest. startScrolling
 * and finishScrolling bracket each motion for the scrolling listeners.
 */
package cn.com.draroro.customview.pickdateaddress.wheel.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.com.draroro.customview.pickdateaddress.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel over a WheelViewAdapter: the current item sits between two lines in the middle
 * with its neighbours above and below. A drag or fling scrolls it, a tap on a neighbour brings
 * that item to the middle; it always comes to rest on a whole item.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * 0 means not measured yet. measureItemHeight fills it from item 0, and setViewAdapter resets
     * it.
     */
    private int itemHeight;
    /** How far the items are moved down from the rest position, in pixels. */
    private int offset;
    /**
     * True between startScrolling and finishScrolling, so each motion gives one started and one
     * finished call.
     */
    private boolean scrolling;
    /**
     * The scroller reports absolute positions from 0, so the last one seen is kept to pass only
     * the change on to scrollItems.
     */
    private int lastScrollY;
    /**
     * When true, the rows are rebuilt before the next draw.
     */
    private boolean itemsDirty = true;
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            // Clamps to the new last item. A day wheel at index 30 given a 30-item adapter moves
            // to index 29.
            if (currentItem >= count) {
                setCurrentItem(Math.max(0, count - 1));
            }
            itemsDirty = true;
            invalidate();
        }
    };

    /** Steps the scroller; when it stops, the wheel settles on the nearest item. */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // Feeds only the distance moved since the last frame.
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                // Keeps stepping on the next animation frame while the scroller runs.
                postOnAnimation(this);
            } else if (offset != 0) {
                // A fling that stops between rows starts a short scroll of -offset to settle on
                // the nearest row. That scroll then ends here with offset 0.
                startScroll(-offset);
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        // 1dp wide, and never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling or snap, so the finger takes hold of the wheel.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                // distanceY is the previous position minus the current one. Negating it moves the
                // items with the finger: a 30px move up gives scrollItems(-30), toward later
                // items.
                scrollItems((int) -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The scroller restarts from 0, so lastScrollY does too. The fling is bounded to
                // the whole list's height in either direction.
                lastScrollY = 0;
                int max = getItemsCount() * Math.max(itemHeight, 1);
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -max, max);
                startScrolling();
                post(animator);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int top = (getHeight() - itemHeight * visibleItems) / 2;
                // top is where the visible rows start. With 40px rows, 5 visible, height 200,
                // offset 0 and currentItem 10, a tap at y 130 gives floor(130 / 40) = 3, so item
                // 10 + 3 - 2 = 11.
                int item = currentItem + (int) Math.floor((e.getY() - top - offset) / itemHeight) - visibleItems / 2;
                // A tap on the middle row or on an empty padding row is not handled.
                if (item == currentItem || item < 0 || item >= getItemsCount()) {
                    return false;
                }
                // Iterates over a copy, so a listener may remove itself during the call.
                for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                    l.onItemClicked(WheelView.this, item);
                }
                startScrolling();
                // Tapping item 11 from item 10 scrolls by -40 - offset, lifting the items one row.
                startScroll((currentItem - item) * itemHeight - offset);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Forces the next measure or draw to take the height from the new adapter. The observer
        // call then clamps the current item and marks the rows dirty.
        itemHeight = 0;
        dataObserver.onChanged();
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item at once (clamped to the adapter's range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With an empty adapter the index becomes 0 and nothing else changes.
        index = Math.max(0, Math.min(index, count - 1));
        // Cleared even when the index is unchanged. scrollItems saves and restores offset around
        // this call.
        offset = 0;
        if (count > 0 && index != currentItem) {
            int old = currentItem;
            currentItem = index;
            itemsDirty = true;
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** The number of rows shown (best odd, so that one sits in the middle). */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        itemsDirty = true;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener l) {
        changingListeners.add(l);
    }

    public void removeChangingListener(OnWheelChangedListener l) {
        changingListeners.remove(l);
    }

    public void addScrollingListener(OnWheelScrollListener l) {
        scrollingListeners.add(l);
    }

    public void removeScrollingListener(OnWheelScrollListener l) {
        scrollingListeners.remove(l);
    }

    public void addClickingListener(OnWheelClickedListener l) {
        clickingListeners.add(l);
    }

    public void removeClickingListener(OnWheelClickedListener l) {
        clickingListeners.remove(l);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    private void startScroll(int distance) {
        // Cancels any queued frame and restarts the scroller from 0 over 300 ms.
        removeCallbacks(animator);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, 300);
        post(animator);
    }

    /** Moves the items by dy pixels, changing the current item each time one passes the middle. */
    private void scrollItems(int dy) {
        int count = getItemsCount();
        // Does nothing before the row height is known or when there are no items.
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        offset += dy;
        int item = currentItem;
        // With 40px rows, currentItem 5, offset 0 and dy 50, offset 50 > 20 moves to item 4 with
        // offset 10.
        while (offset > itemHeight / 2 && item > 0) {
            item--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && item < count - 1) {
            item++;
            offset += itemHeight;
        }
        // At either end the items cannot be pulled further: the offset is cleared and a running
        // fling is stopped.
        if ((item == 0 && offset > 0) || (item == count - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        // setCurrentItem zeroes offset, so the remainder is kept across the call.
        int keep = offset;
        setCurrentItem(item);
        offset = keep;
        invalidate();
    }

    private void measureItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View v = viewAdapter.getItem(0, null, itemsLayout);
            // Measured with no limits, so the row is as tall as the item wants. The minimum of 1
            // keeps later divisions by itemHeight safe.
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(v.getMeasuredHeight(), 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureItemHeight();
        // 40dp stands in until an adapter with items gives a real height.
        int h = itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h * visibleItems, heightMeasureSpec));
        // The width may have changed, so the rows are rebuilt at the new width.
        itemsDirty = true;
    }

    /** Fills the (detached) items layout with the rows around the current item, one spare at each end. */
    private void buildItems() {
        itemsLayout.removeAllViews();
        // For 5 visible rows, half is 3, giving 7 rows. The extra row at each end is already built
        // when it slides in during a drag. Indexes outside the adapter take its empty item.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View v = i >= 0 && i < getItemsCount() ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            itemsLayout.addView(v == null ? new View(getContext()) : v,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The layout is never attached, so it is measured and laid out by hand at the wheel's
        // exact width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        itemsDirty = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureItemHeight();
        if (getItemsCount() > 0 && itemHeight > 0) {
            if (itemsDirty) {
                buildItems();
            }
            int top = (getHeight() - itemHeight * visibleItems) / 2;
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            // Shifted up one row to hide the spare top row, and by offset for a scroll in
            // progress. With 5 rows of 40px in a 200px view, the current item lands at 80..120,
            // between the lines at 100 ± 20.
            canvas.translate(0, top - itemHeight + offset);
            itemsLayout.draw(canvas);
            canvas.restore();
            int mid = getHeight() / 2;
            canvas.drawLine(0, mid - itemHeight / 2f, getWidth(), mid - itemHeight / 2f, linePaint);
            canvas.drawLine(0, mid + itemHeight / 2f, getWidth(), mid + itemHeight / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed even when the wheel ignores it.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight <= 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, parents such as scroll views or refresh layouts are kept from
            // taking the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getAction();
        // A slow drag released between rows leaves no fling running and nothing handled, so the
        // wheel snaps to the nearest row here. If it is already aligned, the motion just ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && !handled) {
            if (offset != 0) {
                startScroll(-offset);
            } else {
                finishScrolling();
            }
        }
        return true;
    }
}
