package com.melsatec.adapters;

import android.graphics.Bitmap;
import android.support.annotation.aa_2;
import android.widget.ImageView;

import app.util2.AssetBitmapLoader;
import cn.feihutv.melsatec.R;

import com.melsatec.Models.FHConcerUserInfo;
import com.melsatec.ui.ImageLoader;

import java.util.List;

/**
 * The layout is shared with FansUserAdapter, and both bind the same three views.
 */
public class ConcernUserAdapter extends da.c_2<FHConcerUserInfo, da.e_2> {

    public ConcernUserAdapter(@aa_2 List<FHConcerUserInfo> data) {
        super(R.layout.concern_item_view, data);
    }

    @Override
    protected void a(da.e_2 helper, FHConcerUserInfo item) {

        ImageLoader.display(p, (ImageView) helper.g(R.id.item_img_head), item.getHeadUrl(), R.drawable.face);

        // The level number picks the asset file, so level 5 loads "level/rank_5.png".
        Bitmap bitmap = AssetBitmapLoader.load(p, "level/rank_" + item.getLevel() + ".png");
        helper.a(R.id.item_img_level, bitmap);
        helper.a(R.id.item_name, item.getNickName());


    }

}
