/*
 * Lets the user offer HB to another account in two steps: search() looks up the typed account and
 * stores its user id, then trade() sends that id with the typed count and money to makeTrade. A
 * trade goes out only for the last account found, and only while that account is still in the
 * search field.
 */
package com.melsatec.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import org.json.JSONObject;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

/**
 * Offers HB to another user: the account typed is looked up with checkAccountId, then makeTrade
 * offers the count of HB for the money typed. The HB move when the other user accepts.
 */
public class TransactionDialog extends Dialog {

    EditText findEdit;
    TextView txtSearch;
    EditText countEdit;
    EditText moneyEdit;
    Button cancel;
    Button ok;

    /** The account last found and its user id; null until a lookup succeeds. */
    private String foundAccountId;
    private String foundUserId;

    public TransactionDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_transaction);
        ButterKnife.bind(this);
    }

    /**
     * Routes the search, cancel and ok buttons by view id; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_search:
                search();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                trade();
                break;
        }
    }

    private void search() {
        // Kept in a final local so the callback records the account that was actually looked up,
        // even if the field changes before the answer comes.
        final String accountId = findEdit.getText().toString().trim();
        if (TextUtils.isEmpty(accountId)) {
            AppUtils.showToast("请输入对方账号");
            return;
        }
        ApiRequests.checkAccountId(accountId, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject user = response.data.asJsonObject();
                    foundAccountId = accountId;
                    foundUserId = user.optString("UserId");
                    AppUtils.showToast("找到用户：" + user.optString("NickName"));
                } else {
                    // A failed lookup clears both fields, so trade() refuses until a later search
                    // succeeds.
                    foundAccountId = null;
                    foundUserId = null;
                    AppUtils.showToast("该账号不存在");
                }
            }
        });
    }

    private void trade() {
        // Both fields are set and cleared together, so a non-null user id means a non-null
        // account. Editing the field after a lookup forces a new search: if "abc" was found and
        // the field now reads "abd", the trade is refused.
        if (foundUserId == null || !foundAccountId.equals(findEdit.getText().toString().trim())) {
            AppUtils.showToast("请先查找对方账号");
            return;
        }
        String cnt = countEdit.getText().toString().trim();
        String money = moneyEdit.getText().toString().trim();
        // Count and money go to makeTrade as typed text; only emptiness is checked here.
        if (TextUtils.isEmpty(cnt) || TextUtils.isEmpty(money)) {
            AppUtils.showToast("请输入数量和金额");
            return;
        }
        ApiRequests.makeTrade(foundUserId, cnt, money, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    AppUtils.showToast("交易已发起，等待对方接受");
                    dismiss();
                } else if (response.code == 4202) {
                    AppUtils.showToast("余额不足，请充值!");
                } else {
                    Log.e("makeTrade", response.errMsg);
                    AppUtils.showToast("交易失败");
                }
            }
        });
    }
}
