package com.melsatec.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

/**
 * 平台管理规范: a page bundled in the assets, shown in the WebView. AboutUsActivity opens the
 * platform rules (gover.html); the settings' FAQ opens faq.html through the extras url and title.
 */
public class AboutUsGoverActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    static final String GOVER_URL = "file:///android_asset/gover.html";
    public static final String FAQ_URL = "file:///android_asset/faq.html";

    /**
     * Neither view is assigned here; both must be bound before initData runs, or it throws
     * NullPointerException.
     */
    WebView webView;
    TCActivityTitle tcActivityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus_gover;
    }

    @Override
    protected void initData() {
        tcActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a title extra the title is left as it is.
        if (title != null) {
            tcActivityTitle.setTitle(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A local, static page: no JavaScript.
        webView.getSettings().setJavaScriptEnabled(false);
        // No url extra opens the platform rules; the FAQ caller passes FAQ_URL with its title.
        webView.loadUrl(url != null ? url : GOVER_URL);
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, which unbinds and clears the field; detached first, as
        // WebView.destroy expects.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
