/*
 * Shows another user's fans as a paged pull-to-refresh list, filled from the "post/his_fensi_list"
 * endpoint. Pulling down reloads page 1, and pulling up asks for the next page. The shared page_id
 * counter is moved forward by the pull-up listener and moved back by the failure callbacks, so a
 * failed page is requested again. Tapping a row opens OtherPersonalCenterActivity for that fan's
 * cheyou_client_id. The request reads App.userLoginInfo directly, so login info must already be
 * set.
 */
package cn.com.draroro.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.AttentionAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.tiezi.FansAttentionModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.personal.OtherPersonalCenterActivity;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 粉丝列表
 */
public class MyFansListActivity extends BaseActivity{
    /**
     * Backed by mAttentionList, which the adapter shares and which the request callback fills in
     * place.
     */
    private PullToRefreshListView mListView;
    private AttentionAdapter mAdapter;
    private List<FansAttentionModel> mAttentionList;
    /**
     * Page to request next; starts at 1 and is never lowered below 1 by the rollback in the
     * failure callbacks.
     */
    private int page_id = 1;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_list);
        initHeadView("Ta的粉丝", true, false);
        mContext = this;
        init();
        getDatas();
    }

    private void init() {
        mAttentionList = new ArrayList<FansAttentionModel>();
        mAdapter = new AttentionAdapter(mContext, mAttentionList);
        mListView = (PullToRefreshListView) findViewById(R.id.my_attention_listview);
        mListView.setAdapter(mAdapter);
        // BOTH turns on both pull directions, each handled by the matching method of the listener
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_id = 1;
                getDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moved forward before the request; onFailed and onError move it back if the page
                // does not load.
                page_id++;
                getDatas();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // List positions are one ahead of mAttentionList indexes, so position 1 is index
                // 0; the id is sent as a string extra.
                intent.putExtra("cheyou_client_id", "" + mAttentionList.get(position - 1).getCheyou_client_id());
                intent.setClass(mContext, OtherPersonalCenterActivity.class);
                startActivity(intent);
            }
        });
    }


    private void getDatas() {
        // Page 1 starts over, so the list is emptied when its response arrives.
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("page_id", "" + page_id);
        InterfaceServer.getInstance().sendPost(parms, "post/his_fensi_list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The refresh indicator is stopped first, whatever status the response carries.
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                // The inherited code field, read after getResponseDataList parses the reply,
                // chooses between filling the list and showing the inherited msg.
                if (code == Status.SUCCESS) {
                    if (page_id == 1) {
                        mAttentionList.clear();
                    }
                    // Size before the new page is appended, used to tell whether anything arrived.
                    int count = mAttentionList.size();      //原始的个数
                    List<FansAttentionModel> mList = gson.fromJson(json, new TypeToken<List<FansAttentionModel>>() {
                    }.getType());
                    mAttentionList.addAll(mList);
                    // No growth means an empty page; for example, 20 items with page 3 empty gives
                    // 20 >= 20 and the toast. An empty page 1 also shows it, since 0 >= 0.
                    if (count >= mAttentionList.size())
                        SDToast.showToast("没有更多数据了！");
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Undo the pull-up increment so the next pull asks for the same page again; for
                // example, a failed page 3 sets page_id back to 2.
                if (page_id > 1) page_id--;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page_id > 1) page_id--;
            }
        });
    }
}
