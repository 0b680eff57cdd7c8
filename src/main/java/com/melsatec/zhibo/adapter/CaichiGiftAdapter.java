package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melsatec.ui.recyclerloadmore.LoadingFooter;
import com.melsatec.zhibo.models.CaichigiftModel;

import java.util.List;

import cn.feihutv.melsatec.R;

/** The wins of one lucky gift's pool (type: the gift's id, as CaichiView asked for them): who won, how much, when. */
public class CaichiGiftAdapter extends CaichiLogAdapter<CaichigiftModel.ListBean> {

    public CaichiGiftAdapter(Context context, int type) {
        super(context);
    }

    public void setGifts(List<CaichigiftModel.ListBean> gifts) {
        setItems(gifts);
    }

    public void setFooter(LoadingFooter footer) {
        setLoadingFooter(footer);
    }

    /**
     * Rebinds every row, so the footer row shows whatever state was set on the footer.
     */
    public void notifyLoadFinished() {
        loadFinished();
    }

    /**
     * Same row as the other wins list, but the first text is the winner's nickname; awardTime is
     * in seconds, as timeText expects.
     */
    @Override
    void bind(CaichigiftModel.ListBean item, TextView name, TextView hb, TextView time) {
        name.setText(item.getNickName());
        hb.setText(context.getString(R.string.caichi_log_hb, item.getObtainHB()));
        time.setText(timeText(item.getAwardTime()));
    }
}
