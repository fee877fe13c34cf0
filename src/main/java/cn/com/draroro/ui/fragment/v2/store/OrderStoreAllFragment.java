/*
 * Shows a paged pull-to-refresh list of orders from mendian/manage_mendian_orders, scoped by the
 * logged-in user's lm_store_num and sent with type -1. mList holds ManagerOrder.OrdersBean rows
 * and is shared by reference with a StoreDealOrderAdapter. onCreateView, pull-down, pull-up and
 * Status.RefreshEvent each set mCurrentPage and call getOrderList directly, with no delay. Tapping
 * a row opens OrderManagerDetActivity with the order's activity_order_id and a come_from extra of
 * app.
 */
package cn.com.draroro.ui.fragment.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.StoreDealOrderAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.model.v2.ManagerOrder;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.v2.store.OrderManagerDetActivity;
import cn.com.draroro.utils.SDToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderStoreAllFragment extends BaseFragment {
    private StoreDealOrderAdapter mAdapter;

    private Context mContext;
    private PullToRefreshListView mListView;
    private List<ManagerOrder.OrdersBean> mList;

    /**
     * One-based page number sent as page_id. It is never lowered below 1.
     */
    private int mCurrentPage = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.RefreshEvent event) {
        mCurrentPage = 1;
        // Delivered on the main thread, so clearing the list and notifying the adapter are allowed
        // here.
        getOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_order_list, container, false);
        mContext = getActivity();
        // Registered once per fragment instance. onDestroy is the only unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Runs after init because getOrderList needs mList and mAdapter to exist.
        getOrderList();
        return view;
    }

    private void init(View v) {
        mList = new ArrayList<>();
        mAdapter = new StoreDealOrderAdapter(mContext, mList);
        mListView = (PullToRefreshListView) v.findViewById(R.id.store_service_order_listview);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderManagerDetActivity.class);
                // Position 0 is the pull-to-refresh header row, so the data index is position
                // minus one.
                intent.putExtra("activity_order_id", mList.get(position - 1).getActivity_order_id());
                intent.putExtra("come_from", "app");
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, and rolled back by onFailed or onError if the page
                // fails.
                mCurrentPage++;
                getOrderList();
            }
        });
    }

    private void getOrderList() {
        // Page 1 empties the shared list and redraws before sending. Later pages append to the
        // rows already loaded.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");
        params.put("page_id", mCurrentPage + "");
        // This store number is the only parameter this list adds to the ones the customer order
        // lists send.
        params.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        params.put("type", "-1");
        InterfaceServer.getInstance().sendPost(params, "mendian/manage_mendian_orders",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
                        // Ends the spinner before parsing, so it stops on both success and
                        // non-success codes.
                        mListView.onRefreshComplete();
                        String json = getResponseData(jsonStr);
                        if (code == Status.SUCCESS) {
                            ManagerOrder managerOrder = gson.fromJson(json, ManagerOrder.class);

                            // Shows the toast only when a page added nothing to a non-empty list.
                            // For example, with 15 rows and an empty page 3 the size stays 15 <=
                            // 15. An empty first page leaves 0 rows and shows nothing.
                            int oldSize = mList.size();
                            mList.addAll(managerOrder.getOrders());
                            if (mList.size() <= oldSize && mList.size() != 0) {
                                SDToast.showToast("没有更多订单了!");
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String jsonStr, int requestId) {
                        mListView.onRefreshComplete();
                        // Undoes the pull-up increment. For example, if page 2 fails the counter
                        // returns to 1, and the next pull-up requests page 2 again.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        // Applies the same rollback as onFailed when the request errors out.
                        mListView.onRefreshComplete();
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }
}
