/*
 * Connects a RecommendUserHolder's six view fields to the views with matching ids in the row, and
 * sets them to null on unbind. Each lookup throws if the id is absent or the view is not of the
 * expected class, and the quoted field name appears in that error.
 */
package com.melsatec.adapters;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class RecommendUserAdapter$RecommendUserHolder_ViewBinding<T extends RecommendUserAdapter.RecommendUserHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendUserAdapter$RecommendUserHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.hostImg = Utils.findRequiredViewAsType(source, R.id.host_img, "field 'hostImg'", ImageView.class);
    target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    // btnAddConcern is looked up as a FrameLayout, so the layout's view with this id must be a
    // FrameLayout or a subclass of it.
    target.btnAddConcern = Utils.findRequiredViewAsType(source, R.id.btn_add_concern, "field 'btnAddConcern'", FrameLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice. The target is set to null at the end, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hostImg = null;
    target.hostName = null;
    target.iv_grade = null;
    target.imgAdd = null;
    target.btnAddConcern = null;
    target.backBtn = null;

    // Releases the holder so this binding no longer holds a reference to it.
    this.target = null;
  }
}
