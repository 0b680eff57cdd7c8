/*
 * Runs a two-step phone-number change. First the user requests a code for the stored number, and
 * checkVerifiCode confirms it. The screen then switches to new-phone mode, where a code is sent to
 * the entered number and modifyPhone submits both codes together with that number. The
 * newPhoneMode flag decides which branch each click of the code link and the finish button takes,
 * and oldVerifyCode carries the confirmed first code into the second step. On success the new
 * number goes into preferences and back to the caller as a result extra, and the screen closes.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import app.util.PrefsUtil;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiRequests;

import app.util2.UserInfoKeys;

import java.lang.ref.WeakReference;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.phone_back)
    TCActivityTitle phoneBack;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.tv_phonecode)
    TextView tvPhonecode;
    @BindView(R.id.verifity_code)
    EditText verifityCode;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    /**
     * False while the current number is being verified; only resetToNewPhoneStep sets it and
     * nothing clears it, so once true every later click works on the new number.
     */
    private boolean newPhoneMode = false;
    /**
     * Null until checkVerifiCode accepts a code; it then holds the text accepted for the current
     * number, sent as the first argument of modifyPhone.
     */
    private String oldVerifyCode;

    @Override
    protected void initData() {
        // Pre-fills the stored number for display only; the first-step code request reads the
        // number from preferences, not from this field.
        phoneEdit.setText(PrefsUtil.loadUserInfo(this).getPhoneNumber());
        phoneBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    /**
     * Both views reach this method through the binding class's debounced listeners, and the view
     * id picks the branch.
     */
    @OnClick({R.id.tv_phonecode, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.tv_phonecode:
                // In new-phone mode the entered number is checked for emptiness and format before
                // any request is sent.
                if (newPhoneMode) {
                    if (TextUtils.isEmpty(phoneEdit.getText())) {
                        AppUtils.showToast("请输入手机号码！");
                    } else {
                        // ImageLoader.isMobileNumber decides the format; an invalid number returns
                        // before any request.
                        if (!ImageLoader.isMobileNumber(phoneEdit.getText().toString())) {
                            AppUtils.showToast("请输入正确的手机号");
                            return;
                        }
                        //发送验证码到新手机号
                        ApiRequests.getVerifyCode(phoneEdit.getText().toString(), "3","1", new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                // On success the link starts a 60-second countdown, and the
                                // TextView is passed only through a WeakReference so the pending
                                // countdown does not hold the view strongly.
                                if (response.success) {
                                    // 倒计时60秒
                                    ImageLoader.startCountdown(getApplicationContext(), new WeakReference<TextView>(tvPhonecode),
                                            getResources().getString(R.string.getCode), 60,1);
                                } else {
                                    // Codes 4015 and 4018 each get their own toast; any other
                                    // failure code falls through to the generic message.
                                    if (response.code == 4015){
                                        AppUtils.showToast("该手机号已注册！");
                                    }else if(response.code == 4018){
                                        AppUtils.showToast("短信次数已用完");
                                    }else {
                                        AppUtils.showToast("手机号已注册或验证码错误");
                                    }
                                }
                            }
                        });
                    }

                    // Returning here keeps the old-number request below from also firing in
                    // new-phone mode.
                    return;
                }
                //发送验证码到旧手机原始号
                ApiRequests.getVerifyCode(PrefsUtil.loadUserInfo(this).getPhoneNumber(), "3","0", new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        // Same countdown as the new-number branch; here only 4018 has its own
                        // toast.
                        if (response.success) {
                            // 倒计时60秒
                            ImageLoader.startCountdown(getApplicationContext(), new WeakReference<TextView>(tvPhonecode),
                                    getResources().getString(R.string.getCode), 60,1);
                        } else {
                            if(response.code == 4018){
                                AppUtils.showToast("短信次数已用完");
                            }else {
                                AppUtils.showToast("手机号已注册或验证码错误");
                            }
                        }
                    }
                });
                break;
            // An empty code field stops both steps with a toast before any request is made.
            case R.id.btn_finish:
                //判断是否验证码为空
                if (TextUtils.isEmpty(verifityCode.getText())) {
                    AppUtils.showToast("请输入验证码");
                } else {
                    //点击完成
                    if (newPhoneMode) {
                        //绑定数据到服务器
                        ApiRequests.modifyPhone(oldVerifyCode,
                                phoneEdit.getText().toString(),verifityCode.getText().toString(),  new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResponse response) {
                                        // The new number is read from the edit again when the
                                        // response arrives and replaces PHONE_NUMBER in
                                        // preferences. It is then returned under "phonenumber"
                                        // with result code 1004, so the caller only receives it if
                                        // it started this screen for a result.
                                        if (response.success) {
                                            AppUtils.showToast("修改手机号成功");
                                            //替换原来保存的手机号
                                            PrefsUtil.putString(ChangePhoneActivity.this,UserInfoKeys.PHONE_NUMBER,phoneEdit.getText().toString());
                                            Intent intent = new Intent();
                                            intent.putExtra("phonenumber",phoneEdit.getText().toString());
                                            ChangePhoneActivity.this.setResult(1004 ,intent);
                                            ChangePhoneActivity.this.finish();
                                        } else {
                                            // 4043 gets a dedicated toast; every other failure
                                            // shows the code-error message, and errMsg is logged
                                            // in both cases.
                                            if(response.code == 4043){
                                                AppUtils.showToast("该手机号已被绑定！");
                                            }else {
                                                AppUtils.showToast("验证码有误");
                                            }
                                            Log.e("checkVerifiCode",response.errMsg);
                                        }
                                    }
                                });
                        // Returning keeps the old-number code check below from running once in
                        // new-phone mode.
                        return;
                    }
                    //判断验证码是否正确
                    ApiRequests.checkVerifiCode(verifityCode.getText().toString(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            // A code counts as accepted only when the request succeeds and
                            // response.data is true; it is saved at that moment so step two can
                            // send it.
                            if (response.success) {
                                if(response.data.asBoolean()){
                                    oldVerifyCode = verifityCode.getText().toString();
                                    //已经可以输入新的手机号
                                    resetToNewPhoneStep();
                                }else {
                                    AppUtils.showToast("验证码有误");
                                }

                            }

                            // This check runs whether or not success was set, so a response
                            // carrying 4043 shows this toast in addition to any message above.
                            if (response.code == 4043) {
                                AppUtils.showToast("该手机号已被绑定！");
                            }

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches the UI to step two: it sets the flag, clears both edits, and changes the hint and
     * button text. It also cancels any running countdown and restores the code link, so a code for
     * the new number can be requested at once instead of waiting out the 60 seconds left from step
     * one.
     */
    private void resetToNewPhoneStep() {
        newPhoneMode = true;
        phoneEdit.setText("");
        verifityCode.setText("");
        phoneEdit.setHint("请输入新的手机号");
        btnFinish.setText(R.string.ok);
        ImageLoader.cancelCountdown();
        tvPhonecode.setEnabled(true);
        tvPhonecode.setText(getResources().getString(R.string.getCode));
        tvPhonecode.setBackgroundResource(R.drawable.btn_send_shape);
    }
}
