/*
 * Searches a company's car sources and shows them in a pull-to-refresh list that pages through the
 * sec_car/on_site_seccar_two endpoint. The search term, the company id from the launching intent
 * and the 1-based page number are kept in fields and read by getCarList, which clears the list for
 * page 1 and appends each later page. Enter in the search box sets the term and reloads from page
 * 1, and the close button clears the term and reloads the unfiltered list. Pulling down reloads
 * page 1 and pulling up asks for the next page. onCreate sends no request, so the list stays empty
 * until one of these actions.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.SecondCarSourceAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**车源搜索
 * */
public class SecCarSearchActivity extends BaseActivity {

    /**
     * Backing list shared with mAdapter; it is cleared and appended in place, so the adapter has
     * to be notified after each change.
     */
    private List<SelectedCarModel.DataBean> mCarList;
    private PullToRefreshListView mListView;
    private SecondCarSourceAdapter mAdapter;
    /**
     * 1-based page number sent as page_id; the failure callbacks step it back so the next pull-up
     * asks for the same page again.
     */
    private int mCurrentPage;
    private EditText ahcs_search_top;
    /**
     * An empty term is sent as it is and asks for the unfiltered list.
     */
    private String search_val = "";
    private TextView closeSearch;
    private String company_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_car_search);
        initHeadView("车源搜索", true, false);
        company_id = getIntent().getStringExtra("company_id");
        mCurrentPage = 1;
        initView();
        initEditSearch();
    }

    private void initView() {
        ahcs_search_top = (EditText) findViewById(R.id.car_search_top);
        closeSearch = (TextView) findViewById(R.id.car_search_text);
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the first unfiltered page and hides the close button until the next
                // search shows it again.
                mCurrentPage = 1;
                ahcs_search_top.setText("");
                search_val = "";
                closeSearch.setVisibility(View.GONE);
                getCarList();
            }
        });

        mCarList = new ArrayList<>();
        mAdapter = new SecondCarSourceAdapter(this, mCarList);
        mListView = (PullToRefreshListView) findViewById(R.id.carsource_listview);
        mListView.setDividerPadding(3);
        mListView.getRefreshableView().setDividerHeight(2);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), as handled in the
        // listener below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getCarList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage += 1;
                getCarList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SecCarSearchActivity.this, MainCarSourceDetActivity.class);
                // The inner ListView counts the pull-to-refresh header as row 0, so position - 1
                // indexes mCarList.
                intent.putExtra("order_id", mCarList.get(position-1).getOrder_id());
                startActivity(intent);
            }
        });
    }

    private void getCarList() {
        // Page 1 replaces the list instead of appending to it, so the old rows are dropped and the
        // view is emptied before the reply arrives.
        if (mCurrentPage == 1) {
            mCarList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        // Without login info or a store number, lm_store_num is still sent, as an empty string.
        if (App.userLoginInfo!=null&&!TextUtils.isEmpty(App.userLoginInfo.getLm_store_num())){
            parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        }else{
            parms.put("lm_store_num","");
        }
        parms.put("company_id", company_id );
        parms.put("search_val", search_val);
        parms.put("page_id", mCurrentPage + "");
        InterfaceServer.getInstance().sendPost(parms, "sec_car/on_site_seccar_two", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Each outcome ends the refresh animation before anything else is done.
                mListView.onRefreshComplete();
                String data = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    int oldDataSize = mCarList.size();
                    SelectedCarModel mSelectedCarModel = gson.fromJson(data, SelectedCarModel.class);
                    mCarList.addAll(mSelectedCarModel.getData());
                    mAdapter.notifyDataSetChanged();
                    // A page that adds no rows means the end was reached: 20 rows before and 20
                    // after shows the toast, while an empty first page (size 0) shows nothing.
                    if (oldDataSize >= mCarList.size() && mCarList.size() != 0) {
                        SDToast.showToast("没有更多数据了!");
                    }
                }
            }
            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Undoes the pull-up increment, so a failed request for page 3 leaves mCurrentPage
                // at 2; page 1 never drops below 1.
                if (mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
            }
            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
            }
        });
    }

    private void initEditSearch() {
        // 监听回车键
        ahcs_search_top.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter acts, so one key press runs one search; other keys
                // return false and are handled normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    // search_val is only overwritten by a non-empty term, so a later pull refresh
                    // keeps the current term.
                    String inputVal = ahcs_search_top.getText().toString().trim();
                    // Blank or whitespace-only input keeps the previous term and list and only
                    // shows a prompt.
                    if (inputVal.length() <= 0) {
                        SDToast.showToast("请输入搜索内容!");
                    } else {
                        search_val = inputVal;
                        mCurrentPage = 1;
                        mCarList.clear();
                        getCarList();
                        // The close button appears once a term is active so that the term can be
                        // cleared.
                        closeSearch.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
