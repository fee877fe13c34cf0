/*
 * Binds a list of post models to RecyclerView rows and picks one of three card layouts for each
 * item, plus a single placeholder row when the list is empty. getItemViewType sorts each post by
 * its image list and show type, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills the title, counts and images, and it relies on that sort to know how
 * many image URLs exist. Tapping a card opens ArticleDetActivity with the post id, and its delete
 * button sends a request through deleteArticle. A successful delete is only announced on the
 * EventBus, and the caller's list is not changed here.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.find.ArticleDetActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:
 *
 * 1. 大图
 * 2. 小图 3张
 * 3. 小图 1张
 */
public class TieZiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<TieZiListModel> mTzList;
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder compares. NO_DATA marks
     * the placeholder row and also sets the full-width span in onAttachedToRecyclerView.
     */
    private static int NO_DATA = -1;
    private static int NO_IMG = 10;
    private static int BIG_IMG = 11;
    private static int SMALL_IMG_ONE = 12;
    private static int SMALL_IMG_THREE = 13;

    /**
     * Stores the given list reference itself, not a copy, and reads it on every count, type and
     * bind call, so the caller's later changes to it show up here.
     */
    public TieZiAdapter(Context ctx , List<TieZiListModel> mData){
        this.mContext=ctx;
        this.mTzList=mData;
    }

    //条目点击回调接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes a long press to the registered listener, if one is set, and returns false so the
     * press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }

    /**
     * Callback for item taps and long presses. Both methods receive the pressed view, not an
     * adapter position.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }





    /**
     * Picks a layout for each position. An empty list gives NO_DATA for the one placeholder row.
     * Otherwise, a blank image string or an empty split result gives BIG_IMG, and three or more
     * images give SMALL_IMG_THREE. One or two images give SMALL_IMG_ONE only when the show type
     * equals "small" exactly, and BIG_IMG otherwise. Example: two image URLs with any other show
     * type become BIG_IMG, and only the first URL is displayed.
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
                // The binders index into the split list using the counts checked here.
                // SMALL_IMG_THREE reads entries 0 to 2, and SMALL_IMG_ONE and the image branch of
                // BIG_IMG read entry 0.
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
     * Inflates one layout per view type, and any other code, NO_DATA included, gets the text-only
     * placeholder layout. Layouts are inflated with attachToRoot false because RecyclerView adds
     * the item views to the parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout viewMain;
        // 1张小图实现的
        if(viewType==SMALL_IMG_ONE){
            View sh_view=LayoutInflater.from(mContext).inflate(R.layout.item_tiezi_small_one_p,parent,false);
            viewMain= (LinearLayout) sh_view.findViewById(R.id.main);
            return new SmallOneViewHolder(sh_view);
        // 3张图片实现的
        }else if(viewType==SMALL_IMG_THREE){
            View sh_view=LayoutInflater.from(mContext).inflate(R.layout.item_tiezi_small_three_p,parent,false);
            viewMain= (LinearLayout) sh_view.findViewById(R.id.main);
            return new SmallThreeViewHolder(sh_view);
        //没有图片 或者 1张大图实现的
        }else if(viewType==BIG_IMG){
            View b_view=LayoutInflater.from(mContext).inflate(R.layout.item_tiezi_big_one_p,parent,false);
            viewMain= (LinearLayout) b_view.findViewById(R.id.main);
            return new BigOneViewHolder(b_view);
        }else  {
            return new EmptyDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_only_textview,parent,false));
        }
    }

    /**
     * Chooses how to bind by holder class, so binding follows the layout onCreateViewHolder chose
     * for this position. Each of the three card branches attaches a tap handler that opens
     * ArticleDetActivity with the post_id extra, and a delete handler that calls deleteArticle.
     * Both handlers look up mTzList at the bound position when clicked, not when bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SmallOneViewHolder){
            final TieZiListModel bean=mTzList.get(position);
            ((SmallOneViewHolder)holder).viewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ArticleDetActivity.class);
                    intent.putExtra("post_id", mTzList.get(position).getPost_id());
                    mContext.startActivity(intent);
                }
            });


            ((SmallOneViewHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends the delete request; no row is removed from mTzList and nothing is
                    // redrawn here.
                    deleteArticle(mTzList.get(position).getPost_id());
                }
            });


            List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
            ((SmallOneViewHolder)holder).title.setText(bean.getPost_title());
            ((SmallOneViewHolder)holder).scan_count.setText(bean.getView_num());
            ((SmallOneViewHolder)holder).comment_count.setText(bean.getComments_num());

            // Entry 0 exists because SMALL_IMG_ONE is chosen only for one or two split images. The
            // same fixed query suffix is appended to the URL as it stands.
            GlideLoader.setImage(mContext,((SmallOneViewHolder)holder).img ,mImgs.get(0).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");


        }else if(holder instanceof SmallThreeViewHolder){
            final TieZiListModel bean=mTzList.get(position);
            ((SmallThreeViewHolder)holder).viewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ArticleDetActivity.class);
                    intent.putExtra("post_id", mTzList.get(position).getPost_id());
                    mContext.startActivity(intent);
                }
            });

            ((SmallThreeViewHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteArticle(mTzList.get(position).getPost_id());
                }
            });

            List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
            ((SmallThreeViewHolder)holder).title.setText(bean.getPost_title());
            ((SmallThreeViewHolder)holder).scan_count.setText(bean.getView_num());
            ((SmallThreeViewHolder)holder).comment_count.setText(bean.getComments_num());

            // Entries 0 to 2 exist because this holder is used only when the split list has at
            // least three. Any images after the third are not shown.
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img1 , mImgs.get(0).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img2 , mImgs.get(1).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");
            GlideLoader.setImage(mContext,((SmallThreeViewHolder)holder).img3 , mImgs.get(2).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");

        }else if(holder instanceof BigOneViewHolder){
            final TieZiListModel bean=mTzList.get(position);
             ((BigOneViewHolder)holder).viewMain.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent();
                     intent.setClass(mContext, ArticleDetActivity.class);
                     intent.putExtra("post_id", mTzList.get(position).getPost_id());
                     mContext.startActivity(intent);
                 }
             });

            ((BigOneViewHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteArticle(mTzList.get(position).getPost_id());
                }
            });


            ((BigOneViewHolder)holder).title.setText(bean.getPost_title());
            ((BigOneViewHolder)holder).scan_count.setText(bean.getView_num());
            ((BigOneViewHolder)holder).comment_count.setText(bean.getComments_num());
            // BIG_IMG covers text-only posts and also one- or two-image posts whose show type is
            // not "small". The image view is hidden for text-only posts and shows the first URL
            // for the others. Visibility is set in both branches because a recycled holder keeps
            // the state the previous row gave it.
            if(TextUtils.isEmpty(bean.getPost_images())){
                // 没有图片，普通大文字 TextView
                ((BigOneViewHolder)holder).img.setVisibility(View.GONE);
            }else {
                List<String> mImgs= BenUtil.getListBySplit(bean.getPost_images());
                if(mImgs.size()==0){
                    ((BigOneViewHolder)holder).img.setVisibility(View.GONE);
                }else {
                    ((BigOneViewHolder)holder).img.setVisibility(View.VISIBLE);
                    GlideLoader.setImage(mContext, ((BigOneViewHolder)holder).img, mImgs.get(0).toString()+ "?imageView2/1/w/750/h/375/q/75|imageslim");
                }
            }
        }else if(holder instanceof EmptyDataViewHolder){
            ((EmptyDataViewHolder)holder).only_textview.setPadding(0, DeviceUtils.dip2px(mContext,15),0,0 );
            ((EmptyDataViewHolder)holder).only_textview.setText("暂无帖子推荐");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        // Only a grid layout needs the span lookup; other layout managers are left as they are.
        if(manager instanceof GridLayoutManager){
             final GridLayoutManager gridManager=((GridLayoutManager)manager);
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The placeholder row takes every span so it stretches across the grid, and
                    // posts take one span each. Example: with a span count of 3, the placeholder
                    // gets 3 and each post gets 1.
                    return (getItemViewType(position)==NO_DATA) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can show. In that case
        // getItemViewType returns NO_DATA before touching the list.
        return mTzList.size()>0 ? mTzList.size() : 1;
    }

    /*
    * 删除帖子
    * */
    private void deleteArticle(String post_id){
        // Builds the form for the post/del call from the logged-in user's token and client id, so
        // App.userLoginInfo must already be set before any delete button is pressed.
        Map<String,String> parms=new HashMap<String, String>();
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("post_id","" +post_id);
        InterfaceServer.getInstance().sendPost(parms, "post/del", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    // On the success code it shows a toast and posts an ExchangeEvent carrying
                    // DELETE_TIEZI_REFRESH, leaving the list refresh to subscribers of that event.
                    // Any other code shows the server's msg text instead.
                    if(code== Status.SUCCESS){
                        SDToast.showToast("删除成功");
                        EventBus.getDefault().post(new Status.ExchangeEvent(Status.DELETE_TIEZI_REFRESH));
                    }else{
                        SDToast.showToast(msg);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                //删除失败
            }

            @Override
            public void onError(String reason) {

            }
        });

    }



    /**
     * Caches the views of the one-small-image card once per inflation, so binding does no lookups.
     * The three card layouts share the same view ids, so each holder finds its fields the same
     * way.
     */
    class SmallOneViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout viewMain;
        private ImageView img;
        private TextView title, scan_count, comment_count;
        private Button delete;

        public SmallOneViewHolder(View view){
            super(view);
            viewMain= (LinearLayout) view.findViewById(R.id.main);
            img = (ImageView) view.findViewById(R.id.item_tz_img);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
            delete=(Button)view.findViewById(R.id.delete);
        }
    }

    /**
     * Caches the three image views and the shared text, container and delete views of the
     * three-image card.
     */
    class SmallThreeViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout viewMain;
        private ImageView img1, img2,img3;
        private TextView title, scan_count, comment_count;
        private Button delete;
        public SmallThreeViewHolder(View view){
            super(view);
            viewMain= (LinearLayout) view.findViewById(R.id.main);
            img1 = (ImageView) view.findViewById(R.id.item_tz_img1);
            img2 = (ImageView) view.findViewById(R.id.item_tz_img2);
            img3 = (ImageView) view.findViewById(R.id.item_tz_img3);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
            delete=(Button)view.findViewById(R.id.delete);
        }
    }

    /**
     * Caches the views of the big card, whose image view the binder hides for posts without
     * images.
     */
    class BigOneViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout viewMain;
        private ImageView img;
        private TextView title, scan_count, comment_count;
        private Button delete;
        public BigOneViewHolder(View view){
            super(view);
            viewMain= (LinearLayout) view.findViewById(R.id.main);
            img = (ImageView) view.findViewById(R.id.item_tz_img);
            title = (TextView) view.findViewById(R.id.item_tz_title);
            scan_count = (TextView) view.findViewById(R.id.item_tz_eyecount);
            comment_count = (TextView) view.findViewById(R.id.item_tz_commentcount);
            delete=(Button)view.findViewById(R.id.delete);
        }
    }

    /**
     * Holds the single text view of the placeholder row.
     */
    class EmptyDataViewHolder extends RecyclerView.ViewHolder{
        private TextView only_textview;
        public EmptyDataViewHolder(View view){
            super(view);
            only_textview=(TextView) view.findViewById(R.id.only_textview);
        }
    }

}
