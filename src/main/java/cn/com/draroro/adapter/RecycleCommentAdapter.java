/*
 * Binds store comments to RecyclerView rows showing the commenter's avatar, mobile, time, star
 * rating, score and text, plus a horizontally scrolling strip of thumbnails when the comment
 * carries images. onCreateViewHolder picks a layout from the view type and onBindViewHolder fills
 * it. initGrid and gridConfig size a one-row GridView so its width grows with the image count. Row
 * clicks and long clicks go to one optional listener, and tapping a thumbnail opens
 * PhotoviewActivity. A span lookup lets a type-1 row fill a whole GridLayoutManager row.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.v2.NearByStoreDet;
import cn.com.draroro.ui.PhotoviewActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class RecycleCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<NearByStoreDet.DataBean.CommentsBean> mCommentList;
    /**
     * Width in pixels supplied by the caller and stored once; gridConfig derives every thumbnail
     * size from it.
     */
    private int screenWidth;
    /**
     * Holds the thumbnail adapter most recently built by initGrid; each bind of a comment with
     * images replaces it.
     */
    private HorizontalGridAdapter mCommentAdapter;
    /**
     * Optional; while null, clicks and long clicks on rows are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecycleCommentAdapter(Context context, List<NearByStoreDet.DataBean.CommentsBean> datas, int screenWidth) {
        this.mContext = context;
        this.mCommentList = datas;
        this.screenWidth = screenWidth;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * The type ignores position and depends only on whether the list is empty: 0 for comment rows,
     * 1 when there are no entries.
     */
    @Override
    public int getItemViewType(int position) {
        return mCommentList.size() > 0 ? 0 : 1;
    }

    /**
     * Only type-0 rows get the click callbacks, attached to the row's root view, so the listener
     * receives that view rather than a position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_v2_storecomment_view, parent, false);
            holder = new MyViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            holder = new MyViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.layout_cuxiao_act, parent, false));
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final NearByStoreDet.DataBean.CommentsBean comment = mCommentList.get(position);
            // A null or empty avatar falls back to the bundled default image; otherwise the stored
            // path is appended to the image host prefix.
            if (TextUtils.isEmpty(comment.getAvatar())) {
                ((MyViewHolder) holder).comment_avatar_img.setImageResource(R.mipmap.default_avatar);
            } else {
                GlideLoader.setImage(mContext, ((MyViewHolder) holder).comment_avatar_img, "http://img.carshop.example/"+comment.getAvatar());
            }
            ((MyViewHolder) holder).comment_mobile.setText(comment.getMobile());
            ((MyViewHolder) holder).comment_createtime.setText(comment.getCreated_at());

            // Stars default to 5, and parse failures are swallowed: "3.5" gives 3.5, while null or
            // "abc" throws inside the try and leaves 5.
            float rate = 5;
            try {
                rate = Float.parseFloat(comment.getStar());
            } catch (Exception e) {
            }
            ((MyViewHolder) holder).comment_rating.setRating(rate);

            ((MyViewHolder) holder).comment_score.setText(comment.getScore());
            ((MyViewHolder) holder).comment_content.setText(comment.getComment());

            // Hiding the container also clears a recycled row that showed images for an earlier
            // comment; gridConfig makes it visible again when images exist.
            if (!TextUtils.isEmpty(comment.getComment_images())) {
                initGrid((MyViewHolder) holder, comment);
            } else {
                ((MyViewHolder) holder).image_grid_view_container.setVisibility(View.GONE);
            }
        } else if (holder instanceof MyViewHolder2) {
        }
    }

    /**
     * The span lookup is installed only under a GridLayoutManager; other layout managers are left
     * untouched. Type-1 rows span every column and all other rows take one span.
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
        return mCommentList.size();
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
     * Returns false so the long press is not reported as consumed, even after the listener has
     * run.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }


    /**
     * Splits the image string with BenUtil.getListBySplit, sizes the grid for that count and
     * installs a fresh HorizontalGridAdapter. The click listener captures this comment, so the
     * viewer receives the unsplit string under "photo_list" and the tapped position under
     * "photo_index".
     */
    private void initGrid(MyViewHolder viewHolder, final NearByStoreDet.DataBean.CommentsBean comment) {
        final List<String> mImgs = BenUtil.getListBySplit(comment.getComment_images());
        gridConfig(viewHolder, mImgs.size());
        mCommentAdapter = new HorizontalGridAdapter(mContext, mImgs);
        viewHolder.comment_image_grid_view.setAdapter(mCommentAdapter);

        viewHolder.comment_image_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PhotoviewActivity.class);
                //直接传递string 过去
                intent.putExtra("photo_list", comment.getComment_images());
                intent.putExtra("photo_index", position);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Cells are square, a quarter of the screen width left after subtracting 85dp, and the grid is
     * as wide as all cells plus a 4px gap each. Example: screenWidth 1080 with 85dp at 255px gives
     * (1080-255)/4 = 206px cells, and 3 images give a 630px grid with 3 columns.
     */
    private void gridConfig(MyViewHolder viewHolder, int dateSize) {
        viewHolder.image_grid_view_container.setVisibility(View.VISIBLE);

        final int rowNum = 1;
        final int imgColuImgNum = 4;
        final int gap = 4;
        final int row = 1;
        int gridItemWidth = (screenWidth - DeviceUtils.dip2px(mContext, 85)) / imgColuImgNum;
        int gridItemHeight = gridItemWidth;

        // With rowNum and row both 1, the division and the remainder check leave the count
        // unchanged, so the column count equals the image count.
        int dataSize = dateSize / rowNum;// 每行显示的列数 = 图片总数 / 总行数
        if ((dataSize % row) != 0) {
            dataSize++;
        }

        // The grid gets its full width inside the HorizontalScrollView, which scrolls once that
        // width exceeds the visible area.
        int gridViewWidth = (gridItemWidth + gap) * dataSize;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, gridItemHeight);
        viewHolder.comment_image_grid_view.setLayoutParams(params);
        viewHolder.comment_image_grid_view.setColumnWidth(gridItemWidth);
        viewHolder.comment_image_grid_view.setHorizontalSpacing(gap);
        viewHolder.comment_image_grid_view.setVerticalSpacing(gap);
        // NO_STRETCH keeps each column at exactly gridItemWidth, so cells stay square instead of
        // widening to fill space.
        viewHolder.comment_image_grid_view.setStretchMode(GridView.NO_STRETCH);
        viewHolder.comment_image_grid_view.setNumColumns(dataSize);
    }

    /**
     * Looks up each child view once when a row is created, so binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView comment_avatar_img;
        private TextView comment_mobile;
        private TextView comment_createtime;
        private RatingBar comment_rating;
        private TextView comment_score;
        private TextView comment_content;
        private GridView comment_image_grid_view;
        private HorizontalScrollView image_grid_view_container;


        public MyViewHolder(View view) {
            super(view);
            comment_avatar_img = (ImageView) view.findViewById(R.id.comment_avatar_img);
            comment_mobile = (TextView) view.findViewById(R.id.comment_mobile);
            comment_createtime = (TextView) view.findViewById(R.id.comment_createtime);
            comment_rating = (RatingBar) view.findViewById(R.id.comment_rating);
            comment_score = (TextView) view.findViewById(R.id.comment_score);
            comment_content = (TextView) view.findViewById(R.id.comment_content);
            comment_image_grid_view = (GridView) view.findViewById(R.id.comment_image_grid_view);
            image_grid_view_container = (HorizontalScrollView) view.findViewById(R.id.image_grid_view_container);
        }
    }

    /**
     * Holds the type-1 layout, which onBindViewHolder leaves as inflated.
     */
    class MyViewHolder2 extends RecyclerView.ViewHolder {

        public MyViewHolder2(View view) {
            super(view);
        }
    }
}
