/*
 * Ranking screen with three radio buttons that swap the child fragment shown in bd_fremelayout.
 * The buttons show RankinglistFragment, ContributionListFragment and LuckyListFragment. The
 * buttons sit in a LinearLayout, not a RadioGroup, so each listener unchecks the other two itself
 * to keep a single selection.
 */
package com.melsatec.bangdan.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import app.fragment.BaseFragment;

import cn.feihutv.melsatec.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class BangDanFragment extends BaseFragment {

    @BindView(R.id.actionbar)
    LinearLayout radioGroup;
    @BindView(R.id.bd_rb1)
    RadioButton bdRb1;
    @BindView(R.id.bd_rb2)
    RadioButton bdRb2;
    @BindView(R.id.bd_rb3)
    RadioButton bdRb3;

    public BangDanFragment() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bangdan;
    }

    @Override
    protected void initViews(View view) {
        // The button is checked before any listener is attached, so no listener fires here. The
        // first page is therefore loaded explicitly on the next line.
        bdRb1.setChecked(true);
        switchFragment(R.id.bd_fremelayout, new RankinglistFragment());

        bdRb1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Each selection builds a new fragment instance, so state from the earlier
                    // page of the same kind is not carried over.
                    switchFragment(R.id.bd_fremelayout, new RankinglistFragment());
                    // Unchecking the other buttons fires their listeners with isChecked false, and
                    // those listeners do nothing in that case.
                    bdRb2.setChecked(false);
                    bdRb3.setChecked(false);
                }
            }
        });
        bdRb2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switchFragment(R.id.bd_fremelayout, new ContributionListFragment());
                    bdRb1.setChecked(false);
                    bdRb3.setChecked(false);
                }
            }
        });
        bdRb3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switchFragment(R.id.bd_fremelayout, new LuckyListFragment());
                    bdRb2.setChecked(false);
                    bdRb1.setChecked(false);
                }
            }
        });
    }
}
