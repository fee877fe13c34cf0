/*
 * Shows new-car purchase requests as list rows, each with the order number, requested brand, buyer
 * name and creation time behind fixed labels. Each row also has a side stripe coloured by position
 * and a button that opens NewCarSchActivity for that order. Rows are recycled, so getView rewrites
 * every field and sets the click listener again on each bind.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.NewCarModel;
import cn.com.draroro.ui.newcar.NewCarSchActivity;

import java.util.List;

public class NewCarAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is used as is; getCount, getView and the click handler all read it
     * directly.
     */
    private List<NewCarModel> mList;
    private ViewHolder viewHolder;

    public NewCarAdapter(Context context, List<NewCarModel> mNewCarList) {
        this.context = context;
        this.mList = mNewCarList;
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
        // Only a newly inflated row keeps this holder in its tag; each view is looked up again on
        // every call anyway.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newcar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.in_order_id);
        viewHolder.textOrderId.setText("订单编号: " + mList.get(position).getOrder_id());

        viewHolder.textBuyerBrand = (TextView) convertView.findViewById(R.id.inc_buyer_brand);
        viewHolder.textBuyerBrand.setText("求购品牌: " + mList.get(position).getBrand());
        viewHolder.textBuyerName = (TextView) convertView.findViewById(R.id.inc_buyer_name);
        viewHolder.textBuyerName.setText("买家姓名: " + mList.get(position).getName());

        viewHolder.textBuyerName = (TextView) convertView.findViewById(R.id.inc_buyer_create);
        viewHolder.textBuyerName.setText("日期时间: " + mList.get(position).getCreated_at());

        viewHolder.lineView = (View) convertView.findViewById(R.id.right_color_view);
        // The stripe colour cycles through three colours by position, not by item. Positions 0, 3
        // and 6 get the first colour and 1, 4 and 7 the second; position 5 gives 5 % 3 = 2, the
        // third.
        if (position % 3 == 0) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#f0c50f"));
        } else if (position % 3 == 1) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#1abd9b"));
        } else {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#985ab5"));
        }

        viewHolder.textSch = (TextView) convertView.findViewById(R.id.in_order_sch);
        // A new listener replaces the old one on every bind, so a recycled row opens the order at
        // its current position. The order id is read from the list at click time and passed as the
        // "order_id" extra.
        viewHolder.textSch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewCarSchActivity.class);
                intent.putExtra("order_id", mList.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    private class ViewHolder {

        private TextView textOrderId;
        private TextView textTime;
        private TextView textBuyerBrand;
        private TextView textBuyerName;
        private TextView textSch;
        private View lineView;
    }
}
