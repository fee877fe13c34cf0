/*
 * Subclasses supply sections, counts and texts; this base turns them into one flat list. Each
 * section takes its item count plus one rows, with the header first. getItem, the view types and
 * getView all map a flat row back through getSectionForPosition and
 * getPositionInSectionForPosition. PinnedHeaderListView uses the same mapping and
 * getSectionHeaderView.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;

/**
 * Shared base of the pickers' sectioned lists: flattens sections into one row list, each section
 * a header row followed by its items, for PinnedHeaderListView.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Two view types let ListView recycle header rows only as headers and item rows only as items,
     * which the casts in getView rely on.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context context;

    protected SectionedBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract String getSectionTitle(int section);

    public abstract String getItemText(int section, int position);

    @Override
    public int getCount() {
        // For example, sections of 2 and 3 items give 3 + 4 = 7 rows.
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    /** The section of the flat row (header or item). */
    public int getSectionForPosition(int position) {
        // Walks the sections from the start each call, so each lookup costs time in proportion to
        // the section count. For example, with sizes 3 and 4, position 4 skips section 0 (4 - 3 =
        // 1) and lands in section 1.
        for (int s = 0; s < getSectionCount(); s++) {
            int size = getCountForSection(s) + 1;
            if (position < size) {
                return s;
            }
            position -= size;
        }
        // A row past the end falls into the last section, or 0 when there are no sections.
        return Math.max(getSectionCount() - 1, 0);
    }

    /** The index of the flat row within its section: -1 for the header. */
    public int getPositionInSectionForPosition(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            int size = getCountForSection(s) + 1;
            if (position < size) {
                // The remaining offset is 0 for the header and 1 onward for items. In the example
                // above, offset 1 gives item 0 of section 1.
                return position - 1;
            }
            position -= size;
        }
        // Rows past the end give -1, so isSectionHeader reports them as headers.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? getSectionTitle(section)
                : getItemText(section, getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is passed in to reuse; PinnedHeaderListView passes its
            // own pinned view back on each draw.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picker_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.picker_header_text)).setText(getSectionTitle(section));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picker_row, parent, false);
        }
        ((TextView) convertView).setText(getItemText(section, getPositionInSectionForPosition(position)));
        return convertView;
    }
}
