/*
 * Binds car summaries to RecyclerView rows showing the first photo, order id, model, mileage and
 * price. When the list is empty it shows one placeholder row with a tip text instead. getItemCount
 * reports one item for an empty list and getItemViewType then returns 1, so the text-only layout
 * is inflated and filled with the tips string, which refresh can replace. Clicks on car rows go to
 * one optional listener, and a span lookup stretches the placeholder across all grid columns.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.ImageUtil;

import java.util.List;

public class RecycleRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<SelectedCarModel.DataBean> mList;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Text of the empty-list placeholder; refresh replaces it.
     */
    private String tips;

    public RecycleRecommendAdapter(Context context, List<SelectedCarModel.DataBean> datas, String tip) {
        this.mContext = context;
        this.mList = datas;
        this.tips = tip;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not only the placeholder, so the new tip
     * appears without the list being replaced.
     */
    public void refresh(String tip) {
        this.tips = tip;
        notifyDataSetChanged();
    }


    /**
     * With entries, every position is type 0; with none, the single placeholder position is type
     * 1.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.size() > 0 ? 0 : 1;
    }

    /**
     * Click callbacks are attached only to car rows, so tapping the placeholder reaches no
     * listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_layout, parent, false);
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
            // Only the first photo of the split image string is shown, prefixed with the image
            // host and given a fixed resize query suffix; an empty or null string shows the error
            // image.
            if (!TextUtils.isEmpty(mList.get(position).getCar_image())) {
                List<String> picList = ImageUtil.getPicList(mList.get(position).getCar_image());
                String preUrl = "http://img.carshop.example/" + picList.get(0).toString() + "?imageView2/1/w/306/h/228/q/100";
                GlideLoader.setImageWithRound(mContext, ((MyViewHolder) holder).ivCar, preUrl, 0);
            } else {
                ((MyViewHolder) holder).ivCar.setImageResource(R.mipmap.ic_car_error);
            }

            ((MyViewHolder) holder).textCarNumber.setText(mList.get(position).getOrder_id()+"");
            ((MyViewHolder) holder).textCarName.setText(mList.get(position).getCar_model());
            // A null or empty mileage shows as 0 with the unit, while "3.2" shows "3.2万公里".
            if (TextUtils.isEmpty(mList.get(position).getShow_run_mileage())) {
                ((MyViewHolder) holder).textCarDistance.setText("0万公里");
            } else {
                ((MyViewHolder) holder).textCarDistance.setText(mList.get(position).getShow_run_mileage() + "万公里");
            }
            ((MyViewHolder) holder).textCarPrice.setText(mList.get(position).getSale_price() + "万元");
        } else if (holder instanceof EmptyDataViewHolder) {
            // The placeholder icon sits to the left of the tip text.
            Drawable mdra = mContext.getResources().getDrawable(R.mipmap.loaction_main_reget);
            // setCompoundDrawables draws nothing without bounds
            mdra.setBounds(0, 0, mdra.getMinimumWidth(), mdra.getMinimumHeight());
            ((EmptyDataViewHolder) holder).only_textview.setCompoundDrawables(mdra, null, null, null);
            ((EmptyDataViewHolder) holder).only_textview.setText(tips);
        }
    }

    /**
     * Under a GridLayoutManager the type-1 placeholder spans all columns instead of one cell; car
     * rows take one span each.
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

    /**
     * Never returns 0: an empty list still yields one position so the placeholder row can appear.
     */
    @Override
    public int getItemCount() {
        return mList.size()>0?mList.size():1;
    }

    /**
     * RecyclerView的点击监听接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    /**
     * Returns false so the long press is not reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCar;
        private TextView textCarNumber;
        private TextView textCarName;
        private TextView textCarDistance;
        private TextView textCarPrice;

        public MyViewHolder(View view) {
            super(view);
            ivCar = (ImageView) view.findViewById(R.id.hcl_iv_car);
            textCarNumber = (TextView) view.findViewById(R.id.hcl_car_number);
            textCarName = (TextView) view.findViewById(R.id.hcl_title);
            textCarDistance = (TextView) view.findViewById(R.id.hcl_car_distance);
            textCarPrice = (TextView) view.findViewById(R.id.hcl_sale_price);
        }
    }

    /**
     * Holds the placeholder layout's single TextView, which carries both the tip and the icon.
     */
    class EmptyDataViewHolder extends RecyclerView.ViewHolder {

        private TextView only_textview;

        public EmptyDataViewHolder(View view) {
            super(view);
            this.only_textview = (TextView) view.findViewById(R.id.only_textview);
        }
    }
}
