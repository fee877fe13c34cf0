/*
 * Opens the payment page for one order. The order id, goods id, quantity and total come from the
 * starting intent and are joined into a pay/style URL. If the out_explore extra is missing, empty
 * or "n", that URL loads in the in-app WebView; any other value hands it to an outside app through
 * a VIEW intent. The back arrow posts an EventBus event chosen by the from extra and then closes
 * the activity.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.Status;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择支付方式Activity
 */

public class ShopWebActivity extends BaseActivity {
    private String order_id, goods_id, goods_count, total_money, out_explore, from;
    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Runs before getIntentData, but from is read only when back is pressed, and by then it
        // has been set.
        initHeadViewBack("选择支付方式", true, false);
        getIntentData();
        if (TextUtils.isEmpty(out_explore) || out_explore.equals("n")) {
            initWebView();
        } else {
            startByChrome();
        }
    }

    /**
     * Sets up the header. When shown, the back arrow posts an event and then finishes; when
     * hidden, it is INVISIBLE and has no listener.
     */
    public void initHeadViewBack(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) findViewById(R.id.img_top_right);
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a from extra. "orderdetail" posts an ExchangeEvent with FINISH;
                    // anything else posts the RefreshEvent that makes ShopOrderListActivity
                    // reload.
                    if (from.equals("orderdetail")) {
                        EventBus.getDefault().post(new Status.ExchangeEvent(Status.FINISH));
                    } else {
                        EventBus.getDefault().post(new Status.RefreshEvent());
                    }
                    finish();
                }
            });
        }
        if (!isMenuShow) {
            menu.setVisibility(View.INVISIBLE);
        } else {
            menu.setVisibility(View.VISIBLE);
        }
        TextView title = (TextView) findViewById(R.id.tv_top_title);
        title.setText(titleName);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        order_id = intent.getStringExtra("order_id");
        goods_id = intent.getStringExtra("goods_id");
        goods_count = intent.getStringExtra("goods_count");
        // The total is read under the key total_moneyString.
        total_money = intent.getStringExtra("total_moneyString");
        out_explore = intent.getStringExtra("out_explore");
    }

    private void initWebView() {
        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the WebView. Other schemes go to the OS, and the load is
                // cancelled even when no app handles them; then a toast says so.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }// Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShopWebActivity.this, "未检测到可用的支付应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        String preUrl = "https://shop.example";
        // Path order is order, goods, count, total, so 5, 7, 2 and 19.9 give /pay/style/5/7/2/19.9
        // after the base address; a missing extra appears as null.
        String url = preUrl + "/pay/style/" + order_id + "/" + goods_id + "/" + goods_count + "/" + total_money;
        myWebView.loadUrl(url);
    }

    private void startByChrome() {
        String preUrl = "https://shop.example";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Builds the same address as initWebView, but the WebView is never set up on this path,
        // and whichever app handles VIEW opens the page.
        Uri content_url = Uri.parse(preUrl + "/pay/style/" + order_id + "/" + goods_id + "/" + goods_count + "/" + total_money);
        intent.setData(content_url);
        startActivity(intent);
    }
}
