/*
 * Feeds a RecyclerView with InviteAct.RecordBean records, each item showing a name in a font
 * loaded from the app assets and a registration count. When the list is empty, getItemCount
 * reports one item and getItemViewType marks it as type 1, so a single placeholder text view with
 * a left-hand icon is shown instead. If the RecyclerView uses a GridLayoutManager, a span lookup
 * makes that placeholder fill a whole row. The adapter acts as the click and long-click listener
 * of every real item view and passes both kinds of event to one optional registered listener.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.InviteAct;

import java.util.List;

/**
 * The adapter itself handles clicks for all item views, so one listener covers every item.
 */
public class RecycleActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Stays null until setOnItemClickListener is called; while null, clicks and long clicks are
     * ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * The caller's list, held by reference; item count and view type are worked out from its size
     * each time they are asked for.
     */
    private List<InviteAct.RecordBean> mList;

    public RecycleActivityAdapter(Context mContext, List<InviteAct.RecordBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Gets only the item view that was tapped, not a position, so the receiver must work out
         * which record it belongs to.
         */
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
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
        // Returning false leaves the long press unconsumed, so the view may also report a normal
        // click when the press is released.
        return false;
    }

    public void refresh(String mString) {
        // Rebinds every item from the list as it is now.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position: 0 for every real
        // item, 1 for the single placeholder.
        return (mList.size() > 0) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only real item views get the click and long-click listeners; the placeholder gets
        // neither.
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_invite, parent, false);
            holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            holder = new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_only_textview, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The font is created from the asset path each time an item is bound, then applied to
            // the name.
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/myfront.ttf");
            ((MyViewHolder) holder).lmd_group_name.setTypeface(typeFace);
            ((MyViewHolder) holder).lmd_group_name.setText(mList.get(position).getName());
            ((MyViewHolder) holder).item_invite_count.setText(mList.get(position).getRegister_num().toString().trim());
        } else if (holder instanceof EmptyDataViewHolder) {
            // The placeholder's text view gets the reload icon on its left side.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.loaction_main_reget);
            // setCompoundDrawables needs explicit bounds to draw
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((EmptyDataViewHolder) holder).only_textview.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached; other layout managers keep their own sizing.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 空数据占位项占满整行
                    boolean isFooterView = (getItemViewType(position)==1);

                    // For example, with a span count of 3 each real item takes one span, so three
                    // fit in a row, while the placeholder takes all 3.
                    return isFooterView ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder appears: 0 records give 1 item
        // of type 1, and 5 records give 5 items of type 0.
        return (mList.size() > 0) ? mList.size() : 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_invite_count;
        private TextView lmd_group_name;

        /**
         * The two text views are found once when the holder is created and reused across later
         * binds.
         */
        public MyViewHolder(View view) {
            super(view);
            item_invite_count = (TextView) view.findViewById(R.id.item_invite_count);
            lmd_group_name = (TextView) view.findViewById(R.id.lmd_group_name);
        }

    }

    class EmptyDataViewHolder extends RecyclerView.ViewHolder{

        private TextView only_textview;

        public EmptyDataViewHolder(View view) {
            super(view);
            only_textview = (TextView) view.findViewById(R.id.only_textview);
        }
    }}
