/*
 * Lists product orders for performance records, one AdapterView row per order, showing the order
 * number, status tag, activity name, item count and total money. The list passed to the
 * constructor is held by reference and read at the position asked for. A holder is tagged onto a
 * row when it is inflated, a recycled row reuses it, and every text view is found again and
 * rebound on each getView call.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.v2.OrderYeJiBean;

import java.util.List;

/**
 * 业绩商品订单
 */
public class YeJiStoreOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderYeJiBean> mList;
    /**
     * Set anew at the start of every getView call, so it only means something within that one
     * call.
     */
    private  ViewHolder viewHolder;

    public YeJiStoreOrderAdapter(Context context, List<OrderYeJiBean> list) {
        this.context = context;
        this.mList = list;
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
        // The id is just the position, so it shifts when orders before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only for a newly inflated row; a recycled row swaps in the
        // holder tagged when it was inflated.
        viewHolder = new ViewHolder();
        if(convertView ==  null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_deal_service, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.service_order_number = (TextView) convertView.findViewById(R.id.service_order_number);
        viewHolder.service_order_number.setText("订单编号:"+mList.get(position).getActivity_order_id());
        viewHolder.service_order_status_desc = (TextView) convertView.findViewById(R.id.service_order_status_desc);
        // The status tag is shown exactly as returned, with no label, so the bean decides the
        // wording.
        viewHolder.service_order_status_desc.setText(mList.get(position).getStatus_tag());
        viewHolder.service_order_title = (TextView) convertView.findViewById(R.id.service_order_title);
        viewHolder.service_order_title.setText(mList.get(position).getActivity_name());
        viewHolder.service_order_count = (TextView) convertView.findViewById(R.id.service_order_count);
        // The count is wrapped in the piece-count text, for example a count of 2 gives 共2件; the
        // total money gets a yuan sign in front as stored, for example 99.5 gives ￥99.5.
        viewHolder.service_order_count.setText("共"+mList.get(position).getActivity_count()+"件");
        viewHolder.service_order_price = (TextView) convertView.findViewById(R.id.service_order_price);
        viewHolder.service_order_price.setText("￥"+mList.get(position).getActivity_sum_money());

        return convertView;
    }

    private class ViewHolder {
        private ImageView order_list_img;
        private TextView service_order_status_desc;
        private TextView service_order_title;
        private TextView service_order_count;
        private TextView service_order_price;
        private TextView service_order_number;
    }
}
