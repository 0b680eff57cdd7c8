/*
 * Shows the user's gift bag as tiles, each with a count, a name and an icon taken from system gift
 * data by the entry's id. setBags replaces the list and refreshes the list, and getView recycles
 * rows through a tagged ViewHolder, sizes each tile from the screen width and binds the data.
 * Tapping a tile passes the gift id, not the row position, to the listener registered with
 * setClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.SysbagBean;

import app.listener.OnItemClickListener;
import app.util.SysDataManager;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftBagAdapter extends BaseAdapter {

    private Context context;
    private List<SysbagBean> bags;

    private OnItemClickListener clickListener;

    public GiftBagAdapter(Context context) {
        this.context = context;
        this.bags = new ArrayList<>();
    }

    public void setBags(List<SysbagBean> giftBags) {
        this.bags = giftBags;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return this.bags.size();
    }

    @Override
    public Object getItem(int i) {
        return this.bags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.gift_bag_adapter, null);

            viewHolder.countText = view.findViewById(R.id.gift_count);
            viewHolder.nameText = view.findViewById(R.id.gift_name);
            viewHolder.bgImage = view.findViewById(R.id.gift_bg);
            viewHolder.giftFrame = view.findViewById(R.id.gift_frm);
            viewHolder.clickView = view.findViewById(R.id.click_view);
            view.setTag(viewHolder);
        }

        ScreenUtils.init(context);// 获得屏幕宽度
        int screenW = ScreenUtils.getScreenWidth();
        // Tiles are square, each side a third of the screen width less 30 px; a 1080 px screen
        // gives (1080 - 30) / 3 = 350 px. The margins are also in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenW - 30) / 3, (screenW - 30) / 3);
        params.setMargins(20, 10, 10, 20);
        viewHolder.giftFrame.setLayoutParams(params);

        int giftId = bags.get(position).getId();
        viewHolder.countText.setText(this.bags.get(position).getCnt() + "个");
        //礼物id为20时需要显示蒙板层
        if (bags.get(position).getId() == 20) {
            // Both visibility states are set explicitly because a recycled row may still show the
            // overlay from its previous item.
            viewHolder.clickView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.clickView.setVisibility(View.INVISIBLE);
        }

        viewHolder.giftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener has been set.
                if (clickListener != null) {
                    clickListener.onItemClick(bags.get(position).getId());
                }
            }
        });
        try {
            // The lookup key is the gift id as a String. The icon loads only when sysConfig is
            // present, while the name is set either way.
            SysDataEntity.SysGiftNewBean sysGiftNewBean = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
            if (SysDataManager.sysConfig != null) {
                String imageUrl = SysDataManager.sysConfig.getCosGiftRootPath() + "/" + sysGiftNewBean.getIcon();
                // The URL is the gift root path, a slash and the icon name; Glide caches the image
                // on disk and fades it in over 1000 ms.
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000).into(viewHolder.bgImage);
            }
            viewHolder.nameText.setText(sysGiftNewBean.getName());
        } catch (Exception e) {
            // Any exception in the lookup or loading is only printed, so the row keeps whatever
            // name and image it showed before.
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        TextView countText;
        TextView nameText;
        ImageView bgImage;
        FrameLayout giftFrame;
        FrameLayout clickView;
    }
}
