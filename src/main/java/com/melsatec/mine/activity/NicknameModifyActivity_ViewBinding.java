/*
 * Connects a NicknameModifyActivity's view fields to views found under a root view and sends taps
 * on the finish button to the activity's onClick(). The constructor looks up and casts each view,
 * throwing if one is missing, and keeps the target and the button view. unbind may then run once:
 * it clears those fields and detaches the listener so the views no longer hold the activity.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class NicknameModifyActivity_ViewBinding<T extends com.melsatec.mine.activity.NicknameModifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.btnFinish so unbind can still reach the button to remove its listener
   * after the target's field is cleared.
   */
  private View viewBtnFinish;

  @UiThread
  public NicknameModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.nicknameBack = Utils.findRequiredViewAsType(source, R.id.nickname_back, "field 'nicknameBack'", TCActivityTitle.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    // One lookup serves both the field and the click binding; the cast that follows reports a
    // wrong view type against the button field.
    viewBtnFinish = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(viewBtnFinish, R.id.btn_finish, "field 'btnFinish'", Button.class);
    // The debouncing listener drops a tap that arrives while an earlier click is still being
    // handled, so a quick double tap calls onClick() once.
    viewBtnFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nicknameBack = null;
    target.nickName = null;
    target.editNickname = null;
    target.btnFinish = null;

    // The anonymous listener captures the activity, so it is removed before the view reference is
    // dropped.
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;

    this.target = null;
  }
}
