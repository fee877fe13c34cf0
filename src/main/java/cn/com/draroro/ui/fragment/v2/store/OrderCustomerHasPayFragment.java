/*
 * Shows a paged pull-to-refresh list of the user's activity orders from
 * mendian/my_activity_orders, filtered with type 2. mList is shared by reference with a
 * StoreServiceOrderAdapter. The first load and each Status.RefreshEvent go through
 * getOrderListByDelay, which waits 1800 ms before calling getOrderList. Pull-down and pull-up call
 * getOrderList at once after setting mCurrentPage. A failed request steps the page back so that a
 * later pull-up retries it.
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

public class OrderCustomerHasPayFragment extends BaseFragment {
    private StoreServiceOrderAdapter mAdapter;

    private Context mContext;
    private PullToRefreshListView mListView;
    private List<ActivityOrder.OrdersBean> mList;

    private int mCurrentPage = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.RefreshEvent event) {
        // The page is reset now, but the fetch runs 1800 ms later and reads mCurrentPage at that
        // point. A pull made in the meantime therefore decides which page is fetched.
        mCurrentPage = 1;
        getOrderListByDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView. That isRegistered check keeps a
        // recreated view from registering this fragment twice.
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
        // This deferred load needs init to have run first, because the delayed call uses mList and
        // mAdapter.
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
                // Subtracts one because the pull-to-refresh header takes position 0, so position 1
                // is mList index 0.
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
                // Incremented before the request. The failure callbacks decrement it again if the
                // page cannot be loaded.
                mCurrentPage++;
                getOrderList();
            }
        });
    }

    private void getOrderListByDelay() {
        // new Handler() binds to the calling thread's Looper. Both callers run on the main thread,
        // so getOrderList and its adapter updates run there as well.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getOrderList();
            }
        }, 1800);
    }


    private void getOrderList() {
        // Page 1 empties the shared list and refreshes the adapter before the request, so the old
        // rows vanish while it loads. Later pages keep the existing rows and append to them.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");
        params.put("page_id", mCurrentPage + "");
        // This filter value is what separates this list from the other fragments, which send -1 or
        // 1 to the same endpoint.
        params.put("type", "2");
        InterfaceServer.getInstance().sendPost(params, "mendian/my_activity_orders",
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr, int requestId) {
                        // Stops the spinner first, so it ends even when the code is not a success.
                        mListView.onRefreshComplete();
                        String json = getResponseData(jsonStr);
                        // On a non-success code nothing is added and no message is shown.
                        if (code == Status.SUCCESS) {
                            ActivityOrder activityOrder = gson.fromJson(json, ActivityOrder.class);

                            // Shows the toast only when the page added nothing to a non-empty
                            // list. For example, with 20 rows loaded and an empty reply the size
                            // stays 20 <= 20 and the toast shows.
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
                        // Rolls back the pull-up increment but never goes below 1. If page 4
                        // fails, the counter becomes 3, so the next pull-up requests page 4 again.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        mListView.onRefreshComplete();
                        // Applies the same rollback as onFailed, for requests that error out.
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
