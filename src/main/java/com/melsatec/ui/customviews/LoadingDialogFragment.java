package com.melsatec.ui.customviews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.feihutv.melsatec.R;

/**
 * Non-cancelable "loading" dialog as a support DialogFragment, added with a FragmentTransaction
 * and closed with dismissAllowingStateLoss. One instance can be added again after it was
 * dismissed; dismissing it while it is not added does nothing.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BaseUi_LoadingDialog);
        // Neither the back key nor touches outside close it; only a dismiss call does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_loading_dialog, container, false);
    }

    @Override
    public void dismiss() {
        // A fragment that is not added has no manager, so a dismiss then does nothing instead of
        // throwing.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }
}
