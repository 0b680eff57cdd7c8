/*
 * Lets the user edit their nickname in a titled row. The constructor inflates the row, reads the
 * TCLineView attributes, binds the title, text and bottom line, limits input with a custom filter
 * and sets up the editor action. On done or Enter, blank text gets an error; otherwise the text is
 * sent with ApiRequests.setNickName, and on success it is stored in PrefsUtil under
 * UserInfoKeys.NICK_NAME and a toast is shown. Focus, keyboard, error and cursor are reset right
 * after the request is sent, without waiting for the result.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.ImageLoader;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

import app.util.LogUtil;


public class TCLineEditTextView extends LinearLayout {

    private String title;
    private String content;
    private boolean showBottomLine;
    private Context context;
    private EditText editText;

    public TCLineEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_line_edit_text, this);
        TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.TCLineView, 0, 0);
        try {
            title = ta.getString(R.styleable.TCLineView_lineTitle);
            content = ta.getString(R.styleable.TCLineView_lineContent);
            showBottomLine = ta.getBoolean(R.styleable.TCLineView_lineBottom, false);

            bindViews();
            setLengthLimit(20, "昵称长度不能超过10");
            editText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cursor is hidden after each submit, so a tap shows it again for further
                    // editing.
                    editText.setCursorVisible(true);
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles both the IME done action and a hardware Enter key; in the Enter case
                    // event is non-null.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (TextUtils.isEmpty(getContent().trim())) {
                            editText.setError("昵称不能为空");
                            ((InputMethodManager) TCLineEditTextView.this.context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInputFromInputMethod(editText.getWindowToken(), 0);
                            // Returning true consumes the action, so the field keeps its focus and
                            // the error for another try.
                            return true;
                        }
                        // Held in a final local so the callback can pass it to PrefsUtil.
                        final Context context = TCLineEditTextView.this.context;
                        ApiRequests.setNickName(getContent(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.success){
                                    // Reads the field again when the result arrives instead of
                                    // reusing the text that was sent.
                                    PrefsUtil.putString(context, UserInfoKeys.NICK_NAME,getContent());
                                    AppUtils.showToast("修改成功");
                                }else {
                                    AppUtils.showToast("设置失败!");
                                    LogUtil.e("modifyProfile_NickName",response.errMsg);
                                }
                            }
                        });

                        // These steps run as soon as the request has been made; the toast in the
                        // callback reports the result.
                        editText.clearFocus();       //失去焦点
                        //close the keyboard.
                        ((InputMethodManager) TCLineEditTextView.this.context
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        editText.setError(null);
                        editText.setCursorVisible(false);
                        return true;
                    }
                    return false;
                }
            });


        } catch (Exception e) {
            // Any exception during setup is printed and not rethrown, and the TypedArray is still
            // recycled in finally.
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    private void bindViews() {
        TextView titleTv = (TextView) findViewById(R.id.ett_name);
        titleTv.setText(title);
        editText = (EditText) findViewById(R.id.ett_content);
        editText.setText(content);
        View bottomLine = findViewById(R.id.ett_bottomLine);

        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);

    }


    public void setContent(String text) {
        editText.setText(text);
        // Puts the cursor after the last character, so typing continues at the end.
        editText.setSelection(editText.getText().length());
    }

    public String getContent() {

        return editText.getText().toString();
    }

    /**
     * The override replaces LengthFilter's own trimming, so each edit is accepted whole or
     * rejected whole. The length is measured with ImageLoader.getTextLength on the whole current
     * text plus the insertion. With limit 20, a current length of 18 and an insertion of 3 add up
     * to 21, so the insertion is dropped by returning an empty string and the error is shown.
     */
    private void setLengthLimit(final int limit, final String info) {
        InputFilter[] filters = {new InputFilter.LengthFilter(limit) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                int destCount = ImageLoader.getTextLength(dest.toString());
                int sourceCount = ImageLoader.getTextLength(source.toString());
                if (destCount + sourceCount > limit) {
                    editText.setError(info);
                    return "";
                }
                return source;
            }
        }};
        editText.setFilters(filters);
    }
}
