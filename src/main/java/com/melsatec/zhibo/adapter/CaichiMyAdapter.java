/*
 * Shows the current user's lucky-pool wins in the base rows: the gift's name and count, the HB won
 * and the award time. The public methods only forward to CaichiLogAdapter.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.ui.recyclerloadmore.LoadingFooter;
import com.melsatec.zhibo.models.CaichiMyModel;

import java.util.List;

import app.util.SysDataManager;
import cn.feihutv.melsatec.R;

/** My lucky-pool wins: the gift's pool (name × my count), how much, when. */
public class CaichiMyAdapter extends CaichiLogAdapter<CaichiMyModel> {

    public CaichiMyAdapter(Context context) {
        super(context);
    }

    public void setData(List<CaichiMyModel> data) {
        setItems(data);
    }

    public void addFooterView(LoadingFooter footer) {
        setLoadingFooter(footer);
    }

    /** A page has come. */
    public void notifyLoadFinished() {
        loadFinished();
    }

    @Override
    void bind(CaichiMyModel item, TextView name, TextView hb, TextView time) {
        // The gift's name is looked up in the loaded system data; an unknown id is shown as its
        // number.
        SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(item.getObtainGiftId()));
        name.setText(context.getString(R.string.caichi_log_gift,
                gift == null ? String.valueOf(item.getObtainGiftId()) : gift.getName(), item.getObtainGiftCnt()));
        hb.setText(context.getString(R.string.caichi_log_hb, item.getObtainHB()));
        time.setText(timeText(item.getAwardTime()));
    }
}
