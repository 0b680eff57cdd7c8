/*
 * Shows shop gifts as square tiles, each with plus and minus buttons that change a count stored on
 * the gift entry itself. Each tap on one of those buttons reports a price delta to the
 * OnCountChangeListener, so the listener can keep a running total without rescanning the list.
 * setGifts zeroes every count before the list is shown, so counting starts fresh for each new
 * list. Icon and tag URLs come from root paths in the shared SysDataManager.sysConfig.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.ui.widget.TCActivityGift;

import app.util.SysDataManager;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftCountAdapter extends BaseAdapter{
    private List<SysDataEntity.SysGoodsNewBean> gifts;
    private Context context;
    private OnCountChangeListener countListener;

    public GiftCountAdapter(Context context){
        this.context = context;
        gifts = new ArrayList<>();
    }


    /**
     * Mutates the entries passed in, setting each count to 0, then keeps that same list; a null
     * list throws in the loop, and nothing is reported to the listener for this reset.
     */
    public void setGifts(List<SysDataEntity.SysGoodsNewBean> gifts)
    {
        for (SysDataEntity.SysGoodsNewBean gift : gifts) {
            gift.setGiftCount(0);
        }


        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setCountListener(OnCountChangeListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_gift, null);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.expView = convertView.findViewById(R.id.expreience);
            holder.giftView = convertView.findViewById(R.id.tcag);
            convertView.setTag(holder);
        }

        ScreenUtils.init(context);

        int screenWidth = ScreenUtils.getScreenWidth();

        // Square tile a third of the screen width less 20 px; for example, a 720 px screen gives
        // 720/3-20 = 220 px per side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/3-20,screenWidth/3-20);
        lp.setMargins(10,20,10,20);


        holder.giftView.setLayoutParams(lp);


        // The tile's number shows the gift's current count, for example "0" right after setGifts.
        holder.giftView.setNum(gifts.get(position).getGiftCount()+"");
        holder.giftView.setSelected(true);

        SysDataEntity.SysGoodsNewBean mGift = gifts.get(position);

        if(SysDataManager.sysConfig !=null){
            String itemUrl = SysDataManager.sysConfig.getCosGoodsRootPath();
            String icon = mGift.getIcon();

            holder.giftView.setImageUrl(itemUrl+"/"+icon);

        }

        String tagIcon = mGift.getTagIcon();
        if(!TextUtils.isEmpty(tagIcon)){
            if(SysDataManager.sysConfig !=null){
                String itemUrl = SysDataManager.sysConfig.getCosTagRootPath();

                holder.giftView.setLuckImg(itemUrl+"/"+tagIcon);
            }
        }else{

            holder.giftView.setLuckImgVis(false);
        }



        holder.priceView.setText(gifts.get(position).getPrice());

        holder.expView.setText("+"+gifts.get(position).getPrice());

        // holder is assigned in two branches and so is not effectively final, and this final copy
        // lets the anonymous click listeners below reach the row's views.
        final ViewHolder holder2 = holder;
        holder.giftView.setNumAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked example: with a count of 2 and a price of 50, a tap stores 3, shows "3"
                // and reports +50.
                int giftCount = gifts.get(position).getGiftCount();
                ++giftCount;
                gifts.get(position).setGiftCount( giftCount);
                holder2.giftView.setNum(gifts.get(position).getGiftCount()+"");

                if(countListener!=null){
                    countListener.onCountChanged(Integer.valueOf(gifts.get(position).getPrice()));
                }
            }
        });
        holder.giftView.setNumSubListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements first and then clamps. At count 0 a tap stores -1, resets it to 0,
                // shows "0" and reports a delta of 0, so the total never loses a price for an
                // uncounted gift. From 3 with a price of 50, it stores 2 and reports -50.
                int giftCount = gifts.get(position).getGiftCount();
                --giftCount;
                gifts.get(position).setGiftCount( giftCount);

                if(gifts.get(position).getGiftCount()<0){
                    gifts.get(position).setGiftCount( 0);
                    holder2.giftView.setNum("0");

                    if(countListener!=null){
                        countListener.onCountChanged(0);
                    }

                }else{
                    holder2.giftView.setNum(gifts.get(position).getGiftCount()+"");

                    if(countListener!=null){
                        countListener.onCountChanged(-Integer.valueOf(gifts.get(position).getPrice()));
                    }
                }
            }
        });

        // The handler is empty, so tapping the tile body changes nothing; only the add and
        // subtract buttons alter counts.
        holder.giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }
    static class ViewHolder{
        TCActivityGift giftView;
        TextView priceView;
        TextView expView;
    }

    public interface OnCountChangeListener{
        /**
         * delta is the change in total price, positive on add and negative on subtract.
         */
        void onCountChanged(int delta);
    }
}
