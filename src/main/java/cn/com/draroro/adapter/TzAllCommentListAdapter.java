/*
 * Binds a list of post comments into rows of an AdapterView, each showing the commenter's avatar,
 * nickname, time and text. A row also shows a quoted original comment when the comment replies to
 * one. The list passed to the constructor is held by reference, so the count and the rows follow
 * whatever that list holds when the view asks. getView inflates a row only when no recycled view
 * is offered, keeps a holder in the row's tag, and rebinds every field on each call.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.tiezi.TieZiDet;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

/**
 * 帖子全部评论
 */
public class TzAllCommentListAdapter extends BaseAdapter {
    private Context context;
    private List<TieZiDet.CommentDataBean> mCommentList;
    /**
     * Set anew at the start of every getView call, so it only means something within that one
     * call.
     */
    private  ViewHolder viewHolder;

    public TzAllCommentListAdapter(Context context, List<TieZiDet.CommentDataBean> datas) {
        this.context = context;
        this.mCommentList = datas;
    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same comment gets a different id once items before
        // it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is tagged only onto a newly inflated row; a recycled row replaces it with
        // the holder tagged when that row was inflated, so each row keeps one holder.
        viewHolder = new ViewHolder();
        if(convertView ==  null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tz_comment, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every call rather than only at inflation, so the holder
        // always points at this row's own views.
        viewHolder.comment_avatar_img = (ImageView) convertView.findViewById(R.id.comment_avatar_img);
        viewHolder.comment_auther = (TextView) convertView.findViewById(R.id.det_tz_auther);
        viewHolder.comment_date = (TextView) convertView.findViewById(R.id.det_tz_date);
        viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);

        TieZiDet.CommentDataBean bean = mCommentList.get(position);
        viewHolder.comment_auther.setText(bean.getNick_name());
        viewHolder.comment_date.setText(bean.getCreated_at());
        viewHolder.comment_content.setText(bean.getComment());
        // A null or empty avatar falls back to the bundled default image; otherwise the stored
        // path is appended to a fixed image host prefix and loaded through GlideLoader.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            viewHolder.comment_avatar_img.setImageResource(R.mipmap.default_avatar);
        } else {
            GlideLoader.setImage(context, viewHolder.comment_avatar_img, "http://images.example/"+bean.getAvatar());
        }

        viewHolder.ll_repeat_comment_content = (LinearLayout) convertView.findViewById(R.id.ll_repeat_comment_content);
        viewHolder.repeat_comment_content = (TextView) convertView.findViewById(R.id.repeat_comment_content);
        viewHolder.repeat_comment_user = (TextView) convertView.findViewById(R.id.repeat_comment_user);
        // Both branches set visibility because a recycled row keeps the previous row's state; for
        // example, a row that showed a quote and is reused for a plain comment must be set to GONE
        // here.
        if (!TextUtils.isEmpty(mCommentList.get(position).getRefer_comment_data().getRefer_comment_content())) {
            viewHolder.repeat_comment_user.setText("原评论："+bean.getRefer_comment_data().getRefer_nick_name());
            viewHolder.repeat_comment_content.setText(bean.getRefer_comment_data().getRefer_comment_content());
            viewHolder.ll_repeat_comment_content.setVisibility(View.VISIBLE);
        }  else {
            viewHolder.ll_repeat_comment_content.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView comment_avatar_img;
        private TextView comment_auther;
        private TextView comment_date;
        private TextView comment_content;
        private LinearLayout ll_repeat_comment_content;
        private TextView repeat_comment_content;
        private TextView repeat_comment_user;
    }

}
