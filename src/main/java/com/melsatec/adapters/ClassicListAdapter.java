package com.melsatec.adapters;

import android.graphics.Color;
import android.support.annotation.aa_2;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.q_2;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ClassicModel;
import com.melsatec.ui.widget.SpaceItemDecoration;

import java.util.List;

/**
 * Each row is one category section, and its room list is rendered by a nested two-column grid.
 */
public class ClassicListAdapter extends da.c_2<ClassicModel, da.e_2> {


    private ClassicItemListener listener;

    public ClassicListAdapter(@aa_2 List<ClassicModel> data) {
        super(R.layout.classic_item_view, data);
    }

    @Override
    protected void a(final da.e_2 holder, ClassicModel item) {

        // A type outside -1..4 leaves the header as the recycled row last set it, since no branch
        // resets it.
        int type = item.getType();
        if (type == 1) {
            holder.a(R.id.text_head, "颜值");
            holder.f(R.id.text_head, p.getResources().getColor(R.color.blue));
            holder.c(R.id.img_head, R.drawable.huo);
            holder.b(R.id.bar, true);
        } else if (type == 2) {
            holder.a(R.id.text_head, "新秀");
            holder.f(R.id.text_head, Color.parseColor("#fbb000"));
            holder.c(R.id.img_head, R.drawable.icon_stars);
            holder.b(R.id.bar, true);
        } else if (type == 3) {
            holder.a(R.id.text_head, "才艺");
            holder.f(R.id.text_head, Color.parseColor("#f310b8"));
            holder.c(R.id.img_head, R.drawable.icon_talent);
            holder.b(R.id.bar, true);
        } else if (type == 4) {
            holder.a(R.id.text_head, "型男");
            holder.f(R.id.text_head, Color.parseColor("#13227a"));
            holder.c(R.id.img_head, R.drawable.icon_boy);
            holder.b(R.id.bar, true);
        } else if (type == 0) {
            holder.a(R.id.text_head, "全部");
            holder.c(R.id.img_head, R.drawable.icon_all);
            holder.b(R.id.bar, true);
        } else if (type == -1) {
            holder.b(R.id.bar, false);
        }

        // INVISIBLE keeps the button's space in the layout, so the header stays aligned when it is
        // hidden.
        if (type == 0) {
            holder.g(R.id.more_btn).setVisibility(View.INVISIBLE);
        } else {
            holder.b(R.id.more_btn, true);
        }

        ((RecyclerView)holder.g(R.id.recycle_view)).setLayoutManager(new GridLayoutManager(p, 2));
        ((RecyclerView)holder.g(R.id.recycle_view)).a(new SpaceItemDecoration(p));
        holder.g(R.id.recycle_view).setFocusableInTouchMode(false);
        holder.g(R.id.recycle_view).requestFocus();
        ((RecyclerView)holder.g(R.id.recycle_view)).setItemAnimator(new q_2());
        ConcernLiveListAdapter adapter = new ConcernLiveListAdapter(p, item.getRoomInfos());
        adapter.setOnItemClickListener(new ConcernLiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (listener != null) {
                    // The outer position is reduced by one, which assumes one row sits ahead of
                    // the first section in this adapter.
                    listener.onItemClick(holder.f() - 1, pos);
                }
            }
        });

        ((RecyclerView)holder.g(R.id.recycle_view)).setAdapter(adapter);
        holder.g(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // The type captured at bind time is reported, so each button reports the
                    // section it was last bound to.
                    listener.onMoreClick(type);
                }
            }
        });
    }

    public interface ClassicItemListener {
        void onItemClick(int pos1, int pos2);

        void onMoreClick(int type);
    }

    public void setListener(ClassicItemListener listener) {
        this.listener = listener;
    }
}
