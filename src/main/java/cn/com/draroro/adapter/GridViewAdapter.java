/*
 * Serves one page of a shared tile list to a GridView: position p on page curIndex maps to list
 * index p + curIndex * pageSize. Each tile view is inflated once and then rebound with its icon
 * resource and name.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.GridModel;

import java.util.List;

/**
 * One page of a paged menu grid: the tiles [pageIndex * pageSize, pageIndex * pageSize + pageSize)
 * of the whole list, icon over name.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<GridModel> mList;
    private int curIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<GridModel> list, int curIndex, int pageSize) {
        mContext = context;
        mList = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The last page may be short: with 10 tiles, pageSize 8 and curIndex 1 this gives min(8,
        // 10 - 8) = 2 cells.
        return Math.min(pageSize, mList.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it stays unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_menu, parent, false);
        }
        GridModel model = (GridModel) getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_grid_icon)).setImageResource(model.getIconRes());
        ((TextView) convertView.findViewById(R.id.item_grid_name)).setText(model.getName());
        return convertView;
    }
}
