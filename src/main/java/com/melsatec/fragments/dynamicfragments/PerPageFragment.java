package com.melsatec.fragments.dynamicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCLineControllerView;

/**
 * Another user's personal page: his id, what he has given (Contri) and received (Income), as
 * OthersCommunityActivity hands them over from loadOtherUserInfo.
 */
public class PerPageFragment extends DynamicFragmentBase {

    ImageView conOne;
    ImageView conTwo;
    ImageView conThree;
    RelativeLayout contributionNext;
    TCLineControllerView tclIdnum;
    TCLineControllerView tclSendGift;
    TCLineControllerView tclGetGift;
    LinearLayout linearLayout;
    ScrollView scrollView;

    private Unbinder unbinder;
    private String accountId = "";
    private int contri;
    private int income;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Keeps the user's numbers and shows them once the page has its view. */
    public void setUserInfo(String accountId, int contri, int income) {
        this.accountId = accountId;
        this.contri = contri;
        this.income = income;
        refreshContent();
    }

    @Override
    public void refreshContent() {
        if (tclIdnum == null) {
            return;
        }
        tclIdnum.setContent(accountId);
        tclSendGift.setContent(String.valueOf(contri));
        tclGetGift.setContent(String.valueOf(income));
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}
