/*
 * Draws the 27 labels in equal vertical slots, highlighting the chosen one. A touch maps its y to
 * a slot. Each change of slot notifies the listener and shows the letter in the TextView; lifting
 * or cancelling clears all of that.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * The A–Z index bar beside a picker's list: touching or sliding over a letter reports it and
 * shows it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    /**
     * The last slot, "#", follows Z.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is chosen.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 is converted from sp to pixels with scaledDensity, so the labels follow the user's
        // font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The view that shows the touched letter. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, height 540 gives 20 px slots; letter i has its baseline at 20i + (20 +
        // textSize) / 2, which roughly centres it in its slot.
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == chosen ? R.color.them_color_red : R.color.gray_text));
            paint.setTypeface(i == chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            // 0 is a fully transparent colour, which removes the pressed background.
            setBackgroundColor(0);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        setBackgroundColor(getResources().getColor(R.color.picker_side_pressed));
        // For example, y = 100 on a bar 540 px high gives 100 / 540 × 27 ≈ 5.0, so slot 5, "F". A
        // finger dragged off the ends can give an index outside the array, which the check below
        // ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Only a change of slot reports, so sliding within one letter does not repeat the
        // callback.
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps the move events coming for the rest of the gesture.
        return true;
    }
}
