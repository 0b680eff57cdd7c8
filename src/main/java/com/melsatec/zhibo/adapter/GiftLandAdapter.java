/*
 * Binds gifts into item_gift cells in one of two modes. In compact mode the cell shows how many of
 * the gift the user holds; otherwise it shows the price of the goods whose object id is the gift's
 * id. Icons load from the configured gift root path, and a tap passes the bound position to the
 * listener. setGifts replaces the list and the mode together, then rebinds every cell.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.ui.ImageLoader;

import app.util.SysDataManager;

import java.util.List;

/**
 * GiftlandView's row of gifts: icon, name and, compact (the bag), the count held, else the price
 * of the gift's goods. A tap reports the gift's position.
 */
public class GiftLandAdapter extends RecyclerView.Adapter<GiftLandAdapter.GiftHolder> {

    public interface OnGiftClickListener {
        void onGiftClick(int position);
    }

    private Context context;
    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    private List<SysGiftNewBean> gifts;
    /**
     * True shows the count held; false shows the goods' price.
     */
    private boolean compact;
    private OnGiftClickListener listener;

    public GiftLandAdapter(Context context, List<SysGiftNewBean> gifts, boolean compact) {
        this.context = context;
        this.gifts = gifts;
        this.compact = compact;
    }

    public void setGifts(List<SysGiftNewBean> gifts, boolean compact) {
        this.gifts = gifts;
        this.compact = compact;
        notifyDataSetChanged();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, final int position) {
        SysGiftNewBean gift = gifts.get(position);
        // Selection is stored in each gift bean, so a cell's selected look follows the data on
        // every bind.
        holder.itemView.setSelected(gift.isSelected());
        holder.name.setText(gift.getName());
        if (compact) {
            holder.price.setText(context.getString(R.string.gift_held, gift.getGiftCount()));
        } else {
            // A gift with no matching goods shows an empty price.
            SysDataEntity.SysGoodsNewBean goods = SysDataManager.getInstance().getGoodsByObjId(gift.getId());
            holder.price.setText(goods == null ? "" : context.getString(R.string.gift_price, goods.getPrice()));
        }
        // Without the system config there is no root path, so no icon is requested.
        if (SysDataManager.sysConfig != null) {
            ImageLoader.displayImage(context, holder.icon,
                    SysDataManager.sysConfig.getCosGiftRootPath() + "/" + gift.getIcon(), R.drawable.gift_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position bound at the time. setGifts rebinds every cell, so it stays in
                    // step with the list.
                    listener.onGiftClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        /**
         * Views found once for each inflated cell.
         */
        ImageView icon;
        TextView name;
        TextView price;

        GiftHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.gift_icon);
            name = (TextView) view.findViewById(R.id.gift_name);
            price = (TextView) view.findViewById(R.id.gift_price);
        }
    }
}
