/*
 * Shows the detail screen for one video post, whose id arrives as the "post_id" intent extra.
 * onCreate wires the views and comment list, then getDatas fetches the post; on success it stores
 * mTieZiDet, fills the header and video player through setData, and appends the comments to the
 * list the adapter shares. Until that response arrives, mTieZiDet stays null, and the share and
 * author handlers do nothing. Commenting, replying, voting and collecting need App.userLoginInfo
 * with a non-empty token; otherwise LoginActivity is opened. Video playback is released on pause,
 * and the player gets the first chance to consume a back press.
 */
package cn.com.draroro.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TzRecycleCommentAdapter;
import cn.com.draroro.adapter.callback.InputDialogInterface;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.InputDialog;
import cn.com.draroro.model.tiezi.TieZiDet;
import cn.com.draroro.model.tiezi.TieZiListModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.personal.OtherPersonalCenterActivity;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick method serves every view registered with setOnClickListener(this) in initView and
 * dispatches on the view id.
 */
public class ArticleVideoActivity extends BaseActivity implements View.OnClickListener {


    private TextView det_tz_title;
    private TextView det_tz_eyecount;
    private TextView det_tz_commentcount;
    private TextView det_tz_auther;
    private TextView det_tz_date;
    private ImageView tz_zan_img,scan_img_shoucang;
    private RoundedImageView comment_avatar_img;
    private LinearLayout action_share_pyq;
    private LinearLayout action_share_weixin;
    private LinearLayout show_more, action_dianzan;
    private TextView text_zan_count, publish_comment_text;
    private LinearLayout tz_auther_personal;




    private Context mContext;
    /**
     * Null until the detail request succeeds; click handlers that read share or author data check
     * it first.
     */
    private TieZiDet mTieZiDet;
    private RecyclerView linear_recycler_comment;
    private TzRecycleCommentAdapter mCommentAdapter;
    /**
     * The same list instance is given to the adapter, so it is only changed in place and then
     * followed by notifyDataSetChanged; its indices match adapter positions.
     */
    private List<TieZiDet.CommentDataBean> mCommentList;
    private String post_id;

    /**
     * The first dialog posts a top-level comment. The second is re-initialised on every comment
     * tap so it can show whose comment is being answered.
     */
    private InputDialog addCommentDialog = new InputDialog();
    private InputDialog addRepeatCommentDialog = new InputDialog();
    /**
     * Adapter position of the comment being replied to. It is read when the reply dialog confirms,
     * not when the row was tapped.
     */
    private int currentSelectIndex = 0;
    private TieZiListModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_video);
        initHeadView("", true, false);
        mContext = this;
        initHeadView("", true, true);
        initView();
        initCommentRecyclyView();
        // Must be set before getDatas, which sends it as the only request parameter; the comment,
        // vote and collect requests read it later too.
        post_id = getIntent().getStringExtra("post_id");
        getDatas();
    }


    private void initView() {
        // The header's right image becomes a share button that opens a chooser panel rather than
        // posting to one platform.
        getRightImg().setImageResource(R.mipmap.fenxiang_black);
        getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTieZiDet!=null)
                    shareTopAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(),
                            mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url());
            }
        });



        det_tz_title = (TextView) findViewById(R.id.det_tz_title);
        det_tz_eyecount = (TextView) findViewById(R.id.det_tz_eyecount);
        det_tz_commentcount = (TextView) findViewById(R.id.det_tz_commentcount);
        comment_avatar_img = (RoundedImageView) findViewById(R.id.comment_avatar_img);
        det_tz_auther = (TextView) findViewById(R.id.det_tz_auther);
        det_tz_date = (TextView) findViewById(R.id.det_tz_date);
        text_zan_count = (TextView) findViewById(R.id.text_zan_count);
        action_dianzan = (LinearLayout) findViewById(R.id.action_dianzan);
        action_dianzan.setOnClickListener(this);
        tz_zan_img = (ImageView) findViewById(R.id.tz_zan_img);
        scan_img_shoucang = (ImageView) findViewById(R.id.scan_img_shoucang);
        scan_img_shoucang.setOnClickListener(this);
        action_share_pyq = (LinearLayout) findViewById(R.id.action_share_pyq);
        action_share_pyq.setOnClickListener(this);
        action_share_weixin = (LinearLayout) findViewById(R.id.action_share_weixin);
        action_share_weixin.setOnClickListener(this);
        show_more = (LinearLayout) findViewById(R.id.show_more);
        show_more.setOnClickListener(this);
        tz_auther_personal=(LinearLayout)findViewById(R.id.tz_auther_personal);
        tz_auther_personal.setOnClickListener(this);
        publish_comment_text=(TextView)findViewById(R.id.publish_comment_text);
        publish_comment_text.setOnClickListener(this);

        // On confirm, a top-level comment is posted with an empty refer id; the reply dialog
        // instead passes the selected comment's id.
        addCommentDialog.init("发表评论", "请写下你的精彩评论", new InputDialogInterface() {
            @Override
            public void onClick() {
                addMyComment(addCommentDialog.getInput().toString(), "");
            }

            @Override
            public InputDialogInterface.FilterResult filter(String inputText) {
                // isInputValid supplies the result that the dialog gets from filter, so empty text
                // is rejected with a hint.
                return isInputValid(inputText);
            }
        });
    }

    /**
     * description：加载评论列表
     */
    private void initCommentRecyclyView() {

        linear_recycler_comment = (RecyclerView) findViewById(R.id.linear_recycler_comment);
        mCommentList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        linear_recycler_comment.setLayoutManager(layoutManager);
        // The list is laid out inside the screen's own layout with nested scrolling off, so it
        // does not run its own nested scroll.
        linear_recycler_comment.setHasFixedSize(true);
        linear_recycler_comment.setNestedScrollingEnabled(false);
        linear_recycler_comment.setAdapter(mCommentAdapter);
        // The adapter is created here on first use, bound to mCommentList, and set on the
        // RecyclerView.
        if (mCommentAdapter == null) {
            mCommentAdapter = new TzRecycleCommentAdapter(mContext, mCommentList);
            linear_recycler_comment.setAdapter(mCommentAdapter);

        } else {
            mCommentAdapter.notifyDataSetChanged();
        }
        mCommentAdapter.setOnItemClickListener(new TzRecycleCommentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Converts the tapped row view back into its adapter position, which indexes
                // mCommentList.
                int position = linear_recycler_comment.getChildAdapterPosition(view);//view 为被点击的View
                currentSelectIndex = position;
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    // Each tap rebuilds the reply dialog's callbacks and puts the tapped comment's
                    // nickname in the hint.
                    addRepeatCommentDialog.init("发表评论", "回复 " + mCommentList.get(position).getNick_name() + " 的评论", new InputDialogInterface() {
                        @Override
                        public void onClick() {
                            // Uses currentSelectIndex at confirm time. If a new comment was added
                            // in between, the shift done in addMyComment keeps this pointing at
                            // the same comment.
                            addMyComment(addRepeatCommentDialog.getInput().toString(), mCommentList.get(currentSelectIndex).getComment_id());
                        }

                        @Override
                        public InputDialogInterface.FilterResult filter(String inputText) {
                            return isInputValid(inputText);
                        }
                    });
                    addRepeatCommentDialog.show(getFragmentManager(), "");
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });


    }

    /**
     * description：设置贴子数据
     */
    private void setData(TieZiDet m) {
        // Copies the header fields from post_data into their TextViews, then loads the avatar and
        // configures the video.
        det_tz_title.setText(m.getPost_data().getPost_title());
        det_tz_eyecount.setText(m.getPost_data().getView_num());
        det_tz_commentcount.setText(m.getPost_data().getComments_num());
        det_tz_auther.setText(m.getPost_data().getNick_name());
        det_tz_date.setText(m.getPost_data().getCreated_at());
        text_zan_count.setText(m.getPost_data().getVote_num());
        // A non-empty avatar is a path joined to a fixed image host prefix. A null or empty one
        // falls back to the bundled default image.
        if (!TextUtils.isEmpty(m.getPost_data().getAvatar())) {

            GlideLoader.setImage(mContext, comment_avatar_img, "http://img.example/" + m.getPost_data().getAvatar());
        } else {
            comment_avatar_img.setImageResource(R.mipmap.default_avatar);
        }
        videoConfig(m);

    }


    /**
     * 获取贴子数据
     */
    private void getDatas() {

        // Posts to "post/video_post_detail". The response body is unwrapped by the inherited
        // getResponseData, and the inherited code and msg fields are then checked.
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        InterfaceServer.getInstance().sendPost(parms, "post/video_post_detail", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    TieZiDet model = gson.fromJson(json, TieZiDet.class);
                    mTieZiDet = model;
                    setData(model);
                    // Appends to whatever is already in the list. getDatas is only called from
                    // onCreate, so this normally fills an empty list.
                    mCommentList.addAll(model.getComment_data());
                    mCommentAdapter.notifyDataSetChanged();

                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("加载失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("加载失败");
            }
        });

    }


    /**
     * Precondition: App.userLoginInfo is non-null, which callers ensure by checking login before
     * showing either dialog. referId is "" for a top-level comment and a comment id for a reply.
     */
    private void addMyComment(String comment, String referId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("refer_comment_id", referId);
        parms.put("comment", comment);
        InterfaceServer.getInstance().sendPost(parms, "post/add_comment", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    TieZiDet.CommentDataBean model = gson.fromJson(json, TieZiDet.CommentDataBean.class);
                    // A new comment goes in at index 0, so the newest shows first. Any saved
                    // currentSelectIndex is moved down one row so it keeps its comment.
                    mCommentList.add(0, model);
                    currentSelectIndex++;
                    mCommentAdapter.notifyDataSetChanged();
                }
                // The server message is shown whether or not the comment was accepted.
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("评论发送失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("评论发送失败");
            }
        });
    }


    /**
     * Login is checked by the caller. On success, the shown count is parsed, incremented and
     * written back, for example "12" becomes "13", and the icon switches to its selected image.
     * Failed or errored requests change nothing and show nothing.
     */
    private void addVote() {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());

        InterfaceServer.getInstance().sendPost(parms, "post/vote", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                getResponseStatus(jsonStr);
                if (code == Status.SUCCESS) {
                    int currentZan = Integer.parseInt(text_zan_count.getText().toString()) + 1;
                    text_zan_count.setText(currentZan + "");
                    tz_zan_img.setImageResource(R.mipmap.selected_dianzan);
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Works the same way as addVote, but on success only the collect icon changes; there is no
     * count to update.
     */
    private void addCollect() {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());

        InterfaceServer.getInstance().sendPost(parms, "post/collect", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                getResponseStatus(jsonStr);
                if (code == Status.SUCCESS) {

                    scan_img_shoucang.setImageResource(R.mipmap.selected_shoucang);
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tz_auther_personal:
                // Before the detail response arrives, tapping the author row does nothing.
                if (mTieZiDet == null) {
                    break;
                }
                Intent intent2 = new Intent();
                // The empty-string prefix turns the client id into a String whatever type the
                // getter returns.
                intent2.putExtra("cheyou_client_id", "" + mTieZiDet.getPost_data().getCheyou_client_id());
                intent2.setClass(mContext, OtherPersonalCenterActivity.class);
                startActivity(intent2);
                break;
            case R.id.action_dianzan:
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    addVote();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.action_share_pyq:
                if (mTieZiDet == null) {
                    break;
                }
                // Shares straight to the WEIXIN_CIRCLE target without a chooser, using the same
                // fx_data fields as the header share button.
                shareAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(),
                        mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.action_share_weixin:
                if (mTieZiDet == null) {
                    break;
                }
                shareAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(),
                        mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url(), SHARE_MEDIA.WEIXIN);


                break;
            case R.id.show_more:
                // The full comment screen opens only when this screen loaded at least one comment;
                // otherwise a toast is shown.
                if (mCommentList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("post_id", post_id);
                    intent.setClass(mContext, TzCommentListActivity.class);
                    startActivity(intent);
                } else {
                    SDToast.showToast("暂无评论");
                }
                break;
            case R.id.publish_comment_text:
                // Only logged-in users get the comment dialog, which addMyComment relies on
                // because it reads App.userLoginInfo without a null check.
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    addCommentDialog.show(getFragmentManager(), "");

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


                break;
            case R.id.scan_img_shoucang:
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    // Same login gate as voting; addCollect reads the client id and token
                    // directly.
                    addCollect();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            default:
                break;
        }


    }


    /**
     * Opens the share panel limited to WEIXIN and WEIXIN_CIRCLE. shareAction instead sets one
     * platform and calls share() directly.
     */
    private void shareTopAction(String url, String title, String des, String imgurl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mContext, imgurl));
        web.setDescription(des);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    private void shareAction(String url, String title, String des, String imgurl, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mContext, imgurl));
        web.setDescription(des);
        new ShareAction(this).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Both share paths use this listener; it shows toasts on success, error and cancel, and the
     * error toast appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();

        }
    };



    /**
     * Null or empty text fails with a hint. Any other text passes, including whitespace only: " "
     * is not empty to TextUtils.isEmpty, so it is accepted.
     */
    private InputDialogInterface.FilterResult isInputValid(String inputText) {
        InputDialogInterface.FilterResult filterResult = new InputDialogInterface.FilterResult();
        if (TextUtils.isEmpty(inputText)) {
            filterResult.result = false;
            filterResult.errorHint = "请输入评论内容";
        } else {
            filterResult.result = true;
        }
        return filterResult;
    }


    /**
     * 判断有没有特殊字符
     */
    private boolean isContainIllegalChar(String str) {
        // Returns true at the first character outside 33..126, which are the printable ASCII
        // characters other than space. For example "abc" gives false, while "a b" gives true
        // because space is 32. An empty string gives false.
        char[] ch = str.toCharArray();
        boolean isNext = false;
        for (char c : ch) {
            if (c > 32 && c < 127) {
            } else {
                isNext = true;
                break;
            }
        }
        return isNext;
    }



    /**
     * 初始化视频组件
     */
    private void videoConfig(TieZiDet m) {
        // post_content is used as the video URL and post_images as the thumbnail URL, both taken
        // as they are, unlike the avatar, which gets a host prefix.
        String vUrl = m.getPost_data().getPost_content();
        String thumbUrl = m.getPost_data().getPost_images();
        String title = m.getPost_data().getPost_title();
        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(vUrl, 0,
                title);
        GlideLoader.setImage(this, jzVideoPlayerStandard.thumbImageView, thumbUrl);
    }


    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open; otherwise the
        // normal back handling finishes it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen is paused, so video does not keep playing while
        // the activity is in the background.
        JZVideoPlayer.releaseAllVideos();
    }
}
