/*
 * Edits the user's signature text. initData registers the activity as text watcher before loading
 * the stored signature, so the remaining-character counter also covers the initial text. Save
 * sends the trimmed text through ApiRequests.setSignature. On success it stores the text in
 * preferences, returns it to the caller under the "signature" extra with result code 1003, and
 * finishes; on failure the screen stays open and shows a toast.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util.PrefsUtil;

import app.util2.UserInfoKeys;

public class SignatureActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edit_sign)
    EditText editText;
    @BindView(R.id.tv_length)
    TextView textview;
    private Intent intent;

    @OnClick({R.id.sign_eui_edit, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_eui_edit:
                this.finish();
                break;
            case R.id.btn_save:
                // Trimmed before sending, so the sent, stored and returned values all lack leading
                // and trailing spaces.
                final String signature = this.editText.getText().toString().trim();
                ApiRequests.setSignature(signature, new ResultCallback() {
                    @Override
                    public void onResult(final ApiResponse response) {
                        if (response.success) {
                            PrefsUtil.putString(SignatureActivity.this, UserInfoKeys.SIGNATURE, signature);

                            AppUtils.showToast("修改成功！");
                            Intent intent = new Intent();
                            intent.putExtra("signature", signature);
                            SignatureActivity.this.setResult(1003, intent);
                            SignatureActivity.this.finish();
                        } else {
                            // Code 4009 gets an extra toast; the generic failure toast below still
                            // shows for every failure, this one included.
                            if (response.code == 4009) {
                                AppUtils.showToast("个性签名包含敏感词，请重新设置!");
                            }
                            Toast.makeText(SignatureActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                            Log.e("modifyProfile_Signature", response.errMsg);
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature;
    }


    @Override
    protected void initData() {
        // The listener is added first, so the setText on the next line fires onTextChanged and the
        // counter reflects the loaded signature.
        editText.addTextChangedListener(this);
        editText.setText(PrefsUtil.loadUserInfo(this).getSignature());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows 26 minus the current length, e.g. a 10-character text shows 16. This
        // method does not clamp the value, so text longer than 26 shows a negative number.
        int totalLength = 26;
        textview.setText("" + (totalLength - s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
