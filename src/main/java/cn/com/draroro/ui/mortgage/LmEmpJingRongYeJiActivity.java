/*
 * Lists financial performance with pull-to-refresh paging in both directions. onCreate picks the
 * endpoint from the "from" extra, and getJingRongData posts the client id, token and current page
 * number. Each successful reply refreshes three summary totals and appends the page's arr items to
 * mList, which JingRongYeJiAdapter shows; tapping an item opens JingRongYeJiDetailActivity with
 * the same "from" and that item's cheyou_id. mCurrentPage is shared by the refresh listeners and
 * the callbacks: pull-down resets it to 1, pull-up advances it, and a failed request steps it
 * back.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.JingRongYeJiAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.JingRongYjModel;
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

/**
 * 员工金融我的业绩界面
 */
public class LmEmpJingRongYeJiActivity extends BaseActivity {

    private PullToRefreshListView emp_yeji_listview;
    private List<JingRongYjModel.JrongBean> mList;
    private JingRongYeJiAdapter mAdapter;
    /**
     * Starts at 1, and a request for page 1 also clears the list before it is sent.
     */
    private int mCurrentPage = 1;
    private TextView lm_yeji_zongshu, lm_yeji_edu, lm_yeji_fkze;

    private String from, mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_emp_ye_ji);
        initView();

        from = getIntent().getStringExtra("from");

        // A value of "lmd" uses lm/deal_jingrong_jiangli; any other value uses
        // lm_emp/jingrong_jiangli_list.
        if (from.equals("lmd")) {
            mUrl = "lm/deal_jingrong_jiangli";
        } else {
            mUrl = "lm_emp/jingrong_jiangli_list";
        }
        initHeadView("金融业绩", true, false);
        getJingRongData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new JingRongYeJiAdapter(LmEmpJingRongYeJiActivity.this, mList);

        lm_yeji_zongshu = (TextView) findViewById(R.id.lm_yeji_zongshu);
        lm_yeji_edu = (TextView) findViewById(R.id.lm_yeji_edu);
        lm_yeji_fkze = (TextView) findViewById(R.id.lm_yeji_fkze);

        emp_yeji_listview = (PullToRefreshListView) findViewById(R.id.emp_yeji_listview);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        emp_yeji_listview.setMode(PullToRefreshBase.Mode.BOTH);
        emp_yeji_listview.setAdapter(mAdapter);
        emp_yeji_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Passing "from" on lets the detail screen pick the matching endpoint and reward
                // field.
                intent.putExtra("from", from);
                // 下拉刷新头部占第0个位置
                intent.putExtra("cheyou_id", "" + mList.get(i - 1).getCheyou_id());
                intent.setClass(LmEmpJingRongYeJiActivity.this, JingRongYeJiDetailActivity.class);
                startActivity(intent);
            }
        });
        emp_yeji_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getJingRongData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage++;
                getJingRongData();
            }
        });

    }

    private void getJingRongData() {
        // A first-page load empties the list and redraws at once, so old rows disappear while the
        // request is still in flight.
        if (mCurrentPage == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("page_id", "" + mCurrentPage);
        InterfaceServer.getInstance().sendPost(parms, mUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // The refresh indicator is stopped in every callback so the list can be pulled
                // again.
                emp_yeji_listview.onRefreshComplete();
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    JingRongYjModel model = gson.fromJson(json, JingRongYjModel.class);
                    // The totals are overwritten by every successful page, not only by the first.
                    lm_yeji_zongshu.setText(model.getCheyou_zongshu() + "人");
                    lm_yeji_edu.setText(model.getShouxin_zong_money() + "万");
                    lm_yeji_fkze.setText(model.getFangkuan_zong_money() + "万");

                    int oldcount = mList.size();//原来的数据总数
                    mList.addAll(model.getArr());
                    // If the page added nothing, e.g. 20 rows before and an empty arr, the size
                    // stays 20 <= 20 and the toast shows; it also shows for a first page with no
                    // rows.
                    if (mList.size() <= oldcount) {//没有更多数据了
                        SDToast.showToast("没有更多数据了!");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Undoing the increment makes the next pull-up ask for the same page: a
                    // failure at page 3 returns to 2, and the next pull-up requests 3 again. Page
                    // 1 is never lowered.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                emp_yeji_listview.onRefreshComplete();
                // Same step-back as in the non-success branch, so a network failure is retried by
                // the next pull-up.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onError(String reason) {
                emp_yeji_listview.onRefreshComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });
    }
}
