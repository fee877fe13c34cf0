/*
 * Callback contract for taps and long presses on list items, passing the parent, the tapped view,
 * the item of type T and its position.
 */
package cn.com.draroro.ui.cityselect.utils;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
