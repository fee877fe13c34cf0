/*
 * Feeds a ListView with follow-list entries, one row per FansAttentionModel. Each row shows an
 * avatar, the nickname, and fan and following counts behind fixed Chinese labels. Avatars load
 * through GlideLoader from a fixed image host prefix joined to the stored path, and a bundled
 * default image is used when the path is empty. The list is held by reference and read on every
 * call.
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
import cn.com.draroro.model.tiezi.FansAttentionModel;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {

    private Context context;
    private List<FansAttentionModel> mList;

    private ViewHolder viewHolder;

    public AttentionAdapter(Context context, List<FansAttentionModel> mBuyersItem) {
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
     * Recycles rows like the other list adapters: a new row stores its ViewHolder as its tag and a
     * reused row returns it. Every child view is then looked up and set again on each call, so no
     * field keeps a value from an earlier position.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.attention_avatar = (ImageView) convertView.findViewById(R.id.attention_avatar);
        // TextUtils.isEmpty treats both null and "" as empty. Either one shows the default avatar
        // instead of requesting the bare host prefix.
        if (TextUtils.isEmpty(mList.get(position).getAvatar())) {
            viewHolder.attention_avatar.setImageResource(R.mipmap.default_avatar);
        } else {
            GlideLoader.setImage(context, viewHolder.attention_avatar, "http://images.example/" + mList.get(position).getAvatar());
        }

        viewHolder.attention_name = (TextView) convertView.findViewById(R.id.attention_name);
        viewHolder.attention_name.setText(mList.get(position).getNick_name());
        viewHolder.attention_fans = (TextView) convertView.findViewById(R.id.attention_fans);
        // Counts are appended as they are, so a null count shows as the text "null" after the
        // label.
        viewHolder.attention_fans.setText("粉丝: " + mList.get(position).getFensi_num());
        viewHolder.attention_atte = (TextView) convertView.findViewById(R.id.attention_atte);
        viewHolder.attention_atte.setText("关注: " + mList.get(position).getGuanzhu_num());
        return convertView;
    }

    private class ViewHolder {
        private ImageView attention_avatar;
        private TextView attention_name, attention_fans, attention_atte;
    }
}
