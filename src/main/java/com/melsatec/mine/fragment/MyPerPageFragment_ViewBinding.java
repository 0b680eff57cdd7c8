/*
 * Connects views from an inflated layout to fields of a MyPerPageFragment and sends their taps to
 * its onClick. The constructor looks up each view by resource id under the given root, casts it to
 * the field's declared type and stores it on the target. For the clickable views it also keeps its
 * own reference and installs a Butter Knife debouncing listener. unbind reverses all of this: it
 * nulls the target's fields, detaches those listeners and drops the target, so it can run only
 * once per binding.
 */
package com.melsatec.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCLineControllerView;

public class MyPerPageFragment_ViewBinding<T extends com.melsatec.mine.fragment.MyPerPageFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null at the end and treats null as
   * meaning the bindings are already cleared.
   */
  protected T target;

  /**
   * Each private View field below holds one clickable view so that unbind can remove the listener
   * set on it. Views bound without a listener get no such field.
   */
  private View rechargeView;

  private View idnumView;

  private View newsView;

  private View levelView;

  private View mallView;

  private View baoguoView;

  private View contributionNextView;

  private View playView;

  private View changkongView;

  private View earningsView;

  private View inviteFriendsView;

  private View settingView;

  /**
   * Must run on the main thread. If an id is missing under source, the Butter Knife lookup throws
   * with the field named in the message, so the layout must contain every id used here. A view of
   * the wrong class fails in castView the same way.
   */
  @UiThread
  public MyPerPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference that is reused. Each clickable view is first found untyped, then cast into
    // the target field and saved, so the listener is attached to that same object.
    View view;
    // Non-clickable views are found and cast in a single call.
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    rechargeView = view;
    // Every click handler forwards to the same target.onClick, which must tell views apart by the
    // clicked view it receives. The debouncing base class drops a click that arrives before the
    // main thread re-enables clicks after the previous one. So two fast taps, even on different
    // rows here, produce one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_idnum, "field 'tclIdnum' and method 'onClick'");
    target.tclIdnum = Utils.castView(view, R.id.tcl_idnum, "field 'tclIdnum'", TCLineControllerView.class);
    idnumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_news, "field 'tclNews' and method 'onClick'");
    target.tclNews = Utils.castView(view, R.id.tcl_news, "field 'tclNews'", RelativeLayout.class);
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_level, "field 'tclLevel' and method 'onClick'");
    target.tclLevel = Utils.castView(view, R.id.tcl_level, "field 'tclLevel'", TCLineControllerView.class);
    levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_mall, "field 'tclMall' and method 'onClick'");
    target.tclMall = Utils.castView(view, R.id.tcl_mall, "field 'tclMall'", TCLineControllerView.class);
    mallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_baoguo, "field 'tclBaoguo' and method 'onClick'");
    target.tclBaoguo = Utils.castView(view, R.id.tcl_baoguo, "field 'tclBaoguo'", TCLineControllerView.class);
    baoguoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three image views only get fields and no listener, so unbind nulls them but has nothing
    // to detach.
    target.conOne = Utils.findRequiredViewAsType(source, R.id.con_one, "field 'conOne'", ImageView.class);
    target.conTwo = Utils.findRequiredViewAsType(source, R.id.con_two, "field 'conTwo'", ImageView.class);
    target.conThree = Utils.findRequiredViewAsType(source, R.id.con_three, "field 'conThree'", ImageView.class);
    // The resource id contribution_text is bound to the RelativeLayout field contributionNext. The
    // cast checks the view's class, not how the id is named.
    view = Utils.findRequiredView(source, R.id.contribution_text, "field 'contributionNext' and method 'onClick'");
    target.contributionNext = Utils.castView(view, R.id.contribution_text, "field 'contributionNext'", RelativeLayout.class);
    contributionNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_play, "field 'tclPlay' and method 'onClick'");
    target.tclPlay = Utils.castView(view, R.id.tcl_play, "field 'tclPlay'", TCLineControllerView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_changkong, "field 'tclChangkong' and method 'onClick'");
    target.tclChangkong = Utils.castView(view, R.id.tcl_changkong, "field 'tclChangkong'", TCLineControllerView.class);
    changkongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_earnings, "field 'tclEarnings' and method 'onClick'");
    target.tclEarnings = Utils.castView(view, R.id.tcl_earnings, "field 'tclEarnings'", TCLineControllerView.class);
    earningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tclSendGift and tclGetGift are bound without listeners, so this binding does not route taps
    // on them to onClick.
    target.tclSendGift = Utils.findRequiredViewAsType(source, R.id.tcl_send_gift, "field 'tclSendGift'", TCLineControllerView.class);
    target.tclGetGift = Utils.findRequiredViewAsType(source, R.id.tcl_get_gift, "field 'tclGetGift'", TCLineControllerView.class);
    view = Utils.findRequiredView(source, R.id.tcl_invite_friends, "field 'tclInviteFriends' and method 'onClick'");
    target.tclInviteFriends = Utils.castView(view, R.id.tcl_invite_friends, "field 'tclInviteFriends'", TCLineControllerView.class);
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcl_setting, "field 'tclSetting' and method 'onClick'");
    target.tclSetting = Utils.castView(view, R.id.tcl_setting, "field 'tclSetting'", TCLineControllerView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The last three fields are also plain lookups, and unbind nulls all three.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.gonghui=Utils.findRequiredViewAsType(source, R.id.gonghui, "field 'gonghui'", TCLineControllerView.class);
    target.sys_img=Utils.findRequiredViewAsType(source, R.id.sys_img, "field 'sys_img'", ImageView.class);
  }

  /**
   * Call once, when the fragment's views are torn down; a second call finds target null and
   * throws. An override must call super, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding on to views from a hierarchy it no
    // longer shows.
    target.tvHubi = null;
    target.btnRecharge = null;
    target.tclIdnum = null;
    target.tclNews = null;
    target.tclLevel = null;
    target.tclMall = null;
    target.tclBaoguo = null;
    target.conOne = null;
    target.conTwo = null;
    target.conThree = null;
    target.contributionNext = null;
    target.tclPlay = null;
    target.tclChangkong = null;
    target.tclEarnings = null;
    target.tclSendGift = null;
    target.tclGetGift = null;
    target.tclInviteFriends = null;
    target.tclSetting = null;
    target.scrollView = null;
    target.gonghui=null;
    target.sys_img=null;
    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the fragment reachable.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    idnumView.setOnClickListener(null);
    idnumView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    levelView.setOnClickListener(null);
    levelView = null;
    mallView.setOnClickListener(null);
    mallView = null;
    baoguoView.setOnClickListener(null);
    baoguoView = null;
    contributionNextView.setOnClickListener(null);
    contributionNextView = null;
    playView.setOnClickListener(null);
    playView = null;
    changkongView.setOnClickListener(null);
    changkongView = null;
    earningsView.setOnClickListener(null);
    earningsView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    // Clearing target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
