// Stand-in for the PullToRefresh library (not served by any registry): the pull-to-refresh
// ListView; like the original it adds one non-selectable header and one footer to the list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list is ready for either pull when it has no items besides the header and footer, or no
 * laid-out children. Otherwise a start pull needs position 0 with the first child's top within the
 * top padding. An end pull needs the last item before the footer visible, with its bottom inside
 * the bottom padding.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.addHeaderView(emptyRow(context), null, false);
        list.addFooterView(emptyRow(context), null, false);
        return list;
    }

    private static View emptyRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private boolean hasNoItems(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() <= 0
                || list.getChildCount() == 0;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (hasNoItems(list)) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (hasNoItems(list)) {
            return true;
        }
        int lastItem = list.getCount() - list.getFooterViewsCount() - 1;
        if (list.getLastVisiblePosition() < lastItem) {
            return false;
        }
        View child = list.getChildAt(lastItem - list.getFirstVisiblePosition());
        return child == null || child.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Sets the list's empty view; a view without a parent is added to this layout in the list's place. */
    public void setEmptyView(View emptyView) {
        ListView list = getRefreshableView();
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, indexOfChild(list) + 1,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        list.setEmptyView(emptyView);
    }
}
