/*
 * Shows a paged list of the user's goods-order rewards for one search date, loaded from the server
 * one page at a time. mCurrentPage is shared by the pull handlers and getListData: pull-down
 * resets it to 1, pull-up raises it, and a failed request lowers it again. Page 1 empties mList
 * before its request, later pages append to it, and the adapter renders mList directly.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerGoodsAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerGoods;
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
 * 电商订单奖励列表
 */
public class ApplyGoodsActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private List<PerGoods> mList;
    private PerGoodsAdapter mAdapter;
    /**
     * Pages count from 1, and the value is sent as page_id.
     */
    private int mCurrentPage = 1;
    private Context mContext;
    private String searchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("电商订单奖励列表", true, false);
        initView();
        // Read before the first request; if the extra is missing, searchDate + "" sends the text
        // null.
        searchDate = getIntent().getStringExtra("search_date");
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PerGoodsAdapter(mContext, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
        // BOTH enables pull-down to reload and pull-up to load the next page.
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
        // Clearing before the request empties the view at once on a reload, even if the request
        // then fails.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("client_id", App.userLoginInfo.getClient_id() + "");
        parms.put("token", App.userLoginInfo.getToken() + "");
        parms.put("search_date", searchDate + "");
        parms.put("page_id", mCurrentPage + "");
        InterfaceServer.getInstance().sendPost(parms, "lm/goods_jiangli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Stops the refresh animation first, so it ends whatever the page holds.
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerGoods> list = gson.fromJson(json, new TypeToken<List<PerGoods>>() {
                }.getType());
                // The size before appending shows whether the page added rows. Example: with 20
                // rows shown, an empty page gives 20 >= 20 and the no-more-data toast; a page of
                // 10 gives 20 < 30 and no toast.
                int count = mList.size();
                mList.addAll(list);
                if (count >= mList.size()) {
                    SDToast.showToast("没有更多数据了");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Rolls the counter back so the next pull-up asks for the same page again; page 1
                // is never lowered to 0.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }

            }
        });
    }
}
