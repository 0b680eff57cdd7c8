package com.melsatec.home.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

/**
 * A web page opened from a banner: shows the extra "url" in a WebView, links open in it too, and
 * the title bar takes the page's title.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        final TCActivityTitle title = (TCActivityTitle) findViewById(R.id.web_title);
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load in this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Called for every page loaded, so the bar follows navigation inside the page.
                title.setTitle(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

}
