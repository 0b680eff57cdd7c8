/*
 * Binds the fragment's scrollView field to the R.id.scroll_view view, looked up as a required
 * PullToZoomScrollViewEx, and clears that field on unbind.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

public class TCUserInfoNewFragment_ViewBinding<T extends TCUserInfoNewFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TCUserInfoNewFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.scrollView=Utils.findRequiredViewAsType(source,R.id.scroll_view,"field 'scrollView'",
                PullToZoomScrollViewEx.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target=this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target==null) throw new IllegalStateException("Bindings already cleared.");
        target.scrollView=null;
        this.target=null;
    }
}
