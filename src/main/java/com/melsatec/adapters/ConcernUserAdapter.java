/*
 * Binds a followed user's row: an avatar through ImageLoader with a default face image, a level
 * badge decoded from app assets, and the nickname.
 */
package com.melsatec.adapters;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;
import app.util2.AssetBitmapLoader;
import cn.feihutv.melsatec.R;

import com.melsatec.Models.FHConcerUserInfo;
import com.melsatec.ui.ImageLoader;

import java.util.List;

public class ConcernUserAdapter extends BaseItemAdapter<FHConcerUserInfo, ItemViewHolder> {

    public ConcernUserAdapter(@Nullable List<FHConcerUserInfo> data) {
        super(R.layout.concern_item_view, data);
    }

    @Override
    protected void convert(ItemViewHolder helper, FHConcerUserInfo item) {

        ImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.item_img_head), item.getHeadUrl(), R.drawable.face);

        // The badge path is built from the level, so level 12 loads level/rank_12.png from assets,
        // decoded again on every bind.
        Bitmap bitmap = AssetBitmapLoader.loadBitmap(mContext, "level/rank_" + item.getLevel() + ".png");
        helper.setImageBitmap(R.id.item_img_level, bitmap);
        helper.setText(R.id.item_name, item.getNickName());


    }

}
