/*
 * Pages through the user's invite records from client/invite_friend_list into a pull-to-refresh
 * list rendered by InviteListAdapter. Pull-down sets mCurrentPage to 1 and pull-up increments it,
 * and then getInviteData posts that page. Each request captures its page number, so its callback
 * clears or rolls back based on the page it asked for rather than the current value of
 * mCurrentPage. Parsed rows are appended to mList, which the adapter shares.
 */
package cn.com.draroro.ui.personal;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.InviteListAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.InviteListBean;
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

public class InviteRecordActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private List<InviteListBean> mList;
    private InviteListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; only the refresh listeners and rollbackPage change it.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);
        init();
        getInviteData();
    }

    private void init() {
        initHeadView("邀请记录", true, false);
        mList = new ArrayList<>();
        mAdapter = new InviteListAdapter(this, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.invite_record_listview);

        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getInviteData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage++;
                getInviteData();
            }
        });
    }

    private void getInviteData() {
        // Page 1 clears the rows when its data arrives, so a refresh does not duplicate earlier
        // entries.
        final int page = mCurrentPage;
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("page_id", mCurrentPage+"");
        InterfaceServer.getInstance().sendPost(parms, "client/invite_friend_list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String info = getResponseDataList(jsonStr);
                // Rows are parsed only on Status.SUCCESS. Any other code rolls the page back and
                // toasts the server message.
                if(code==Status.SUCCESS){
                    List<InviteListBean> list=gson.fromJson(info,new TypeToken<List<InviteListBean>>(){}.getType());
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    rollbackPage(page);
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Failure and error stop the indicator and step the page back. Nothing is shown
                // to the user.
                mListView.onRefreshComplete();
                rollbackPage(page);
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                rollbackPage(page);
            }
        });
    }

    /**
     * Steps back only a page above 1 that is still current. If page 3 fails while mCurrentPage is
     * 3, it becomes 2. If a pull-down has already reset the page to 1, nothing changes.
     */
    private void rollbackPage(int page) {
        if (page > 1 && mCurrentPage == page) {
            mCurrentPage--;
        }
    }
}
