/*
 * Feeds a ListView with account records, one row per RecordsBean from the list given to the
 * constructor. Each row shows a signed amount, with an icon and colour chosen by that sign, plus
 * the record's time and type text. The list is kept by reference, so the caller changes it and
 * then notifies the adapter.
 */
package cn.com.draroro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.AccountModel;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller and read directly by getCount and getView, so a null list throws on
     * first use.
     */
    private List<AccountModel.RecordsBean> mList;

    private ViewHolder viewHolder;

    public AccountRecordAdapter(Context context, List<AccountModel.RecordsBean> mBuyersItem) {
        this.context = context;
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

    /**
     * Inflates a row only when no recycled view is given and stores a ViewHolder as its tag; a
     * recycled view hands back that holder. The child views are then looked up and filled again on
     * every call.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_running_list, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ivType = (ImageView) convertView.findViewById(R.id.irl_iv_type);
        viewHolder.textMoney = (TextView) convertView.findViewById(R.id.irl_account);
        // The tag is put in front of the amount, so a record with tag "+" and money 12.5 reads
        // "+12.5元".
        viewHolder.textMoney.setText(mList.get(position).getTag() + mList.get(position).getMoney() + "元");
        // Only the exact string "+" picks the add icon and colour. Any other tag, such as "-" or
        // "", gets the reduce style, and a null tag throws here.
        if (mList.get(position).getTag().equals("+")) {
            viewHolder.ivType.setImageResource(R.mipmap.ic_money_pocket_add);
            viewHolder.textMoney.setTextColor(context.getResources().getColor(R.color.trade_running_add));
        } else {
            viewHolder.ivType.setImageResource(R.mipmap.ic_money_pocket_reduce);
            viewHolder.textMoney.setTextColor(context.getResources().getColor(R.color.trade_running_reduce));
        }

        viewHolder.textTime = (TextView) convertView.findViewById(R.id.irl_time);
        viewHolder.textTime.setText(mList.get(position).getCreated_at());
        viewHolder.textDes = (TextView) convertView.findViewById(R.id.irl_type);
        viewHolder.textDes.setText(mList.get(position).getType());

        return convertView;
    }


    private class ViewHolder {
        private ImageView ivType;
        private TextView textMoney, textTime, textDes;
    }

}
