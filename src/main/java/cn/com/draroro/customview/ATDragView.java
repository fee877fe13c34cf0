/*
 * Custom view that draws a grey track with evenly spaced labels, and a red segment between two
 * thumbs whose label indexes are left and right. A touch down picks the nearer thumb, and moves
 * make it follow the finger, clamped to the track ends. On release the thumb snaps to the nearest
 * label, left is kept below right, and both indexes are reported. With fewer than two labels the
 * view ignores touches, and with none it draws nothing.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A range slider with two thumbs over a row of labels (for example 0, 4, 8 ... 不限). A thumb is
 * dragged and snaps to the nearest label; the two never meet. When a drag ends the listener gets
 * the label indexes of the left and the right thumb.
 */
public class ATDragView extends View {

    public interface OnDragFinishedListener {
        void dragFinished(int leftPostion, int rightPostion);
    }

    private final List<String> labels = new ArrayList<>();
    private OnDragFinishedListener listener;
    /**
     * Label indexes of the two thumbs; after every completed drag left is below right.
     */
    private int left, right;
    /** The thumb being dragged (0 none, 1 left, 2 right) and where it is now. */
    private int dragging;
    private float dragX;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ATDragView(Context context) {
        this(context, null);
    }

    public ATDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        line.setStrokeWidth(3 * density);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.parseColor("#888888"));
        thumb.setColor(Color.WHITE);
    }

    /** Sets the labels, puts the thumbs at both ends and keeps the listener. */
    public void setData(List<String> data, OnDragFinishedListener listener) {
        labels.clear();
        labels.addAll(data);
        this.listener = listener;
        left = 0;
        // With an empty or one-label list both thumbs sit at index 0.
        right = Math.max(0, labels.size() - 1);
        invalidate();
    }

    private float pad() {
        return 20 * density;
    }

    private float xOf(int index) {
        int n = Math.max(1, labels.size() - 1);
        // Labels are spread evenly between the paddings: at density 1, with width 340 and five
        // labels, index 2 is at 20 + 2 * 300 / 4 = 170. The max(1, ...) keeps a single label from
        // causing a division by zero.
        return pad() + index * (getWidth() - 2 * pad()) / n;
    }

    private int nearest(float x) {
        int best = 0;
        for (int i = 1; i < labels.size(); i++) {
            // Strict less-than keeps the lower index when a point is exactly halfway between two
            // labels.
            if (Math.abs(xOf(i) - x) < Math.abs(xOf(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (60 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (labels.size() < 2) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(left)), dr = Math.abs(x - xOf(right));
                // On a tie in distance, the left thumb is taken only when the press is to the left
                // of it; otherwise the right thumb is taken.
                dragging = dl < dr || (dl == dr && x < xOf(left)) ? 1 : 2;
                dragX = x;
                // Keeps a scrolling parent from taking the gesture away while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the drawn position moves here; left and right change on release.
                dragX = Math.max(xOf(0), Math.min(xOf(labels.size() - 1), x));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging == 0) {
                    return false;
                }
                int at = nearest(Math.max(xOf(0), Math.min(xOf(labels.size() - 1), x)));
                if (dragging == 1) {
                    // A thumb dropped past the other is held one index short of it: with right at
                    // 3, releasing the left thumb over label 5 sets left to 2.
                    left = Math.min(at, right - 1);
                } else {
                    right = Math.max(at, left + 1);
                }
                dragging = 0;
                invalidate();
                if (listener != null) {
                    listener.dragFinished(left, right);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag leaves the indexes as they were and does not call the listener.
                dragging = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.isEmpty()) {
            return;
        }
        float y = getPaddingTop() + 18 * density;
        // The thumb being dragged is drawn at the finger, and the other at its label.
        float lx = dragging == 1 ? dragX : xOf(left), rx = dragging == 2 ? dragX : xOf(right);
        line.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(xOf(0), y, xOf(labels.size() - 1), y, line);
        line.setColor(Color.parseColor("#E53935"));
        canvas.drawLine(lx, y, rx, y, line);
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), xOf(i), y + 30 * density, text);
        }
        for (float tx : new float[]{lx, rx}) {
            // Each thumb is a circle in the line paint's current red, with a smaller white disc
            // drawn on top, which leaves a red ring.
            canvas.drawCircle(tx, y, 10 * density, line);
            canvas.drawCircle(tx, y, 7 * density, thumb);
        }
    }
}
