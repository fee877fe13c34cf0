/*
 * Shows a paged list of 联盟点 running records (账单) that can be pulled in both directions. onCreate
 * picks the endpoint from the "from" extra, builds the list and loads page 1. A pull-down resets
 * mCurrentPage to 1 and a pull-up advances it before calling getListData. getListData posts the
 * user's client_id, token and page to mUrl; on success it merges the parsed StoreRunningModel rows
 * into mList, which backs the adapter, and refreshes the adapter. When a page above 1 fails,
 * mCurrentPage is rolled back so the next pull-up asks for it again.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.StoreRunningListAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.StoreRunningModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联盟点流水记录
 */
public class LianMengDianRunningRecordActivity extends BaseActivity {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * listView控件
     */
    private PullToRefreshListView mListView;
    /**
     * 适配器
     */
    private StoreRunningListAdapter mAdapter;
    /**
     * Next page to request; it starts at 1 and getListData keeps it in step with the pages
     * actually loaded.
     */
    private int mCurrentPage = 1;
    /**
     * Endpoint path chosen once in onCreate; it must be set before the first getListData call.
     */
    private String mUrl;
    /**
     * 数据集合
     */
    private List<StoreRunningModel> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_running_record);
        mContext = this;
        initHeadView("账单", true, false);
        initView();
        // An extra of "emp" selects lm/emp_sheet; any other value uses lm/sheet.
        String from = getIntent().getStringExtra("from");
        if (from.equals("emp")){
            mUrl = "lm/emp_sheet";
        }else {
            mUrl = "lm/sheet";
        }
        getListData(mCurrentPage);
    }

    private void initView(){
        mList = new ArrayList<>();
        // The adapter is built over mList, which getListData fills in place and then signals with
        // notifyDataSetChanged.
        mAdapter = new StoreRunningListAdapter(mContext,mList);
        mListView = (PullToRefreshListView) findViewById(R.id.running_listview);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);//设置上下拉
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.isRefreshing();
                mCurrentPage=1;
                getListData(mCurrentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.isRefreshing();
                mCurrentPage++;
                getListData(mCurrentPage);
            }
        });
    }
    private void getListData(final int page){
        // Page 1 is cleared once its response succeeds, so a pull-down replaces the rows instead
        // of appending duplicates.
        Map<String,String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("page_id",page+"");
        InterfaceServer.getInstance().sendPost(parms, mUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                String data = getResponseDataList(jsonStr);
                if (page==1 && code == Status.SUCCESS) mList.clear();
                // lastSize is taken after any page-1 clear, so a page that adds no rows leaves the
                // size unchanged. For example, 20 rows before and 20 after shows the no-more-data
                // toast.
                int lastSize = mList.size();
                if (code == Status.SUCCESS) {
                    List<StoreRunningModel> list = gson.fromJson(data, new TypeToken<List<StoreRunningModel>>(){}.getType());
                    mList.addAll(list);
                    // The empty view is set only when no rows are loaded at all, not when a later
                    // page is empty.
                    if(mList.size() <= 0){
                        mListView.setEmptyView(BenUtil.setTextEmptyView(mContext, "暂无流水记录", mListView));
                    }
                    if (lastSize >= mList.size() && mList.size() > 0) {
                        SDToast.showToast("没有更多数据了");
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // The pull-up increment is undone only if no newer request has moved
                    // mCurrentPage. For example, if page 3 fails while mCurrentPage is 3, it drops
                    // to 2 and the next pull-up asks for 3 again. Page 1 is never rolled back.
                    if (page > 1 && mCurrentPage == page) mCurrentPage--;
                    SDToast.showToast(msg);
                }
            }
            @Override
            public void onFailed(String jsonStr, int requestId) {
                // Same rollback as a non-success response; stopping the refresh indicator lets the
                // list be pulled again.
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(String reason) {
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
                mListView.onRefreshComplete();
            }
        });
    }

}
