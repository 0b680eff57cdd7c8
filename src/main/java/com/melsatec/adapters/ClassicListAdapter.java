/*
 * Binds each section model to a row with a coloured header, a more button and a nested two-column
 * grid of rooms. On every bind, convert picks the header text, colour and icon from the item type,
 * sets up the inner RecyclerView, and gives it a fresh room adapter. Taps on a room or on the more
 * button go to the ClassicItemListener set through setListener. That listener is read when the tap
 * happens, so it may be set before or after rows are bound.
 */
package com.melsatec.adapters;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ClassicModel;
import com.melsatec.ui.widget.SpaceItemDecoration;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;

public class ClassicListAdapter extends BaseItemAdapter<ClassicModel, ItemViewHolder> {


    /**
     * Null until setListener is called; while null, room and more taps are dropped.
     */
    private ClassicItemListener listener;

    public ClassicListAdapter(@Nullable List<ClassicModel> data) {
        super(R.layout.classic_item_view, data);
    }

    @Override
    protected void convert(final ItemViewHolder holder, ClassicModel item) {

        // Types 0 to 4 each set the header text and icon, type 0 sets no text colour, and -1 sets
        // only the bar flag. Any other value touches none of these, so they keep what the layout
        // or an earlier bind left.
        int type = item.getType();
        if (type == 1) {
            holder.setText(R.id.text_head, "颜值");
            holder.setTextColor(R.id.text_head, mContext.getResources().getColor(R.color.blue));
            holder.setImageResource(R.id.img_head, R.drawable.huo);
            holder.setGone(R.id.bar, true);
        } else if (type == 2) {
            holder.setText(R.id.text_head, "新秀");
            holder.setTextColor(R.id.text_head, Color.parseColor("#fbb000"));
            holder.setImageResource(R.id.img_head, R.drawable.icon_stars);
            holder.setGone(R.id.bar, true);
        } else if (type == 3) {
            holder.setText(R.id.text_head, "才艺");
            holder.setTextColor(R.id.text_head, Color.parseColor("#f310b8"));
            holder.setImageResource(R.id.img_head, R.drawable.icon_talent);
            holder.setGone(R.id.bar, true);
        } else if (type == 4) {
            holder.setText(R.id.text_head, "型男");
            holder.setTextColor(R.id.text_head, Color.parseColor("#13227a"));
            holder.setImageResource(R.id.img_head, R.drawable.icon_boy);
            holder.setGone(R.id.bar, true);
        } else if (type == 0) {
            holder.setText(R.id.text_head, "全部");
            holder.setImageResource(R.id.img_head, R.drawable.icon_all);
            holder.setGone(R.id.bar, true);
        } else if (type == -1) {
            holder.setGone(R.id.bar, false);
        }

        // Type 0 hides the more button but keeps its space; every other type passes it to setGone
        // with true.
        if (type == 0) {
            holder.getView(R.id.more_btn).setVisibility(View.INVISIBLE);
        } else {
            holder.setGone(R.id.more_btn, true);
        }

        ((RecyclerView)holder.getView(R.id.recycle_view)).setLayoutManager(new GridLayoutManager(mContext, 2));
        // The tag marks a grid that already has its decoration; without the check, each rebind
        // would add one more and the gaps would grow.
        if (holder.getView(R.id.recycle_view).getTag() == null) {
            // A recycled row's grid keeps the one spacing it was given at its first bind.
            holder.getView(R.id.recycle_view).setTag(new SpaceItemDecoration(mContext));
            ((RecyclerView)holder.getView(R.id.recycle_view)).addItemDecoration((SpaceItemDecoration) holder.getView(R.id.recycle_view).getTag());
        }
        holder.getView(R.id.recycle_view).setFocusableInTouchMode(false);
        holder.getView(R.id.recycle_view).requestFocus();
        ((RecyclerView)holder.getView(R.id.recycle_view)).setItemAnimator(new DefaultItemAnimator());
        // A new inner adapter is built over the item's room list on every bind, so a recycled grid
        // never shows the previous section's rooms.
        ConcernLiveListAdapter adapter = new ConcernLiveListAdapter(mContext, item.getRoomInfos());
        adapter.setOnItemClickListener(new ConcernLiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int roomPosition) {
                if (listener != null) {
                    // The position is read when tapped, not at bind, and lowered by one, so
                    // adapter position 3 is reported as section 2.
                    listener.onItemClick(holder.getAdapterPosition() - 1, roomPosition);
                }
            }
        });

        ((RecyclerView)holder.getView(R.id.recycle_view)).setAdapter(adapter);
        holder.getView(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Reports the type captured at this bind.
                    listener.onMoreClick(type);
                }
            }
        });
    }

    public interface ClassicItemListener {
        void onItemClick(int sectionPosition, int roomPosition);

        void onMoreClick(int type);
    }

    public void setListener(ClassicItemListener listener) {
        this.listener = listener;
    }
}
