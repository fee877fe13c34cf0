/*
 * Base list adapter that shows each item as a TextView from item_menu_text, with getText supplying
 * the label and isChosen the colour. Subclasses override those two hooks to change what is shown
 * and which row is highlighted. By default the label is String.valueOf of the item, and the chosen
 * row is the index last given to refreshClick or the constructor.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;

import java.util.List;

/**
 * Text cells of a grid or menu list; the chosen one is drawn in the theme red.
 */
public class MySimpleTextAdapter extends BaseAdapter {

    protected final Context context;
    private final List<?> list;
    /**
     * Index of the chosen row; -1 marks none, because no position equals it.
     */
    private int selected;

    public MySimpleTextAdapter(Context context, List<?> list, int selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    /** Marks the cell at the position as chosen. */
    public void refreshClick(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    protected String getText(int position) {
        return String.valueOf(list.get(position));
    }

    protected boolean isChosen(int position) {
        return position == selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the inflated layout must be a TextView, because the cast relies on it.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_menu_text, parent, false));
        tv.setText(getText(position));
        tv.setTextColor(context.getResources().getColor(isChosen(position) ? R.color.them_color_red : R.color.map_text_color_normal));
        return tv;
    }
}
