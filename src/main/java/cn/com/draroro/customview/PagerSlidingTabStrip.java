/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps the row in
 * step with the pager. setViewPager registers a page-change listener and creates one TextView per
 * adapter page; a click on a tab selects that page. It also records the pager's current page.
 * Nothing here rebuilds the tabs when the adapter changes later. The listener writes the shared
 * fields selected and selectionOffset. updateTabs recolours the tabs from selected, and onDraw
 * reads both fields to place the indicator line, sliding it from a tab toward its right neighbour
 * during a swipe.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, titled by the adapter's page titles: a tap on a tab shows its
 * page, the selected tab has its own text colour and a line under it that follows the swipes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. Tabs are added in adapter order, so child index equals page
     * index, which updateTabs, onDraw and onPageSelected rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private int selected;
    /**
     * Fraction from 0 to 1 of the way from page selected to page selected + 1, taken from
     * onPageScrolled.
     */
    private float selectionOffset;
    private int indicatorHeight;
    private int textSize;
    private int textColor = 0xFF888888;
    private int selectedTextColor = 0xFFE53935;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, so the weighted
        // tabs share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // 14sp converted to pixels with scaledDensity, so it follows the font scale; updateTabs
        // applies it as a pixel size.
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        indicatorPaint.setColor(selectedTextColor);
    }

    /** Makes one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping from page 2 to page 3, position stays 2 and positionOffset rises
                // from 0 toward 1, so only the indicator is redrawn.
                selected = position;
                selectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selected = position;
                selectionOffset = 0;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab. For a tab at 400..500 in a 300-wide strip, the target is
                    // 400 - (300 - 100) / 2 = 300, so the view shows 300..600 and the tab sits in
                    // its middle.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        // Clears the old tabs, so a second call rebuilds the row instead of appending to it.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // A null adapter gives no tabs, and onDraw then finds no child and draws nothing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1 shares any spare width equally among the tabs. When the
            // tabs are wider than the strip, the container grows and scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts from the pager's current page, so the colours and indicator are right even when
        // the pager is not on page 0.
        selected = pager.getCurrentItem();
        selectionOffset = 0;
        updateTabs();
    }

    /** The tabs' text size in pixels. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabs();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabs();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because the container only ever holds the TextViews made in
            // setViewPager.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setSelected(i == selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab.
        View tab = tabsContainer.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(selected + 1);
        if (next != null && selectionOffset > 0) {
            // For tab 0 at 0..100, tab 1 at 100..250 and an offset of 0.4, left = 0 + 100 * 0.4 =
            // 40 and right = 100 + 150 * 0.4 = 160.
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        // The line is indicatorHeight tall along the bottom edge, in the tabs' coordinates, so it
        // scrolls with them.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
