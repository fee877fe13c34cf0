/*
 * Grid adapter over AutoMatchModel cells. The list and the highlight switch are replaced together
 * through the two-argument notifyDataSetChanged, and the grid stays empty until that is called. A
 * cell is drawn white on theme red only when showChecked is on and the model is checked, so
 * turning showChecked off hides every tick without touching the models.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.AutoMatchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the new-car payment grids: one label each, the ticked cell drawn in the theme colour.
 */
public class NcCheckAdapter extends BaseAdapter {

    private Context context;
    private List<AutoMatchModel> mList = new ArrayList<>();
    private boolean showChecked;

    public NcCheckAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the cells and redraws the grid; showChecked tells whether a ticked cell is marked.
     */
    public void notifyDataSetChanged(boolean showChecked, List<AutoMatchModel> list) {
        this.showChecked = showChecked;
        // The list is kept by reference, not copied, so later changes the caller makes show on the
        // next redraw.
        this.mList = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nc_check, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.nc_check_text);
        AutoMatchModel item = mList.get(position);
        text.setText(item.getValue());
        // Text colour and background are both set on every bind, so a recycled cell never keeps
        // the tick of the item it showed before.
        boolean ticked = showChecked && item.isChecked();
        text.setTextColor(context.getResources().getColor(ticked ? R.color.white : R.color.black));
        text.setBackgroundResource(ticked ? R.color.them_color_red : R.color.nc_check_cell);
        return convertView;
    }
}
