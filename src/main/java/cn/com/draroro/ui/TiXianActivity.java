/*
 * Shows the signed-in user's withdrawal records in a pull-to-refresh list that loads one page per
 * request. Pulling down resets to page 1 and clears the list, and pulling up asks for the next
 * page and appends it. mCurrentPage is shared between the refresh listener and the request
 * callbacks: it is moved forward before the request is sent and moved back when a later page
 * fails, so the next pull-up asks for the same page again. When no rows are loaded at all, a
 * centred text view becomes the list's empty view.
 */
package cn.com.draroro.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.TiXianListAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.TiXianModel;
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
 * 提现记录
 */

public class TiXianActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    /**
     * Number of the last page requested; it starts at 1 and only ever changes by one page at a
     * time, or goes back to 1 on pull-down.
     */
    private int mCurrentPage = 1;
    private TiXianListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and appended in place, so the adapter has
     * to be notified after each change.
     */
    private List<TiXianModel> mTiXianList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initHeadView("提现记录", true,false);
        initView();

        // Loads the first page at once; page 1 also clears the list, which is still empty here.
        getDataList(mCurrentPage);

    }

    private void initView() {
        mTiXianList = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(R.id.tixian_listview);
        mAdapter = new TiXianListAdapter(this, mTiXianList);

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.isRefreshing();
                mCurrentPage = 1;
                getDataList(mCurrentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.isRefreshing();
                // The page is advanced before sending, and the callbacks move it back on failure:
                // a failed pull-up from page 2 asks for page 3 and leaves mCurrentPage at 2.
                mCurrentPage = mCurrentPage + 1;
                getDataList(mCurrentPage);
            }
        });
    }


    /**
     * Posts lm/tixian_list with the login credentials and the page number, then merges the
     * returned rows into mTiXianList. Page 1 replaces the list, and any later page appends to it.
     */
    private void getDataList(final int page) {
        // The list is cleared before the request so a reload never appends to old rows, and the
        // adapter is told at once so removed rows are not drawn.
        if (page == 1) {
            mTiXianList.clear();
            mAdapter.notifyDataSetChanged();
        }
        String url = "lm/tixian_list";
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id",App.userLoginInfo.getClient_id());
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("page_id",""+page);
        InterfaceServer.getInstance().sendPost(parms, url, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The refresh indicator is stopped first in every callback, whatever the outcome.
                mListView.onRefreshComplete();
                String data = getResponseDataList(jsonStr);
                // code and msg are inherited fields, read only after getResponseDataList has
                // handled the response body.
                if (code != Status.SUCCESS) {
                    // Move the counter back so the next pull-up retries the same page; page 1 has
                    // nothing to move back to.
                    if (page > 1) mCurrentPage = page - 1;
                    SDToast.showToast(msg);
                    return;
                }
                // The size before appending shows whether this page added anything: 20 rows before
                // and 20 after means the server returned no new rows.
                int lastSize = mTiXianList.size();
                List<TiXianModel> mDataList = gson.fromJson(data,new TypeToken<List<TiXianModel>>(){}.getType());
                mTiXianList.addAll(mDataList);
                // If the list is still empty after the merge, the "no records" text is shown
                // instead of a blank list.
                if(mTiXianList.size()<=0){
                    mListView.setEmptyView(setTextEmptyView());
                }
                // The toast appears only when rows already existed and this page added none. An
                // empty first load is handled by the empty view instead.
                if (lastSize >= mTiXianList.size() && mTiXianList.size() > 0) {
                    SDToast.showToast("没有更多数据了");
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                if (page > 1) mCurrentPage = page - 1;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page > 1) mCurrentPage = page - 1;
            }
        });

    }

    /**
     * Builds a full-size, centred 16sp label. It is added to the ListView's parent so it is part
     * of the layout, and it starts GONE.
     */
    private TextView setTextEmptyView() {
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText("暂无提现记录");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        return emptyView;
    }

}
