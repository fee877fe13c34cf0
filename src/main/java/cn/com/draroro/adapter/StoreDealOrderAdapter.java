/*
 * Lists service orders of type ManagerOrder.OrdersBean, one row each with the order number, status
 * text, activity name, item count and total amount. The constructor keeps the caller's list
 * reference rather than a copy, so changes to that list show once the adapter is notified. Rows
 * are inflated once from item_store_deal_service and reused through the holder kept in the view's
 * tag.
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
import cn.com.draroro.model.v2.ManagerOrder;

import java.util.List;

public class StoreDealOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ManagerOrder.OrdersBean> mList;
    private ViewHolder viewHolder;

    public StoreDealOrderAdapter(Context context, List<ManagerOrder.OrdersBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call starts a fresh holder, but a recycled view swaps in its tagged one; all five
        // text views are looked up and rewritten regardless, so a reused row never keeps the
        // previous order's text.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_deal_service, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.service_order_number = (TextView) convertView.findViewById(R.id.service_order_number);
        viewHolder.service_order_number.setText("订单编号:" + mList.get(position).getActivity_order_id());

        viewHolder.service_order_status_desc = (TextView) convertView.findViewById(R.id.service_order_status_desc);
        viewHolder.service_order_status_desc.setText(mList.get(position).getService_status_tag());

        viewHolder.service_order_title = (TextView) convertView.findViewById(R.id.service_order_title);
        viewHolder.service_order_title.setText(mList.get(position).getActivity_name());

        viewHolder.service_order_count = (TextView) convertView.findViewById(R.id.service_order_count);
        // Count and amount get fixed affixes: count 3 shows 共3件, and amount 45.5 shows ￥45.5, the
        // amount printed as returned with no rounding.
        viewHolder.service_order_count.setText("共" + mList.get(position).getActivity_count() + "件");

        viewHolder.service_order_price = (TextView) convertView.findViewById(R.id.service_order_price);
        viewHolder.service_order_price.setText("￥" + "" + mList.get(position).getTotal_amount());

        return convertView;
    }

    private class ViewHolder {
        private ImageView order_list_img;
        private TextView service_order_number;
        private TextView service_order_status_desc;
        private TextView service_order_title;
        private TextView service_order_count;
        private TextView service_order_price;

    }

}
