/*
 * Grid adapter that binds GridModel tiles into item_grid_menu, icon above name. Subclasses can
 * hide the icon through the showIcon hook, and the list and context are protected so subclasses
 * can reach them.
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
 * The brand tiles of the 新车 tab: icon over name.
 */
public class NewCarBrandAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<GridModel> mList;

    public NewCarBrandAdapter(Context context, List<GridModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_menu, parent, false);
        }
        GridModel model = mList.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_grid_icon);
        icon.setImageResource(model.getIconRes());
        // Visibility is set on every bind, not only at inflation, so a recycled view follows
        // showIcon. The icon resource is set even when the icon will be hidden.
        icon.setVisibility(showIcon() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.item_grid_name)).setText(model.getName());
        return convertView;
    }

    /**
     * Hook for subclasses: return false to draw the name alone.
     */
    protected boolean showIcon() {
        return true;
    }
}
