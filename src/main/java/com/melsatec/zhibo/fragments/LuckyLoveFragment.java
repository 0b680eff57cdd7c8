/*
 * Fragment that shows the fragment_luculove layout, with its list view marked for Butter Knife
 * binding.
 */
package com.melsatec.zhibo.fragments;

import android.widget.ListView;

import app.fragment.BaseFragment;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

public class LuckyLoveFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luculove;
    }
}
