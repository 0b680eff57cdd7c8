package app.rank;


import cn.feihutv.melsatec.R;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.bangdan.model.LuckDayEntity;
import com.melsatec.ui.ImageLoader;

import app.api.AppUtils;
import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;
import app.util.SysDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the daily luck board (LuckGiftFragment): the winner (luck_ll_user), the lucky gift and
 * what it won, and the room it was won in (luck_ll_room). Both parts are child clicks.
 */
public class LuckGiftAdapter extends BaseItemAdapter<LuckDayEntity.ListBean, ItemViewHolder> {
    /**
     * Rows come from the list passed here; the host fragment handles the two child clicks.
     */
    public LuckGiftAdapter(List<LuckDayEntity.ListBean> dataList) {
        super(R.layout.item_luck_gift, dataList);
    }

    @Override
    protected void convert(ItemViewHolder helper, LuckDayEntity.ListBean item) {
        // Registered on every bind, because recycled rows are bound again; the host tells the
        // winner's part from the room's part by view id.
        helper.addOnClickListener(R.id.luck_ll_user).addOnClickListener(R.id.luck_ll_room);
        ImageLoader.displayImage(mContext, helper.getView(R.id.luck_img_head), item.getHeadUrl(), R.drawable.face);
        helper.setText(R.id.luck_tv_name, item.getNickName());
        // The gift's name from the catalogue; its id when the catalogue does not have it.
        SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(item.getObtainGiftId()));
        // With no catalogue entry, the row shows the raw id, e.g. "gift 1005 x3", rather than an
        // empty name.
        String giftName = gift != null ? gift.getName() : String.valueOf(item.getObtainGiftId());
        helper.setText(R.id.luck_tv_gift, mContext.getString(R.string.rank_luck_gift, giftName, item.getObtainGiftCnt()));
        helper.setText(R.id.luck_tv_hb, mContext.getString(R.string.rank_luck_hb, AppUtils.formatCount(item.getObtainHB())));
        // AwardTime is in seconds.
        helper.setText(R.id.luck_tv_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(item.getAwardTime() * 1000)));
        helper.setText(R.id.luck_tv_room, mContext.getString(R.string.rank_luck_room, item.getRoomId()));
    }
}
