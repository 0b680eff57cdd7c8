/*
 * Uses a radio group to switch the content of the phb_fremelayout container between a day list and
 * a total list. Each check change builds a new child fragment, so the shown list starts fresh each
 * time.
 */
package com.melsatec.bangdan.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import app.fragment.BaseFragment;

public class LuckyListFragment extends BaseFragment {
    @BindView(R.id.phb_rg)
    RadioGroup radioGroup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luckylist;
    }

    @Override
    protected void initViews(View view) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons below leave the container unchanged.
                switch (checkedId) {
                    case R.id.phb_rb1:
                        switchFragment(R.id.phb_fremelayout, new DayListFragment());
                        break;
                    case R.id.phb_rb2:
                        switchFragment(R.id.phb_fremelayout, new TotalListFragment());
                        break;
                }
            }
        });
        // Clicking the group's first child checks it if it is not checked yet, which runs the
        // listener above and fills the container at start-up.
        radioGroup.getChildAt(0).performClick();
    }
}
