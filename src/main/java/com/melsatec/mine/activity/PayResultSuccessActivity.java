/*
 * Shows the payment-success screen and changes its content depending on whether the payment came
 * from a gift. onCreate runs the base setup and then binds the annotated view fields. initData
 * reads the isFromGift extra and shows either the explanation or the gift block. It also makes the
 * title's return action close the screen and the baoguo text open the bag package screen.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

public class PayResultSuccessActivity extends BaseActivity {

    @BindView(R.id.zb_eui_edit)
    TCActivityTitle zbEuiEdit;
    @BindView(R.id.pay_success)
    TextView paySuccess;
    @BindView(R.id.pay_explain)
    TextView payExplain;
    @BindView(R.id.baoguo)
    TextView baoguo;
    @BindView(R.id.gift)
    LinearLayout gift;
    @BindView(R.id.gift_send_txt)
    TextView giftSend;
    /**
     * Holds the isFromGift extra as read in initData. It only picks which views are visible.
     */
    private boolean fromGift;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // When the extra is missing, fromGift is false, so the screen falls back to the plain
        // explanation layout.
        fromGift = intent.getBooleanExtra("isFromGift", false);
        zbEuiEdit.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exactly one side is ever shown. For example, with isFromGift true the explanation is
        // GONE while the gift layout and its text are VISIBLE, and false gives the reverse.
        if(fromGift){
            payExplain.setVisibility(View.GONE);
            gift.setVisibility(View.VISIBLE);
            giftSend.setVisibility(View.VISIBLE);
        }else{
            payExplain.setVisibility(View.VISIBLE);
            gift.setVisibility(View.GONE);
            giftSend.setVisibility(View.GONE);
        }
        baoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens a new screen on top and does not finish this one, so going back from
                // the bag returns here.
                startActivity(new Intent(PayResultSuccessActivity.this,BagPackageActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_result_success;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns every @BindView field from the content view. Until this runs, zbEuiEdit, baoguo
        // and the other views are null, so initData's calls on them depend on it.
        ButterKnife.bind(this);
    }
}
