package com.melsatec.home.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

/**
 * Bottom bar of the main screen: home, rankings, start live (tab and centre image), community and
 * mine. A tap on a tab selects it and tells the listener; the start-live views only tell it.
 */
public class TabBottomView extends LinearLayout {
    ImageView tabMainImg;
    TextView tabMainTxt;
    LinearLayout tabMain;
    ImageView tabBdImg;
    TextView tabBdTxt;
    LinearLayout tabBd;
    TextView tabKaiboTxt;
    LinearLayout tabKaibo;
    ImageView tabHbImg;
    TextView tabHbTxt;
    LinearLayout tabHb;
    ImageView tabMineImg;
    TextView tabMineTxt;
    LinearLayout tabMine;
    ImageView imgKaibo;

    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int tabId);
    }

    public TabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab_bottom, this);
        ButterKnife.bind(this);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Marks the tab with this id (R.id.tab_main, tab_bd, tab_hb or tab_mine) as the current one. */
    public void select(int tabId) {
        // Exactly one of the four tabs is marked. Any other id, such as tab_kaibo, unmarks them
        // all.
        tabMain.setSelected(tabId == R.id.tab_main);
        tabBd.setSelected(tabId == R.id.tab_bd);
        tabHb.setSelected(tabId == R.id.tab_hb);
        tabMine.setSelected(tabId == R.id.tab_mine);
    }

    public void onClick(View v) {
        // The centre image counts as the start-live tab.
        int id = v.getId() == R.id.img_kaibo ? R.id.tab_kaibo : v.getId();
        // Start live is never marked, so the current tab keeps its mark.
        if (id != R.id.tab_kaibo) {
            select(id);
        }
        if (listener != null) {
            listener.onTabClick(id);
        }
    }
}
