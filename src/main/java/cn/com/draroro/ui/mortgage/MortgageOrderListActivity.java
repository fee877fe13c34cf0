/*
 * Shows the user's financial orders from the private/jingrong endpoint as a paged pull-to-refresh
 * list. getDataList posts the client id, token and page number, then appends each parsed page of
 * MortgageModel items to mList, which backs MortgagerAdapter. The page field is shared by the
 * refresh listeners and the request callbacks: pull-down resets it to 1 and clears the list,
 * pull-up increments it, and a failed or rejected request steps it back so the same page is asked
 * for next time.
 */
package cn.com.draroro.ui.mortgage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.MortgagerAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.MortgageModel;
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
 * 贷款订单列表
 */
public class MortgageOrderListActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private MortgagerAdapter mAdapter;
    private List<MortgageModel> mList;
    /**
     * Never drops below 1, because only values above 1 are stepped back after a failure.
     */
    private int page = 1; //请求页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_order_list);
        initHeadView("示例金融", true, false);
        initView();
        getDataList();
    }

    private void initView() {
        mList = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(R.id.mortgage_listview);
        // BOTH lets the user pull down to reload from page 1 and pull up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MortgagerAdapter(MortgageOrderListActivity.this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDataList();
            }
        });
    }

    private void getDataList() {
        // Clearing here, before the request, means a refresh empties the list even if the request
        // then fails.
        if (page == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("page_id", "" + page);
        InterfaceServer.getInstance().sendPost(parms, "private/jingrong", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // The reply is treated as a JSON array of orders, and code is checked only after
                // that parse call has run.
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<MortgageModel> mDataList = gson.fromJson(json, new TypeToken<List<MortgageModel>>() {
                    }.getType());
                    mList.addAll(mDataList);
                    mAdapter.notifyDataSetChanged();
                    // The size is checked after appending, so the toast shows only when the list
                    // is still empty, as on a first page with no orders; an empty later page adds
                    // nothing and shows no message.
                    if (mList.size() <= 0) {
                        SDToast.showToast("没有金服订单！");
                    }
                } else {
                    // Undoing the pull-up increment means that a rejected page 3, for example,
                    // sets page back to 2, so the next pull-up asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Stopping the refresh animation in each callback lets the user pull again.
                mListView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
