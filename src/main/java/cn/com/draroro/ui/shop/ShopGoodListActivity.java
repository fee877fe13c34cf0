/*
 * Lists goods in a pull-to-refresh list, fetched page by page from the goods/list endpoint.
 * Pulling down resets page to 1, which makes getGoodList clear the list first. Pulling up
 * increments page and appends that page's results. A failed request steps page back so the same
 * page is requested again. Tapping a row opens ShopMainActivity for that goods id.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.ShopGoodListAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.shop.Shop;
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

public class ShopGoodListActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private List<Shop> mList;
    private ShopGoodListAdapter mAdapter;
    /**
     * Next page to request, starting at 1. getGoodList reads it both to decide whether to clear
     * the list and as the page_id parameter.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_good_list);
        initHeadView("示例市集", true, false);
        initView();
        getGoodList();

    }

    private void initView() {
        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, passed to the adapter for sizing its rows.
        int width = wm.getDefaultDisplay().getWidth();
        mList = new ArrayList<Shop>();
        mAdapter = new ShopGoodListAdapter(this,mList,width);
        mListView = (PullToRefreshListView) findViewById(R.id.shop_good_listview);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(ShopGoodListActivity.this, ShopMainActivity.class);
                // Positions from the pull-to-refresh list count its header loading row, so the
                // first goods row arrives as i = 1 and maps to mList index 0. The goods id is sent
                // under the order_id key, which ShopMainActivity reads back.
                intent.putExtra("order_id", mList.get(i-1).getGoods_id());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page =1;
                getGoodList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                page++;
                getGoodList();

            }
        });
    }

    private void getGoodList() {
        // On page 1 the old rows are cleared and the adapter is told at once, so a refresh shows
        // an empty list until the response arrives. If that request fails, the list stays empty.
        if (page ==1)
        {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("page_id",page+"");
        InterfaceServer.getInstance().sendPost(parms, "goods/list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Each callback ends the refresh animation whatever the outcome; otherwise the
                // pull indicator would keep showing.
                mListView.onRefreshComplete();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<Shop> list = gson.fromJson(json,new TypeToken<List<Shop>>() {}.getType());
                    // Results are appended, so pages stack in the order their responses arrive.
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Undoing the increment makes the next pull-up ask for the same page. For example,
                // a failure on page 3 sets page back to 2, and the next pull-up requests 3 again.
                // Page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
