/*
 * Binds a ReportActivity's view fields to views found by id under a root view, and releases them
 * on unbind. The constructor fills every field at once, and unbind nulls them and the stored
 * target, so each binding can be unbound only once.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReportActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        t.radioGroup = Utils.findRequiredViewAsType(view, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
        t.editText1 = Utils.findRequiredViewAsType(view, R.id.edit_rb1, "field 'editText1'", EditText.class);
        t.editText2 = Utils.findRequiredViewAsType(view, R.id.edit_rb2, "field 'editText2'", EditText.class);
        t.editText3 = Utils.findRequiredViewAsType(view, R.id.edit_rb3, "field 'editText3'", EditText.class);
        t.tcActivityTitle = Utils.findRequiredViewAsType(view, R.id.tca_rp_reture, "field 'tcActivityTitle'", TCActivityTitle.class);
        t.noScrollgridview = Utils.findRequiredViewAsType(view, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
        t.successTip = Utils.findRequiredViewAsType(view, R.id.success_tip, "field 'successTip'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.radioGroup = null;
        t.editText1 = null;
        t.editText2 = null;
        t.editText3 = null;
        t.tcActivityTitle = null;
        t.noScrollgridview = null;
        t.successTip = null;
        // Clearing the target is what triggers the check above on a repeat call.
        this.target = null;
    }
}
