/*
 * Lists recharge records a page at a time over a list the caller owns. getItemCount caps rows at
 * the shown count, loadMore raises that count by PAGE_SIZE, and setRecords swaps the list and goes
 * back to one page. Rows bind the date, amount, coin count, status text and payment icon. A row
 * tap reports its adapter position to the OnItemClickListener that each holder receives at bind.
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

import com.melsatec.mine.models.CzrecordModel;

import java.util.List;

/**
 * 充值记录适配器
 */

public class RechargeRecordAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the caller makes show up on the next count or bind.
     */
    private List<CzrecordModel> records;

    /** Rows shown: one page at first, one page more on each loadMore. */
    private static final int PAGE_SIZE = 20;
    private int shown = PAGE_SIZE;

    private OnItemClickListener clickListener;

    public RechargeRecordAdapter(List<CzrecordModel> records) {
        super();
        this.records = records;
    }

    public void setRecords(List<CzrecordModel> records) {
        this.records = records;
        shown = PAGE_SIZE;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Shows one page more, if there are more records. */
    public void loadMore() {
        // With 45 records, the first call grows 20 rows to 40 and inserts 20 at position 20. The
        // second grows them to 45 and inserts 5 at position 40. A third call finds no more records
        // and does nothing.
        int count = getItemCount();
        if (records != null && records.size() > count) {
            shown += PAGE_SIZE;
            notifyItemRangeInserted(count, getItemCount() - count);
        }
    }

    /**
     * The record at position is gone from the list, which is the caller's own (it removes the
     * entry itself): drops its row; the next hidden record, if any, moves up into the page.
     */
    public void removeItem(int position) {
        // Needs records to be non-null. With 20 shown and 25 records before removal, 24 remain, so
        // 24 >= 20 and row 19 is filled. With 20 records before, 19 remain and no row is added.
        notifyItemRemoved(position);
        if (records.size() >= shown) {
            notifyItemInserted(shown - 1);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : Math.min(records.size(), shown);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // This calls the View-taking createViewHolder below, an overload distinct from
        // RecyclerView.Adapter's own createViewHolder.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian, parent, false), type);
    }

    public RecordViewHolder createViewHolder(View contentView, int viewType) {
        return new RecordViewHolder(contentView);
    }

    public void bindViewHolder(RecordViewHolder holder, int position) {
        holder.bind(records.get(position));
        // The listener is handed over on each bind, so a later setClickListener reaches a row only
        // once that row is bound again.
        holder.setListener(clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecordViewHolder) holder, position);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView monthText, yearText, moneyText, hubiText, statusText;
        ImageView iconView;
        OnItemClickListener listener;

        public RecordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            yearText = (TextView) itemView.findViewById(R.id.tv_year);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            hubiText = (TextView) itemView.findViewById(R.id.tv_hubi);
            statusText = (TextView) itemView.findViewById(R.id.tv_close);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void bind(CzrecordModel model) {
            // The stored time is scaled by 1000 in long arithmetic before formatting, so the
            // product cannot overflow an int.
            String month = DateFormatUtils.formatMonth(model.getCreatetime() * 1000L);
            String year = DateFormatUtils.formatYear(model.getCreatetime() * 1000L);
            monthText.setText(month);
            yearText.setText(year);
            moneyText.setText("￥" + model.getAmount());
            hubiText.setText(model.getHB() + "虎币");
            // A status other than 1, 2 or 3 leaves the text from an earlier bind.
            if (model.getStatus() == 1) {
                statusText.setText("未支付");
            } else if (model.getStatus() == 2) {
                statusText.setText("充值失败");
            } else if (model.getStatus() == 3) {
                statusText.setText("充值成功");
            }
            // getPf must be non-null; any value but weixin gets the other icon.
            if (model.getPf().equals("weixin")) {
                iconView.setImageResource(R.drawable.icon_weixin);
            } else {
                iconView.setImageResource(R.drawable.icon_zfb);
            }

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION if the row
                // is no longer in the adapter.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
