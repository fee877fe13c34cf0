/*
 * Lists goods reward records, each with a reward in yuan, the goods name, the deal date and a side
 * stripe whose colour cycles every three positions. getView inflates a new row or reuses one and
 * writes every shown field from the item at that position.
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
import cn.com.draroro.model.PerGoods;

import java.util.List;

public class PerGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, read directly by getCount and getView.
     */
    private List<PerGoods> mList;
    private ViewHolder viewHolder;

    public PerGoodsAdapter(Context context, List<PerGoods> mList) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder in its tag; the views are looked up again on
        // every call.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_seccar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getClient_jiangli() + "元");

        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.ips_orderid);
        // The ips_orderid view shows the goods name, not an order number.
        viewHolder.textOrderId.setText("商品: " + mList.get(position).getGoods_name());

        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        viewHolder.textDate.setText("日期: " + mList.get(position).getDeal_date());

        viewHolder.lineView = (View) convertView.findViewById(R.id.right_color_view);
        // Positions 0, 1 and 2 take the three colours in turn, then repeat: position 9 gives 9 % 3
        // = 0, the first colour.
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

        private TextView textOrderId;
        private TextView textJiangli;
        private TextView textDate;
        private View lineView;
    }
}
