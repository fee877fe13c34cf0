/*
 * Lists the comments of one post, taken from the "post_id" extra, as a paged pull-to-refresh list
 * read from "post/comment_list". Pulling down reloads page 1, pulling up loads the next page, and
 * a failed load moves page_id back. Tapping a comment sends a user who is not logged in to
 * LoginActivity; otherwise it opens a reused InputDialog to reply. Non-empty replies are posted to
 * "post/add_comment" with the tapped comment's id, and the returned comment is put first in the
 * list.
 */
package cn.com.draroro.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TzAllCommentListAdapter;
import cn.com.draroro.adapter.callback.InputDialogInterface;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivityNew;
import cn.com.draroro.customview.InputDialog;
import cn.com.draroro.model.tiezi.TieZiDet;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TzCommentListActivity extends BaseActivityNew {
    private PullToRefreshListView tz_comment_listview;
    private TzAllCommentListAdapter mAdapter;
    private List<TieZiDet.CommentDataBean> mCommentList;
    private String post_id;
    private int page_id = 1;
    /**
     * One dialog instance serves every reply; each tap calls init again with a new title, hint and
     * callback.
     */
    private InputDialog addRepeatCommentDialog = new InputDialog();
    /**
     * Index into mCommentList of the comment being answered; it is read when the dialog confirms,
     * not when the row is tapped.
     */
    private int currentSelectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz_comment_list);
        // Sent with every list and comment request.
        post_id = getIntent().getStringExtra("post_id");
        initHeadView("评论", true, false);
        initView();
        getDatas();
    }

    private void initView() {
        mCommentList = new ArrayList<TieZiDet.CommentDataBean>();
        tz_comment_listview = (PullToRefreshListView) findViewById(R.id.tz_comment_listview);
        mAdapter = new TzAllCommentListAdapter(this, mCommentList);
        tz_comment_listview.setAdapter(mAdapter);
        tz_comment_listview.setMode(PullToRefreshBase.Mode.BOTH);
        tz_comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_id = 1;
                getDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_id++;
                getDatas();
            }
        });
        tz_comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of mCommentList indexes, so position 1 is the first
                // comment.
                currentSelectIndex = position - 1;
                // Missing login info or an empty token opens the login screen instead of the
                // dialog.
                if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {     //空或为""
                    startActivity(new Intent(TzCommentListActivity.this, LoginActivity.class));
                    return;
                }
                addRepeatCommentDialog.init("发表评论", "回复 " + mCommentList.get(position - 1).getNick_name() + " 的评论", new InputDialogInterface() {
                    @Override
                    public void onClick() {
                        // currentSelectIndex is read at confirm time, so it reflects any shift
                        // made by a comment added in between.
                        addMyComment(addRepeatCommentDialog.getInput().toString(), mCommentList.get(currentSelectIndex).getComment_id());
                    }

                    @Override
                    public FilterResult filter(String inputText) {
                        // The dialog accepts the input only when isInputValid allows it.
                        return isInputValid(inputText);
                    }
                });
                addRepeatCommentDialog.show(getFragmentManager(), "");
            }
        });
    }


    private void getDatas() {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("page_id", "" + page_id);
        InterfaceServer.getInstance().sendPost(parms, "post/comment_list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                tz_comment_listview.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    // Page 1 starts over, so the list is emptied once the new page has arrived.
                    if (page_id == 1) {
                        mCommentList.clear();
                    }
                    // Size before appending; if the list does not grow, for example 10 comments
                    // and an empty page 2, the "no more comments" toast appears.
                    int count = mCommentList.size();      //原始的个数
                    List<TieZiDet.CommentDataBean> mList = gson.fromJson(json, new TypeToken<List<TieZiDet.CommentDataBean>>() {}.getType());
                    mCommentList.addAll(mList);
                    if (count >= mCommentList.size())
                        SDToast.showToast("没有更多评论了！");
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                tz_comment_listview.onRefreshComplete();
                // Undo the pull-up increment so the same page is requested again; page 1 stays 1.
                if (page_id > 1) page_id--;
            }

            @Override
            public void onError(String reason) {
                tz_comment_listview.onRefreshComplete();
                if (page_id > 1) page_id--;
            }
        });
    }

    // 添加评论
    private void addMyComment(String comment, String referId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("post_id", post_id);
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("refer_comment_id", referId);
        // The filter checks the untrimmed text, so input of only spaces passes it and is sent here
        // as an empty string.
        parms.put("comment", comment.trim());
        InterfaceServer.getInstance().sendPost(parms, "post/add_comment", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    // The reply body is parsed as a single comment.
                    TieZiDet.CommentDataBean model = gson.fromJson(json, TieZiDet.CommentDataBean.class);
                    // The returned comment is put first, so it shows without reloading the list.
                    // currentSelectIndex is moved down one row so it keeps its comment.
                    mCommentList.add(0, model);
                    currentSelectIndex++;
                    mAdapter.notifyDataSetChanged();
                }
                // msg is shown whether or not the comment was accepted.
                SDToast.showToast(msg);
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                SDToast.showToast("评论失败，请重试");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("评论失败，请重试");
            }
        });
    }

    /**
     * 检验输入的评论合法性
     */
    private InputDialogInterface.FilterResult isInputValid(String inputText) {
        InputDialogInterface.FilterResult filterResult = new InputDialogInterface.FilterResult();
        // isEmpty is true for both null and "", and either gives the hint instead of sending.
        if (TextUtils.isEmpty(inputText)) {
            filterResult.result = false;
            filterResult.errorHint = "请输入评论内容";
        } else {
            filterResult.result = true;
        }
        return filterResult;
    }
}
