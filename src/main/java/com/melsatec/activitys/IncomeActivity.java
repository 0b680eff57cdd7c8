/*
 * Shows the stored balance and its money value, lets the user type an amount whose value updates
 * as they type, and sends that amount to encash. onResume reads the balance, the account and,
 * through money, the rate from PrefsUtil each time the screen shows. The text watcher recomputes
 * the typed amount's value on each edit through amount and money. The withdraw button sends
 * amount() and, on success, opens the success screen and closes this one.
 */
package com.melsatec.activitys;

import android.content.Intent;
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
import com.melsatec.mine.activity.ChangeZFActivty;
import com.melsatec.mine.activity.TiXianSuccessActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

/**
 * Withdrawal of earnings to the bound Alipay account. The balance (GHB), its money value and the
 * account come from the values MyEarningsActivity stored; the account row and the change button
 * open ChangeZFActivty; encash sends the amount typed.
 */
public class IncomeActivity extends BaseActivity {

    TCActivityTitle accountBack;
    TextView goldCount;
    TextView tvMoney;
    TextView accountId;
    Button changeAccount;
    EditText goldEdit;
    TextView realMoney;
    Button btnTixian;
    TextView xieyi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initListeners() {
        // The title's back arrow closes the screen without sending anything.
        accountBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goldEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, including clearing the field, where amount() gives 0
                // and the value for 0 is shown.
                realMoney.setText(money(amount()));
            }
        });
    }

    /** Read again on every return, so a changed account or balance shows. */
    @Override
    protected void onResume() {
        super.onResume();
        int ghb = PrefsUtil.getInt(this, UserInfoKeys.GHB);
        goldCount.setText(String.valueOf(ghb));
        tvMoney.setText(money(ghb));
        accountId.setText(PrefsUtil.getString(this, UserInfoKeys.ALIPAY_ACCOUNT));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The account row and its button open the same screen, and onResume shows the changed
            // account when it returns.
            case R.id.account_id:
            case R.id.change_account:
                startActivity(new Intent(this, ChangeZFActivty.class));
                break;
            case R.id.btn_tixian:
                int ghb = amount();
                // Empty, non-numeric, negative or too-large input arrives here as 0 or less, so no
                // request is made for it.
                if (ghb <= 0) {
                    AppUtils.showToast("请输入提现金额");
                    return;
                }
                ApiRequests.encash(ghb, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (response.success) {
                            // finish follows startActivity so that back from the success screen
                            // does not return to this form.
                            startActivity(new Intent(IncomeActivity.this, TiXianSuccessActivity.class));
                            finish();
                        } else if (response.code == 4202) {
                            AppUtils.showToast("余额不足");
                        } else {
                            Log.e("encash", response.errMsg);
                            AppUtils.showToast("提现失败");
                        }
                    }
                });
                break;
        }
    }

    /** The amount typed, 0 when there is none. */
    private int amount() {
        String text = goldEdit.getText().toString().trim();
        try {
            // For example, " 150 " is trimmed and parsed to 150, while "1.5" or "99999999999"
            // throw and give 0.
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money of ghb as MyEarningsActivity works it out: Increase times GHB divided by 100. */
    private String money(int ghb) {
        String increase = PrefsUtil.getString(this, UserInfoKeys.KEY_INCREASE, "0");
        // The rate is read again on each call, and a missing key gives "0", so every value is then
        // 0. For example, a rate of "2" and ghb 150 give 150 * 0.01 = 1.5, times 2 = 3.0, which is
        // formatted and given the currency suffix.
        return ImageLoader.formatMoney(Float.valueOf(increase) * (ghb * 0.01)) + "\u5143";
    }
}
