/*
 * Lists the user's shop orders. onCreate registers with EventBus, builds the adapter over a shared
 * list and loads the orders with a POST to goods/orders that carries the login token and client
 * id. A RefreshEvent reloads the list on the main thread; ShopWebActivity posts one when its back
 * arrow is pressed from anywhere but order detail. The adapter also gets a share listener. When a
 * WEIXIN_CIRCLE share succeeds, that listener posts fenxiang/call with the order and goods ids
 * stored by the static setOrderInfo, so those ids must be set before the share finishes.
 */
package cn.com.draroro.ui.shop;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.adapter.ShopOrderAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.shop.ShopOrderModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hss01248.dialog.StyledDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderListActivity extends BaseActivity {

    private Context mContext;
    /**
     * The same object as mContext; the adapter receives both the activity and this reference.
     */
    private ShopOrderListActivity mShopOrderListActivity;
    private List<ShopOrderModel> mList;
    private PullToRefreshListView mListView;
    private ShopOrderAdapter mAdapter;
    /**
     * Static, so the ids from setOrderInfo are shared by every instance and outlive any one of
     * them; getShareMoney reads them.
     */
    private static String goods_id;
    private static String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop_order_list);
        mContext = this;
        mShopOrderListActivity = this;
        // Registered before the first load and unregistered in onDestroy, so reload events arrive
        // for as long as the activity exists.
        EventBus.getDefault().register(this);
        initHeadView("商城订单", true, false);
        initView();
        getShopList();
    }

    private void initView() {
        mList = new ArrayList<>();
        // The adapter and the activity share mList, and each reload clears and refills that same
        // list instead of replacing it.
        mAdapter = new ShopOrderAdapter(this, mList, mShopOrderListActivity, shareListener);
        mListView = (PullToRefreshListView) findViewById(R.id.shop_listview);
        mListView.setAdapter(mAdapter);
    }

    private void getShopList() {
        StyledDialog.buildLoading().show();
        // Old rows are cleared and the view is notified before the request, so the list stays
        // empty while it loads.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        InterfaceServer.getInstance().sendPost(parms, "goods/orders", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                String json = getResponseDataList(jsonStr);
                // code and msg are checked after getResponseDataList handles the response; any
                // other code shows msg as a toast.
                if (code == Status.SUCCESS) {
                    List<ShopOrderModel> list = gson.fromJson(json, new TypeToken<List<ShopOrderModel>>() {
                    }.getType());
                    // Results go into the list that was just cleared; an empty result leaves it
                    // empty and shows a toast.
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    if (mList.size() <= 0) {
                        SDToast.showToast("没有电商订单！");
                    }
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String error, int requestId) {
                // A failure or an error only closes the loader, leaving the list empty with no
                // message.
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String msg) {
                StyledDialog.dismissLoading();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.RefreshEvent event) {
        getShopList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only the WEIXIN_CIRCLE platform, matched by the enum's name, triggers the share
            // request, while every successful share shows the toast.
            if (platform.name().equals("WEIXIN_CIRCLE")) {

                getShareMoney();
            }
            Toast.makeText(ShopOrderListActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopOrderListActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopOrderListActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    private void getShareMoney() {
        Map<String, String> parms = new HashMap<>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("lm_store_num", App.userLoginInfo.getLm_store_num());
        // order_id and goods_id come from the last setOrderInfo call and are null if it has never
        // run.
        parms.put("order_id", order_id);
        parms.put("goods_id", goods_id);
        parms.put("fenxiang_type", "pengyouquan");
        // On success the response is parsed as an order list, appended to mList and the adapter
        // refreshed.
        InterfaceServer.getInstance().sendPost(parms, "fenxiang/call", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                StyledDialog.dismissLoading();
                String json = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<ShopOrderModel> list = gson.fromJson(json, new TypeToken<List<ShopOrderModel>>() {
                    }.getType());
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String error, int requestId) {
                StyledDialog.dismissLoading();
            }

            @Override
            public void onError(String msg) {
                StyledDialog.dismissLoading();
            }
        });
    }

    /**
     * Stores the ids for the next share; they stay until the next call replaces them.
     */
    public static void setOrderInfo(String orderId, String goodsId) {
        order_id = orderId;
        goods_id = goodsId;
    }
}
