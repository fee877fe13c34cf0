/*
 * Shows withdrawal records as list rows, one for each model in the list it is given. getView fills
 * each row's status, withdrawal number, amount in yuan, withdrawal type and creation time from the
 * model at that position, reusing a recycled row and its tagged holder where it can.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.TiXianModel;

import java.util.List;

public class TiXianListAdapter extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Kept by reference, so the adapter always shows the caller's current list.
     */
    private List<TiXianModel> mList;

    public TiXianListAdapter(Context context, List<TiXianModel> mBuyersItem) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is kept only for a freshly inflated row; a recycled row brings back the
        // holder stored in its tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tixiani_list, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textStatus = (TextView) convertView.findViewById(R.id.irz_status);
        viewHolder.textStatus.setText(mList.get(position).getStatus());
        // The field names do not match what they show: textMoney shows the withdrawal number and
        // textUse_date the amount.
        viewHolder.textMoney = (TextView) convertView.findViewById(R.id.irz_bianhao);
        viewHolder.textMoney.setText("提现单号：" + mList.get(position).getTixian_id());
        viewHolder.textUse_date = (TextView) convertView.findViewById(R.id.irz_use_date);
        // The amount gets a yuan suffix, so a money value of 50 shows "提现金额：50元".
        viewHolder.textUse_date.setText("提现金额：" + mList.get(position).getMoney() + "元");
        viewHolder.textUse_description = (TextView) convertView.findViewById(R.id.irz_use_description);
        viewHolder.textUse_description.setText("提现类型：" + mList.get(position).getPerson_type());
        viewHolder.textCreated_at = (TextView) convertView.findViewById(R.id.irz_creattime);
        viewHolder.textCreated_at.setText(mList.get(position).getCreated_at());
        return convertView;
    }

    /**
     * Holds one row's text views; textType is never bound.
     */
    private class ViewHolder {
        private TextView textStatus, textMoney, textUse_date, textUse_description, textType, textCreated_at;
    }
}
