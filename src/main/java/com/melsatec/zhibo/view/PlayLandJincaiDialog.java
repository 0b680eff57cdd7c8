/*
 * Runs the guess game in a landscape room. It overrides setContentView, so whatever layout
 * PlayPcJincaiDialog asks for from its dialogType, the landscape one is inflated. It binds the
 * views only that layout has. Close dismisses the dialog, and every other click goes to the
 * parent's handling.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

/**
 * The guess game in a landscape room: PlayPcJincaiDialog on the landscape layout (whatever
 * dialogType) with a close button.
 */
public class PlayLandJincaiDialog extends PlayPcJincaiDialog {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.kaijilu_view)
    RelativeLayout kaijiluView;
    @BindView(R.id.tv_hubi)
    TextView tvHubi;
    @BindView(R.id.yin_coin)
    TextView yinCoin;
    @BindView(R.id.recycle_view_jincai)
    RecyclerView recycleViewJincai;
    @BindView(R.id.jincai_view)
    LinearLayout jincaiView;
    /**
     * Bound as a FrameLayout here because that is this id's type in the landscape layout; the
     * portrait dialog binds it as a LinearLayout.
     */
    @BindView(R.id.linearLayout_bg)
    FrameLayout linearLayoutBg;

    public PlayLandJincaiDialog(Context context, int dialogType, String dataJson) {
        super(context, dialogType, dataJson);
    }

    /** PlayPcJincaiDialog picks a portrait layout by dialogType: this one is landscape. */
    @Override
    public void setContentView(int layoutResID) {
        // The argument is ignored. For example, a dialogType the parent maps to a portrait layout
        // still gets jincai_land_dialog.
        super.setContentView(R.layout.jincai_land_dialog);
    }

    @Override
    public void onClick(View view) {
        // Close is handled here before the parent sees it; any other id falls through to the
        // parent.
        if (view.getId() == R.id.close) {
            dismiss();
        } else {
            super.onClick(view);
        }
    }
}
