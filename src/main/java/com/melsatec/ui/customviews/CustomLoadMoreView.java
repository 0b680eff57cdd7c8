package com.melsatec.ui.customviews;

import cn.feihutv.melsatec.R;

/**
 * Footer of a BaseItemAdapter list: its layout and the three views shown while loading, after a
 * failed load and at the end. FansActivity named it LoadMoreView.
 */
public class CustomLoadMoreView {

    /**
     * Every getter returns a fixed resource id, the same for all instances.
     */
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
