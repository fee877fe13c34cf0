/*
 * After the list draws its children, draws over the top of the list the header of the section that
 * owns the first visible row. When the next header comes within the header's height, it shifts the
 * drawn copy up by the overlap. The drawn header view is kept between frames. The nested listener
 * converts flat click positions into section terms.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.SectionedBaseAdapter;

/**
 * A ListView of a SectionedBaseAdapter whose top section header stays pinned while its rows
 * scroll under it; the next header pushes it up. Clicks are reported by section.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Passed back as the view to reuse on every draw, so the header is inflated once.
     */
    private View pinned;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter a = (SectionedBaseAdapter) adapter;
        int first = getFirstVisiblePosition();
        pinned = a.getSectionHeaderView(a.getSectionForPosition(first), pinned, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured at exactly the content width and at its natural height.
        pinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinned.layout(0, 0, width, pinned.getMeasuredHeight());
        int offset = 0;
        // Child 0 is the row under the pinned header, so the search starts at child 1. For
        // example, a header 40 px high with the next header's top at 25 gives offset -15; with
        // that top at 60 the offset stays 0.
        for (int i = 1; i < getChildCount(); i++) {
            if (a.isSectionHeader(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinned.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        // The offset is added after the padding, so a negative offset moves the header up by that
        // much.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinned.draw(canvas);
        canvas.restore();
    }

    /** Reports a click on an item as its section and index there, on a header as its section. */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // The cast requires the list's adapter to be a SectionedBaseAdapter.
            SectionedBaseAdapter a = (SectionedBaseAdapter) parent.getAdapter();
            int section = a.getSectionForPosition(rawPosition);
            if (a.isSectionHeader(rawPosition)) {
                onSectionClick(parent, view, section, id);
            } else {
                // The position reported is the item's index within its section, starting at 0.
                onItemClick(parent, view, section, a.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
