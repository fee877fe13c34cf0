/*
 * Lists insurance performance records, one AdapterView row each, showing the customer's phone
 * number, premium, reward and deal time as labelled text. Each row also has a side strip colored
 * by its position. A holder is tagged onto a row when it is inflated, a recycled row reuses that
 * holder, and every view is found again and rebound on each getView call.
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
import cn.com.draroro.model.v2.BaoXianYeJi;

import java.util.List;

/**
 * 业绩保险
 */
public class YeJiBaoXianAdapter extends BaseAdapter {
    private Context context;
    private List<BaoXianYeJi> mList;
    /**
     * Set anew at the start of every getView call, so it only means something within that one
     * call.
     */
    private  ViewHolder viewHolder;

    public YeJiBaoXianAdapter(Context context, List<BaoXianYeJi> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only for a newly inflated row; a recycled row swaps in the
        // holder tagged when it was inflated.
        viewHolder = new ViewHolder();
        if(convertView ==  null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yeji_baoxian, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textMobile = (TextView) convertView.findViewById(R.id.ip_orderid);
        // Values are concatenated as the bean returns them, so a null field prints as the text
        // "null" after its label.
        viewHolder.textMobile.setText("客户手机号: "+mList.get(position).getApply_mobile());

        viewHolder.textBaoFei = (TextView) convertView.findViewById(R.id.ip_ordefee);
        // The amount is shown as stored, with no formatting, followed by the yuan unit.
        viewHolder.textBaoFei.setText("保费: "+ mList.get(position).getBaofei()+"元");

        viewHolder.textJiangLi = (TextView) convertView.findViewById(R.id.ip_jiangli);
        viewHolder.textJiangLi.setText("奖励: "+ mList.get(position).getBelong_client_jiangli() +"元");

        viewHolder.textTime = (TextView) convertView.findViewById(R.id.ip_ordertime);
        viewHolder.textTime.setText("日期时间: "+ mList.get(position).getDeal_date());

        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // Three fixed colors cycle by position: positions 0, 3, 6 take the first, 1, 4, 7 the
        // second, and 2, 5, 8 the third; for example, position 7 gives 7 % 3 = 1, the second
        // color.
        if(position%3 == 0) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#f0c50f"));
        } else if(position%3 == 1) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#1abd9b"));
        } else {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#985ab5"));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView textMobile;
        private TextView textBaoFei;/**保费*/
        private TextView textJiangLi;/**奖励*/
        private TextView textTime;
        private View lineView;
    }
}
