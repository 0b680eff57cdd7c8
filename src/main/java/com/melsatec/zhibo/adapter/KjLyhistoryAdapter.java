package com.melsatec.zhibo.adapter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The shake game's settled rounds (getGameSettleHistory "lyzb"): the round, its three numbers and
 * their sum.
 */
public class KjLyhistoryAdapter extends KjhistoryAdapter {

    public KjLyhistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Each number is followed by + and the last by =, then the sum is added: [2,4,6] gives
     * "2+4+6=12". An empty result gives "0".
     */
    @Override
    String resultText(JSONArray result) throws JSONException {
        StringBuilder text = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < result.length(); i++) {
            text.append(result.getInt(i)).append(i < result.length() - 1 ? "+" : "=");
            sum += result.getInt(i);
        }
        return text.append(sum).toString();
    }
}
