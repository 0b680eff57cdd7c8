/*
 * Phone verification-code screen. Tapping the code text starts a countdown on that TextView
 * through ImageLoader with a value of 60, and the next-step button opens AccountBindingActivity.
 * The custom title bar's return control closes the screen.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import java.lang.ref.WeakReference;

/**
 * Function:手机验证码
 */
public class PhoneValidationActivity extends BaseActivity {
    @BindView(R.id.phone_back)
    TCActivityTitle phoneBack;
    @BindView(R.id.tv_phonecode)
    TextView tvPhoneCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonevalidation;
    }

    @Override
    public boolean useDefaultTitle() {
        // Returns false, so the layout's own TCActivityTitle (phone_back) serves as this screen's
        // title bar.
        return false;
    }

    @Override
    protected void initListeners() {
        // phone_back gets its listener here rather than through @OnClick, so the binding class
        // only assigns the field.
        phoneBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_phonecode, R.id.btn_nextstep})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phonecode:
                // The TextView is passed inside a WeakReference, so the countdown holds only a
                // weak reference to the view.
                ImageLoader.startCountdown(this, new WeakReference<TextView>(tvPhoneCode), getResources().getString(R.string.getCode), 60, 1);
                break;
            case R.id.btn_nextstep:
                // Moves on without checking any entered code; finish is not called, so this screen
                // stays on the back stack.
                startActivity(new Intent(this, AccountBindingActivity.class));
                break;
        }
    }


}
