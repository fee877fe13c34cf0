/*
 * Shows one goods item in two tabs, a ShopMainFragment and a ShopDetailFragment, and handles
 * buying, phoning and sharing from them. After the pager's first layout, getGoodsInfo posts the
 * goods id to goods/look, passes the result to both fragments and keeps the parsed model for
 * sharing. The buy button checks login, re-requests goods/look with the user's token, then opens
 * either the new-address screen or the order screen. It passes along the buy count that
 * ShopMainFragment reports through setDataToActivity. The activity is registered with EventBus
 * from onCreate to onDestroy and finishes itself when an exchange event arrives.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.base.BaseFragment;
import cn.com.draroro.customview.PagerSlidingTabStrip;
import cn.com.draroro.model.shop.ShopDetailModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.utils.SDToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopMainActivity extends BaseActivity implements ShopMainFragment.FragmentInteraction{

    ViewPager pager;
    String[] titles = new String[]{"商品", "详情"};
    PagerSlidingTabStrip tabs;
    private ShopMainFragment mShopMainFragment;
    private ShopDetailFragment mShopDetailFragment;
    /**
     * Null until a goods/look request succeeds; sharing does nothing while it is null.
     */
    private ShopDetailModel mShopDetailModel;
    private Button shop_buy_now;
    private Button shop_contact_us;
    /**
     * Data JSON of the latest successful goods/look response, forwarded to the next screen when
     * buying.
     */
    private String dataJson;
    /**
     * Quantity reported by ShopMainFragment; it stays 1 until the fragment sets a value.
     */
    private int mBuyCount = 1;
    private ImageView ivBack;
    DisplayMetrics dm;



    /**
     * Delivered on the main thread. Any ExchangeEvent posted while this activity is registered
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Status.ExchangeEvent event) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        EventBus.getDefault().register(this);
        initView();
        pager.post(new Runnable() {
            @Override
            public void run() {
                getGoodsInfo();
            }
        });

    }
    private void initView() {
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // With the limit equal to the tab count, both fragments are created at the pager's first
        // layout rather than on first swipe, and neither is torn down when the other tab is shown.
        // getGoodsInfo, posted on the pager to run after that layout, calls setData on both.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), titles));
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setSelectedTextColorResource(R.color.white);

        shop_buy_now = (Button) findViewById(R.id.shop_buy_now);
        shop_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Logged in here means a user info object with a non-empty token; anyone else gets
                // a toast and is sent to the login screen instead.
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    getAddress();
                } else {
                    SDToast.showToast("请登录后购买！");
                    intent.setClass(ShopMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        shop_contact_us = (Button) findViewById(R.id.shop_contact_us);
        shop_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number from the button's own text filled
                // in, but does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + shop_contact_us.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ivBack = (ImageView) findViewById(R.id.img_top_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView ivRight = (ImageView) findViewById(R.id.img_top_right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (App.userLoginInfo != null && !TextUtils.isEmpty(App.userLoginInfo.getToken())) {
                    // Sharing needs a login, because the share link carries the user's store
                    // number, and a loaded model. With no model yet, the tap does nothing.
                    if (mShopDetailModel != null) {
                        shareAction(mShopDetailModel.getGoods().getFx_url(),mShopDetailModel.getGoods().getFx_title(),mShopDetailModel.getGoods().getFx_des(),mShopDetailModel.getGoods().getFx_img());
                    }
                }else {
                    intent.setClass(ShopMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void getGoodsInfo() {
        // The goods id arrives under the order_id extra set by the list screen.
        String order_id = getIntent().getStringExtra("order_id");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("goods_id", order_id);
        InterfaceServer.getInstance().sendPost(parms, "goods/look", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    ShopDetailModel bean = gson.fromJson(json, ShopDetailModel.class);
                    // Both fragment fields were filled by instantiateItem during the pager's first
                    // layout, which ran before this posted request was sent.
                    mShopDetailModel = bean;
                    mShopMainFragment.setData(json);
                    mShopDetailFragment.setData(bean.getGoods().getGoods_detail_images(),bean.getGoods().getGoods_detail_video());
                    dataJson = json;
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShopMainActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopMainActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopMainActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    private void shareAction(String url, String title, String des, String imgurl) {
        // The shared link appends the goods id and the user's store number as query parameters;
        // for example, base path p with goods 12 and store 34 becomes
        // p?goods_id=12&lm_store_num=34. App.userLoginInfo is non-null here because the only
        // caller checks it first.
        UMWeb web = new UMWeb(url+"?goods_id="+mShopDetailModel.getGoods().getGoods_id()+"&lm_store_num="+App.userLoginInfo.getLm_store_num());
        web.setTitle(title);
        web.setThumb(new UMImage(ShopMainActivity.this, imgurl));
        web.setDescription(des);
        // Only the two listed targets appear in the share panel, and the outcome is reported back
        // through shareListener as a toast.
        new ShareAction(ShopMainActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }
    /**
     * Maps tab position 0 to the main fragment and position 1 to the detail fragment, and keeps
     * the activity's fields pointing at the instances actually attached.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        String[] _titles;

        public PagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this._titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // this position; after the activity is recreated, it reuses the restored one.
            // Capturing the returned instance here keeps both fields pointing at the fragments on
            // screen rather than at new, unattached ones.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                mShopMainFragment = (ShopMainFragment) fragment;
            } else if (position == 1) {
                mShopDetailFragment = (ShopDetailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment mFragment = null;
            switch (position) {
                case 0:
                    // Reusing the stored instance keeps getItem from creating a second fragment
                    // for the same tab.
                    if (mShopMainFragment == null) {
                        mShopMainFragment = new ShopMainFragment();
                    }
                    mFragment = mShopMainFragment;
                    break;
                case 1:
                    if (mShopDetailFragment == null) {
                        mShopDetailFragment = new ShopDetailFragment();
                    }
                    mFragment = mShopDetailFragment;
                    break;
                case 2:
                    break;
            }
            return mFragment;
        }
    }
    @Override
    public void setDataToActivity(int count) {
        // Called from ShopMainFragment through FragmentInteraction. The value is sent on as the
        // count extra when the user buys.
        mBuyCount = count;
    }
    private void getAddress() {
        // Repeats the goods/look request but adds the user's token and client id, and its
        // address_flag decides the next screen. The fresh model and JSON replace the ones from
        // getGoodsInfo.
        String order_id = getIntent().getStringExtra("order_id");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("token", App.userLoginInfo.getToken());
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("goods_id", order_id);
        InterfaceServer.getInstance().sendPost(parms, "goods/look", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    ShopDetailModel bean = gson.fromJson(json, ShopDetailModel.class);
                    mShopDetailModel = bean;
                    dataJson = json;
                    Intent intent = new Intent();
                    // An address_flag of -1 sends the user to create an address first, with from
                    // set to add. Any other value goes straight to the order screen, with from set
                    // to shopmain. Both screens receive the count and the goods JSON as strings;
                    // for example, a count of 2 becomes the extra "2".
                    if (mShopDetailModel.getAddress_flag() == -1)
                    {
                        intent.setClass(ShopMainActivity.this, NewAddressActivity.class);
                        intent.putExtra("from","add");
                        intent.putExtra("count",""+mBuyCount);
                        intent.putExtra("json",""+dataJson);
                        startActivity(intent);
                    }else {
                        intent.setClass(ShopMainActivity.this, OrderDetailActivity.class);
                        intent.putExtra("from","shopmain");
                        intent.putExtra("count",""+mBuyCount);
                        intent.putExtra("json",""+dataJson);
                        startActivity(intent);
                    }


                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }
}
