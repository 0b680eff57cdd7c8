/*
 * Header view for VRefreshLayout that shows one line of text for each refresh state.
 * VRefreshLayout's setState passes every state change to a header that implements UpdateHandler,
 * so this view switches between the pull, release, loading and done strings with no other wiring.
 */
package com.melsatec.ui.swiperefreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

/**
 * The lists' pull-to-refresh header: one line telling what letting go will do, then that the
 * list is refreshing and that it is done.
 */
public class FHHeaderView extends TextView implements VRefreshLayout.UpdateHandler {

    public FHHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // setHeight fixes the height, so the measured height is this dimen even though the header
        // is measured with an unspecified height. VRefreshLayout's pull threshold and resting
        // offset are both taken from that height.
        setHeight(getResources().getDimensionPixelSize(R.dimen.home_refresh_header_height));
        setTextColor(getResources().getColor(R.color.home_text_secondary));
        setText(R.string.home_refresh_pull);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case VRefreshLayout.STATE_RELEASE_TO_REFRESH:
                setText(R.string.home_refresh_release);
                break;
            case VRefreshLayout.STATE_REFRESHING:
                setText(R.string.home_refresh_loading);
                break;
            case VRefreshLayout.STATE_COMPLETE:
                setText(R.string.home_refresh_done);
                break;
            // This covers STATE_IDLE and STATE_PULL, so going back to idle after a refresh also
            // restores the pull prompt.
            default:
                setText(R.string.home_refresh_pull);
                break;
        }
    }
}
