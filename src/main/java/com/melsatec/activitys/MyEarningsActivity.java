/*
 * Shows the user's earnings. On every resume it requests encash info, caches GHB, the alipay
 * account and Increase in preferences, and displays GHB together with a money value computed from
 * them. The withdraw button reads the cached account, which that request keeps current, to choose
 * between IncomeActivity and FirstBindZhiFuBao. The title bar's return action closes the screen
 * and its more action opens WithdrawalrecordActivity.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.activity.FirstBindZhiFuBao;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util.PrefsUtil;

import app.util2.UserInfoKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEarningsActivity extends BaseActivity {


    @BindView(R.id.zb_eui_edit)
    TCActivityTitle tcActivityTitle;
    @BindView(R.id.tv_hubi)
    TextView tvHb;
    @BindView(R.id.tv_money)
    TextView tvMoney;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_myearnings;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        tcActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tcActivityTitle.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyEarningsActivity.this, WithdrawalrecordActivity.class));
            }
        });
    }


    /**
     * The request runs on each resume, so coming back from another screen reloads the figures.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApiRequests.getEncashInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {

                    JSONObject object = response.data.asJsonObject();
                    try {
                        final String increase = object.getString("Increase");
                        // A JSON null AlipayAccount becomes an empty string, which onClick treats
                        // as no bound account; a missing key makes get throw JSONException, so
                        // nothing from this response is stored.
                        final String alipayAccount = object.get("AlipayAccount") == JSONObject.NULL
                                ? "" : object.getString("AlipayAccount");

                        final int ghb = object.getInt("GHB");

                        // GHB and the account are cached and tvHb is updated before the money is
                        // computed, so an unparsable Increase still leaves them in place.
                        PrefsUtil.putInt(MyEarningsActivity.this, UserInfoKeys.GHB, ghb);
                        PrefsUtil.putString(MyEarningsActivity.this, UserInfoKeys.ALIPAY_ACCOUNT, alipayAccount);
                        tvHb.setText(ghb + "");
                        // Money is Increase times GHB divided by 100, for example Increase "1.5"
                        // and GHB 200 give 3.0. A non-numeric Increase throws
                        // NumberFormatException, which is only printed as well, and is not cached
                        // for the income screen.
                        tvMoney.setText(ImageLoader.formatMoney(Float.valueOf(increase) * (ghb * 0.01)) + "\u5143");
                        PrefsUtil.putString(MyEarningsActivity.this, UserInfoKeys.KEY_INCREASE, increase);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                } else {
                    // A failed request is only logged, and the views keep their previous text.
                    Log.e("getEncashInfo", response.errMsg);

                }
            }
        });
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so either value sends the user to
     * FirstBindZhiFuBao to bind an account first; any other value opens IncomeActivity.
     */
    @OnClick(R.id.earnings_btn_get)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.earnings_btn_get:
                String aliPayAccount = PrefsUtil.getString(this, UserInfoKeys.ALIPAY_ACCOUNT);
                if (!TextUtils.isEmpty(aliPayAccount)) {
                    Intent intent = new Intent(this, IncomeActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, FirstBindZhiFuBao.class));

                }
                break;
        }
    }


}
