/*
 * Supplies buyer requests to a list-style AdapterView, one row per BuyerItem, with labelled order
 * id, status, name, creation time, wanted brand and budget. getView inflates the row layout only
 * when no recycled view is passed and keeps a ViewHolder in the row's tag. It then looks up each
 * TextView again and fills it from the item at that position.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.BuyerItem;

import java.util.List;

public class SecondBuyerAdapter extends BaseAdapter {

    private Context context;
    private List<BuyerItem> mList;
    /**
     * Shared across getView calls; each call points it at the holder of the row being filled.
     */
    private ViewHolder viewHolder;

    public SecondBuyerAdapter(Context context, List<BuyerItem> mList) {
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
        // Positions serve as ids, so an id follows the position, not the buyer, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call but kept only for a freshly inflated row; a recycled
        // row switches to the holder already in its tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            // With a null parent the row root gets no LayoutParams from the list at inflation
            // time, so its own layout width and height attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sec_buyer, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //买家编号
        viewHolder.sc_order_id = (TextView) convertView.findViewById(R.id.sc_order_id);
        viewHolder.sc_order_id.setText("买家编号: "+ mList.get(position).getOrder_id());

        //买家订单状态
        viewHolder.textBuyerStatus = (TextView) convertView.findViewById(R.id.sc_order_status);
        viewHolder.textBuyerStatus.setText(mList.get(position).getStatus());

        //买家名称
        viewHolder.textBuyerName = (TextView) convertView.findViewById(R.id.car_list_name);
        viewHolder.textBuyerName.setText("买家:"+mList.get(position).getBuy_sec_car_name());

        //买家申请日期
        viewHolder.textBuyerTime = (TextView) convertView.findViewById(R.id.car_list_time);
        viewHolder.textBuyerTime.setText(mList.get(position).getCreated_at()+"");

        //买家寻找品牌
        viewHolder.textBuyerStatus = (TextView) convertView.findViewById(R.id.car_list_brand);
        // A null or empty brand shows the "未填写" text after the label instead of a blank.
        if (TextUtils.isEmpty(mList.get(position).getBuy_sec_car_brand())){
            viewHolder.textBuyerStatus.setText("求购品牌:未填写");
        }else {
            viewHolder.textBuyerStatus.setText("求购品牌:"+ mList.get(position).getBuy_sec_car_brand());
        }

        //买家预算
        viewHolder.textBuyerbrand = (TextView) convertView.findViewById(R.id.car_list_yusuan);
        viewHolder.textBuyerbrand.setText("预算:"+ mList.get(position).getBuy_sec_car_budget());

        return convertView;
    }

    private class ViewHolder{
        private TextView sc_order_id,textBuyerName,textBuyerStatus,textBuyerTime,textBuyerbrand;
    }
}
