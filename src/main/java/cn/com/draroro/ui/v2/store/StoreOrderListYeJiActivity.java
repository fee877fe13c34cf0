/*
 * Shows a paged, pull-to-refresh list of store order income records for the month in the
 * "search_date" extra. Pulling down reloads page 1 and pulling up asks for the next page. Both
 * call getOrderList, which posts the request and merges the reply into the adapter's list. Each
 * request remembers the page it asked for, so its callbacks act on that page even if mCurrentPage
 * has changed in the meantime.
 */
package cn.com.draroro.ui.v2.store;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.YeJiStoreOrderAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.v2.OrderYeJiBean;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店订单收入
 */
public class StoreOrderListYeJiActivity extends BaseActivity {

    private YeJiStoreOrderAdapter mAdapter;
    private PullToRefreshListView mListView;

    /**
     * Backing list handed to the adapter; it is cleared and appended in place, never replaced.
     */
    private List<OrderYeJiBean> mList;
    /**
     * One-based page counter shared by the pull listeners and the request callbacks.
     */
    private int mCurrentPage = 1;
    private String search_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        initHeadView("门店订单收入列表", true, false);
        initView();
        search_date = getIntent().getStringExtra("search_date");
        getOrderList();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new YeJiStoreOrderAdapter(this, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++mCurrentPage;
                getOrderList();
            }
        });
    }

    private void getOrderList() {
        // Captured so the callbacks know which page a reply belongs to, since a later pull can
        // change mCurrentPage while this request is in flight.
        final int requestPage = mCurrentPage;
        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");

        params.put("page_id", mCurrentPage + "");
        params.put("search_date", search_date);
        InterfaceServer.getInstance().sendPost(params, "lm/deal_mendian_shouru", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StoreOrderListYeJiActivity.this.mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<OrderYeJiBean> list = gson.fromJson(json, new TypeToken<List<OrderYeJiBean>>() {
                    }.getType());
                    // Old rows are dropped only when a page-1 reply succeeds. During a reload the
                    // previous rows therefore stay visible, and a failed reload keeps them.
                    if (requestPage == 1) {
                        mList.clear();
                    }
                    int oldSize = mList.size();
                    mList.addAll(list);
                    // For example, 15 rows plus an empty page gives 15 <= 15 and shows the toast;
                    // an empty first page leaves 0 rows and shows no toast.
                    if ((mList.size() <= oldSize) && (mList.size() != 0)) {
                        SDToast.showToast("没有更多订单了!");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                StoreOrderListYeJiActivity.this.mListView.onRefreshComplete();
                // Rolls back only the page this request raised. If page 3 fails after a pull-down
                // has reset the counter to 1, then 1 != 3 and the counter is left alone. If the
                // counter is still 3, it returns to 2 so the next pull-up retries page 3.
                if (requestPage > 1 && mCurrentPage == requestPage) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                StoreOrderListYeJiActivity.this.mListView.onRefreshComplete();
                if (requestPage > 1 && mCurrentPage == requestPage) {
                    mCurrentPage--;
                }
            }
        });
    }

}
