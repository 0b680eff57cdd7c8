/*
 * The adapter reads the bets field directly, so replacing that array and notifying is enough to
 * redraw the list. One getGameBetHistory call, made in onCreate, fills both the list and the two
 * totals.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My bets in a game (getGameBetHistory), newest first: each with its round, option and side, what
 * was put in and what came back; tv_hubi sums what was put in, yin_coin what came back.
 */
public class JcHistoryDialog extends Dialog {
    @BindView(R.id.tv_hubi)
    TextView tvHubi;
    @BindView(R.id.yin_coin)
    TextView yinCoin;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private final String gameName;
    /**
     * Starts empty so the adapter reports no items until the answer arrives.
     */
    private JSONArray bets = new JSONArray();

    public JcHistoryDialog(Context context, String gameName) {
        super(context, R.style.floag_dialog);
        this.gameName = gameName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jc_history_dialog);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows use kj_history_item. tv_round shows the round, option and a banker mark, and
        // tv_result shows what was put in / what came back.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.kj_history_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The banker mark is added only when Side is exactly "banker".
                JSONObject bet = bets.optJSONObject(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_round)).setText("第" + bet.optInt("IssueRound") + "期 "
                        + bet.optString("OptName") + ("banker".equals(bet.optString("Side")) ? "(坐庄)" : ""));
                ((TextView) holder.itemView.findViewById(R.id.tv_result)).setText(bet.optInt("Bet") + " / " + bet.optInt("Win"));
            }

            @Override
            public int getItemCount() {
                return bets.length();
            }
        });

        ApiRequests.getGameBetHistory(gameName, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    bets = response.data.asJsonArray();
                    // Sums Bet and Win over every bet. Missing fields count as 0 through optInt.
                    int put = 0;
                    int won = 0;
                    for (int i = 0; i < bets.length(); i++) {
                        put += bets.optJSONObject(i).optInt("Bet");
                        won += bets.optJSONObject(i).optInt("Win");
                    }
                    tvHubi.setText(String.valueOf(put));
                    yinCoin.setText(String.valueOf(won));
                    // Notifies the adapter after bets was replaced, so it redraws from the new
                    // array.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    Log.e("getGameBetHistory", response.errMsg);
                }
            }
        });
    }
}
