/*
 * Shows the web page named by the intent extra "url" in a WebView with JavaScript on, and moves
 * the page's title into the header as soon as the page reports one.
 */
package cn.com.draroro.ui.find;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;

/**
 * A web page of the app's activities and banners: the extra "url", titled by the page.
 */
public class ActivityWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The header starts with an empty title, which stays until the page reports its own.
        initHeadView("", true, false);
        WebView web = (WebView) findViewById(R.id.webview);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the user follows inside this WebView instead of
        // handing them to another app.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                initHeadView(title, true, false);
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
