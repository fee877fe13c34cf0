/*
 * Lists loan deal records, each with a reward amount, the applicant's mobile, the loan amount, the
 * loan term, the deal date and a position-coloured stripe. The from string passed at construction
 * decides which reward field the rows show. It shares the per-new-car row layout, so the view ids
 * carry that layout's names rather than the data placed in them.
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
import cn.com.draroro.model.PerMor;

import java.util.List;

public class PeMorAdapter extends BaseAdapter {

    private Context context;
    private List<PerMor> mList;
    private ViewHolder viewHolder;
    /**
     * Set once in the constructor and read in every getView call to pick the reward field.
     */
    private String from;

    public PeMorAdapter(Context context, List<PerMor> mList, String from) {
        this.context = context;
        this.mList = mList;
        this.from = from;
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
        // Only a newly inflated row keeps this holder as its tag; the views are looked up again
        // below on every call.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_newcar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        // from must not be null. Only exactly "emp" shows the employee reward; any other value
        // shows the client reward.
        if (from.equals("emp")) {
            viewHolder.textJiangli.setText("奖励: " + mList.get(position).getClient_emp_jiangli() + "元");
        } else {
            viewHolder.textJiangli.setText("奖励: " + mList.get(position).getClient_jiangli() + "元");
        }

        viewHolder.textBrand = (TextView) convertView.findViewById(R.id.ips_name);
        // The ips_name view holds the applicant mobile, ips_contact the loan amount in 万, and
        // ips_deal_price the loan term in months.
        viewHolder.textBrand.setText("客户联系方式: " + mList.get(position).getApply_mobile());

        viewHolder.textMobile = (TextView) convertView.findViewById(R.id.ips_contact);
        viewHolder.textMobile.setText("贷款金额：" + mList.get(position).getLoan_money() + "万");

        viewHolder.textPrice = (TextView) convertView.findViewById(R.id.ips_deal_price);
        viewHolder.textPrice.setText("贷款周期：" + mList.get(position).getLoan_month() + "个月");

        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        viewHolder.textDate.setText("成交日期: " + mList.get(position).getDeal_date());

        viewHolder.lineView = (View) convertView.findViewById(R.id.right_color_view);
        // The colour depends only on the position: position 7 gives 7 % 3 = 1, the second colour.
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

        private TextView textBrand;
        private TextView textMobile;
        private TextView textPrice;
        private TextView textJiangli;
        private TextView textDate;
        private View lineView;
    }
}
