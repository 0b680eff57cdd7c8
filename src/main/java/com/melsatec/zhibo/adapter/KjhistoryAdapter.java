/*
 * Shows the guess game's settled rounds in a RecyclerView, one row per JSON text {IssueRound,
 * Result}, where Result is itself JSON array text. setItems replaces the whole list and redraws.
 * Each bind parses its row again; resultText turns the array into the row's words and is the one
 * step KjLyhistoryAdapter overrides to show sums.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guess game's settled rounds (getGameSettleHistory "yxjc"), one JSON text a row
 * {IssueRound, Result}: the round and its three tigers (1 公, 0 母).
 */
public class KjhistoryAdapter extends RecyclerView.Adapter<KjhistoryAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<String> items = new ArrayList<>();

    public KjhistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list given is kept as is and replaces the old one.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.kj_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            // If the text or either key is bad, the exception is only printed, so a recycled
            // holder keeps the texts of the row it showed before.
            JSONObject item = new JSONObject(items.get(position));
            holder.round.setText("第" + item.getInt("IssueRound") + "期");
            // Result holds text that must be parsed a second time as an array.
            holder.result.setText(resultText(new JSONArray(item.getString("Result"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The result as the row shows it. */
    String resultText(JSONArray result) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < result.length(); i++) {
            // A 0 shows 母 and any other number 公, so [1,0,1] gives "公 母 公 " and the trim drops the
            // last space.
            text.append(result.getInt(i) == 0 ? "母 " : "公 ");
        }
        return text.toString().trim();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView round;
        final TextView result;

        Holder(View itemView) {
            super(itemView);
            round = (TextView) itemView.findViewById(R.id.tv_round);
            result = (TextView) itemView.findViewById(R.id.tv_result);
        }
    }
}
