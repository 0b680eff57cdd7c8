package com.melsatec.activitys.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.StatusBarUtils;

/**
 * Base of the app's activities: sets the content view from getLayoutId(), binds the views with
 * ButterKnife, registers the activity with the application and runs initListeners, initData and
 * afterInit in that order. While it is in the foreground it is the host of LoadingDialog.
 * <p>
 * With the default title (useDefaultTitle() true, SDK 21 and above) the window is drawn under a
 * transparent status bar and the view with id actionbar, here or in a BaseFragment, is padded
 * down by the status bar height; screens that return false keep the ordinary status bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void afterInit() {
    }

    public boolean useDefaultTitle() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Worked out once because it is needed twice: for the window flags before the content is
        // set, and for the padding after it.
        boolean underStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useDefaultTitle();
        if (underStatusBar) {
            // The window flags are set before setContentView, so the layout is drawn under the
            // status bar from the start.
            drawUnderStatusBar();
        }
        setContentView(getLayoutId());
        // Binding happens after setContentView so the views exist. It also happens before the init
        // hooks, so they see bound fields.
        unbinder = ButterKnife.bind(this);
        FeihuZhiboApplication application = FeihuZhiboApplication.getInstance();
        if (application != null) {
            application.addActivity(this);
        }
        if (underStatusBar) {
            View actionBar = findViewById(R.id.actionbar);
            if (actionBar != null) {
                // The status bar height is added to the padding the layout already has. For
                // example, 8 px of padding and a 24 px bar give 32 px.
                actionBar.setPadding(actionBar.getPaddingLeft(),
                        actionBar.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                        actionBar.getPaddingRight(), actionBar.getPaddingBottom());
            }
        }
        // The order is fixed: listeners, then data, then afterInit.
        initListeners();
        initData();
        afterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LoadingDialog is hosted only by the resumed activity. The host is taken here and given
        // back in onPause.
        LoadingDialog.setHost(this);
    }

    @Override
    protected void onPause() {
        LoadingDialog.releaseHost(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.releaseHost(this);
        if (unbinder != null) {
            // This clears the bound fields. A subclass that still needs its views must use them
            // before calling super.onDestroy.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawUnderStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
