/*
 * Feeds a ListView with store reviews; each row shows the reviewer's avatar, mobile, time, a star
 * rating, a score and the review text. When a review carries images, getView calls initGrid.
 * initGrid splits the image string into a list, sizes a single-row horizontal GridView through
 * gridConfig and binds a HorizontalGridAdapter to it. Tapping a thumbnail opens PhotoviewActivity
 * with the whole image string and the tapped index. initGrid and gridConfig work through the
 * viewHolder field, so they must run right after getView has set it for the current row.
 */
package cn.com.draroro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.v2.StoreComment;
import cn.com.draroro.ui.PhotoviewActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<StoreComment> list;
    private Context context;
    /**
     * Holds the holder of the row being bound. initGrid and gridConfig read it, so it only points
     * at the right row during a getView call.
     */
    private ViewHolder viewHolder;
    /**
     * A new adapter replaces this one each time a row with images is bound.
     */
    private HorizontalGridAdapter mCommentAdapter;
    /**
     * Width in pixels given by the caller; gridConfig uses it to size the thumbnails.
     */
    private int screenWidth;

    public CommentListAdapter(Context context, List<StoreComment> list, int width) {
        this.context = context;
        this.list = list;
        this.screenWidth = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_v2_storecomment_view, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StoreComment comment = list.get(position);
        viewHolder.comment_avatar_img = (ImageView) convertView.findViewById(R.id.comment_avatar_img);
        if (TextUtils.isEmpty(comment.getAvatar())) {
            viewHolder.comment_avatar_img.setImageResource(R.mipmap.default_avatar);
        } else {
            GlideLoader.setImage(context, viewHolder.comment_avatar_img, "http://images.example/" + comment.getAvatar());
        }

        viewHolder.comment_mobile = (TextView) convertView.findViewById(R.id.comment_mobile);
        viewHolder.comment_mobile.setText(comment.getMobile());

        viewHolder.comment_createtime = (TextView) convertView.findViewById(R.id.comment_createtime);
        viewHolder.comment_createtime.setText(comment.getCreated_at());

        viewHolder.comment_rating = (RatingBar) convertView.findViewById(R.id.comment_rating);
        // Five stars is the fallback: a null or non-numeric star value makes parseFloat throw, the
        // exception is caught, and the rating stays 5.0.
        float rate = 5.0f;
        try {
            rate = Float.parseFloat(comment.getStar());
        } catch (Exception e) {
        }
        viewHolder.comment_rating.setRating(rate);

        viewHolder.comment_score = (TextView) convertView.findViewById(R.id.comment_score);
        viewHolder.comment_score.setText(comment.getScore());

        viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
        viewHolder.comment_content.setText(comment.getComment());

        viewHolder.comment_image_grid_view = (GridView) convertView.findViewById(R.id.comment_image_grid_view);

        viewHolder.image_grid_view_container = (HorizontalScrollView) convertView.findViewById(R.id.image_grid_view_container);

        // Rows without images hide the container. gridConfig makes it visible again for rows with
        // images, which matters because a recycled row may have been hidden before.
        if (!TextUtils.isEmpty(comment.getComment_images())) {
            initGrid(comment);
        } else {
            viewHolder.image_grid_view_container.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The click listener captures this comment, so each tap reports the images of the row it was
     * set on, not of the row the shared viewHolder points to later.
     */
    private void initGrid(final StoreComment comment) {
        List<String> mImgs = BenUtil.getListBySplit(comment.getComment_images());
        gridConfig(mImgs.size());
        mCommentAdapter = new HorizontalGridAdapter(context, mImgs);
        viewHolder.comment_image_grid_view.setAdapter(mCommentAdapter);
        viewHolder.comment_image_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PhotoviewActivity.class);
                // Passes the raw joined string rather than the split list; the index counts into
                // the same order that the split produced.
                intent.putExtra("photo_list", comment.getComment_images());
                intent.putExtra("photo_index", position);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sizes the grid so that all images sit in one row that scrolls sideways inside the
     * HorizontalScrollView, with square cells of a quarter of the screen width left after an 85 dp
     * margin. Example: with screenWidth 1080 and dip2px returning 255, rowHeight is (1080 - 255) /
     * 4 = 206; with rowNum 1, three images give columnNum 3 and a grid width of (206 + 4) * 3 =
     * 630 px.
     */
    private void gridConfig(int dateSize) {
        viewHolder.image_grid_view_container.setVisibility(View.VISIBLE);

        int columnSpace = 4;
        int rowNum = 1;
        int rowHeight = (screenWidth - DeviceUtils.dip2px(context, 85)) / 4;
        int rowWidth = rowHeight;
        int columnNum = dateSize / rowNum;
        if (columnNum % rowNum != 0) {
            columnNum += 1;
        }
        // The width covers every column plus its 4 px gap, so the grid can be wider than the
        // screen and the scroll view can scroll it.
        int gridviewWidth = (rowWidth + columnSpace) * columnNum;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, rowHeight);
        viewHolder.comment_image_grid_view.setLayoutParams(params);
        viewHolder.comment_image_grid_view.setColumnWidth(rowWidth);
        viewHolder.comment_image_grid_view.setHorizontalSpacing(columnSpace);
        viewHolder.comment_image_grid_view.setVerticalSpacing(columnSpace);
        // NO_STRETCH keeps each cell at the set column width instead of spreading the cells to
        // fill the given grid width.
        viewHolder.comment_image_grid_view.setStretchMode(GridView.NO_STRETCH);
        viewHolder.comment_image_grid_view.setNumColumns(columnNum);
    }

    private class ViewHolder {
        private ImageView comment_avatar_img;
        private TextView comment_mobile, comment_createtime, comment_score, comment_content;
        private GridView comment_image_grid_view;
        private RatingBar comment_rating;
        private HorizontalScrollView image_grid_view_container;
    }
}
