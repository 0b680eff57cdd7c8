/*
 * Binds a fan's row in the same layout the followed-user list uses: an avatar via ImageLoader with
 * a default face, a level badge from assets, and the nickname.
 */
package com.melsatec.adapters;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;
import app.util2.AssetBitmapLoader;
import cn.feihutv.melsatec.R;

import com.melsatec.Models.FHFansUserInfo;
import com.melsatec.ui.ImageLoader;

import java.util.List;

public class FansUserAdapter extends BaseItemAdapter<FHFansUserInfo, ItemViewHolder> {

    public FansUserAdapter(@Nullable List<FHFansUserInfo> data) {
        super(R.layout.concern_item_view, data);
    }

    @Override
    protected void convert(ItemViewHolder helper, FHFansUserInfo item) {
        ImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.item_img_head), item.getHeadUrl(), R.drawable.face);

        // The badge path follows the level, so level 3 reads level/rank_3.png; decoding happens on
        // every bind.
        Bitmap bitmap = AssetBitmapLoader.loadBitmap(mContext, "level/rank_" + item.getLevel() + ".png");
        helper.setImageBitmap(R.id.item_img_level, bitmap);
        helper.setText(R.id.item_name, item.getNickName());

    }
}
