/*
 * Binds views found under a source view into fields of a CaichiDialog target and sends clicks on
 * eight of those views to the target's single onClick method. The constructor finds each view by
 * resource id and checks its type. Views that get a click listener are also kept in this object's
 * private fields, so unbind can remove the listeners later. Call unbind at most once after
 * construction: it nulls the target's fields and detaches every listener, and a second call
 * throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * The type parameter lets a subclass of CaichiDialog be bound while the target field keeps its
 * exact type.
 */
public class CaichiDialog_ViewBinding<T extends CaichiDialog> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; unbind treats null here as "already
     * cleared".
     */
    protected T target;
    /**
     * These private fields hold only the views that got click listeners, so unbind can detach
     * them; views without handlers are not kept here.
     */
    private View iconHistoryView;
    private View iconFinishView;
    private View t1View;
    private View t2View;
    private View t3View;
    private View t4View;
    private View t5View;
    private View wanfaTextView;

    /**
     * Reads views and sets listeners, so it must run on the UI thread, and the source hierarchy
     * must already hold every id used below.
     */
    @UiThread
    public CaichiDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent under source. The description string names
        // both the field and the method, so the error points at what needed the view.
        View historyIconView = Utils.findRequiredView(source, R.id.icon_history, "field 'iconHistory' and method 'onClick'");
        // castView checks that the found view is an ImageView before assigning it, and throws a
        // descriptive error instead of a bare ClassCastException.
        target.iconHistory = Utils.castView(historyIconView, R.id.icon_history, "field 'iconHistory'", ImageView.class);
        iconHistoryView = historyIconView;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not run onClick
        // twice in a row.
        historyIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every handler passes the clicked view itself, so target.onClick has to tell the
                // sources apart, for example by view id.
                target.onClick(clickedView);
            }
        });
        // findRequiredViewAsType does lookup and cast in one call for fields with no click
        // handler. Nulling the field is all that unbind needs to undo for these.
        target.imgLove = Utils.findRequiredViewAsType(source, R.id.img_love, "field 'imgLove'", ImageView.class);
        target.textLove = Utils.findRequiredViewAsType(source, R.id.text_love, "field 'textLove'", TextView.class);
        target.imgCucmb = Utils.findRequiredViewAsType(source, R.id.img_cucmb, "field 'imgCucmb'", ImageView.class);
        target.textCucmb = Utils.findRequiredViewAsType(source, R.id.text_cucmb, "field 'textCucmb'", TextView.class);
        target.imgBanana = Utils.findRequiredViewAsType(source, R.id.img_banana, "field 'imgBanana'", ImageView.class);
        target.textBanana = Utils.findRequiredViewAsType(source, R.id.text_banana, "field 'textBanana'", TextView.class);
        target.imgMeteor = Utils.findRequiredViewAsType(source, R.id.img_meteor, "field 'imgMeteor'", ImageView.class);
        target.textMeteor = Utils.findRequiredViewAsType(source, R.id.text_meteor, "field 'textMeteor'", TextView.class);
        target.caichiView = Utils.findRequiredViewAsType(source, R.id.caichi_view, "field 'caichiView'", LinearLayout.class);

        View finishIconView = Utils.findRequiredView(source, R.id.icon_finish, "field 'iconFinish' and method 'onClick'");
        target.iconFinish = Utils.castView(finishIconView, R.id.icon_finish, "field 'iconFinish'", ImageView.class);
        iconFinishView = finishIconView;
        finishIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The views with ids t1 to t5 follow the same pattern as the icons: each is bound as a
        // TextView field and gets an identical forwarding listener.
        View t1Button = Utils.findRequiredView(source, R.id.t1, "field 't1' and method 'onClick'");
        target.t1 = Utils.castView(t1Button, R.id.t1, "field 't1'", TextView.class);
        t1View = t1Button;
        t1Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View t2Button = Utils.findRequiredView(source, R.id.t2, "field 't2' and method 'onClick'");
        target.t2 = Utils.castView(t2Button, R.id.t2, "field 't2'", TextView.class);
        t2View = t2Button;
        t2Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View t3Button = Utils.findRequiredView(source, R.id.t3, "field 't3' and method 'onClick'");
        target.t3 = Utils.castView(t3Button, R.id.t3, "field 't3'", TextView.class);
        t3View = t3Button;
        t3Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View t4Button = Utils.findRequiredView(source, R.id.t4, "field 't4' and method 'onClick'");
        target.t4 = Utils.castView(t4Button, R.id.t4, "field 't4'", TextView.class);
        t4View = t4Button;
        t4Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View t5Button = Utils.findRequiredView(source, R.id.t5, "field 't5' and method 'onClick'");
        target.t5 = Utils.castView(t5Button, R.id.t5, "field 't5'", TextView.class);
        t5View = t5Button;
        t5Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.giftLin = Utils.findRequiredViewAsType(source, R.id.gift_lin, "field 'giftLin'", LinearLayout.class);
        target.myLin = Utils.findRequiredViewAsType(source, R.id.my_lin, "field 'myLin'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
        target.textCucmbZb = Utils.findRequiredViewAsType(source, R.id.text_cucmb_zb, "field 'textCucmbZb'", TextView.class);
        target.textBananaZb = Utils.findRequiredViewAsType(source, R.id.text_banana_zb, "field 'textBananaZb'", TextView.class);
        target.textLoveZb = Utils.findRequiredViewAsType(source, R.id.text_love_zb, "field 'textLoveZb'", TextView.class);

        // This view has a click handler but no target field, so its description names only the
        // method. The view is kept solely so that unbind can detach its listener.
        View wanfaTextView = Utils.findRequiredView(source, R.id.wanfa_text, "method 'onClick'");
        // The local variable shadows the field of the same name, so "this." is required here;
        // without it the field would stay null and unbind would fail.
        this.wanfaTextView = wanfaTextView;
        wanfaTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * CallSuper means an overriding unbind must still call this one, or the target keeps its view
     * references and listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the private view
        // fields already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target's fields lets the dialog release the view hierarchy even if the
            // dialog itself outlives it.
            target.iconHistory = null;
            target.imgLove = null;
            target.textLove = null;
            target.imgCucmb = null;
            target.textCucmb = null;
            target.imgBanana = null;
            target.textBanana = null;
            target.imgMeteor = null;
            target.textMeteor = null;
            target.caichiView = null;
            target.iconFinish = null;
            target.t1 = null;
            target.t2 = null;
            target.t3 = null;
            target.t4 = null;
            target.t5 = null;
            target.giftLin = null;
            target.myLin = null;
            target.viewpager = null;
            target.recordView = null;
            target.textCucmbZb = null;
            target.textBananaZb = null;
            target.textLoveZb = null;
            // Each anonymous listener captures target, so listeners are detached before the
            // references are dropped; otherwise the views would keep the dialog reachable.
            this.iconHistoryView.setOnClickListener(null);
            this.iconHistoryView = null;
            this.iconFinishView.setOnClickListener(null);
            this.iconFinishView = null;
            this.t1View.setOnClickListener(null);
            this.t1View = null;
            this.t2View.setOnClickListener(null);
            this.t2View = null;
            this.t3View.setOnClickListener(null);
            this.t3View = null;
            this.t4View.setOnClickListener(null);
            this.t4View = null;
            this.t5View.setOnClickListener(null);
            this.t5View = null;
            this.wanfaTextView.setOnClickListener(null);
            this.wanfaTextView = null;
            // Cleared last, so a repeated call reaches the IllegalStateException above instead of
            // touching fields that are already null.
            this.target = null;
        }
    }
}
