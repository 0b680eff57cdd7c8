/*
 * Binds a list of shop gift entries to square tile views, one tile per entry, and passes a tap on
 * a tile to a selection listener as the tapped position. Callers supply data through setGifts and
 * own the selection: getView only shows each entry's isSelected flag and never changes it. Icon
 * and tag image URLs are built from root paths in the shared SysDataManager.sysConfig, so images
 * are set only once that config is present.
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

public class GiftAdapter2 extends BaseAdapter{
    /**
     * Starts as an empty list so getCount is 0 before setGifts is called; setGifts stores the
     * caller's list itself, and getCount would throw on a null list.
     */
    private List<SysDataEntity.SysGoodsNewBean> gifts;
    private Context context;
    private OnGiftSelectListener selectListener;

    public GiftAdapter2(Context context){
        this.context = context;
        gifts = new ArrayList<>();
    }

    public void setGifts(List<SysDataEntity.SysGoodsNewBean> gifts)
    {

        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setSelectListener(OnGiftSelectListener selectListener) {
        this.selectListener = selectListener;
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
        // A recycled row already carries its ViewHolder in the tag, so the child view lookups run
        // only when a row is first inflated.
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_gift, null);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.giftView = convertView.findViewById(R.id.tcag);
            holder.expView =  convertView.findViewById(R.id.expreience);
            convertView.setTag(holder);
        }

        ScreenUtils.init(context);

        int screenWidth = ScreenUtils.getScreenWidth();

        // Square tile a third of the screen width less 20 px, using integer division; for example,
        // a 1080 px wide screen gives 1080/3-20 = 340 px per side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/3-20,screenWidth/3-20);
        lp.setMargins(10,20,10,20);


        holder.giftView.setLayoutParams(lp);
        holder.giftView.hideButtons();
        SysDataEntity.SysGoodsNewBean mGift = gifts.get(position);

        if(SysDataManager.sysConfig !=null){
            String itemUrl = SysDataManager.sysConfig.getCosGoodsRootPath();
            String icon = mGift.getIcon();

            holder.giftView.setImageUrl(itemUrl+"/"+icon);

        }

        holder.giftView.setNum(mGift.getName());
        holder.priceView.setText(gifts.get(position).getPrice());

        holder.expView.setText("+"+ gifts.get(position).getPrice() );

        String tagIcon = mGift.getTagIcon();
        if(!TextUtils.isEmpty(tagIcon)){
            if(SysDataManager.sysConfig !=null){
                String itemUrl = SysDataManager.sysConfig.getCosTagRootPath();

                holder.giftView.setLuckImg(itemUrl+"/"+tagIcon);
            }
        }else{

            // With no tag icon the tag image is hidden, so a recycled tile does not keep the tag
            // of an earlier entry.
            holder.giftView.setLuckImgVis(false);
        }




        // Both branches set the state so that a recycled tile is reset to this entry's own flag.
        if(gifts.get(position).isSelected()){
            holder.giftView.setSelect(true);
        }else{
            holder.giftView.setSelect(false);
        }
        // The position is captured when the row is bound, and isSelected is not changed here, so a
        // new selection appears only after the data changes and the list is rebound.
        holder.giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectListener!=null){
                    selectListener.onGiftSelected(position);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        TCActivityGift giftView;
        TextView priceView;
        TextView expView;
    }

    public interface OnGiftSelectListener{
        void onGiftSelected(int selectPos);
    }
}
