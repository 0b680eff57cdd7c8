/*
 * Binds one contributor entry to a row of a ranking list and styles the row by its position. Rows
 * 0 to 2 show a medal image and a large avatar, while later rows show a numeric rank and a small
 * avatar. Every row then gets the nickname, a formatted count and a level badge read from the
 * app's assets.
 */
package app.rank;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import cn.feihutv.melsatec.R;
import com.melsatec.bangdan.model.ContributrEntity;
import com.melsatec.ui.ImageLoader;

import app.api.AppUtils;
import app.util2.AssetBitmapLoader;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;

public class ContributorRankAdapter extends BaseItemAdapter<ContributrEntity, ItemViewHolder> {
    public ContributorRankAdapter(@NonNull List<ContributrEntity> dataList) {
        super(R.layout.item_recycler_layout, dataList);
    }
    @Override
    protected void convert(ItemViewHolder helper, ContributrEntity item) {
        // Each branch sets both rank views and both avatar views, because a recycled row may still
        // show the state of a row bound at another position.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.item_img_level, true);
            helper.setImageResource(R.id.item_img_level, R.drawable.rank_first);
            helper.setVisible(R.id.item_img_bighead, true);
            helper.setVisible( R.id.item_img_head, false);
            helper.getView(R.id.item_tv_level).setVisibility(View.INVISIBLE);
        } else if (helper.getLayoutPosition() == 1){
            helper.setVisible(R.id.item_img_level, true);
            helper.setImageResource(R.id.item_img_level, R.drawable.rank_second);
            helper.getView(R.id.item_tv_level).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.item_img_bighead, true);
            helper.setVisible( R.id.item_img_head, false);
        }else if (helper.getLayoutPosition() == 2){
            helper.setVisible( R.id.item_img_level, true);
            helper.setImageResource(R.id.item_img_level, R.drawable.rank_third);
            helper.getView(R.id.item_tv_level).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.item_img_bighead, true);
            helper.setVisible( R.id.item_img_head, false);
        } else {
            helper.getView(R.id.item_img_level).setVisibility(View.INVISIBLE);
            helper.setVisible( R.id.item_tv_level, true);
            // The rank text is the zero-based position plus one, so position 3 shows "4".
            helper.setText(R.id.item_tv_level, "" + (helper.getLayoutPosition()+1));
            helper.setVisible(R.id.item_img_bighead, false);
            helper.setVisible( R.id.item_img_head, true);
        }

        // This uses the same test as the first three branches above, so the avatar goes into
        // whichever image view was just made visible. The face drawable is passed to the loader as
        // its default image.
        if(helper.getLayoutPosition()==0 || helper.getLayoutPosition()==1 || helper.getLayoutPosition()==2) {
            ImageLoader.displayImage(mContext, helper.getView(R.id.item_img_bighead), item.getHeadUrl(), R.drawable.face);
        }
        else {
            ImageLoader.displayImage(mContext, helper.getView(R.id.item_img_head), item.getHeadUrl(), R.drawable.face);
        }
        helper.setText(R.id.item_name, item.getNickName());
        helper.setText(R.id.item_tv_hb,
                AppUtils.formatCount(item.getHB()));

        // The badge path is built from the level, so level 5 loads level/rank_5.png. When null
        // comes back, the img_level view is not updated for this row.
        Bitmap bm = AssetBitmapLoader.loadBitmap(mContext, "level/rank_"+item.getLevel()+".png");
        if(bm!=null) {
            helper.setImageBitmap(R.id.img_level, bm);
        }
    }
}
