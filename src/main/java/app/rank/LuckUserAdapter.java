/*
 * Binds ranking rows. The first three positions show a medal image and the large avatar; later
 * positions show the rank number and the small avatar. Every row also gets the name, the formatted
 * HB amount and a level badge loaded from assets.
 */
package app.rank;

import android.graphics.Bitmap;

import cn.feihutv.melsatec.R;
import com.melsatec.bangdan.model.LuckListEntity;
import com.melsatec.ui.ImageLoader;

import app.api.AppUtils;
import app.util2.AssetBitmapLoader;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;

/**
 * Rows of the total luck boards (LuckUserFragment), drawn like the other boards' rows
 * (ContributorRankAdapter): a medal and the large avatar for the first three, the rank number
 * after them, and the HB won.
 */
public class LuckUserAdapter extends BaseItemAdapter<LuckListEntity, ItemViewHolder> {
    /**
     * Indexed by position, so its length sets how many rows get a medal.
     */
    private static final int[] MEDALS = {R.drawable.rank_first, R.drawable.rank_second, R.drawable.rank_third};

    public LuckUserAdapter(List<LuckListEntity> dataList) {
        super(R.layout.item_recycler_layout, dataList);
    }

    @Override
    protected void convert(ItemViewHolder helper, LuckListEntity item) {
        // This is the adapter position, which equals the data index only while no header is added.
        int position = helper.getLayoutPosition();
        // Positions 0 to 2 get medals; position 3 shows the text "4".
        boolean medal = position < MEDALS.length;
        helper.setVisible(R.id.item_img_level, medal);
        helper.setVisible(R.id.item_tv_level, !medal);
        helper.setVisible(R.id.item_img_bighead, medal);
        helper.setVisible(R.id.item_img_head, !medal);
        if (medal) {
            helper.setImageResource(R.id.item_img_level, MEDALS[position]);
        } else {
            helper.setText(R.id.item_tv_level, String.valueOf(position + 1));
        }
        ImageLoader.displayImage(mContext, helper.getView(medal ? R.id.item_img_bighead : R.id.item_img_head),
                item.getHeadUrl(), R.drawable.face);
        helper.setText(R.id.item_name, item.getNickName());
        helper.setText(R.id.item_tv_hb, AppUtils.formatCount(item.getObtainHB()));
        // When the asset does not load, img_level keeps its previous image, which on a reused
        // holder belongs to an earlier row.
        Bitmap bm = AssetBitmapLoader.loadBitmap(mContext, "level/rank_" + item.getLevel() + ".png");
        if (bm != null) {
            helper.setImageBitmap(R.id.img_level, bm);
        }
    }
}
