/*
 * Shows gifts in a single horizontal RecyclerView row driven by one GiftLandAdapter, and tracks
 * which gift the user taps. Selection is kept as a flag on the gift beans: a tap clears every
 * flag, marks the tapped position, refreshes the list and reports the gift's numeric id to the
 * listener. The compact flag is handed to the adapter both at construction and in setGifts.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.adapter.GiftLandAdapter;

import app.listener.OnGiftSelectedListener;

import java.util.List;

public class GiftlandView {

    @BindView(R.id.gift_gridView)
    RecyclerView giftGridView;

    private Context context;
    private View rootView;
    private int selectedId = -1;
    private OnGiftSelectedListener listener;
    private List<SysGiftNewBean> gifts;
    private GiftLandAdapter adapter;
    private boolean compact;

    public GiftlandView(Context context, List<SysGiftNewBean> gifts, boolean compact) {
        this.context = context;
        this.gifts = gifts;
        this.compact = compact;
        rootView = LayoutInflater.from(context).inflate(R.layout.gift_land_view, null);
        ButterKnife.bind(this, rootView);
        initViews();
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Flags on the new list are left as they are. The click handler reads the gifts field, so taps
     * after this index into the new list.
     */
    public void setGifts(List<SysGiftNewBean> gifts) {
        this.gifts = gifts;
        if (adapter != null) {
            adapter.setGifts(gifts, compact);
        }
    }

    private void initViews() {

        // gifts must be non-null; every gift starts unselected.
        for (SysGiftNewBean g : gifts) {
            g.setSelected(false);
        }
        adapter = new GiftLandAdapter(context, gifts, compact);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both spacings are 0 dp, so the decoration adds no gap on any side of an item.
        final int spacingH = ImageLoader.dpToPx(context, 0);
        final int spacingV = ImageLoader.dpToPx(context, 0);
        giftGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(spacingH, spacingV, spacingH, spacingV);
            }
        });
        giftGridView.setLayoutManager(manager);
        giftGridView.setAdapter(adapter);
        adapter.setOnGiftClickListener(new GiftLandAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(int position) {
                // position comes from the adapter and indexes the current gifts list; selectedId
                // stays -1 until the first tap.
                selectedId = Integer.valueOf(gifts.get(position).getId());
                for (SysGiftNewBean g : gifts) {
                    g.setSelected(false);
                }
                gifts.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onGiftSelected(selectedId);
                }
            }
        });


    }

    public int getSelectedId() {
        return selectedId;
    }

    public View getRootView() {
        return rootView;
    }
}
