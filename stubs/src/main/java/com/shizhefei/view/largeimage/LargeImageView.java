// Stand-in for the LargeImageView library com.shizhefei.view.largeimage (not served by any
// registry): shows a long image from a file at the view's width, on a plain ImageView, and reports
// double taps to a listener.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public class LargeImageView extends ImageView {

    /** A double tap on the image; true when the listener handled it. */
    public interface OnDoubleClickListener {
        boolean onDoubleClick(LargeImageView view, MotionEvent e);
    }

    private OnDoubleClickListener onDoubleClickListener;
    private final GestureDetector detector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleClickListener != null
                        && onDoubleClickListener.onDoubleClick(LargeImageView.this, e);
            }
        });
    }

    /** Shows the image that the factory decodes. */
    public void setImage(FileBitmapDecoderFactory factory) {
        setImageBitmap(factory.decode(getResources().getDisplayMetrics().widthPixels));
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.onDoubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
