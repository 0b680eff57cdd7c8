package com.melsatec.zhibo.view;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

/**
 * The guess game as a viewer sees it in a phone room: PlayPcJincaiDialog with the portrait
 * layout's two backgrounds bound as well.
 */
public class PlayJincaiDialog extends PlayPcJincaiDialog {
    @BindView(R.id.linearLayout_bg)
    LinearLayout linearLayoutBg;
    @BindView(R.id.baoguo_bg)
    LinearLayout baoguoBg;

    /**
     * Takes the same arguments as PlayPcJincaiDialog; the only difference is the two extra
     * background bindings.
     */
    public PlayJincaiDialog(Context context, int dialogType, String dataJson) {
        super(context, dialogType, dataJson);
    }
}
