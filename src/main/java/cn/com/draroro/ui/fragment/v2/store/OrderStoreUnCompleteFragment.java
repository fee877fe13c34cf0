/*
 * Shows a paged, pull-to-refresh list of store-managed orders requested from
 * mendian/manage_mendian_orders with type 1. onCreateView registers on the default EventBus,
 * builds the list through init and schedules the first load 1000 ms later. Pull-down, pull-up and
 * Status.RefreshEvent each call getOrderList, which reads and updates the shared mCurrentPage and
 * mList. The first page replaces the rows, later pages append, and a failure on a later page rolls
 * the counter back by one. A row tap opens OrderManagerDetActivity with that row's order id.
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

public class OrderStoreUnCompleteFragment extends BaseFragment{
     private Context mContext;
     private PullToRefreshListView mListView;
     private StoreDealOrderAdapter mAdapter;
     /**
      * Passed to mAdapter in init and then only cleared or extended in place, with
      * notifyDataSetChanged after each change so the list view follows.
      */
     private List<ManagerOrder.OrdersBean> mList;

     /**
      * Page number sent as page_id, starting at 1; pull-up raises it, pull-down and refresh events
      * reset it, failed later pages lower it.
      */
     private int mCurrentPage = 1;
     /**
      * Runs on the main thread when a Status.RefreshEvent is posted; resets to page 1 and reloads
      * after 1000 ms, clearing the current rows in getOrderList.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onMessageEvent(Status.RefreshEvent msg) {
         mCurrentPage = 1;
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 getOrderList();
             }
         },1000);
     }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreateView so no events are delivered after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_order_list, container, false);
        mContext = getActivity();
        // Guard against a second registration when the view is recreated, which EventBus would
        // refuse by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Deferred first load; it depends on init having run, since getOrderList touches mList,
        // mAdapter and mListView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderList();
            }
        },1000);
        return view;
    }

    private void init(View v) {
        mList = new ArrayList<>();
        mAdapter = new StoreDealOrderAdapter(mContext,mList);
        mListView = (PullToRefreshListView) v.findViewById(R.id.store_service_order_listview);
        // Both pull directions are active: down reloads from page 1, up fetches the following
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderManagerDetActivity.class);
                // position 0 is the pull-to-refresh header
                intent.putExtra("activity_order_id",mList.get(position - 1).getActivity_order_id());
                intent.putExtra("come_from","app");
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
                // A failure on this page is undone in the callbacks, e.g. page 2 falls back to 1,
                // so the next pull-up retries 2.
                mCurrentPage = mCurrentPage + 1;
                getOrderList();
            }
        });
    }


    private void getOrderList() {
        // Page 1 starts from an empty list so the reply replaces everything; other pages add to
        // what is shown.
        if (mCurrentPage == 1){
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String,String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        // A null token becomes the text null through string concatenation instead of a null map
        // value.
        params.put("token", App.userLoginInfo.getToken()+"");
        params.put("page_id",""+ mCurrentPage);
        params.put("lm_store_num",App.userLoginInfo.getLm_store_num());
        // Only this value differs from the request in OrderStoreCompleteFragment, which sends 2.
        params.put("type","1");
        InterfaceServer.getInstance().sendPost(params, "mendian/manage_mendian_orders", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Stopping the refresh indicator first in every callback keeps the list from
                // staying in its loading state.
                mListView.onRefreshComplete();
                String json = getResponseData(jsonStr);
                // New rows are parsed and added only when the inherited code equals
                // Status.SUCCESS.
                if (code == Status.SUCCESS){
                    ManagerOrder order = gson.fromJson(json,ManagerOrder.class);
                    int oldSize = mList.size();
                    mList.addAll(order.getOrders());
                    // Toast fires when a page adds nothing to a list that already has rows, e.g.
                    // 10 before and 10 after; an empty first page leaves size 0 and shows none.
                    if (mList.size() <= oldSize && mList.size() != 0){
                        SDToast.showToast("没有更多订单了!");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Rolls back the pull-up increment so the failed page is requested again; page 1
                // is left as is.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }
}
