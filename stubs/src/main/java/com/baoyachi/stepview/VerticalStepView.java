// Stand-in for the StepView library (not served by any registry): steps drawn as a vertical list
// of texts, each with a mark joined by lines; the steps before the current one are completed,
// the current one shows the attention mark.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each setter stores its value and invalidates; only the texts also request layout, because
 * onMeasure sizes the height as 48dp per step plus padding. With reverse on, row i draws step
 * n-1-i, so colours still follow each step's index against the current position. The line between
 * two rows takes the higher step index it joins: at position 2, the line joining steps 1 and 2 is
 * completed. A step with no icon gets a dot, of half the mark radius up to the current step and a
 * third after it.
 */
public class VerticalStepView extends View {

    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int position;
    private boolean reverse;
    private float linePadding = 0.85f;
    private int completedLineColor = 0xFFFFFFFF, unCompletedLineColor = 0xFFDDDDDD;
    private int completedTextColor = 0xFF888888, unCompletedTextColor = 0xFF222222;
    private Drawable completeIcon, attentionIcon;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * dp);
    }

    /** The current step: the ones before it are completed. */
    public VerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition) {
        position = complectingPosition;
        invalidate();
        return this;
    }

    /** Draws the last step at the top when true. */
    public VerticalStepView reverseDraw(boolean isReverSe) {
        reverse = isReverSe;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewTexts(List<String> stepsViewIndicatorTexts) {
        texts.clear();
        texts.addAll(stepsViewIndicatorTexts);
        requestLayout();
        invalidate();
        return this;
    }

    /** The share of the space between two marks that the joining line takes. */
    public VerticalStepView setLinePaddingProportion(float linePaddingProportion) {
        linePadding = linePaddingProportion;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    private float rowHeight() {
        return 48 * dp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * texts.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> steps = new ArrayList<>(texts);
        if (reverse) {
            Collections.reverse(steps);
        }
        float row = rowHeight(), x = getPaddingLeft() + 16 * dp, r = 8 * dp;
        float gap = row * (1 - linePadding) / 2;
        for (int row0 = 0; row0 < steps.size(); row0++) {
            int step = reverse ? steps.size() - 1 - row0 : row0;
            float cy = getPaddingTop() + row * row0 + row / 2;
            if (row0 + 1 < steps.size()) {
                int later = Math.max(step, reverse ? step - 1 : step + 1);
                paint.setColor(later <= position ? completedLineColor : unCompletedLineColor);
                canvas.drawLine(x, cy + r + gap, x, cy + row - r - gap, paint);
            }
            Drawable icon = step < position ? completeIcon : step == position ? attentionIcon : null;
            if (icon != null) {
                icon.setBounds((int) (x - r), (int) (cy - r), (int) (x + r), (int) (cy + r));
                icon.draw(canvas);
            } else {
                paint.setColor(step <= position ? completedLineColor : unCompletedLineColor);
                canvas.drawCircle(x, cy, step <= position ? r / 2 : r / 3, paint);
            }
            paint.setColor(step < position ? completedTextColor : unCompletedTextColor);
            canvas.drawText(steps.get(row0), x + 2 * r, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
