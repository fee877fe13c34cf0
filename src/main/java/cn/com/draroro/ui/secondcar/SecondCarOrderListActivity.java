/*
 * Lists the signed-in user's second-hand car orders from sec_car/sale_sec_car_list one page at a
 * time in a pull-to-refresh list. The pull listeners, the event handler and getDataList share
 * page_id and mSourceList: page 1 clears the list and each later page is appended. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and between those calls each
 * MessageEvent reloads page 1. Tapping a row opens the buy or the sale detail screen, chosen by
 * the row's type.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.SecondCarAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.SecCarListModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 *
 */
public class SecondCarOrderListActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private SecondCarAdapter mAdapter;
    private int page_id;
    private List<SecCarListModel> mSourceList;

    /**
     * Any posted MessageEvent (a row was edited) reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.MessageEvent event) {
        page_id = 1;
        getDataList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that a destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_order_list);
        EventBus.getDefault().register(this);
        initHeadView("二手车订单", true, false);
        page_id = 1;
        initView();
        // The first page is requested as soon as the activity is created.
        getDataList();
    }

    private void initView() {
        mSourceList = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(R.id.fpb_buyer_listview);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The rows are CarItems with a type, shown as the sale list shows them.
        mAdapter = new SecondCarAdapter(this, (List) mSourceList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows of type 1 open the buy detail and any other type opens the sale detail;
                // both get the order id as a string extra, and position - 1 skips the
                // pull-to-refresh header row.
                if (mSourceList.get(position - 1).getType() == 1) {
                    intent.setClass(SecondCarOrderListActivity.this, SecCarDetailBuyActivity.class);
                    intent.putExtra("cid", "" + mSourceList.get(position - 1).getOrder_id());
                } else {
                    intent.setClass(SecondCarOrderListActivity.this, SecCarDetailSaleActivity.class);
                    intent.putExtra("cid", "" + mSourceList.get(position - 1).getOrder_id());
                }
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_id = 1;
                getDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page_id is incremented before the request and stepped back if the request
                // fails.
                page_id += 1;
                getDataList();
            }
        });
    }

    private void initMenu() {
    }

    private void getDataList() {
        if (page_id == 1) {
            mSourceList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Captures the page this request is for, so a callback steps page_id back only if no newer
        // request has changed it. For example, a pull-up sets page 3 and then fails, which gives
        // 2; if a pull-down reset page_id to 1 in the meantime, 1 is kept.
        final int requestPage = page_id;
        Map<String, String> parms = new HashMap<>();
        // App.userLoginInfo must be set here, since its client id, token and mobile are read
        // without a check.
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("mobile", App.userLoginInfo.getMobile());
        parms.put("type", "-1");
        parms.put("page_id", page_id + "");
        InterfaceServer.getInstance().sendPost(parms, "sec_car/sale_sec_car_list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<SecCarListModel> mDataList = gson.fromJson(json, new TypeToken<List<SecCarListModel>>() {
                    }.getType());
                    int oldsize = mSourceList.size();
                    mSourceList.addAll(mDataList);
                    // No growth means there are no more rows; this also shows the toast for an
                    // empty first page, where 0 <= 0.
                    if (mSourceList.size() <= oldsize) {
                        SDToast.showToast("没有更多数据了!");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A reply with a non-success code steps the page back just as a failed request
                    // does, then shows the server's message.
                    if (requestPage > 1 && page_id == requestPage) page_id -= 1;
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                if (requestPage > 1 && page_id == requestPage) page_id -= 1;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (requestPage > 1 && page_id == requestPage) page_id -= 1;
            }
        });
    }
}
