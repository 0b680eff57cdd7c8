/*
 * Shows a dialog listing entries fetched through ApiRequests.getGameSettleHistory, one per row.
 * The constructor records which of two layouts to use. onCreate inflates that layout, binds the
 * RecyclerView field and calls loadHistory. loadHistory sets up the list and its adapter before
 * starting the request, so the callback always has an adapter to fill, and then hands the adapter
 * the whole list of elements as strings.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.SpaceItemDecoration2;
import com.melsatec.zhibo.adapter.KjLyhistoryAdapter;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LyHistoryDialog extends Dialog{

    private Context context;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private KjLyhistoryAdapter adapter;

    private boolean pcMode=false;
    /**
     * pcMode only selects between the two layouts in onCreate. The dialog style is floag_dialog in
     * both modes.
     */
    public LyHistoryDialog(Context context,boolean pcMode) {
        super(context,R.style.floag_dialog);
        this.context = context;
        this.pcMode=pcMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(pcMode)
            setContentView(R.layout.kj_pc_history_dialog);
        else
            setContentView(R.layout.kj_history_dialog);
        // bind must follow setContentView because it finds recycle_view in the inflated content.
        // loadHistory must follow bind because recyclerView stays null until then.
        ButterKnife.bind(this);
        loadHistory();
    }

    private void loadHistory(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration2("s"));
        adapter = new KjLyhistoryAdapter(context);
        recyclerView.setAdapter(adapter);

        ApiRequests.getGameSettleHistory("lyzb", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // Each element becomes its toString form, so object elements reach the adapter
                    // as JSON text, and an empty array yields an empty list. If get throws,
                    // setItems is skipped and nothing collected so far is shown.
                    final JSONArray arr = response.data.asJsonArray();
                    List<String> data = new ArrayList<>();
                    try {
                        for (int i = 0; i < arr.length(); i++) {
                            data.add(arr.get(i).toString());
                        }
                        adapter.setItems(data);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // On failure only a log line is written, and the adapter keeps the empty state
                    // it was created with.
                    Log.e("getGameSettleHistory", response.errMsg);
                }
            }
        });
    }
}
