/*
 * Shows a list of ProtectModel records, each row with an order id labelled as a policy number, a
 * fee, a date-time and a tappable view. Tapping that view starts ScheduleActivity with extras
 * naming this list as the source and carrying the row's order id. getView inflates the row only
 * when no view is given for reuse, keeps a ViewHolder in the tag, finds and fills the views on
 * every bind, and colours a side strip in a cycle of three.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.ProtectModel;
import cn.com.draroro.ui.ScheduleActivity;

import java.util.List;

public class ProtectAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; taps and binds both read it at the time they run.
     */
    private List<ProtectModel> mList;
    /**
     * Overwritten on every getView call, so it refers only to the most recently bound row's
     * holder.
     */
    private ViewHolder viewHolder;

    public ProtectAdapter(Context context, List<ProtectModel> mProtectModel) {
        super();
        this.context = context;
        this.mList = mProtectModel;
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is tagged only onto a freshly inflated row; a reused row's tagged holder
        // takes its place.
        viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_protect_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textBuyerBrand = (TextView) convertView.findViewById(R.id.ip_orderid);
        viewHolder.textBuyerBrand.setText("保单号: " + mList.get(position).getOrder_id());

        viewHolder.textBuyerName = (TextView) convertView.findViewById(R.id.ip_ordefee);
        // The fee is shown as the raw money value, with no unit appended.
        viewHolder.textBuyerName.setText("费用: " + mList.get(position).getMoney());

        viewHolder.textBuyerName = (TextView) convertView.findViewById(R.id.ip_ordertime);
        viewHolder.textBuyerName.setText("日期时间: " + mList.get(position).getCreated_at());

        viewHolder.textShowSch = (TextView) convertView.findViewById(R.id.ip_order_sch);
        // A new listener is set on every bind, replacing the one left on a reused row, so a tap
        // always opens the schedule for the row now shown at this position.
        viewHolder.textShowSch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ScheduleActivity.class);
                // The started screen receives from set to protect and the order id as a string.
                intent.putExtra("from", "protect");
                // Appending an empty string turns the order id into a String extra whatever type
                // getOrder_id returns; a null id becomes the text null.
                intent.putExtra("order_id", mList.get(position).getOrder_id() + "");
                // The context given to the constructor starts the activity.
                context.startActivity(intent);
            }
        });

        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // Strip colour by position % 3: rows 0, 3, 6 take the first colour, 1, 4, 7 the second,
        // and 2, 5, 8 the third.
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
        private TextView textBuyerBrand;
        private TextView textBuyerName;
        private TextView textTime;
        private View lineView;
        private TextView textShowSch;
    }
}
