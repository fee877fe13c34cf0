/*
 * Lists new-car deal records, each with a reward in yuan, the car model, the applicant's mobile,
 * the deal price in 万, the date and a position-coloured stripe. It shares its row layout with the
 * loan deal list. Each bind reads the item at that position and writes every field, so a recycled
 * row carries nothing over.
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
import cn.com.draroro.model.PerNewCar;

import java.util.List;

public class PerNewCarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the caller; changes to it appear once the list view is notified.
     */
    private List<PerNewCar> mList;
    private ViewHolder viewHolder;

    public PerNewCarAdapter(Context context, List<PerNewCar> mList) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder as its tag; each view is looked up again on
        // every call.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_newcar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getClient_jiangli() + "元");

        viewHolder.textBrand = (TextView) convertView.findViewById(R.id.ips_name);
        viewHolder.textBrand.setText("车型: " + mList.get(position).getCar_model());

        viewHolder.textMobile = (TextView) convertView.findViewById(R.id.ips_contact);
        viewHolder.textMobile.setText("客户联系方式：" + mList.get(position).getApply_mobile());

        viewHolder.textPrice = (TextView) convertView.findViewById(R.id.ips_deal_price);
        // The price is shown as stored with 万 appended, so 15.8 becomes "成交价：15.8万".
        viewHolder.textPrice.setText("成交价：" + mList.get(position).getDeal_price() + "万");

        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        viewHolder.textDate.setText("日期: " + mList.get(position).getDeal_date());

        viewHolder.lineView = (View) convertView.findViewById(R.id.right_color_view);
        // The stripe colour follows the position modulo 3, so position 4 gives 1, the second
        // colour, whatever the item.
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
