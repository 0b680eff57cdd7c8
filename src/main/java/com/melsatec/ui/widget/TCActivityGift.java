/*
 * Shows a gift tile inflated from a layout, with a background image, an optional lucky image, a
 * count text and plus and minus buttons. The constructor inflates the layout into this view, reads
 * the styled attributes and binds the child views. The setters then update those children
 * directly. Images come either from URLs, loaded as bitmaps through Glide, or from a given Bitmap,
 * and the owner supplies the click handling for the two buttons.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


public class TCActivityGift extends RelativeLayout{
    private FrameLayout fragmentContainer;
    private ImageView subButton,plusButton,giftBg;
    ImageView luckImg;
    private TextView numText;
    private RelativeLayout rootLayout;

    private int styleIndex;
    private String numValue,attrSecond,attrThird;

    public TCActivityGift(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation has to come before bindViews, because findViewById searches the children that
        // inflation adds.
        LayoutInflater.from(context).inflate(R.layout.view_gift, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCActivityGift, 0, 0);
        try {
            styleIndex = ta.getIndex(0);
            numValue = ta.getString(R.styleable.TCActivityGift_giftNum);
            attrSecond = ta.getString(R.styleable.TCActivityGift_giftSecond);
            attrThird = ta.getString(R.styleable.TCActivityGift_giftThird);

            bindViews();

        } finally {
            // Recycled in finally, so the TypedArray is returned even if binding throws.
            ta.recycle();
        }
    }

    private void bindViews(){
        luckImg = (ImageView) findViewById(R.id.luck_img);
        giftBg = (ImageView) findViewById(R.id.gift_bg);
        subButton = (ImageView) findViewById(R.id.btn_sub);
        plusButton = (ImageView) findViewById(R.id.btn_plus);
        numText = (TextView) findViewById(R.id.tv_num);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

    }

    public void setSelect(boolean b){
        // The selection state goes to the inner root layout, not to this view, so state-based
        // drawables on that layout respond to it.
        rootLayout.setSelected(b);
    }
    public void setLuckImgVis(boolean b){
        if (b){luckImg.setVisibility(VISIBLE);}
        else{luckImg.setVisibility(GONE);}
    }

    public void setLuckImg(String url){
        // Makes the image visible before loading, so calling this undoes an earlier
        // setLuckImgVis(false).
        luckImg.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(luckImg);
    }

    public void setNum(String num) {
        this.numValue = num;
        numText.setText(numValue);
    }

    public void hideButtons(){
        subButton.setVisibility(GONE);
        plusButton.setVisibility(GONE);
    }

    public void setImgGift(Bitmap bitmap){
        giftBg.setImageBitmap(bitmap);
    }

    public void setNumAddListener(OnClickListener onClickListener){
        plusButton.setOnClickListener(onClickListener);
    }
    public void setImageUrl(String url){
        Glide.with(getContext()).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(giftBg);
    }
    public void setNumSubListener(OnClickListener onClickListener){
        subButton.setOnClickListener(onClickListener);
    }
}
