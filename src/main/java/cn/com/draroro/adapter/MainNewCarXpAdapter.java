/*
 * Shows XinpingNewCarBean items as grid cells with model, version, a labeled first payment, a
 * labeled monthly payment and a cover image loaded through GlideLoader. An empty list still yields
 * one slot of type NO_DATA, bound to a placeholder text view. Data cells send their clicks and
 * long clicks to the adapter, which passes only the clicked View on to an optional listener. When
 * attached to a RecyclerView that uses a GridLayoutManager, it sets a span lookup that depends on
 * the view type.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.NewCarMain;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class MainNewCarXpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Null until setOnItemClickListener is called; until then clicks are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private List<NewCarMain.XinpingNewCarBean> mList;

    /**
     * Placeholder view type; -1 cannot collide with the superclass default of 0 used for data
     * items.
     */
    public static int NO_DATA = -1;

    public MainNewCarXpAdapter(Context context, List<NewCarMain.XinpingNewCarBean> datas) {
        this.mContext = context;
        this.mList = datas;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items the single slot at position 0 is NO_DATA; with items each position gets
        // the default type.
        return mList.size() <= 0 ? NO_DATA : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == NO_DATA) {
            holder = new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_only_textview, parent, false));
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_newcar_grid, parent, false);
            holder = new DataViewHolder(view);
            // Set once when the view holder is created, so recycled cells keep the same listener.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by the holder's class, which was fixed when onCreateViewHolder saw the
        // view type.
        if (holder instanceof DataViewHolder) {
            NewCarMain.XinpingNewCarBean bean = mList.get(position);
            ((DataViewHolder) holder).item_nc_brand.setText(bean.getCar_model());
            ((DataViewHolder) holder).item_nc_year.setText(bean.getCar_version());
            ((DataViewHolder) holder).item_nc_shoufu.setText("首付" + bean.getFirst_pay() + "万");
            ((DataViewHolder) holder).item_nc_yuegong.setText("月供" + bean.getMonth_pay() + "元");
            GlideLoader.setImage(mContext, ((DataViewHolder) holder).item_nc_img, bean.getCover_image());
        } else if (holder instanceof EmptyDataViewHolder) {
            ((EmptyDataViewHolder) holder).only_textview.setPadding(0, DeviceUtils.dip2px(mContext, 15), 0, 0);
            ((EmptyDataViewHolder) holder).only_textview.setText("暂无");
            ((EmptyDataViewHolder) holder).only_textview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Requires the layout manager to be set before the adapter is attached; other managers get
        // no lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 1 takes the whole row; every other type takes a single column.
                    return getItemViewType(position) == 1 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports at least 1 so the placeholder slot is created: 0 items gives 1, 6 items gives 6.
        return mList.size() > 0 ? mList.size() : 1;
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
        // False leaves the long press unconsumed, letting the view's click handling still run.
        return false;
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout viewMain;
        private ImageView item_nc_img;
        private TextView item_nc_brand;
        private TextView item_nc_year;
        private TextView item_nc_shoufu;
        private TextView item_nc_yuegong;

        /**
         * The cell's child views are found once here and then reused for every bind.
         */
        public DataViewHolder(View view) {
            super(view);
            viewMain = (LinearLayout) view.findViewById(R.id.main);
            item_nc_img = (ImageView) view.findViewById(R.id.item_nc_img);
            item_nc_brand = (TextView) view.findViewById(R.id.item_nc_brand);
            item_nc_year = (TextView) view.findViewById(R.id.item_nc_year);
            item_nc_shoufu = (TextView) view.findViewById(R.id.item_nc_shoufu);
            item_nc_yuegong = (TextView) view.findViewById(R.id.item_nc_yuegong);
        }
    }

    class EmptyDataViewHolder extends RecyclerView.ViewHolder {
        private TextView only_textview;

        public EmptyDataViewHolder(View view) {
            super(view);
            only_textview = (TextView) view.findViewById(R.id.only_textview);
        }
    }

    /**
     * Listener methods get the cell view but no position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

}
