package com.melsatec.adapters;

import android.graphics.Bitmap;
import android.support.annotation.aa_2;
import android.widget.ImageView;

import app.util2.AssetBitmapLoader;
import cn.feihutv.melsatec.R;

import com.melsatec.Models.FHFansUserInfo;
import com.melsatec.ui.ImageLoader;

import java.util.List;

/**
 * Same binding as ConcernUserAdapter, with fan records instead of followed users.
 */
public class FansUserAdapter extends da.c_2<FHFansUserInfo, da.e_2> {

    public FansUserAdapter(@aa_2 List<FHFansUserInfo> data) {
        super(R.layout.concern_item_view, data);
    }

    @Override
    protected void a(da.e_2 helper, FHFansUserInfo item) {
        ImageLoader.display(p, (ImageView) helper.g(R.id.item_img_head), item.getHeadUrl(), R.drawable.face);

        // The level selects the badge file, so level 3 loads "level/rank_3.png".
        Bitmap bitmap = AssetBitmapLoader.load(p, "level/rank_" + item.getLevel() + ".png");
        helper.a(R.id.item_img_level, bitmap);
        helper.a(R.id.item_name, item.getNickName());

    }
}
