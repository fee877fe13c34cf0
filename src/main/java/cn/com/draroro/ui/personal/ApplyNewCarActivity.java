/*
 * Shows a paged list of new-car deal rewards for the search date passed in the intent. The pull
 * handlers change mCurrentPage and call getListData, which sends that page number. The reply
 * callback reads mCurrentPage again to decide whether to replace or append rows. A failed request
 * lowers the counter again, so the next pull-up retries the same page.
 */
package cn.com.draroro.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.PerNewCarAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.PerNewCar;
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

/**
 * 新车成交奖励列表
 */
public class ApplyNewCarActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private List<PerNewCar> mList;
    private PerNewCarAdapter mAdapter;
    private int mCurrentPage = 1;
    private Context mContext;
    private String searchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sec_car);
        mContext = this;
        initHeadView("新车成交奖励列表", true, false);
        initView();
        // searchDate is set before the first getListData call, which sends it; a missing extra is
        // sent as the text null.
        searchDate = getIntent().getStringExtra("search_date");
        getListData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new PerNewCarAdapter(mContext, mList);
        mListView = (PullToRefreshListView) findViewById(R.id.personal_det_listview);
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
        // Only page 1 clears the list, once its reply arrives. Later pages are appended to what is
        // already shown.
        Map<String, String> parms = new HashMap<String, String>();
        // The page sent is the counter's value at this moment; the callbacks below read the field
        // again when the reply arrives, not a saved copy.
        parms.put("client_id", App.userLoginInfo.getClient_id() + "");
        parms.put("token", App.userLoginInfo.getToken() + "");
        parms.put("search_date", searchDate + "");
        parms.put("page_id", mCurrentPage + "");
        InterfaceServer.getInstance().sendPost(parms, "lm/deal_new_car_jiangli", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                List<PerNewCar> list = gson.fromJson(json, new TypeToken<List<PerNewCar>>() {
                }.getType());
                // Tests the counter as it stands when the reply arrives, so a reload keeps showing
                // the old rows until then.
                if (mCurrentPage == 1) {
                    mList.clear();
                }
                // Comparing count with the size after appending shows whether the page added rows.
                // Example: 12 rows shown plus an empty page gives 12 >= 12 and the toast. After a
                // page-1 clear, count is 0, so an empty first page also shows it.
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
                // Undoes the pull-up increment so the same page is asked for next; the counter
                // never drops below 1.
                if (mCurrentPage > 1) mCurrentPage--;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                // A network error is treated like a server failure.
                if (mCurrentPage > 1) mCurrentPage--;

            }
        });
    }
}
