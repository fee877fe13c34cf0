/*
 * Shows a list of PerSecCar records with the same row layout as the car-source list, but labels
 * each order id as a buyer number. Each row shows the reward amount, that id and the creation
 * date. getView inflates a row only when no view is given for reuse, keeps a ViewHolder in its
 * tag, refills the text views from the element at the position, and colours a side strip in a
 * cycle of three.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.PerSecCar;

import java.util.List;

public class PerSecCarBuyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; every count, item and row is read from it at call
     * time.
     */
    private List<PerSecCar> mList;
    /**
     * Overwritten on each getView call, so it keeps only the holder of the row bound last.
     */
    private ViewHolder viewHolder;

    public PerSecCarBuyAdapter(Context context, List<PerSecCar> mList) {
        super();
        this.context = context;
        this.mList = mList;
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
        // Position doubles as the id, so ids are not tied to particular records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is attached only to a newly inflated row; a reused row's holder is taken
        // from its tag in place of the fresh one.
        viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_seccar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind finds the views again and writes the reward followed by the 元 unit, the id and
        // the date from the same list element.
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getMoney() + "元");
        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.ips_orderid);
        viewHolder.textOrderId.setText("买家编号: " + mList.get(position).getOrder_id());
        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        viewHolder.textDate.setText("日期: " + mList.get(position).getCreated_at());
        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // Colour choice by position modulo 3: for example, row 4 gives 4 % 3 = 1 and takes the
        // second colour, and row 5 gives 2 and takes the third.
        if (position % 3 == 0) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#f0c50f"));
        } else if (position % 3 == 1) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#1abd9b"));
        } else {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#985ab5"));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView textJiangli;
        private TextView textOrderId;

        private TextView textDate;
        private View lineView;
    }
}
