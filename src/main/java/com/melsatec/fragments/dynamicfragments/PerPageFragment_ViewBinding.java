/*
 * Fills nine view fields of a PerPageFragment by looking up each id under a root view, and sets
 * them all back to null on unbind. The constructor must run against the inflated layout before the
 * fragment touches these fields. After unbind, the fragment keeps no reference to those views.
 */
package com.melsatec.fragments.dynamicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCLineControllerView;

public class PerPageFragment_ViewBinding<T extends PerPageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PerPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to be present and of the named type. If it is not, the Butter Knife
    // helper throws, and the quoted field name appears in the error.
    target.conOne = Utils.findRequiredViewAsType(source, R.id.con_one, "field 'conOne'", ImageView.class);
    target.conTwo = Utils.findRequiredViewAsType(source, R.id.con_two, "field 'conTwo'", ImageView.class);
    target.conThree = Utils.findRequiredViewAsType(source, R.id.con_three, "field 'conThree'", ImageView.class);
    target.contributionNext = Utils.findRequiredViewAsType(source, R.id.contribution_next, "field 'contributionNext'", RelativeLayout.class);
    target.tclIdnum = Utils.findRequiredViewAsType(source, R.id.tcl_idnum, "field 'tclIdnum'", TCLineControllerView.class);
    target.tclSendGift = Utils.findRequiredViewAsType(source, R.id.tcl_send_gift, "field 'tclSendGift'", TCLineControllerView.class);
    target.tclGetGift = Utils.findRequiredViewAsType(source, R.id.tcl_get_gift, "field 'tclGetGift'", TCLineControllerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conOne = null;
    target.conTwo = null;
    target.conThree = null;
    target.contributionNext = null;
    target.tclIdnum = null;
    target.tclSendGift = null;
    target.tclGetGift = null;
    target.linearLayout = null;
    target.scrollView = null;

    // Clearing target last is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
