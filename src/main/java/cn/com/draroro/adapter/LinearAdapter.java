/*
 * Feeds a RecyclerView with a store's promotion activities and draws each as a checkable row with
 * a title, price, description and an optional struck-through original price. When the list is
 * empty, the adapter still reports one item of view type -1, and onCreateViewHolder turns it into
 * a single text row saying the store has no promotions. Row clicks and long clicks are caught by
 * the adapter itself and passed, with the clicked view, to one optional
 * OnRecyclerViewItemClickListener. The list is kept by reference, so checked flags or entries the
 * caller changes show on the next bind.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.v2.NearByStoreDet;
import cn.com.draroro.utils.DeviceUtils;

import java.util.List;

public class LinearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<NearByStoreDet.DataBean.ActivitysBean> mCuXiaoList;
    /**
     * Stays null until setOnItemClickListener is called, and clicks before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Receives only the row view, not a position; a caller must get the position from the view,
     * for example through RecyclerView.getChildAdapterPosition.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public LinearAdapter(Context context, List<NearByStoreDet.DataBean.ActivitysBean> datas) {
        mContext = context;
        mCuXiaoList = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * When items are present, the super call returns 0 for every position, and 0 is the type
     * onCreateViewHolder builds data rows for.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks the single placeholder row shown when there are no activities
        return mCuXiaoList.size() <= 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 gets a data row wired to this adapter's click handlers. Any other type, here -1,
        // gets the placeholder row, which has no click handlers.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_cuxiao_act, parent, false);
            holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            EmptyDataViewHolder emptyHolder = new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_only_textview, parent, false));
            holder = emptyHolder;
        }
        return holder;
    }

    /**
     * The branch is chosen by the holder's class from onCreateViewHolder, so position 0 is never
     * looked up in an empty list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            NearByStoreDet.DataBean.ActivitysBean bean = mCuXiaoList.get(position);
            // The check icon follows the bean's checked flag. It is set in both branches because a
            // recycled holder keeps its last image.
            if (bean.isChecked()) {
                ((MyViewHolder) holder).check_img.setImageResource(R.mipmap.icon_pre_sure);
            } else {
                ((MyViewHolder) holder).check_img.setImageResource(R.mipmap.icon_nor_sure);
            }

            ((MyViewHolder) holder).cuxiao_title.setText(bean.getActivity_name());
            ((MyViewHolder) holder).cuxiao_price.setText(bean.getActivity_price());
            ((MyViewHolder) holder).cuxiao_des.setText(bean.getActivity_desc());
            // The strike-through flag is ORed onto the paint's existing flags, so the other flags
            // stay set.
            if (!TextUtils.isEmpty(bean.getActivity_origin_price())) {
                ((MyViewHolder) holder).cuxiao_old_price.setText("￥" + bean.getActivity_origin_price());
                ((MyViewHolder) holder).cuxiao_old_price.getPaint().setFlags(((MyViewHolder) holder).cuxiao_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ((MyViewHolder) holder).cuxiao_old_price.setText("");
            }
            // The last row hides its bottom separator and all other rows show it again, because
            // holders move between positions.
            if (position == mCuXiaoList.size() - 1) {
                ((MyViewHolder) holder).cuxiao_bottom_line.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).cuxiao_bottom_line.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof EmptyDataViewHolder){
            ((EmptyDataViewHolder) holder).only_textview.setPadding(0, DeviceUtils.dip2px(mContext,15),0,0);
            ((EmptyDataViewHolder) holder).only_textview.setText("本店暂无促销活动");
        }
    }

    /**
     * Applies only under a GridLayoutManager: rows whose type is 1 span the full width, and all
     * others take one span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == 1) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0: an empty list gives one item, the placeholder row.
        return mCuXiaoList.size()>0?mCuXiaoList.size():1;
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
        // Returning false reports the long click as not consumed.
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView check_img;
        private TextView cuxiao_title, cuxiao_price, cuxiao_des, cuxiao_old_price;
        private View cuxiao_bottom_line;

        public MyViewHolder(View view) {
            super(view);
            check_img = (ImageView) view.findViewById(R.id.check_img);
            cuxiao_title = (TextView) view.findViewById(R.id.cuxiao_title);
            cuxiao_price = (TextView) view.findViewById(R.id.cuxiao_price);
            cuxiao_des = (TextView) view.findViewById(R.id.cuxiao_des);
            cuxiao_old_price = (TextView) view.findViewById(R.id.cuxiao_old_price);
            cuxiao_bottom_line = view.findViewById(R.id.cuxiao_bottom_line);
        }

    }

    class EmptyDataViewHolder extends RecyclerView.ViewHolder{
        private TextView only_textview;
        public EmptyDataViewHolder(View view){
            super(view);
            only_textview = (TextView) view.findViewById(R.id.only_textview);
        }
    }
}
