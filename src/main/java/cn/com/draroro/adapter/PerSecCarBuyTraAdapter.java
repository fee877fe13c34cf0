/*
 * Shows a list of PerSecBuyTra records in the shared per-car row layout, adding a name line for
 * the buyer. Each row shows the buy-side reward, the buyer's name, an order id labelled as a
 * car-source number and the deal date rather than a creation date. getView inflates only when no
 * view is given for reuse, keeps a ViewHolder in the tag, finds and fills the views from the
 * element at the position, and colours a side strip in a cycle of three.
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
import cn.com.draroro.model.PerSecBuyTra;

import java.util.List;

public class PerSecCarBuyTraAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference and read at every call.
     */
    private List<PerSecBuyTra> mList;
    /**
     * Replaced on every getView call; it holds only the last bound row's holder.
     */
    private ViewHolder viewHolder;

    public PerSecCarBuyTraAdapter(Context context, List<PerSecBuyTra> mList) {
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
        // The position is returned as the id, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets this new holder as its tag; reused rows switch to the
        // holder already in their tag.
        viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_seccar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        // The reward comes from the buy-side reward field, not from a generic money value.
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getBuy_car_belong_jiangli() + "元");
        viewHolder.textName= (TextView) convertView.findViewById(R.id.ips_name);
        // The name view is made visible on every bind, so the row shows it whatever visibility the
        // layout gave it.
        viewHolder.textName.setVisibility(View.VISIBLE);
        viewHolder.textName.setText("买家姓名："+ mList.get(position).getName());
        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.ips_orderid);
        viewHolder.textOrderId.setText("车源编号: " + mList.get(position).getOrder_id());
        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        // The date shown is the deal date of the record.
        viewHolder.textDate.setText("日期: " + mList.get(position).getDeal_date());
        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // Strip colour cycles with position: 0 and 3 take the first colour, 1 and 4 the second,
        // and 2 and 5 the third.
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
        private TextView textName;
        private TextView textDate;
        private View lineView;
    }
}
