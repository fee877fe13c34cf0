/*
 * Shows a post's comments in a RecyclerView and, when the list is empty, a single placeholder row
 * saying there are no comments yet. The view type comes from the list size, not the position: a
 * non-empty list gives type 0 for every row, an empty one type 1. getItemCount reports one row in
 * the empty case so the placeholder has a slot. The adapter itself listens to click and long click
 * on every comment row and forwards them to one optional listener. Under a GridLayoutManager the
 * placeholder spans the full width.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.tiezi.TieZiDet;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

/**
 * 帖子评论列表，无评论时显示空提示
 */
public class TzRecycleCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    /**
     * Held by reference; getItemCount and getItemViewType read its size on every call.
     */
    private List<TieZiDet.CommentDataBean> mCommentList;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; clicks and long presses are dropped while
     * it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;


    public TzRecycleCommentAdapter(Context context, List<TieZiDet.CommentDataBean> datas) {
        this.mContext = context;
        this.mCommentList = datas;
    }


    /**
     * Both callbacks receive only the row view, with no position or comment item.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 comments, positions 0 to 2 all give type 0; with none, getItemCount
        // gives 1 and position 0 gives type 1.
        return mCommentList.size() > 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only comment rows get the click listeners, so taps on the placeholder reach no callback.
        if (viewType == 0) {
            // Inflating against the parent without attaching gives the row layout params from the
            // RecyclerView; RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tz_comment, parent, false);
            holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            holder = new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_no_comment, parent, false));
        }
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView comment_avatar_img;
        private TextView comment_auther;
        private TextView comment_date;
        private TextView comment_content;
        private LinearLayout repeat_comment;
        private LinearLayout ll_repeat_comment_content;
        private TextView repeat_comment_content;
        private TextView repeat_comment_user;

        /**
         * Child views are looked up once here and reused on every later bind of this holder.
         */
        public MyViewHolder(View view) {
            super(view);
            comment_avatar_img = (ImageView) view.findViewById(R.id.comment_avatar_img);
            comment_auther = (TextView) view.findViewById(R.id.det_tz_auther);
            comment_date = (TextView) view.findViewById(R.id.det_tz_date);
            comment_content = (TextView) view.findViewById(R.id.comment_content);
            repeat_comment = (LinearLayout) view.findViewById(R.id.repeat_comment);
            ll_repeat_comment_content = (LinearLayout) view.findViewById(R.id.ll_repeat_comment_content);
            repeat_comment_content = (TextView) view.findViewById(R.id.repeat_comment_content);
            repeat_comment_user = (TextView) view.findViewById(R.id.repeat_comment_user);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            TieZiDet.CommentDataBean bean = mCommentList.get(position);
            ((MyViewHolder) holder).comment_auther.setText(bean.getNick_name());
            ((MyViewHolder) holder).comment_date.setText(bean.getCreated_at());
            ((MyViewHolder) holder).comment_content.setText(bean.getComment());
            // A null or empty avatar shows the bundled default; otherwise the stored path is
            // appended to a fixed image host prefix and loaded through GlideLoader.
            if (TextUtils.isEmpty(bean.getAvatar())) {
                ((MyViewHolder) holder).comment_avatar_img.setImageResource(R.mipmap.default_avatar);
            } else {
                GlideLoader.setImage(mContext, ((MyViewHolder) holder).comment_avatar_img, "http://images.example/"+bean.getAvatar());
            }

            // Visibility is set in both branches because holders are reused; a holder that last
            // showed a quote must hide it for a plain comment.
            if (!TextUtils.isEmpty(mCommentList.get(position).getRefer_comment_data().getRefer_comment_content())) {
                ((MyViewHolder)holder).repeat_comment_user.setText("原评论："+bean.getRefer_comment_data().getRefer_nick_name());
                ((MyViewHolder)holder).repeat_comment_content.setText(bean.getRefer_comment_data().getRefer_comment_content());
                ((MyViewHolder)holder).ll_repeat_comment_content.setVisibility(View.VISIBLE);
            }  else {
                ((MyViewHolder)holder).ll_repeat_comment_content.setVisibility(View.GONE);
            }
        }else if (holder instanceof EmptyDataViewHolder) {
            ((EmptyDataViewHolder) holder).only_textview.setPadding(0,DeviceUtils.dip2px(mContext,15),0,0);
            ((EmptyDataViewHolder) holder).only_textview.setText("暂无评论");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers keep their default
        // sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 3, the placeholder takes all 3 spans while
                    // each comment row takes 1.
                    return getItemViewType(position) == 1 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    class EmptyDataViewHolder extends RecyclerView.ViewHolder {
        private TextView only_textview;
        public EmptyDataViewHolder(View view) {
            super(view);
            only_textview = (TextView) view.findViewById(R.id.only_textview);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports 1, the slot the placeholder row fills.
        return mCommentList.size() > 0 ? mCommentList.size() : 1;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so Android may also deliver a normal
        // click, and onItemClick, when the finger lifts.
        return false;
    }
}
