// Stand-in for co.lujun:androidtagview (not served by any registry): a layout that lays its tags
// out in rows, wrapping at its width; tags are added, inserted and removed by position.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private TagView.OnTagClickListener listener;
    private boolean tagViewClickable;
    private final int gap;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet reaches only the superclass, unlike the library, which styles its tags
        // and container from the XML attributes; this stub has just a fixed 6dp gap.
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    /** Replaces the tags with these texts. */
    public void setTags(List<String> tags) {
        removeAllTags();
        for (String t : tags) {
            addTag(t);
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getText());
        }
        return tags;
    }

    public void addTag(String text) {
        addTag(text, getChildCount());
    }

    /** Inserts a tag at the position; the tags from there on move one place on. */
    public void addTag(String text, int position) {
        final TagView tag = new TagView(getContext(), text == null ? "" : text);
        tag.getTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagViewClickable && listener != null) {
                    listener.onTagClick(indexOfChild(tag), tag.getText());
                }
            }
        });
        tag.getTextView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tagViewClickable && listener != null) {
                    listener.onTagLongClick(indexOfChild(tag), tag.getText());
                }
                return true;
            }
        });
        // The cross is shown and wired on every tag here, while in the library it appears only
        // when crosses are enabled.
        tag.getCrossView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagCrossClick(indexOfChild(tag));
                }
            }
        });
        // A position past the end appends the tag here, where the library throws a
        // RuntimeException for a position outside 0..size.
        addView(tag, Math.min(position, getChildCount()));
    }

    public void removeTag(int position) {
        // An out-of-range position is ignored here; the library throws for it.
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Whether a tap (or long press) on a tag's text is reported; the cross always is. */
    public void setIsTagViewClickable(boolean clickable) {
        tagViewClickable = clickable;
    }

    /** The colour theme; this stand-in has one look, that of -1 (NONE: the tags' own colours). */
    public void setTheme(int theme) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + c.getMeasuredWidth() > limit) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += c.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
        int w = widest + getPaddingLeft() + getPaddingRight();
        int h = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int limit = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > limit) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
    }
}
