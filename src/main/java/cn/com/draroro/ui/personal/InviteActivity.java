/*
 * Invite-a-friend screen. It fetches invitation data from invite/invite_friend_msg, shows the
 * invite text, and shares a web link to the WEIXIN or WEIXIN_CIRCLE targets through the Umeng
 * share SDK. The parsed InviteBean is kept in bean, which both share buttons read; until it is set
 * they only show an error toast. The raw data JSON goes to InviteActivityRuleActivity, which
 * parses it again to list the rules. The header text opens the invite record screen, the reward
 * view opens InviteRewardActivity, and onDestroy releases the share API.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.InviteBean;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity {

    private Context mContext;
    private TextView invite_desc, invite_activity_area;
    private LinearLayout invite_weixin, invite_weixin_circle;
    /**
     * Set by the success callback and read by the share click handlers; it stays null until a
     * response has been parsed.
     */
    private InviteBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initHeadView("邀请好友", true, true);
        mContext = this;
        initView();
        getInviteInfo();
    }

    private void initView() {
        TextView rightText = getRightText();
        rightText.setText("记录");
        // The header's right text opens the invite record list; it needs no fetched data, so it
        // works immediately.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteRecordActivity.class));
            }
        });
        findViewById(R.id.invite_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteRewardActivity.class));
            }
        });
        invite_desc = (TextView) findViewById(R.id.invite_desc);
        invite_weixin = (LinearLayout) findViewById(R.id.invite_weixin);
        invite_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the link, title, description and image URL from bean. A tap before
                // the info request returns therefore only shows the toast.
                if (bean != null) {
                    shareAction(bean.getFx_web_url(), bean.getFx_title(), bean.getFx_desc(), bean.getFx_image_url(), SHARE_MEDIA.WEIXIN);
                } else {
                    SDToast.showToast("获取分享链接失败，请尝试关闭页面重新打开");
                }
            }
        });
        invite_weixin_circle = (LinearLayout) findViewById(R.id.invite_weixin_circle);
        invite_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    shareAction(bean.getFx_web_url(), bean.getFx_title(), bean.getFx_desc(), bean.getFx_image_url(), SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    SDToast.showToast("获取分享链接失败，请尝试关闭页面重新打开");
                }
            }
        });
        invite_activity_area = (TextView) findViewById(R.id.invite_activity_area);
        // The underline flag is added to the existing paint flags rather than replacing them.
        invite_activity_area.getPaint().setFlags(invite_activity_area.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void getInviteInfo() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        InterfaceServer.getInstance().sendPost(parms, "invite/invite_friend_msg", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The data is parsed and stored in bean before the status check. bean is therefore
                // set even when code is not Status.SUCCESS, in which case the server message is
                // toasted and the description is left unset.
                String data = getResponseData(jsonStr);
                InviteBean b = gson.fromJson(data, InviteBean.class);
                bean = b;
                if (code == Status.SUCCESS) {
                    setInviteInfo(b, data);
                } else {
                    SDToast.showToast(msg);
                }
            }

            // Failure and error are left silent: bean stays null and the share buttons keep
            // showing the retry toast.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });

    }

    /**
     * The rule link gets its click listener only here, so before a successful response tapping it
     * does nothing. It forwards the unparsed data string for the rule screen to parse itself.
     */
    private void setInviteInfo(final InviteBean bean, final String jsonData) {
        invite_desc.setText(bean.getInvite_conent());
        invite_activity_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this, InviteActivityRuleActivity.class);
                intent.putExtra("json", jsonData);
                startActivity(intent);
            }
        });
    }

    //分享结果的回调
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         *
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reached when the share SDK reports the given platform finished successfully.
            Toast.makeText(InviteActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        /**
         *
         * 友盟分享
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // t.getMessage() may be null for some throwables, in which case the toast reads the
            // failure text followed by null.
            Toast.makeText(InviteActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         *
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    private void shareAction(String url, String title, String des, String imgurl, SHARE_MEDIA platform) {
        // Builds a web card from the link, title, thumbnail image URL and description. It is sent
        // to the chosen platform with shareListener reporting the outcome as a toast.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(InviteActivity.this, imgurl));  //缩略图
        web.setDescription(des);//描述
        new ShareAction(InviteActivity.this).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
