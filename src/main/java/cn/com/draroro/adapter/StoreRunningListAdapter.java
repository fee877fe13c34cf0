/*
 * Displays money flow records as rows with a signed amount, a time and a type description. The
 * record's tag drives the sign prefix, the icon and the amount colour, and the amount is formatted
 * to two decimals. Row views are created once and reused through the holder kept in the view's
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
import cn.com.draroro.model.StoreRunningModel;

import java.util.List;

public class StoreRunningListAdapter extends BaseAdapter {
    private Context context;
    private List<StoreRunningModel> mList;
    private ViewHolder viewHolder;

    public StoreRunningListAdapter(Context ctx, List<StoreRunningModel> mBuyersItem) {
        this.context = ctx;
        this.mList = mBuyersItem;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is taken from a reused view, yet every child is looked up again below, so
        // each call fully rebinds the row.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_running_list, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ivType = (ImageView) convertView.findViewById(R.id.irl_iv_type);

        viewHolder.textMoney = (TextView) convertView
                .findViewById(R.id.irl_account);
        // The tag is printed directly before the amount rounded to two places: tag + with money
        // 12.5 shows +12.50, and tag - with 3 shows -3.00.
        viewHolder.textMoney.setText(mList.get(position).getTag()+""
                + String.format("%.2f", Double.valueOf(mList.get(position).getMoney())));

        // Only an exact + tag counts as income and gets the add icon and colour; any other tag,
        // such as -, takes the reduce icon and colour, and because both branches set them, a
        // recycled row never keeps the previous record's look.
        if (mList.get(position).getTag().equals("+")) {
            viewHolder.ivType.setImageResource(R.mipmap.ic_money_pocket_add);
            viewHolder.textMoney.setTextColor(context.getResources().
                    getColor(R.color.trade_running_add));
        } else {
            viewHolder.ivType.setImageResource(R.mipmap.ic_money_pocket_reduce);
            viewHolder.textMoney.setTextColor(context.getResources().
                    getColor(R.color.trade_running_reduce));
        }

        viewHolder.textTime=(TextView)convertView.findViewById(R.id.irl_time);
        viewHolder.textTime.setText(mList.get(position).getCreated_at());

        viewHolder.textDes=(TextView)convertView.findViewById(R.id.irl_type);
        viewHolder.textDes.setText(mList.get(position).getType());


        return convertView;
    }

    private class ViewHolder {
        private ImageView ivType;
        private TextView textMoney;
        private TextView textTime;
        private TextView textDes;
    }
}
