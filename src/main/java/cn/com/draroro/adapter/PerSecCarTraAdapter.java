/*
 * Shows a list of PerSecCarTra records in the shared per-car row layout, with a line for the car
 * model. Each row shows the sale-side reward, the model, an order id labelled as a car-source
 * number and the deal date. getView inflates only when no view is given for reuse, keeps a
 * ViewHolder in the tag, refills the views from the element at the position, and colours a side
 * strip in a cycle of three.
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
import cn.com.draroro.model.PerSecCarTra;

import java.util.List;

public class PerSecCarTraAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; rows reflect its contents at bind time.
     */
    private List<PerSecCarTra> mList;
    /**
     * Reassigned by each getView call, so it holds only the most recent row's holder.
     */
    private ViewHolder viewHolder;

    public PerSecCarTraAdapter(Context context, List<PerSecCarTra> mList) {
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
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is kept only when a row is inflated; otherwise the reused row's tagged
        // holder replaces it.
        viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_seccar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        // The reward comes from the sale-side reward field.
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getSale_car_belong_jiangli() + "元");
        viewHolder.textName= (TextView) convertView.findViewById(R.id.ips_name);
        // The name view is forced visible on each bind, even though this adapter puts the car
        // model in it, not a person's name.
        viewHolder.textName.setVisibility(View.VISIBLE);
        viewHolder.textName.setText("车型："+ mList.get(position).getCar_model());
        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.ips_orderid);
        viewHolder.textOrderId.setText("车源编号: " + mList.get(position).getOrder_id());
        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        // The date is the record's deal date.
        viewHolder.textDate.setText("日期: " + mList.get(position).getDeal_date());
        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // The strip colour depends on position % 3; for example, row 6 gives 0 and takes the first
        // colour, the same as row 0.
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
