/*
 * Shows the signed-in user's account records in a pull-to-refresh list, loaded from the
 * client/cheyou_my_account endpoint. onCreate builds the list and adapter around one shared mList
 * and then fetches once. Both pull directions clear mList and fetch again. getListData appends the
 * returned records to mList and notifies the adapter, so the adapter reads the same list instance
 * that the callbacks fill. No page parameter is sent, so each request carries the same parameters.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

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
 * 邀请奖励
 */
public class InviteRewardActivity extends BaseActivity {

    private Context mContext;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the current rows.
     */
    private List<AccountModel.RecordsBean> mList;
    private AccountRecordAdapter mAdapter;
    private PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_reward);
        mContext = this;
        initHeadView("邀请奖励", true, false);
        initView();
        getListData();
    }

    private void initView() {

        mList = new ArrayList<>();
        mAdapter = new AccountRecordAdapter(mContext, mList);

        mListView = (PullToRefreshListView) findViewById(R.id.running_listview);
        // BOTH enables pull-down and pull-up; here the pull-up handler just calls the pull-down
        // one.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request empties the screen at once, so the
                // rows returned next replace the old ones instead of being added after them.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullDownToRefresh(refreshView);
            }
        });
        mListView.setAdapter(mAdapter);

    }


    private void getListData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        String url = "client/cheyou_my_account";
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Every callback stops the refresh indicator first, whatever the result, so a pull
                // does not stay spinning.
                mListView.onRefreshComplete();
                String data = getResponseData(jsonStr);

                // Size before appending, used to tell whether this response added any rows.
                // Example: 8 rows before and 0 returned gives lastSize 8 and size 8, which
                // triggers the no-more-data toast.
                int lastSize = mList.size();

                // code and msg are read only after getResponseData has handled jsonStr.
                if (code == Status.SUCCESS) {
                    AccountModel model = gson.fromJson(data, AccountModel.class);
                    mList.addAll(model.getRecords());

                    // The empty-list view is attached only when nothing is in the list after
                    // appending.
                    if (mList.size() <= 0) {
                        mListView.setEmptyView(BenUtil.setTextEmptyView(mContext, "暂无记录", mListView));
                    }
                    if (lastSize>=mList.size()&&mList.size()>0){
                        SDToast.showToast("没有更多数据了");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
            }
        });
    }
}
