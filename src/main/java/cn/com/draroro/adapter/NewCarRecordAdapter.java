/*
 * List adapter that binds each NewCarRecord to item_newcar_record, filling its title, content and
 * creation-date text views in list order. A row is inflated only when no recycled view is given.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.NewCarRecord;

import java.util.List;

/**
 * Binds the progress records of a new-car order: title, content and date of each step.
 */
public class NewCarRecordAdapter extends BaseAdapter {

    private Context context;
    private List<NewCarRecord> mList;

    public NewCarRecordAdapter(Context context, List<NewCarRecord> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a caller that changes it must call
        // notifyDataSetChanged itself; the adapter has no way to replace the list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newcar_record, parent, false);
        }
        NewCarRecord record = mList.get(position);
        ((TextView) convertView.findViewById(R.id.nc_record_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.nc_record_content)).setText(record.getContent());
        ((TextView) convertView.findViewById(R.id.nc_record_date)).setText(record.getCreated_at());
        return convertView;
    }
}
