/*
 * Shows a paged pull-to-refresh list of the logged-in user's activity orders, fetched from
 * mendian/my_activity_orders with type -1. onCreateView builds the list through init and loads
 * page 1. A pull-down, a pull-up or a Status.RefreshEvent from EventBus each sets mCurrentPage and
 * then calls getOrderList. mList is shared by reference with the adapter, so getOrderList changes
 * it in place and then calls notifyDataSetChanged. Tapping a row opens OrderServiceDetActivity
 * with that order's activity_order_id.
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
import cn.com.draroro.adapter.StoreServiceOrderAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.model.v2.ActivityOrder;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.v2.store.OrderServiceDetActivity;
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

public class OrderCustomerAllFragment extends BaseFragment {
    private StoreServiceOrderAdapter mAdapter;

    private Context mContext;
    private PullToRefreshListView mListView;
    private List<ActivityOrder.OrdersBean> mList;

    /**
     * One-based page number sent as page_id. It is reset to 1 for a full reload and advanced by
     * each pull-up.
     */
    private int mCurrentPage = 1;

    /**
     * Delivered on the main thread, so it may touch the list and adapter. Any Status.RefreshEvent
     * posted on the default bus reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.RefreshEvent event) {
        mCurrentPage = 1;
        getOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView. Without it the bus would keep holding this
        // fragment and delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_order_list, container, false);
        mContext = getActivity();
        // Registered the first time the view is created and unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Runs after init because getOrderList uses mList and mAdapter, which init creates.
        getOrderList();
        return view;
    }

    private void init(View v) {
        mList = new ArrayList<>();
        mAdapter = new StoreServiceOrderAdapter(mContext, mList);
        mListView = (PullToRefreshListView) v.findViewById(R.id.store_service_order_listview);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderServiceDetActivity.class);
                // The pull-to-refresh list puts its header row at position 0, so row position 1
                // maps to mList index 0.
                intent.putExtra("activity_order_id", mList.get(position - 1).getActivity_order_id());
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
                // The page advances before the request is sent. onFailed and onError step it back,
                // so the next pull-up asks for the failed page again.
                mCurrentPage++;
                getOrderList();
            }
        });
    }

    private void getOrderList() {
        // Page 1 replaces the list and later pages append to it. The adapter holds this same list,
        // so it is notified right after the clear.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");
        params.put("page_id", mCurrentPage + "");
        params.put("type", "-1");// 全部
        InterfaceServer.getInstance().sendPost(params, "mendian/my_activity_orders",
                new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The refresh spinner stops before the body is parsed, so it ends whether or not
                // the response reports success.
                mListView.onRefreshComplete();
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    ActivityOrder activityOrder = gson.fromJson(json, ActivityOrder.class);

                    // If the page added nothing while the list is not empty, the end has been
                    // reached. With 10 rows loaded and an empty page 3, the size stays 10 <= 10
                    // and the toast shows. An empty page 1 leaves the size at 0 and shows nothing.
                    int oldSize = mList.size();
                    mList.addAll(activityOrder.getOrders());
                    if (mList.size() <= oldSize && mList.size() != 0) {
                        SDToast.showToast("没有更多订单了!");
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-success code adds no rows and shows the server's message instead.
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Undoes the pull-up increment and never lowers page 1. For example, if page 3
                // fails the counter returns to 2, and the next pull-up requests page 3 again.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                // Applies the same rollback as onFailed when the request errors out instead of
                // returning.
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
