/*
 * Declares what a wheel-style picker needs from its data: an item count, a view for each index
 * that may reuse a passed-in view, a view for empty slots, and registration of observers for data
 * changes.
 */
package cn.com.draroro.customview.pickdateaddress.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();
	
	View getItem(int index, View convertView, ViewGroup parent);
	
	View getEmptyItem(View convertView, ViewGroup parent);
	
	void registerDataSetObserver(DataSetObserver observer);
	
	void unregisterDataSetObserver(DataSetObserver observer);
}
