/*
 * Feeds a ListView with invite records, one row per InviteListBean, showing the invitee's avatar,
 * mobile number, sign-up time and the reward earned for the invite. Rows are recycled with a
 * ViewHolder kept as the view tag, and every child view is looked up and filled again on each
 * bind. Unlike the other list adapters here, this one passes the avatar value to GlideLoader
 * unchanged, with no host prefix added.
 */
package cn.com.draroro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.InviteListBean;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {

    private List<InviteListBean> mList;
    private Context context;
    private ViewHolder viewHolder;

    public InviteListAdapter(Context context, List<InviteListBean> mList) {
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
        return position;
    }

    /**
     * Fills the four fields of one invite row; the list item at this position must not be null.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_record, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.invite_list_avator = (ImageView) convertView.findViewById(R.id.invite_list_avator);
        // A null or empty avatar falls back to the bundled default image.
        if (TextUtils.isEmpty(mList.get(position).getAvatar())) {
            viewHolder.invite_list_avator.setImageResource(R.mipmap.default_avatar);
        } else {
            GlideLoader.setImage(context, viewHolder.invite_list_avator, mList.get(position).getAvatar());
        }
        viewHolder.invite_mobile = (TextView) convertView.findViewById(R.id.invite_mobile);
        viewHolder.invite_mobile.setText("手机号: " + mList.get(position).getMobile());
        viewHolder.invite_list_date = (TextView) convertView.findViewById(R.id.invite_list_date);
        viewHolder.invite_list_date.setText("注册时间: " + mList.get(position).getCreated_at());
        viewHolder.invite_money = (TextView)convertView.findViewById(R.id.invite_money);
        // A null or empty reward shows nothing; otherwise a reward of "5" reads "+5元". The text is
        // cleared in the empty case because a recycled row may still show the previous record's
        // reward.
        if(!TextUtils.isEmpty(mList.get(position).getParent_invite_jiangli())){
            viewHolder.invite_money.setText("+" + mList.get(position).getParent_invite_jiangli()+"元");
        } else {
            viewHolder.invite_money.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView invite_list_avator;
        public TextView invite_mobile, invite_list_date,invite_money;
    }
}
