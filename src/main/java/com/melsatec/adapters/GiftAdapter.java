package com.melsatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.ui.ImageLoader;

import app.util.SysDataManager;

import java.util.List;

/**
 * One page of GiftView's grid: the gifts page x pageSize up to the next page. A cell shows the
 * gift's icon and name and, in the bag (skipFilter), the count held, else the price (the price of
 * its goods). getItemId is the gift's index in the whole list, as GiftView expects.
 */
public class GiftAdapter extends BaseAdapter {

    private Context context;
    private List<SysGiftNewBean> gifts;
    private int page;
    private int pageSize;
    private boolean bag;

    public GiftAdapter(Context context, List<SysGiftNewBean> gifts, int page, int pageSize, boolean skipFilter) {
        this.context = context;
        setData(gifts, page, pageSize, skipFilter);
    }

    public void setData(List<SysGiftNewBean> gifts, int page, int pageSize, boolean skipFilter) {
        this.gifts = gifts;
        this.page = page;
        this.pageSize = pageSize;
        // skipFilter is true for the bag, where the label is the count held rather than the price.
        this.bag = skipFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Worked example with 23 gifts and pageSize 8: page 0 has 8 cells and page 2 has 7. Page 3
        // gives 23 - 24 = -1, which is clamped to 0.
        return Math.max(0, Math.min(pageSize, gifts.size() - page * pageSize));
    }

    @Override
    public Object getItem(int position) {
        // position is relative to the page, so it is shifted to an index in the whole list.
        return gifts.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The index in the whole list, as GiftView expects: pageSize 8, page 2, position 3 gives
        // 19.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        }
        SysGiftNewBean gift = (SysGiftNewBean) getItem(position);
        // Selection comes from the gift itself, so a recycled cell does not keep another gift's
        // state.
        view.setSelected(gift.isSelected());
        ((TextView) view.findViewById(R.id.gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.gift_price)).setText(label(context, gift, bag));
        if (SysDataManager.sysConfig != null) {
            ImageLoader.displayImage(context, (ImageView) view.findViewById(R.id.gift_icon),
                    SysDataManager.sysConfig.getCosGiftRootPath() + "/" + gift.getIcon(), R.drawable.gift_icon);
        }
        return view;
    }

    /** The count held (the bag) or the price of the gift's goods. */
    private static String label(Context context, SysGiftNewBean gift, boolean bag) {
        if (bag) {
            return context.getString(R.string.gift_held, gift.getGiftCount());
        }
        // The price belongs to the goods whose object id is the gift's id. With no such goods, the
        // label is empty.
        SysDataEntity.SysGoodsNewBean goods = SysDataManager.getInstance().getGoodsByObjId(gift.getId());
        return goods == null ? "" : context.getString(R.string.gift_price, goods.getPrice());
    }
}
