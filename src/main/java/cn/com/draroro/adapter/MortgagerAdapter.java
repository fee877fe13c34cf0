/*
 * Binds MortgageModel records to list rows showing order id, customer name, product kind, amount,
 * term and creation time, and wires two text buttons on each row. One opens ScheduleActivity with
 * a "from" extra of "mortgage" and the order id; the other opens MorRepayPlanActivity with the
 * repayment image string, or shows a toast when that string is empty, and is visible only for
 * status 7 or 8. The amount and term labels change when the record's pawn type is "6". A side
 * strip cycles through three colors by position.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.MortgageModel;
import cn.com.draroro.ui.ScheduleActivity;
import cn.com.draroro.ui.mortgage.MorRepayPlanActivity;
import cn.com.draroro.utils.SDToast;

import java.util.List;

public class MortgagerAdapter extends BaseAdapter {

    private Context context;

    private List<MortgageModel> mList;

    public MortgagerAdapter(Context context, List<MortgageModel> mMortgageModelList) {
        this.context = context;
        this.mList = mMortgageModelList;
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
     * Replaced at the start of each getView call, so it refers only to the holder of the last
     * bound row.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is kept only for a freshly inflated row; for a recycled row it is swapped
        // for the holder in the view's tag.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mortggage_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mor_showsch = (TextView) convertView.findViewById(R.id.mor_showsch);
        // A new listener is set on every bind and captures the current position, so a recycled row
        // opens the order it now shows.
        viewHolder.mor_showsch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ScheduleActivity.class);
                intent.putExtra("from", "mortgage");
                intent.putExtra("order_id", mList.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });

        viewHolder.mor_replan = (TextView) convertView.findViewById(R.id.mor_replan);
        viewHolder.mor_replan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", and either case shows the toast
                // instead of starting the activity.
                if(TextUtils.isEmpty(mList.get(position).getHuankuan_images())) {
                    SDToast.showToast("暂无还款计划!");
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, MorRepayPlanActivity.class);
                    intent.putExtra("photo_list", mList.get(position).getHuankuan_images());
                    context.startActivity(intent);
                }
            }
        });
        // Visibility is set in both branches because a recycled row would otherwise keep the
        // visibility of the record it last showed.
        if(mList.get(position).getStatus() == 8 || mList.get(position).getStatus() == 7) {
            viewHolder.mor_replan.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mor_replan.setVisibility(View.GONE);
        }


        viewHolder.mor_order_id = (TextView) convertView.findViewById(R.id.mor_order_id);
        viewHolder.mor_order_id.setText("订单编号: " + mList.get(position).getOrder_id());
        viewHolder.textName = (TextView) convertView.findViewById(R.id.im_name);
        viewHolder.textName.setText("客户姓名: " + mList.get(position).getName());
        viewHolder.im_mor_type = (TextView) convertView.findViewById(R.id.im_mor_type);
        viewHolder.im_mor_type.setText("产品种类: " + mList.get(position).getHave_pawn());
        viewHolder.textMoney = (TextView) convertView.findViewById(R.id.im_money);
        // An empty or null amount shows a placeholder; otherwise it is parsed as a double and
        // formatted with two decimals, e.g. "12.5" becomes "12.50" plus the unit, and a
        // non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(mList.get(position).getMoney())) {
            viewHolder.textMoney.setText("未填写");
        } else
            viewHolder.textMoney.setText(String.format("%.2f", Double.parseDouble(mList.get(position).getMoney())) + "万");
        viewHolder.im_money_pre = (TextView) convertView.findViewById(R.id.im_money_pre);
        viewHolder.item_mor_zhouqi = (TextView) convertView.findViewById(R.id.item_mor_zhouqi);
        viewHolder.textUseTime = (TextView) convertView.findViewById(R.id.im_use_time);
        // equals is called on the pawn type, so it must not be null; type "6" shows the month
        // value with no unit, while other types append a month unit, e.g. 12 becomes "12" plus the
        // unit.
        if (mList.get(position).getHave_pawn_type().equals("6")) {
            viewHolder.item_mor_zhouqi.setText("票面时间: ");
            viewHolder.im_money_pre.setText("票面金额: ");
            viewHolder.textUseTime.setText(mList.get(position).getMonth() + "");
        } else {
            viewHolder.item_mor_zhouqi.setText("贷款周期: ");
            viewHolder.im_money_pre.setText("贷款金额: ");
            viewHolder.textUseTime.setText(mList.get(position).getMonth() + "个月");
        }
        viewHolder.textCreateTime = (TextView) convertView.findViewById(R.id.im_time);
        viewHolder.textCreateTime.setText("日期时间: " + mList.get(position).getCreated_at());
        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // Positions 0, 3, 6… get the first color, 1, 4, 7… the second, and 2, 5, 8… the third.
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
        private TextView mor_showsch, mor_replan, mor_order_id, textName, textUseTime, textMoney, textCreateTime, im_mor_type, im_money_pre, item_mor_zhouqi;
        private View lineView;
        private LinearLayout show_sch;
    }
}
