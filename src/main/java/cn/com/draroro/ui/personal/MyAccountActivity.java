/*
 * Shows the user's account totals and a paged list of account records from
 * client/cheyou_my_account. mCurrentPage tracks the page last asked for: pull-down resets it to 1,
 * pull-up advances it, and getListData sends it as page_id. Each successful response refreshes the
 * two total labels and appends its records to mList, which mAdapter displays. When a later page
 * fails, the counter is stepped back so the next pull-up asks for the same page again.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.AccountRecordAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.AccountModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {
    private Context mContext;
    private List<AccountModel.RecordsBean> mList;
    private AccountRecordAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * One-based page counter, changed by the pull handlers before each request and stepped back by
     * the callbacks when a later page does not load.
     */
    private int mCurrentPage = 1;

    /**
     * Labels for the total and remaining balance, filled on every successful response.
     */
    private TextView account_total,account_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        mContext = this;
        initHeadView("账单", true, false);
        initView();
        getListData(mCurrentPage);
    }

    private void initView() {

        mList = new ArrayList<>();
        account_total=(TextView) findViewById(R.id.account_total);
        account_left=(TextView) findViewById(R.id.account_left);

        mAdapter = new AccountRecordAdapter(mContext, mList);

        mListView = (PullToRefreshListView) findViewById(R.id.running_listview);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

                if (mListView.isRefreshing()) {
                }
                // Resetting to 1 makes the response clear mList before appending, so a pull-down
                // replaces the rows.
                mCurrentPage = 1;
                getListData(mCurrentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (mListView.isRefreshing()) {
                }
                // Advanced before the request is sent; the callbacks undo this if the page does
                // not load.
                mCurrentPage++;
                getListData(mCurrentPage);
            }
        });

    }

    private void getListData(final int page) {

        // Page 1 clears mList when its successful response arrives, so a refresh replaces the rows
        // instead of adding to them. Later pages append.

        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        // page_id is sent as decimal text, so page 3 is sent as "3".
        parms.put("page_id", page + "");
        String url = "client/cheyou_my_account";
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String data = getResponseData(jsonStr);

                // Clearing waits for a successful page-1 response, so a failed refresh keeps the
                // old rows on screen.
                if (page == 1 && code == Status.SUCCESS) {
                    mList.clear();
                }
                // Example: 20 rows are shown and page 3 returns none, so lastSize and size are
                // both 20 and the no-more-data toast appears.
                int lastSize = mList.size();

                if (code == Status.SUCCESS) {
                    AccountModel model = gson.fromJson(data, AccountModel.class);
                    // Amounts get the 元 suffix, so a value of 12.5 reads 12.5元.
                    account_total.setText(model.getAccount_all_money()+"元");
                    account_left.setText(model.getAccount_money()+"元");
                    mList.addAll(model.getRecords());

                    if (mList.size() <= 0) {
                        mListView.setEmptyView(BenUtil.setTextEmptyView(mContext, "暂无记录", mListView));
                    }
                    if (lastSize>=mList.size()&&mList.size()>0){
                        SDToast.showToast("没有更多数据了");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Only pages after the first are rolled back, so page 1 stays 1 and a later
                    // pull-up still moves to page 2. Example: page 4 fails, mCurrentPage drops to
                    // 3, and the next pull-up requests 4 again.
                    if (page > 1) {
                        mCurrentPage--;
                    }
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Same rollback as for a non-success code, so the counter returns to the last page
                // that loaded.
                if (page > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page > 1) {
                    mCurrentPage--;
                }
            }
        });

    }
}
