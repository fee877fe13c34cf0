/*
 * Binds a list of post models to RecyclerView rows and picks one of three card layouts for each
 * item by image count and show type, plus a placeholder row when the list is empty. Taps and long
 * presses on a card's root view go through the adapter to one optional
 * OnRecyclerViewItemClickListener, which receives the view rather than a position. These cards
 * have no delete button or built-in navigation, and a play tag marks posts whose link type is 8.
 * The list reference passed in is read on every call, so its contents decide the counts, types and
 * bindings.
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
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

/**
 * desc:
 *
 * 1. 大图
 * 2. 小图 3张
 * 3. 小图 1张
 */
public class TieZiAdapterThumbImg extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<TieZiListModel> mTzList;
    private static int NO_DATA = -1;
    private static int NO_IMG = 10;
    private static int BIG_IMG = 11;
    private static int SMALL_IMG_ONE = 12;
    private static int SMALL_IMG_THREE = 13;
    public TieZiAdapterThumbImg(Context ctx , List<TieZiListModel> mData){
        this.mContext=ctx;
        this.mTzList=mData;
    }

    //条目点击回调接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Receives taps on card root views, which onCreateViewHolder registers, and passes the tapped
     * view on. Nothing happens until setOnItemClickListener supplies a listener.
     */
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v);
        }
    }

    /**
     * Returns false, so the long press is not consumed after the listener runs.
     */
    @Override
    public boolean onLongClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }





    /**
     * An empty list gives NO_DATA, and blank or empty image lists give BIG_IMG. Three or more
     * images give SMALL_IMG_THREE, and one or two give SMALL_IMG_ONE only when the show type is
     * exactly "small", otherwise BIG_IMG. Example: a post with two image URLs and show type
     * "small" gets SMALL_IMG_ONE and shows only its first image.
     */
    @Override
    public int getItemViewType(int position) {
        if(mTzList.size()<=0){
            return NO_DATA;
        }else {
            if(TextUtils.isEmpty(mTzList.get(position).getPost_images())){
                // 没有图片 - 大文字
                return BIG_IMG;
            }else{
                // 有图片 - 可能为 3张或 1张
                List<String> mImgs= BenUtil.getListBySplit(mTzList.get(position).getPost_images());
                // These counts fix the indices the binders read: at least one entry for
                // SMALL_IMG_ONE and for the image branch of BIG_IMG, and three for
                // SMALL_IMG_THREE.
                if(mImgs.size()==0){
                    // 大文字 - 整型
                    return BIG_IMG;
                }else if(mImgs.size()>=3){
                    // 小图 - 3张
                    return SMALL_IMG_THREE;
                }else {
                    // one_image_show_type   小图/大图
                    if(mTzList.get(position).getOne_image_show_type().equals("small")){
                        // 小图 - 1张
                        return SMALL_IMG_ONE;
                    }else {
                        // 大文字 - 整型
                        return BIG_IMG;
                    }

                }

            }
        }
    }

    /**
     * Card root views get this adapter as their click and long-click listener, so events reach
     * mOnItemClickListener. The placeholder view gets neither, so tapping it reports nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1张小图实现的
        if(viewType==SMALL_IMG_ONE){
            View sh_view=LayoutInflater.from(mContext).inflate(R.layout.item_tiezi_small_one,parent,false);
            sh_view.setOnClickListener(this);
            sh_view.setOnLongClickListener(this);
            return new SmallOneViewHolder(sh_view);
        // 3张图片实现的
        }else if(viewType==SMALL_IMG_THREE){
            View sh_view=LayoutInflater.from(mContext ).inflate(R.layout.item_tiezi_small_three,parent,false);
            sh_view.setOnClickListener(this);
            sh_view.setOnLongClickListener(this);
            return new SmallThreeViewHolder(sh_view);
        //没有图片 或者 1张大图实现的
        }else if(viewType==BIG_IMG){
            View b_view=LayoutInflater.from(mContext).inflate(R.layout.item_tiezi_big_one,parent,false);
            b_view.setOnClickListener(this);
            b_view.setOnLongClickListener(this);
            return new BigOneViewHolder(b_view);
        }else  {
            return new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_only_textview,parent,false));
        }
    }

    /**
     * Chooses how to bind by holder class and fills the title, view count and comment count for
     * each card type. The play tag and image visibility are set in every branch because recycled
     * holders keep what the previous row set.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SmallOneViewHolder){
            final TieZiListModel bean=mTzList.get(position);
            List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
            ((SmallOneViewHolder)holder).title.setText(bean.getPost_title());
            ((SmallOneViewHolder)holder).scan_count.setText(bean.getView_num());
            ((SmallOneViewHolder)holder).comment_count.setText(bean.getComments_num());

           // Link type 8 shows the play tag over the single image; any other type hides it.
           if(bean.getLink_type()==8){
               ((SmallOneViewHolder)holder).item_play_tag.setVisibility(View.VISIBLE);
           }else {
               ((SmallOneViewHolder)holder).item_play_tag.setVisibility(View.GONE);
           }

            // Entry 0 exists because SMALL_IMG_ONE needs at least one split image.
            GlideLoader.setImage(mContext,((SmallOneViewHolder)holder).img , mImgs.get(0).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");

        }else if(holder instanceof SmallThreeViewHolder){
            final TieZiListModel bean=mTzList.get(position);

            List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
            ((SmallThreeViewHolder)holder).title.setText(bean.getPost_title());
            ((SmallThreeViewHolder)holder).scan_count.setText(bean.getView_num());
            ((SmallThreeViewHolder)holder).comment_count.setText(bean.getComments_num());


            // This holder is used only for three or more images, so entries 0 to 2 exist; any
            // images after the third are not shown.
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img1 , mImgs.get(0).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img2 , mImgs.get(1).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img3 , mImgs.get(2).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");

        }else if(holder instanceof BigOneViewHolder){
            final TieZiListModel bean=mTzList.get(position);

            ((BigOneViewHolder)holder).title.setText(bean.getPost_title());
            ((BigOneViewHolder)holder).scan_count.setText(bean.getView_num());
            ((BigOneViewHolder)holder).comment_count.setText(bean.getComments_num());
            // Repeats the image test from getItemViewType. Text-only posts hide both the image and
            // the play tag, while posts with images show the first one and show the play tag only
            // for link type 8.
            if(TextUtils.isEmpty(bean.getPost_images()) || BenUtil.getListBySplit(bean.getPost_images()).size()==0){
                // 没有图片，普通大文字 TextView
                ((BigOneViewHolder)holder).img.setVisibility(View.GONE);
                ((BigOneViewHolder)holder).item_play_tag.setVisibility(View.GONE);
            }else {

                // 视频
                if(bean.getLink_type()==8){
                    ((BigOneViewHolder)holder).item_play_tag.setVisibility(View.VISIBLE);
                }else {
                    ((BigOneViewHolder)holder).item_play_tag.setVisibility(View.GONE);
                }
                ((BigOneViewHolder)holder).img.setVisibility(View.VISIBLE);
                List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
                // Loads the first URL as given, without the fixed query suffix that the small
                // layouts append.
                GlideLoader.setImage(mContext, ((BigOneViewHolder)holder).img, mImgs.get(0).toString());
            }
        }else if(holder instanceof EmptyDataViewHolder){
            ((EmptyDataViewHolder)holder).only_textview.setPadding(0, DeviceUtils.dip2px(mContext,15),0,0 );
            ((EmptyDataViewHolder)holder).only_textview.setText("暂无帖子");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager=((GridLayoutManager)manager);
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The placeholder spans the whole grid and each post takes one span, for
                    // example 3 and 1 with a span count of 3.
                    return (getItemViewType(position)==NO_DATA) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }




    @Override
    public int getItemCount() {
        // One row for an empty list leaves room for the placeholder.
        return mTzList.size()>0 ? mTzList.size() : 1;
    }


    /**
     * Caches the single-image card views, including the play tag image.
     */
    class SmallOneViewHolder extends RecyclerView.ViewHolder{
        private ImageView img,item_play_tag;
        private TextView title, scan_count, comment_count;

        public SmallOneViewHolder(View view){
            super(view);
            img = (ImageView) view.findViewById(R.id.item_tz_img);
            item_play_tag = (ImageView) view.findViewById(R.id.item_play_tag);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
        }
    }

    class SmallThreeViewHolder extends RecyclerView.ViewHolder{
        private ImageView img1, img2,img3;
        private TextView title, scan_count, comment_count;
        public SmallThreeViewHolder(View view){
            super(view);
            img1 = (ImageView) view.findViewById(R.id.item_tz_img1);
            img2 = (ImageView) view.findViewById(R.id.item_tz_img2);
            img3 = (ImageView) view.findViewById(R.id.item_tz_img3);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
        }
    }

    /**
     * Caches the big card views, whose image and play tag the binder shows or hides per post.
     */
    class BigOneViewHolder extends RecyclerView.ViewHolder{
        private ImageView img,item_play_tag;
        private TextView title, scan_count, comment_count;
        public BigOneViewHolder(View view){
            super(view);
            img = (ImageView) view.findViewById(R.id.item_tz_img);
            item_play_tag = (ImageView) view.findViewById(R.id.item_play_tag);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
        }
    }

    class EmptyDataViewHolder extends RecyclerView.ViewHolder{
        private TextView only_textview;
        public EmptyDataViewHolder(View view){
            super(view);
            only_textview=(TextView) view.findViewById(R.id.only_textview);
        }
    }

}
