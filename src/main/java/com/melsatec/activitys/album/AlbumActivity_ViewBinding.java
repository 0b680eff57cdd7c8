/*
 * Connects AlbumActivity's annotated fields to the views found by id under a source view. Clicks
 * on the back, cancel, preview and finish views are passed to the activity's onClick through
 * debouncing listeners. References to those four clickable views are kept so that unbind can
 * detach their listeners. unbind clears every bound field and then target, so a second call throws
 * IllegalStateException.
 */
package com.melsatec.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View cancelView;

  private View finishBtnView;

  private View previewView;

  @UiThread
  public AlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup puts the field and method names in its description, which appears in the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = 
        Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // A debouncing listener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = 
        Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onClick'");
    target.preview = 
        Utils.castView(view, R.id.preview, "field 'preview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // okButton is bound only as a field; it gets no click listener.
    target.okButton = 
        Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onClick'");
    target.finishBtn = 
        Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", LinearLayout.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoGrid = 
        Utils.findRequiredViewAsType(source, R.id.myGrid, "field 'photoGrid'", GridView.class);
    target.noPhotoText = 
        Utils.findRequiredViewAsType(source, R.id.no_photo_text, "field 'noPhotoText'", TextView.class);
    target.selectNum = 
        Utils.findRequiredViewAsType(source, R.id.select_num, "field 'selectNum'", TextView.class);
    target.title = 
        Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.cancel = null;
    target.preview = null;
    target.okButton = null;
    target.finishBtn = null;
    target.photoGrid = null;
    target.noPhotoText = null;
    target.selectNum = null;
    target.title = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;

    this.target = null;
  }
}
