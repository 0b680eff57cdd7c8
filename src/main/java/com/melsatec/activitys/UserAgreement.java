package com.melsatec.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

/**
 * 用户服务协议: shows the agreement bundled as assets/agreement.html in the WebView; the title's
 * back arrow closes the screen. Started from RegisterActivity (tv_xy).
 */
public class UserAgreement extends BaseActivity {

    /** The bundled agreement page. */
    static final String AGREEMENT_URL = "file:///android_asset/agreement.html";

    /**
     * Bound in BaseActivity.onCreate before initData runs, and cleared again by super.onDestroy.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.register_btn_back)
    TCActivityTitle registerBtnBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initData() {
        registerBtnBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A local, static page: no JavaScript, no file access beyond the asset itself.
        webView.getSettings().setJavaScriptEnabled(false);
        // JavaScript is turned off before loading, so the page is shown as plain markup.
        webView.loadUrl(AGREEMENT_URL);
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, which unbinds and clears the field; detached first, as
        // WebView.destroy expects.
        if (webView != null) {
            // Only a view that still has a parent is removed from it; one that is already detached
            // goes straight to destroy.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
