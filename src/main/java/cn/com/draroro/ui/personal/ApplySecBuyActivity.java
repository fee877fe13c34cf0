/*
 * Shows a paged list of rewards for supplying used-car buyers, filtered by the search date from
 * the intent. Each getListData call captures the page it requests, so its callbacks act on that
 * page even if the pull handlers move mCurrentPage meanwhile. A page-1 reply replaces the list and
 * later replies append. A failed request lowers the counter only if nothing has moved it since.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerSecCarBuyAdapter;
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

/**
 * 提供二手车买家奖励列表
 */
public class ApplySecBuyActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private List<PerSecCar> mList;
    private PerSecCarBuyAdapter mAdapter;
    private int mCurrentPage = 1;
    private Context mContext;
    private String searchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("提供二手车买家奖励列表", true, false);
        initView();
        // Must be set before getListData below, which sends it; an absent extra is sent as the
        // text null.
        searchDate = getIntent().getStringExtra("search_date");
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PerSecCarBuyAdapter(mContext, mList);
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
                // The page number goes up before the request and is not lowered when an empty page
                // comes back, so each extra pull skips ahead one page.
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
        // The list is emptied when a page-1 reply arrives, not as soon as its request starts.
        final int page = mCurrentPage;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("client_id", App.userLoginInfo.getClient_id() + "");
        parms.put("token", App.userLoginInfo.getToken() + "");
        parms.put("search_date", searchDate + "");
        parms.put("page_id", mCurrentPage + "");
        InterfaceServer.getInstance().sendPost(parms, "lm/lm_provide_buy_jiangli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerSecCar> list = gson.fromJson(json, new TypeToken<List<PerSecCar>>() {
                }.getType());
                // Uses the captured page, so only the reply to a page-1 request clears the list,
                // however the counter has moved since.
                if (page == 1) {
                    mList.clear();
                }
                // Example: with 10 rows shown, an empty page gives 10 >= 10 and the no-more-data
                // toast; 5 new rows give 10 < 15 and no toast.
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
                // Rolls back only the increment this request caused. Example: a page-3 request
                // fails after a pull-down has reset the counter to 1. Since 3 != 1, the counter
                // stays at 1 instead of dropping to 0.
                if (page > 1 && mCurrentPage == page) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                // Network errors follow the same rollback rule as server failures.
                if (page > 1 && mCurrentPage == page) {
                    mCurrentPage--;
                }

            }
        });
    }
}
