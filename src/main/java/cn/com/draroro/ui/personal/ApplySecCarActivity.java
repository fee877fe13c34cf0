/*
 * Lists PerSecCar records from lm/lm_provide_sec_car_jiangli for the intent's search_date, loading
 * further pages on pull-up. The refresh listeners set mCurrentPage and call getListData, which
 * posts that page and appends the parsed rows to mList. mList is the list the adapter renders.
 * Page 1 empties the list before the request goes out, so the screen stays blank while it loads. A
 * failed or errored request undoes a pull-up's page increment.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerSecCarAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerSecCar;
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

public class ApplySecCarActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private PerSecCarAdapter mAdapter;
    /**
     * Shared by reference with PerSecCarAdapter and only changed in place, so notifyDataSetChanged
     * is what makes each change visible.
     */
    private List<PerSecCar> mList;
    private int mCurrentPage = 1;
    private String searchDate;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("提供二手车奖励列表", true, false);
        initView();
        searchDate = getIntent().getStringExtra("search_date");
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        // The adapter is built around the empty mList before any data exists; later loads fill
        // that same list.
        mAdapter = new PerSecCarAdapter(mContext, mList);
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
        // Emptying the rows and notifying at once clears the screen for a reload. The append in
        // onSuccess then rebuilds the list from page 1 without duplicates.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", "" + App.userLoginInfo.getClient_id());
        parms.put("token", "" + App.userLoginInfo.getToken());
        parms.put("search_date", "" + searchDate);
        parms.put("page_id", "" + mCurrentPage);
        InterfaceServer.getInstance().sendPost(parms, "lm/lm_provide_sec_car_jiangli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerSecCar> list = gson.fromJson(json, new TypeToken<List<PerSecCar>>() {
                }.getType());
                // Size before appending. An empty page leaves the size unchanged: 10 before and 0
                // new gives 10 >= 10, and the toast shows. This also happens on an empty first
                // page, where 0 >= 0.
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
                // Only a page above 1 is stepped back, so the next pull-up asks again for the page
                // that failed.
                if (mCurrentPage > 1) mCurrentPage--;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (mCurrentPage > 1) mCurrentPage--;
            }
        });
    }
}
