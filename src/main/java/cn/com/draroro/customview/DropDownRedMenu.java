/*
 * Vertical layout built in code. A 44 dp row of tabs sits on top; below it is a frame that stacks
 * the caller's content, a grey shade and a holder of the menu views. They are added in that order,
 * so the menu lies over the shade and the shade over the content. setDropDownMenu must be called
 * before use to fill the tabs and the frame, and current holds the index of the open tab.
 */
package cn.com.draroro.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;

import java.util.List;

/**
 * A row of filter tabs over the content; a tap on a tab drops its menu view down over the content
 * (the tab turns red), a second tap or a tap on the shade closes it.
 */
public class DropDownRedMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * -1 means no menu is open; setTabText and closeMenuSelected test for this value.
     */
    private int current = -1;

    public DropDownRedMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        containerView = new FrameLayout(context);
        // Zero height with weight 1 lets the frame take all the height left below the tab row.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        maskView = new View(context);
        // Semi-transparent grey. Because it has a click listener, the shade also takes taps that
        // would otherwise reach the content under it.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuSelected();
            }
        });
        popupMenuViews = new FrameLayout(context);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i is paired with popupViews entry i by index, so popupViews needs at least as many
        // entries as tabTexts.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setText(tabTexts.get(i));
            tab.setTextColor(getResources().getColor(R.color.map_text_color_normal));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == index) {
                        closeMenuSelected();
                    } else {
                        open(index);
                    }
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            popupViews.get(i).setBackgroundColor(Color.WHITE);
            popupViews.get(i).setVisibility(GONE);
            // Menu views wrap their content height, so the shade stays visible below a short menu.
            popupMenuViews.addView(popupViews.get(i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void open(int index) {
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // Walks the menus and tabs together by the same index. The chosen menu shows and its
            // tab turns red; the others hide and go back to the normal colour.
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.them_color_red : R.color.map_text_color_normal));
        }
        current = index;
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /** The text of the tab whose menu is open. */
    public void setTabText(String text) {
        // Does nothing when no menu is open.
        if (current != -1) {
            setTabTextByPosition(text, current);
        }
    }

    /**
     * Positions count from 0, in the order of tabTexts.
     */
    public void setTabTextByPosition(String text, int position) {
        ((TextView) tabMenuView.getChildAt(position)).setText(text);
    }

    /**
     * The shade and the menu holder are hidden even when no tab is open, so the view can be reset
     * at any time. The menu views keep their own visibility until the next open.
     */
    public void closeMenuSelected() {
        if (current != -1) {
            ((TextView) tabMenuView.getChildAt(current)).setTextColor(getResources().getColor(R.color.map_text_color_normal));
            current = -1;
        }
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }
}
