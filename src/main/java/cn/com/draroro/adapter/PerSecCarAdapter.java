/*
 * Shows a list of PerSecCar records, one row per list element, each with a reward amount, an order
 * id labelled as a car-source number, and a creation date. getView inflates the row layout only
 * when no view is given for reuse, keeps a ViewHolder in the row's tag, fills the three text views
 * from the element at the position, and colours a side strip by position.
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
import cn.com.draroro.model.PerSecCar;

import java.util.List;

public class PerSecCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; getCount, getItem and getView all read it directly, so
     * the list shown is whatever it holds when the view is bound.
     */
    private List<PerSecCar> mList;
    /**
     * Reassigned on every getView call, so between calls it holds only the holder of the row bound
     * last.
     */
    private ViewHolder viewHolder;

    public PerSecCarAdapter(Context context, List<PerSecCar> mList) {
        super();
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
        // The id is the position itself, so an id follows the slot and not the record when
        // elements are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is stored as the tag only when a row is inflated; a reused row brings its
        // holder back from the tag.
        viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_per_seccar_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up on every bind, for new and reused rows alike, before being
        // filled from the element at this position.
        viewHolder.textJiangli = (TextView) convertView.findViewById(R.id.ips_jiangli);
        viewHolder.textJiangli.setText("奖励: " + mList.get(position).getMoney() + "元");
        viewHolder.textOrderId = (TextView) convertView.findViewById(R.id.ips_orderid);
        viewHolder.textOrderId.setText("车源编号: " + mList.get(position).getOrder_id());
        viewHolder.textDate = (TextView) convertView.findViewById(R.id.ips_date);
        viewHolder.textDate.setText("日期: " + mList.get(position).getCreated_at());
        viewHolder.lineView = convertView.findViewById(R.id.right_color_view);
        // The strip colour repeats every three rows: positions 0, 3, 6 get the first colour, 1, 4,
        // 7 the second, and 2, 5, 8 the third; position 7 gives 7 % 3 = 1, the second.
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
        private TextView textJiangli;
        private TextView textOrderId;

        private TextView textDate;
        private View lineView;
    }
}
