/*
 * Gives fragments a fixed setup order: inflate the layout from getLayoutId, bind views with
 * ButterKnife, then call the optional hooks. onCreateView runs setupViews; onViewCreated pads the
 * title bar, then runs initViews, loadData and setListeners in that order; onActivityCreated
 * passes any arguments to initArguments afterwards. switchFragment shows one child fragment at a
 * time in a container and keeps one instance per class.
 */
package app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.StatusBarUtils;

public abstract class BaseFragment extends PageFragment {

    public abstract int getLayoutId();  //返回碎片的布局
    protected void initArguments(Bundle arguments){ }//初始化参数

    protected void initViews(View view) {} //初始化view

    protected void setupViews(View view) {} //设置子views

    protected void setListeners() {} //设置监听器

    protected void loadData() { }  //加载数据

    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no parent applies the root's layout params from XML.
        View rootView = inflater.inflate(this.getLayoutId(), null);
        // find views with butterknife
        unbinder = ButterKnife.bind(this, rootView);
        setupViews(rootView); // setup views
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        // On API 21 and above, when the host uses the default title, the view with id actionbar is
        // padded by the status bar height; the host activity must be a BaseActivity or the cast
        // fails.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && activity.useDefaultTitle()) {
            View statusBarView = view.findViewById(R.id.actionbar);
            if (statusBarView != null) {
                statusBarView
                        .setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
        }

        // switchFragment uses this without a null check, so it must not be called before
        // onViewCreated.
        fragmentManager = getChildFragmentManager();



        initViews(view);
        loadData();
        setListeners();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The lifecycle calls this after onViewCreated, so initViews, loadData and setListeners
        // have already run when initArguments receives the arguments.
        if (arguments != null) this.initArguments(arguments);
    }

    //切换显示的碎片，已添加过的按类名复用
    public void switchFragment(final int id, final BaseFragment nextFragment) {
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (this.currentFragment != null) {
            transaction.hide(this.currentFragment);
        }

        // Fragments are tagged with their class name, so if one of the same class already exists
        // it is shown, and nextFragment itself is never added.
        Fragment dest = this.fragmentManager.findFragmentByTag(nextFragment.getClass().getName());
        if (dest != null) {
            transaction.show(dest);
            this.currentFragment = (BaseFragment) dest;
        } else {
            transaction.add(id, nextFragment, nextFragment.getClass().getName());
            this.currentFragment = nextFragment;
        }

        // commit is asynchronous; the hide, show or add is applied later on the main thread.
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped if the view was never created, since unbinder is only set in onCreateView.
        if (this.unbinder != null) this.unbinder.unbind();
    }

}
