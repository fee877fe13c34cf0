/*
 * Shows the user's activity orders of type 1 from mendian/my_activity_orders in a paged
 * pull-to-refresh list. Its backing list mList is shared with a StoreServiceOrderAdapter. The
 * initial load and each Status.RefreshEvent wait 1000 ms through getOrderListByDelay, while pulls
 * fetch immediately. Each request captures its page number in requestedPage, and the success and
 * failure callbacks act on that captured value rather than on the live counter.
 */
package cn.com.draroro.ui.fragment.v2.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class OrderCustomerNeedFragment extends BaseFragment {
    private StoreServiceOrderAdapter mAdapter;

    private Context mContext;
    private PullToRefreshListView mListView;
    private List<ActivityOrder.OrdersBean> mList;

    private int mCurrentPage = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.RefreshEvent event) {
        // Resets the page now. The delayed fetch reads the counter when it runs, 1000 ms later.
        mCurrentPage = 1;
        getOrderListByDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, which is guarded by isRegistered so a recreated
        // view does not register twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_order_list, container, false);
        mContext = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Runs after init, because the delayed getOrderList uses mList and mAdapter.
        getOrderListByDelay();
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
                // The header row of the pull-to-refresh list occupies position 0, hence the minus
                // one.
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
                // Incremented before sending. A failure steps it back only if no other pull has
                // changed it in the meantime.
                mCurrentPage++;
                getOrderList();
            }
        });
    }

    private void getOrderListByDelay() {
        // Posts to the main thread's Looper, since both callers run there, so the adapter is
        // updated on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getOrderList();
            }
        }, 1000);
    }


    private void getOrderList() {
        // Page 1 clears the shared list once its response arrives and later pages append to it.
        final int requestedPage = mCurrentPage;

        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");
        params.put("page_id", mCurrentPage + "");
        params.put("type", "1");
        InterfaceServer.getInstance().sendPost(params, "mendian/my_activity_orders",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
                        mListView.onRefreshComplete();
                        String json = getResponseData(jsonStr);
                        if (code == Status.SUCCESS) {
                            ActivityOrder activityOrder = gson.fromJson(json, ActivityOrder.class);

                            // Clearing here rather than before the request keeps the old rows on
                            // screen until the new page 1 arrives. A failed page-1 request leaves
                            // those rows untouched.
                            if (requestedPage == 1) {
                                mList.clear();
                            }
                            // Shows the toast only when a later page added nothing to a non-empty
                            // list. For example, with 10 rows and an empty page 2, the size stays
                            // 10 <= 10 and the toast shows.
                            int oldSize = mList.size();
                            mList.addAll(activityOrder.getOrders());
                            if (mList.size() <= oldSize && mList.size() != 0) {
                                SDToast.showToast("没有更多订单了!");
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String jsonStr, int requestId) {
                        mListView.onRefreshComplete();
                        // Steps back only if this request's page is still the current one. For
                        // example, page 3 is in flight, a pull-down sets the counter to 1, and
                        // then page 3 fails. Since 1 != 3, the counter stays at 1 instead of
                        // dropping to 0.
                        if (requestedPage > 1 && mCurrentPage == requestedPage) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        mListView.onRefreshComplete();
                        // Applies the same guarded rollback as onFailed.
                        if (requestedPage > 1 && mCurrentPage == requestedPage) {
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
