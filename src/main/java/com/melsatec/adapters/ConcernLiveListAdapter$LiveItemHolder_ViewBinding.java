/*
 * Binds the eleven view fields of a live-room list item holder to views in its inflated layout,
 * and clears them again. The constructor looks up each view by resource id in the item view and
 * stores it on the holder. unbind nulls every field and drops the holder reference, so each
 * binding can be released only once.
 */
package com.melsatec.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConcernLiveListAdapter$LiveItemHolder_ViewBinding<T extends ConcernLiveListAdapter.LiveItemHolder> implements Unbinder {
    /**
     * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public ConcernLiveListAdapter$LiveItemHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is absent from the layout or
        // the view has another type, so a layout change surfaces here at bind time.
        target.userImg = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'userImg'", CircleImageView.class);
        target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
        target.membersCount = Utils.findRequiredViewAsType(source, R.id.live_members, "field 'membersCount'", TextView.class);
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImg'", ImageView.class);
        target.liveTitle = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'liveTitle'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.positionText = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'positionText'", TextView.class);
        target.positionView = Utils.findRequiredViewAsType(source, R.id.position_view, "field 'positionView'", LinearLayout.class);
        target.frmContainer = Utils.findRequiredViewAsType(source, R.id.frm_container, "field 'frmContainer'", FrameLayout.class);
        target.img_wanfa = Utils.findRequiredViewAsType(source, R.id.img_wanfa, "field 'img_wanfa'", ImageView.class);
        // The id fra_container fills frameLayout, which is separate from frm_container above; the
        // holder constructor resizes this one.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        

        target.userImg = null;
        target.hostName = null;
        target.membersCount = null;
        target.coverImg = null;
        target.liveTitle = null;
        target.ivType = null;
        target.positionText = null;
        target.positionView = null;
        target.frmContainer = null;
        target.img_wanfa = null;
        target.frameLayout = null;

        // Clearing the reference last arms the null check above for any later call.
        this.target = null;
    }
}
