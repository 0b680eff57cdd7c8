/*
 * Binds the post-composing screen's views onto a SendDynamicActivity and forwards taps on the back
 * button and the send text to its onClick(View). The editor, location text, image grid and switch
 * image get fields only. unbind() undoes this once, and a second call throws.
 */
package com.melsatec.activitys.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class SendDynamicActivity_ViewBinding<T extends SendDynamicActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View sendView;

  /**
   * Only backBtn and send are looked up as plain Views and stored, because unbind() needs them to
   * remove their listeners. The other four views are found and cast in one step.
   */
  @UiThread
  public SendDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // The field locationTxt binds to the id location, so the field name and the id differ here.
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTxt'", TextView.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind() target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backBtn = null;
    target.send = null;
    target.editText = null;
    target.locationTxt = null;
    target.noScrollgridview = null;
    target.switchButton = null;

    // Removing the listeners drops the anonymous objects that capture target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
