/*
 * Shows one post's detail screen: it loads the post and its comments by post_id, renders the HTML
 * body with inline images, and lets a logged-in user vote, collect, comment or reply, and share
 * through the Umeng share library. onCreate builds the views and the comment list before getDatas
 * runs, so the response can fill mCommentList and the adapter. mTieZiDet stays null until that
 * response arrives, and it gates the author and share actions. Vote, collect and comment requests
 * read App.userLoginInfo, so their callers first check for a login token and otherwise open
 * LoginActivity.
 */
package cn.com.draroro.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import cn.com.draroro.base.BaseActivityNew;
import cn.com.draroro.customview.InputDialog;
import cn.com.draroro.model.tiezi.TieZiDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.personal.OtherPersonalCenterActivity;
import cn.com.draroro.utils.DeviceUtils;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetActivity extends BaseActivityNew implements View.OnClickListener {
    private TextView det_tz_title;
    private TextView det_tz_eyecount;
    private TextView det_tz_commentcount;
    private RoundedImageView comment_avatar_img;
    private TextView det_tz_auther;
    private TextView det_tz_date;
    private TextView text_html;
    private TextView text_zan_count;
    private RecyclerView linear_recycler_comment;
    private LinearLayout action_dianzan;
    private LinearLayout action_share_pyq;
    private LinearLayout action_share_weixin;
    private LinearLayout show_more;
    private TextView publish_comment_text;
    /**
     * Backs the comment adapter. getDatas appends to it, addMyComment inserts at the front, and
     * the reply path indexes it with currentSelectIndex.
     */
    private List<TieZiDet.CommentDataBean> mCommentList;
    private Context mContext;
    /**
     * Read from the launching Intent's post_id extra and sent with every request. It is also
     * passed on to TzCommentListActivity.
     */
    private String post_id;
    private ImageView scan_img_shoucang;
    private LinearLayout tz_auther_personal;
    private ImageView tz_zan_img;
    /**
     * Null until post/post_detail succeeds. onClick and the header share button skip their work
     * while it is null.
     */
    private TieZiDet mTieZiDet;
    /**
     * Created once with the activity and reused. addCommentDialog is configured in initView for
     * top-level comments, while addRepeatCommentDialog is re-initialised on each comment tap with
     * the target's nickname.
     */
    private InputDialog addCommentDialog = new InputDialog();
    private InputDialog addRepeatCommentDialog = new InputDialog();
    /**
     * Position of the comment being replied to. The reply dialog reads it when the reply is sent,
     * not when the dialog opens.
     */
    private int currentSelectIndex = 0;
    /**
     * Post body HTML that setData stores for handler to render.
     */
    private String html_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_tz);
        mContext = this;
        // The header is set up before initView, which sets the icon and click listener of
        // getRightImg.
        initHeadView("", true, true);
        initView();
        // Must run before getDatas, because its success callback adds to mCommentList and notifies
        // mCommentAdapter, and both are created here.
        initCommentRecyclyView();
        // Read before getDatas because the request sends it as a parameter. A missing extra leaves
        // it null.
        post_id = getIntent().getStringExtra("post_id");
        getDatas();
    }

    private void initView() {
        getRightImg().setImageResource(R.mipmap.fenxiang_black);
        getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel uses mTieZiDet's fx_data, so taps before the detail arrives do
                // nothing.
                if (mTieZiDet != null) {
                    shareTopAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(), mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url());
                }
            }
        });
        det_tz_title = (TextView) findViewById(R.id.det_tz_title);
        det_tz_eyecount = (TextView) findViewById(R.id.det_tz_eyecount);
        det_tz_commentcount = (TextView) findViewById(R.id.det_tz_commentcount);
        comment_avatar_img = (RoundedImageView) findViewById(R.id.comment_avatar_img);
        det_tz_auther = (TextView) findViewById(R.id.det_tz_auther);
        det_tz_date = (TextView) findViewById(R.id.det_tz_date);
        text_html = (TextView) findViewById(R.id.text_html);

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
        tz_auther_personal = (LinearLayout) findViewById(R.id.tz_auther_personal);
        tz_auther_personal.setOnClickListener(this);
        publish_comment_text = (TextView) findViewById(R.id.publish_comment_text);
        publish_comment_text.setOnClickListener(this);

        // isInputValid is supplied as the filter. onClick posts a top-level comment, marked by an
        // empty refer_comment_id.
        addCommentDialog.init("发表评论", "请写下你的精彩评论", new InputDialogInterface() {
            @Override
            public void onClick() {
                addMyComment(addCommentDialog.getInput().toString(), "");
            }

            @Override
            public InputDialogInterface.FilterResult filter(String inputText) {
                return isInputValid(inputText);
            }
        });
    }

    private void initCommentRecyclyView() {
        linear_recycler_comment = (RecyclerView) findViewById(R.id.linear_recycler_comment);
        mCommentList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, together with nested scrolling being turned off below, lets the list size
        // itself to its content instead of scrolling on its own.
        layoutManager.setAutoMeasureEnabled(true);

        linear_recycler_comment.setLayoutManager(layoutManager);
        linear_recycler_comment.setHasFixedSize(true);
        linear_recycler_comment.setNestedScrollingEnabled(false);
        linear_recycler_comment.setAdapter(mCommentAdapter);


        // On the first call the adapter is still null, so it is created here over the same
        // mCommentList instance that later updates mutate.
        if (mCommentAdapter == null) {
            linear_recycler_comment.setAdapter(mCommentAdapter = new TzRecycleCommentAdapter(mContext, mCommentList));
        } else {
            mCommentAdapter.notifyDataSetChanged();
        }

        mCommentAdapter.setOnItemClickListener(new TzRecycleCommentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position of the tapped row picks the comment to answer.
                int position = linear_recycler_comment.getChildAdapterPosition(view);
                currentSelectIndex = position;
                // Only users with a login token may reply. Others are sent to LoginActivity.
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    addRepeatCommentDialog.init("发表评论", "回复 " + mCommentList.get(position).getNick_name() + " 的评论", new InputDialogInterface() {
                        @Override
                        public void onClick() {
                            // Uses currentSelectIndex at send time, and addMyComment shifts that
                            // index when a new comment is inserted ahead of it.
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

    private void setData(TieZiDet m) {
        // Fills the header labels straight from post_data.
        det_tz_title.setText(m.getPost_data().getPost_title());
        det_tz_eyecount.setText(m.getPost_data().getView_num());
        det_tz_commentcount.setText(m.getPost_data().getComments_num());
        det_tz_auther.setText(m.getPost_data().getNick_name());
        det_tz_date.setText(m.getPost_data().getCreated_at());

        // addVote later parses this label to increment it locally, so it must hold the server's
        // vote count as plain digits.
        text_zan_count.setText(m.getPost_data().getVote_num());
        html_content = m.getPost_data().getPost_content();
        // Rendering is handed to handler instead of being done here. handleMessage ignores the
        // message and reads html_content.
        handler.sendEmptyMessage(0);
        // An empty avatar path falls back to the bundled default. Otherwise the path is appended
        // to a fixed image-host prefix.
        if (!TextUtils.isEmpty(m.getPost_data().getAvatar())) {
            GlideLoader.setImage(mContext, comment_avatar_img, "http://img.example/" + m.getPost_data().getAvatar());
        } else {
            comment_avatar_img.setImageResource(R.mipmap.default_avatar);
        }
    }

    private TzRecycleCommentAdapter mCommentAdapter;

    private void getDatas() {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        // Loads the post detail and its comments for post_id.
        InterfaceServer.getInstance().sendPost(parms, "post/post_detail", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                // Only on Status.SUCCESS is the extracted payload parsed as TieZiDet. Otherwise
                // the server's msg is toasted.
                if (code == Status.SUCCESS) {
                    TieZiDet model = gson.fromJson(json, TieZiDet.class);
                    mTieZiDet = model;
                    setData(model);
                    // Appends rather than replaces, so mCommentList would grow on every successful
                    // load. onCreate calls this once.
                    mCommentList.addAll(model.getComment_data());
                    mCommentAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failure and error both show the same load-failed toast and leave the screen
                // unfilled.
                SDToast.showToast("加载失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("加载失败");
            }
        });
    }

    /**
     * Posts a comment. referId is empty for a top-level comment and holds the parent comment_id
     * for a reply. It needs App.userLoginInfo to be non-null, which every caller checks first, and
     * the text is trimmed before sending.
     */
    private void addMyComment(String comment, String referId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("refer_comment_id", referId);
        parms.put("comment", comment.trim());
        InterfaceServer.getInstance().sendPost(parms, "post/add_comment", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    TieZiDet.CommentDataBean model = gson.fromJson(json, TieZiDet.CommentDataBean.class);
                    // The new comment is inserted at index 0, so the newest comment is shown first
                    // without reloading the list. currentSelectIndex is moved down one row so it
                    // keeps its comment.
                    mCommentList.add(0, model);
                    currentSelectIndex++;
                    mCommentAdapter.notifyDataSetChanged();
                }
                // msg is toasted whether or not the status was SUCCESS.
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
     * Requests a vote for the post, after callers have checked login. On success the count label
     * is incremented locally and the icon switched to selected, with no refetch. Failures and
     * errors are silent.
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
                    // Example: a label of "12" becomes 13. Integer.parseInt throws
                    // NumberFormatException if the label is not a plain integer.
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
     * Marks the post as collected, and on success only the icon changes. Like addVote, it needs a
     * logged-in user and ignores failures and errors.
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
        // Dispatches every view that initView registered with this listener.
        switch (v.getId()) {
            case R.id.tz_auther_personal://作者的个人详情
                if (mTieZiDet == null) break;
                Intent intent2 = new Intent();
                // Concatenating with an empty string turns the id into the String the extra is
                // read as.
                intent2.putExtra("cheyou_client_id", mTieZiDet.getPost_data().getCheyou_client_id() + "");
                intent2.setClass(mContext, OtherPersonalCenterActivity.class);
                startActivity(intent2);
                break;
            case R.id.action_dianzan:
                // Vote, comment and collect all send App.userLoginInfo fields, so each needs a
                // token. Here return and break both just leave the switch.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                addVote();
                break;
            case R.id.action_share_pyq:
                if (mTieZiDet == null) break;
                // Shares directly to one platform using the post's fx_data. The top-right button
                // opens a chooser instead.
                shareAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(), mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.action_share_weixin:
                if (mTieZiDet == null) break;
                shareAction(mTieZiDet.getFx_data().getFx_web_url(), mTieZiDet.getFx_data().getFx_title(), mTieZiDet.getFx_data().getFx_desc(), mTieZiDet.getFx_data().getFx_image_url(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.show_more:
                // Checks only the locally loaded comments. An empty list shows a no-comments toast
                // instead of opening the full list.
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
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                } else {
                    addCommentDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.scan_img_shoucang:
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                addCollect();
                break;

        }
    }

    /**
     * Used by both share paths. It reports success, error (with the Throwable's message) and
     * cancel as long toasts, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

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
     * Builds a web card from the url, title, description and thumbnail, then opens the share panel
     * limited to WEIXIN and WEIXIN_CIRCLE so the user picks the target.
     */
    private void shareTopAction(String url, String title, String des, String imgurl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mContext, imgurl));
        web.setDescription(des);

        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    /**
     *
     * @param url shareurl
     * @param title 分享title
     * @param des 分享详情
     * @param imgurl 分享图片的网络链接
     * @param platform 要分享的平台
     */
    private void shareAction(String url, String title, String des, String imgurl, SHARE_MEDIA platform) {
        // Builds the same card as shareTopAction, but share() sends it straight to the given
        // platform without a chooser.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(mContext, imgurl));  //缩略图
        web.setDescription(des);//描述
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(platform)//传入平台
                .setCallback(shareListener)
                .share();
    }

    /**
     * Rejects only null or zero-length text, with an error hint. Whitespace-only input passes here
     * and is trimmed by addMyComment before sending.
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

    private boolean isContainIllegalChar(String str) {
        boolean result = false;
        char ch[] = str.toCharArray();
        for (char c : ch) {
            if (c <= 32 || c >= 127) {// only printable ASCII without spaces is allowed
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * constructs the activity, so handleMessage runs on that thread. It renders html_content with
     * imageGetter and no tag handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            text_html.setText(Html.fromHtml(html_content, imageGetter, null));
        }
    };
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Html.fromHtml calls this once per img tag and uses the returned drawable at once. An
        // empty LevelListDrawable is returned immediately and filled in when Glide delivers the
        // bitmap.
        public Drawable getDrawable(final String source) {

            final LevelListDrawable mDrawable = new LevelListDrawable();
            // 设置图片自适应屏幕宽度
            final double windowsWidth = getWindowManager().getDefaultDisplay().getWidth() - text_html.getPaddingLeft() - text_html.getPaddingRight() - DeviceUtils.dip2px(ArticleDetActivity.this, 24);

            Glide.with(ArticleDetActivity.this).load(source).asBitmap().placeholder(R.mipmap.ic_launcher).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    BitmapDrawable d = new BitmapDrawable(resource);
                    // Until now the drawable has no levels and draws nothing. Adding the bitmap at
                    // level 1 and then selecting that level makes it visible.
                    mDrawable.addLevel(1, 1, d);
                    // 按比率设置图片大小
                    double scale = (double) resource.getHeight() / (double) resource.getWidth();
                    int imgHeight = (int) (windowsWidth * scale);
                    int imgWidth = (int) windowsWidth;
                    mDrawable.setBounds(0, 0, imgWidth, imgHeight);
                    mDrawable.setLevel(1);
                    text_html.invalidate();
                    // Setting the same text again makes the TextView lay out its spans again, so
                    // the new drawable bounds take effect. invalidate alone only redraws.
                    text_html.setText(text_html.getText());
                }

            });
            return mDrawable;
        }
    };

    /**
     * Fetches aUrl with GET and a 5-second connect timeout. It returns the body decoded with the
     * aEncode charset on HTTP 200 and null on any other code. The body is read into memory in
     * 1024-byte chunks until read returns -1. The stream is closed and the connection disconnected
     * in finally blocks, even when an exception propagates.
     */
    public String getHTML(String aUrl, String aEncode) throws Exception {
        URL url = new URL(aUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                try {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    String s = new String(outStream.toByteArray(), aEncode);
                    outStream.close();
                    return s;
                } finally {
                    inputStream.close();
                }
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }
}
