/*
 * A dialog that shows the given layout in the given theme from construction and stays open when
 * touched outside its window.
 */
package com.melsatec.ui;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
   private int layoutRes;  // 布局文件

    public CustomDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        // set content
        setContentView(layoutRes);
        this.layoutRes = layoutRes;
        setCanceledOnTouchOutside(false);
    }




}
