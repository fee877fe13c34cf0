/*
 * Binds a list of invite beans to ListView rows that show each item's rank, member name and
 * register count, with the row background alternating between two colors by position. getCount,
 * getItem and getItemId read directly from the list reference passed to the constructor, and item
 * ids are simply positions. getView inflates a row only when no recycled view is supplied and
 * keeps a holder in the view's tag, but it looks up and fills every child view on each call.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.LmdInviteListBean;

import java.util.List;

public class LmdInviteAdapter extends BaseAdapter {

    private Context context;

    private List<LmdInviteListBean> mList;

    public LmdInviteAdapter(Context context, List<LmdInviteListBean> mBuyersItem) {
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
     * Overwritten at the start of every getView call, so it only holds the holder of the row bound
     * most recently.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is created on each call but kept only for a newly inflated row; a
        // recycled row replaces it with the holder stored in its tag.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lmd_invite_list, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.lmd_invite_content = (LinearLayout) convertView.findViewById(R.id.lmd_invite_content);
        // Even positions (0, 2, 4…) get the tinted color and odd positions get white, so every row
        // is recolored on each bind.
        if (position % 2 == 0) {
            viewHolder.lmd_invite_content.setBackgroundColor(Color.parseColor("#ffecec"));
        } else {
            viewHolder.lmd_invite_content.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        viewHolder.invite_mingci = (TextView) convertView.findViewById(R.id.invite_mingci);
        // Appending "" turns the rank into a String, whatever its type, before it is shown.
        viewHolder.invite_mingci.setText(mList.get(position).getRank() + "");
        viewHolder.invite_lmname = (TextView) convertView.findViewById(R.id.invite_lmname);
        viewHolder.invite_lmname.setText(mList.get(position).getMember_name());
        viewHolder.invite_count = (TextView) convertView.findViewById(R.id.invite_count);
        viewHolder.invite_count.setText(mList.get(position).getRegister_num());

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout lmd_invite_content;
        private TextView invite_mingci, invite_lmname, invite_count;
    }
}
