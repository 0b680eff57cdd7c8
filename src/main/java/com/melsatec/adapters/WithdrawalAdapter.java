/*
 * RecyclerView adapter that pages through a withdrawal list held by reference. getItemCount shows
 * at most shown rows, loadMore widens that window by PAGE_SIZE, and setData swaps the list and
 * resets the window to one page. removeItem only sends the change notices for a removal the caller
 * has already made in the list. Taps are passed to an optional OnItemClickListener with the row's
 * adapter position.
 */
package com.melsatec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;
import app.util.DateFormatUtils;
import app.listener.OnItemClickListener;

import com.melsatec.Models.WithdrawalEntity;

import java.util.List;

/**
 * Withdrawal records, the twin of RechargeRecordAdapter: a page of rows at first and one page more
 * on each loadMore. The list is the caller's own: it removes an entry itself, then calls
 * removeItem with its position.
 */
public class WithdrawalAdapter extends RecyclerView.Adapter {

    private static final int PAGE_SIZE = 20;

    private List<WithdrawalEntity> items;
    /**
     * Size of the visible window; getItemCount is the smaller of this and the list size.
     */
    private int shown = PAGE_SIZE;

    private OnItemClickListener clickListener;

    public WithdrawalAdapter(List<WithdrawalEntity> items) {
        this.items = items;
    }

    public void setData(List<WithdrawalEntity> items) {
        this.items = items;
        shown = PAGE_SIZE;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Shows one page more, if there are more rows. */
    public void loadMore() {
        int count = getItemCount();
        // Example: 45 items with shown 20 gives count 20, so shown becomes 40 and rows 20 to 39
        // are announced as inserted. The next call announces rows 40 to 44. After that, size is
        // not above count and nothing happens.
        if (items != null && items.size() > count) {
            shown += PAGE_SIZE;
            notifyItemRangeInserted(count, getItemCount() - count);
        }
    }

    /** The row at position is gone from the list: drops it; the next hidden row, if any, moves up. */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        // The caller has already removed the entry, so a size still at least shown means a row
        // hidden past the window now fills its last slot. With shown 20 and 21 items before
        // removal, 20 remain and row 19 is announced as inserted.
        if (items.size() >= shown) {
            notifyItemInserted(shown - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : Math.min(items.size(), shown);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bind(items.get(position));
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView monthText, yearText, moneyText, hubiText, statusText;

        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            yearText = (TextView) itemView.findViewById(R.id.tv_year);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            hubiText = (TextView) itemView.findViewById(R.id.tv_hubi);
            statusText = (TextView) itemView.findViewById(R.id.tv_close);
            ((ImageView) itemView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_zfb);
        }

        void bind(WithdrawalEntity item) {
            // createtime is scaled by 1000 into milliseconds before formatting.
            monthText.setText(DateFormatUtils.formatMonth(item.getCreatetime() * 1000L));
            yearText.setText(DateFormatUtils.formatYear(item.getCreatetime() * 1000L));
            moneyText.setText("￥" + item.getAmount());
            hubiText.setText(item.getGHB() + "金币");
            // Status 1 is shown as processing, 2 as failed, and any other value as succeeded.
            if (item.getStatus() == 1) {
                statusText.setText("处理中");
            } else if (item.getStatus() == 2) {
                statusText.setText("提现失败");
            } else {
                statusText.setText("提现成功");
            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
