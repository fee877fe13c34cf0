/*
 * Adapts a list of strings for WheelView. getItemsCount is the list's size, and getItem makes or
 * reuses a TextView with fixed padding, size and colour showing the string at the index. Indexes
 * outside the list, including the -1 used by getEmptyItem, give a blank TextView of the same
 * height. The wheel's padding rows above the first and below the last item therefore keep the row
 * height. Wheels register as observers and are told of changes through notifyDataChanged.
 */
package cn.com.draroro.customview.pickdateaddress.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A wheel adapter over a list of strings: each item is a centred TextView with the string.
 */
public class ListWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final List<String> items;
    private final DataSetObservable observable = new DataSetObservable();

    public ListWheelAdapter(Context context, List<String> items) {
        this.context = context;
        // The list is kept by reference. Changes made to it afterwards are shown only after
        // notifyDataChanged.
        this.items = items;
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10dp above and below the text. WheelView measures item 0 to get its row height, so this
        // padding is part of every row.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF222222);
        // A blank string for out-of-range indexes keeps empty rows the same height as real ones.
        tv.setText(index >= 0 && index < items.size() ? items.get(index) : "");
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return getItem(-1, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the wheels showing this adapter that the list has changed. */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }
}
