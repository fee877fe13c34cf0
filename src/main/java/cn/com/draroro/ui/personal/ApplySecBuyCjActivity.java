/*
 * Shows a pull-to-refresh list of PerSecBuyTra rows. The rows come page by page from
 * lm/deal_buy_sec_car_jinagli for the search_date passed in the launching intent. onCreate builds
 * the list and sends the first request. Pulling down resets mCurrentPage to 1 and pulling up
 * advances it, and each pull then calls getListData. mList is shared with the adapter, so the
 * success callback changes it in place and then notifies the adapter. A failed or errored load of
 * a later page steps mCurrentPage back, so the next pull up asks for that page again.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerSecCarBuyTraAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerSecBuyTra;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplySecBuyCjActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private PerSecCarBuyTraAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference. It is only cleared or appended to, never
     * reassigned after initView, so the adapter always renders this same list.
     */
    private List<PerSecBuyTra> mList;
    /**
     * One-based page index sent as page_id. It starts at 1 and is changed only by the two refresh
     * listeners and the failure rollback.
     */
    private int mCurrentPage = 1;
    private String searchDate;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("二手车买家成交奖励列表", true, false);
        initView();
        // Read after initView but before getListData, so the first request already carries it. A
        // missing extra is null, which the string concatenation in getListData sends as the text
        // "null".
        searchDate = getIntent().getStringExtra("search_date");
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PerSecCarBuyTraAdapter(mContext, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
        // BOTH enables both gestures: pull-down reloads page 1 and pull-up fetches the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage++;
                getListData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void getListData() {
        // Page 1 starts over, so old rows are dropped once its response arrives. Later pages
        // append.
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", "" + App.userLoginInfo.getClient_id());
        parms.put("token", "" + App.userLoginInfo.getToken());
        parms.put("search_date", "" + searchDate);
        parms.put("page_id", "" + mCurrentPage);
        InterfaceServer.getInstance().sendPost(parms, "lm/deal_buy_sec_car_jinagli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerSecBuyTra> list = gson.fromJson(json, new TypeToken<List<PerSecBuyTra>>() {
                }.getType());
                if (mCurrentPage == 1) {
                    mList.clear();
                }
                // count is taken after any clear, so the toast fires whenever this response added
                // no rows. For example, 20 rows followed by an empty page 3 leaves the size at 20,
                // and 20 >= 20 shows the toast.
                int count = mList.size();
                mList.addAll(list);
                if (count >= mList.size()) {
                    SDToast.showToast("没有更多数据了");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Undoes the increment from a pull-up so the failed page is asked for again next
                // time; page 1 is never decremented. For example, a failed page 3 goes back to 2.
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
