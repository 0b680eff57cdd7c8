/*
 * Runs the shake game in a landscape room. It overrides setContentView so that PlayShakeDialog's
 * onCreate inflates shake_land_dialog, then binds the views only that layout has. Close dismisses
 * the dialog, which stops the parent's tick.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

/** The shake game in a landscape room: PlayShakeDialog on the landscape layout, with a close button. */
public class PlaylandShakeDialog extends PlayShakeDialog {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.kaijilu_view)
    RelativeLayout kaijiluView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_hubi)
    TextView tvHubi;
    @BindView(R.id.yin_coin)
    TextView yinCoin;
    @BindView(R.id.recycle_view_jincai)
    RecyclerView recycleViewJincai;
    @BindView(R.id.jincai_view)
    LinearLayout jincaiView;
    @BindView(R.id.img_jincai)
    ImageView imgJincai;

    public PlaylandShakeDialog(Context context, String dataJson) {
        super(context, dataJson);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout the parent passes is ignored; shake_dialog is replaced by shake_land_dialog.
        super.setContentView(R.layout.shake_land_dialog);
    }

    @Override
    public void onClick(View view) {
        // Close is checked first; every other id, including img_jincai, goes to the parent's
        // onClick.
        if (view.getId() == R.id.close) {
            dismiss();
        } else {
            super.onClick(view);
        }
    }
}
