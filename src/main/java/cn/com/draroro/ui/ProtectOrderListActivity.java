/*
 * Lists the user's insurance orders page by page in a pull-to-refresh list. getDataList posts
 * client_id, token and the current page to "private/baoxian", appends the parsed ProtectModel
 * items to mList and refreshes the adapter. Pulling down resets mCurrentPage to 1, which clears
 * the list before loading, and pulling up moves to the next page. Tapping a row opens
 * ProtectDetailActivity with that order's id, and the right header text opens CarProtectActivity.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.ProtectAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.ProtectModel;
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

public class ProtectOrderListActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private ProtectAdapter mAdapter;
    private List<ProtectModel> mList;
    /**
     * Sent as page_id; page 1 means a fresh load that clears mList, and failed loads step it back
     * so the next pull-up asks for the same page again.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_order_list);
        initHeadView("保险订单", true, false);
        initView();
        getDataList();
    }

    private void initView() {
        mList = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(R.id.protect_listview);
        // mList is passed to the adapter and later changed in place, with notifyDataSetChanged
        // after each change.
        mAdapter = new ProtectAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        getRightText().setText("汽车保险");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProtectOrderListActivity.this, CarProtectActivity.class));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(ProtectOrderListActivity.this, ProtectDetailActivity.class);
                // Positions from the refresh list count a header row at 0, so i - 1 maps the tap
                // to mList; concatenating with "" turns the id into a string.
                intent.putExtra("order_id",""+mList.get(i-1).getOrder_id());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getDataList();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage++;
                getDataList();
            }
        });
    }

    private void getDataList() {
        // The list is emptied and the adapter notified at request time; new items are shown after
        // a successful response.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("page_id", "" + mCurrentPage);
        InterfaceServer.getInstance().sendPost(parms, "private/baoxian", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Every callback stops the refresh indicator first, whatever the outcome.
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<ProtectModel> mDataList = gson.fromJson(json, new TypeToken<List<ProtectModel>>() {
                    }.getType());
                    // If a page adds nothing to a non-empty list, the toast reports there is no
                    // more data: old = 20 and still 20 after addAll shows it, while an empty first
                    // page (old = 0) stays silent.
                    int old = mList.size();
                    mList.addAll(mDataList);
                    if (old >= mList.size() && old != 0) {
                        SDToast.showToast("没有更多数据了");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-success code shows the server's msg.
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Rolls back the page that onPullUpToRefresh advanced so that the next pull-up
                // asks for it again; the page never drops below 1.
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

}
