/*
 * Shows PerSecCarTra deal-reward rows from lm/deal_sec_car_jinagli for the intent's search_date in
 * a list that supports both pull directions. Pull-down sets mCurrentPage to 1 and pull-up
 * increments it, and each pull then calls getListData. getListData empties mList right away for
 * page 1, then posts the page, and the reply appends its rows to the list the adapter shares. A
 * failure or error moves the page back by one above page 1, so pulling up again retries that page.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerSecCarTraAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerSecCarTra;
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

public class ApplySecCarCjActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private PerSecCarTraAdapter mAdapter;
    /**
     * Owned by this activity but rendered by PerSecCarTraAdapter. It changes only through clear
     * and addAll, each followed by an adapter notify.
     */
    private List<PerSecCarTra> mList;
    private int mCurrentPage = 1;
    private String searchDate;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("二手车成交奖励列表", true, false);
        // search_date is read before the views are built. getListData reads it only when called,
        // so the first request carries it either way.
        searchDate = getIntent().getStringExtra("search_date");
        initView();
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PerSecCarTraAdapter(mContext, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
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
        // A page-1 load starts from an empty list and tells the adapter at once, so the old rows
        // vanish before the response arrives.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", "" + App.userLoginInfo.getClient_id());
        parms.put("token", "" + App.userLoginInfo.getToken());
        parms.put("search_date", "" + searchDate);
        parms.put("page_id", "" + mCurrentPage);
        InterfaceServer.getInstance().sendPost(parms, "lm/deal_sec_car_jinagli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerSecCarTra> list = gson.fromJson(json, new TypeToken<List<PerSecCarTra>>() {
                }.getType());
                // Size before the new rows are added. If the server returned an empty array, size
                // stays at count; for example, 15 before and 0 new gives 15 >= 15 and the
                // no-more-data toast.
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
                // Rolls back only pages above 1, so a failed page 4 goes to 3, while a failed page
                // 1 stays at 1.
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
