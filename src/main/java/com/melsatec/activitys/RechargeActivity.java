/*
 * Keeps three pieces of state between taps and the server: the chosen preset's HB, the payment
 * platform, and the id of the order waiting for payment. The preset tiles and the custom-amount
 * field each clear the other, so recharge sees at most one source, and a typed amount wins when
 * both are set. initData registers a local-broadcast receiver for value changes, and onDestroy
 * unregisters it. That receiver updates the HB balance shown and compares each change id with the
 * order id saved from the pay answer.
 */
package com.melsatec.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.activity.ChongzhiResultSuccessActivity;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.widget.TCActivityRecharge;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

/**
 * Recharge of HB: one of six preset amounts or a custom amount in yuan, paid by Alipay or WeChat.
 * pay makes an order at the server; the HB come with the ValueChange push once the order is paid,
 * and that push for this order opens the success screen. The title's "more" opens the records.
 */
public class RechargeActivity extends BaseActivity {

    /** HB one yuan buys (the presets in the layout follow it; a custom amount is in yuan). */
    private static final int HB_PER_YUAN = 10;
    /**
     * The platform strings sent to pay; choosePf keeps the pf field on one of these two.
     */
    private static final String PF_ALIPAY = "alipay";
    private static final String PF_WEIXIN = "weixin";

    Button btnCz;
    EditText defineEdit;
    TCActivityTitle atTitle;
    TCActivityRecharge tca1;
    TCActivityRecharge tca2;
    TCActivityRecharge tca3;
    TCActivityRecharge tca4;
    TCActivityRecharge tca5;
    TCActivityRecharge tca6;
    Button btn_pay_zfb;
    Button btn_pay_wx;
    TextView tvHubi;

    /** HB of the chosen preset, 0 when none is chosen. */
    private int presetHb;
    private String pf = PF_ALIPAY;
    /** The order made here that waits for its payment, -1 when none. */
    private int orderId = -1;

    /**
     * Runs on every local value-change broadcast while the screen exists, not only after pay.
     */
    private final BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes of any other value type are ignored, so the balance line shows HB only.
            if (!"HB".equals(intent.getStringExtra(PushMessageReceiver.extraValueType))) {
                return;
            }
            // The balance comes from the push's new value, not from adding to the old one; a
            // missing extra shows 0.
            tvHubi.setText(String.valueOf(intent.getIntExtra(PushMessageReceiver.extraValueNewValue, 0)));
            // A change id of -1 from a push without the extra never matches, because a real order
            // id is only stored when it differs from -1.
            if (orderId != -1 && intent.getIntExtra(PushMessageReceiver.extraValueChangeId, -1) == orderId) {
                // Cleared before the success screen starts, so a second push for the same order
                // does not open it again.
                orderId = -1;
                startActivity(new Intent(RechargeActivity.this, ChongzhiResultSuccessActivity.class));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initListeners() {
        // A null title view here would throw, so the layout must contain it.
        atTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        atTitle.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, PrepaidrecordsActivity.class));
            }
        });
        // One listener is shared by all six tiles; the tapped tile's own text views arrive as
        // arguments.
        TCActivityRecharge.OnRechargeClickListener presetListener = new TCActivityRecharge.OnRechargeClickListener() {
            @Override
            public void onRechargeClick(TextView tv_num, TextView tv_price) {
                // Cleared first so a leftover custom amount cannot override this preset in
                // recharge. The resulting afterTextChanged sees an empty field and leaves the
                // presets alone.
                defineEdit.setText("");
                // Uncolors every tile and zeroes presetHb before the new choice is set, so only
                // one tile stays highlighted.
                resetPresets();
                int color = ContextCompat.getColor(RechargeActivity.this, R.color.appColor);
                tv_num.setTextColor(color);
                tv_price.setTextColor(color);
                // Strips every non-digit from the tile label, so a label such as "600 HB" gives
                // 600.
                presetHb = Integer.parseInt(tv_num.getText().toString().replaceAll("\\D", ""));
            }
        };
        for (TCActivityRecharge tca : new TCActivityRecharge[]{tca1, tca2, tca3, tca4, tca5, tca6}) {
            tca.setOnRechargeClickListener(presetListener);
        }
        defineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A custom amount replaces the chosen preset.
                if (s.length() > 0 && presetHb != 0) {
                    resetPresets();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Starts from the cached HB value in prefs until a push brings a newer one.
        tvHubi.setText(String.valueOf(PrefsUtil.getInt(this, UserInfoKeys.HB)));
        // Alipay is the default platform and is marked as selected on open.
        choosePf(PF_ALIPAY);
        LocalBroadcastManager.getInstance(this).registerReceiver(valueReceiver,
                new IntentFilter(PushMessageReceiver.actionValueChange));
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initData; without it the receiver would outlive the
        // activity and start screens from a finished one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(valueReceiver);
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_zfb:
            case R.id.btn_pay_zfb:
                choosePf(PF_ALIPAY);
                break;
            case R.id.rl_wx:
            case R.id.btn_pay_wx:
                choosePf(PF_WEIXIN);
                break;
            case R.id.btn_cz:
                recharge();
                break;
        }
    }

    private void recharge() {
        // The preset is the fallback; a non-empty custom field replaces it.
        int hb = presetHb;
        String yuan = defineEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(yuan)) {
            try {
                // The field is in yuan, so "12" becomes 12 × 10 = 120 HB.
                hb = Integer.parseInt(yuan) * HB_PER_YUAN;
            } catch (NumberFormatException e) {
                // Text that is not an integer counts as no amount and ends at the toast below.
                hb = 0;
            }
        }
        // Zero covers "nothing chosen"; negative custom amounts are refused as well.
        if (hb <= 0) {
            AppUtils.showToast("请选择充值金额");
            return;
        }
        ApiRequests.pay(pf, hb, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // The order waits for its payment; its HB and the success screen come with
                    // the ValueChange push once it is paid.
                    orderId = response.data.asJsonObject().optInt("OrderId", -1);
                    // Reports that the order is still unpaid; success is only announced by the
                    // push.
                    AppUtils.showToast("订单未支付");
                } else {
                    Log.e("pay", response.errMsg);
                    AppUtils.showToast("下单失败");
                }
            }
        });
    }

    private void choosePf(String pf) {
        this.pf = pf;
        // Exactly one of the two buttons is selected for either platform value.
        btn_pay_zfb.setSelected(PF_ALIPAY.equals(pf));
        btn_pay_wx.setSelected(PF_WEIXIN.equals(pf));
    }

    private void resetPresets() {
        // Zeroing presetHb is what recharge reads, so uncoloring alone would still send the old
        // preset.
        presetHb = 0;
        for (TCActivityRecharge tca : new TCActivityRecharge[]{tca1, tca2, tca3, tca4, tca5, tca6}) {
            tca.resetTextColor();
        }
    }
}
