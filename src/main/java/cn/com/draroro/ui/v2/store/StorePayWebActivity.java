/*
 * Opens the store payment page for one order in a WebView, with "activity_order_id" from the
 * intent as the last part of the page path. Links that are not http or https are handed to the
 * system as view intents so another app can handle them. The back button posts an EventBus event
 * chosen by the "from" extra and then closes the screen.
 */
package cn.com.draroro.ui.v2.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.BenUtil;

import org.greenrobot.eventbus.EventBus;

public class StorePayWebActivity extends BaseActivity {

    private WebView myWebView;
    private String activity_order_id;
    private String activity_sum_money;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initHeadViewBack("选择支付方式", true, false);
        getIntentData();
        initWebView();
    }

    /**
     * Sets up the header with its own back handler, so leaving this screen also notifies listeners
     * through EventBus.
     */
    public void initHeadViewBack(String titleName, boolean isBackShow, boolean isMenuShow) {
        ImageView back = (ImageView) findViewById(R.id.img_top_left);
        ImageView menu = (ImageView) findViewById(R.id.img_top_right);
        LinearLayout rl = (LinearLayout) findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(this, rl);
        if (!isBackShow) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // from is read when the button is clicked, not when the listener is created,
                    // so getIntentData running after this method in onCreate still supplies it.
                    if (from.equals("personal")) {
                        // A "personal" caller gets a refresh event; any other value gets an
                        // exchange event carrying FINISH_TO_PERSONAL.
                        EventBus.getDefault().post(new Status.RefreshEvent());
                    } else {
                        EventBus.getDefault().post(new Status.ExchangeEvent(Status.FINISH_TO_PERSONAL));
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
        activity_order_id = intent.getStringExtra("activity_order_id");
        from = intent.getStringExtra("from");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        /* 设置WebView允许用JavaScrip控制页面 */
        webSettings.setJavaScriptEnabled(true);
        // Lets the page's own viewport settings decide the layout width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean status = false;
                // Returning false lets the WebView load web addresses itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    status = false;
                } else {
                    // Other schemes go to whichever app handles them. If none does, startActivity
                    // throws and the toast reports that no payment app was found. Returning true
                    // in both cases stops the WebView from trying to load the address itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception ex) {
                        Toast.makeText(StorePayWebActivity.this, "未检测到可用的支付应用", Toast.LENGTH_SHORT).show();
                    }
                    status = true;
                }
                return status;
            }
        });
        String preUrl = "http://pay-server.example";
        myWebView.loadUrl(preUrl + "/mendian_pay/style/" + activity_order_id);
    }

    private void startByChrome() {

    }

}
