/*
 * Shows a recharge option with a price and an amount, inflated from a layout and filled from the
 * rechargePrice and rechargeNum attributes. A tap on the inner linear layout passes both text
 * views to the registered OnRechargeClickListener. The setters change the texts later or reset
 * their colour to gray.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;


public class TCActivityRecharge extends RelativeLayout{
    private LinearLayout rechargeLayout;
    private TextView priceText,numText;

    private String priceValue,numValue;

    /**
     * Read when the tap happens, so it can be set after construction. With no listener set, taps
     * do nothing.
     */
    private OnRechargeClickListener clickListener;
    public void setOnRechargeClickListener(OnRechargeClickListener listener){
        this.clickListener = listener;
    }

    public TCActivityRecharge(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recharge, this);

        // Either is null when the attribute is unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCActivityRecharge, 0, 0);
        try {
            priceValue = ta.getString(R.styleable.TCActivityRecharge_rechargePrice);
            numValue = ta.getString(R.styleable.TCActivityRecharge_rechargeNum);
            // Runs after both attributes are read, because bindViews writes them into the text
            // views.
            bindViews();
        } finally {
            ta.recycle();
        }
    }

    private void bindViews(){
        priceText = (TextView) findViewById(R.id.tv_money);
        numText = (TextView) findViewById(R.id.tv_num);

        rechargeLayout = (LinearLayout) findViewById(R.id.linearLayout);

        priceText.setText(priceValue);
        numText.setText(numValue);

        rechargeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    // Passes the TextViews themselves, so the listener can read or restyle them;
                    // resetTextColor later sets both back to gray.
                    clickListener.onRechargeClick(numText,priceText);
                }
            }
        });

    }

    /**
     * Stores the value and displays it. The fields only mirror what the text views show.
     */
    public void setNumText(String s){
        this.numValue = s;
        numText.setText(this.numValue);
    }
    public void setPriceText(String s){
        this.priceValue = s;
        priceText.setText(this.priceValue);
    }

    public void resetTextColor(){
        priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        numText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
    }
    public interface OnRechargeClickListener{
        void onRechargeClick(TextView tv_num,TextView tv_price);
    }
}
