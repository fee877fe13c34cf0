/*
 * Shows a paged list of financial-service rewards for the logged-in user. Unlike the dated lists,
 * no search date is sent; each request carries only the client id, token and page number.
 * Pull-down resets mCurrentPage to 1 and reloads, pull-up raises it, and getListData clears mList
 * at page 1 before sending, then appends each reply's rows.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PeMorAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerMor;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金服奖励列表
 */
public class ApplyMorActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private List<PerMor> mList;
    private PeMorAdapter mAdapter;
    private int mCurrentPage = 1;
    private Context mContext;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("金服奖励", true, false);
        initView();
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PeMorAdapter(mContext, mList, null);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
        // BOTH turns on both pull directions, which the listener below maps to reload and next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter increments before the request; only a failed request rolls it back.
                // Pulling again past the last page requests ever higher page numbers.
                mCurrentPage++;
                getListData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }


    private void getListData() {
        // Emptying the list and notifying the adapter before the request means a reload shows an
        // empty view until the reply arrives.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<String, String>();
        // userLoginInfo is read without a null check; the + "" turns a null value into the text
        // null instead of failing.
        parms.put("client_id", App.userLoginInfo.getClient_id() + "");
        parms.put("token", App.userLoginInfo.getToken() + "");
        parms.put("page_id", mCurrentPage + "");
        InterfaceServer.getInstance().sendPost(parms, "lm/deal_jingrong_jiangli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Ends the pull animation on every success, whether or not rows came.
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerMor> list = gson.fromJson(json, new TypeToken<List<PerMor>>() {
                }.getType());
                // The size before appending is compared with the size after. A reply that adds no
                // rows, whether an empty or a null list, leaves the two equal and shows the
                // no-more-data toast. Example: 15 rows and a null list give 15 >= 15.
                int count = mList.size();
                // The server answers this path with the object that LmEmpJingRongYeJiActivity
                // reads, so no list may come.
                if (list != null) {
                    mList.addAll(list);
                }
                if (count >= mList.size()) {
                    SDToast.showToast("没有更多数据了");
                }
                // Notifies even when nothing was added, which also redraws the view after a page-1
                // clear.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // A failed next-page request undoes the increment from onPullUpToRefresh; at page
                // 1 nothing is lowered. Example: a pull-up from 2 to 3 fails, the counter goes
                // back to 2, and the next pull asks for 3 again.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                // Network errors roll back the counter the same way as server failures.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }

            }
        });
    }
}
