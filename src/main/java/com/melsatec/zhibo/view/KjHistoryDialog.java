/*
 * Shows a dialog listing past results fetched from the server. onCreate picks one of two layouts
 * by pcMode, binds the RecyclerView with ButterKnife and then starts the request. The RecyclerView
 * gets its layout manager, decoration and an empty adapter first. The callback then fills the
 * adapter with one string per element of the returned JSON array.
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
import com.melsatec.zhibo.adapter.KjhistoryAdapter;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class KjHistoryDialog extends Dialog {

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    private KjhistoryAdapter adapter;
    private Context context;
    private boolean pcMode=false;
    /**
     * pcMode is set only here and read only in onCreate, so it fixes which layout the dialog uses.
     */
    public KjHistoryDialog(Context context, boolean pcMode) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.pcMode = pcMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pcMode) {
            setContentView(R.layout.kj_pc_history_dialog);
        } else {
            setContentView(R.layout.kj_history_dialog);
        }
        // Binding must follow setContentView, because the views are looked up in the content just
        // set; both layouts need a recycle_view or binding throws.
        ButterKnife.bind(this);
        // loadHistory configures recyclerView, so it must run after bind has filled that field.
        loadHistory();
    }

    private void loadHistory() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));//这里用线性显示 类似于listview
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration2("s"));
        // The adapter is attached empty, so the list exists at once and only its items change when
        // the response arrives.
        adapter = new KjhistoryAdapter(this.context);
        recyclerView.setAdapter(adapter);

        ApiRequests.getGameSettleHistory("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if(response.success){
                    // Each element is passed on in its string form, so object elements reach the
                    // adapter as JSON text.
                    JSONArray array = response.data.asJsonArray();
                    List<String> infoData = new ArrayList<String>();
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            infoData.add(array.get(i).toString());
                        }
                        adapter.setItems(infoData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // On failure the error is only logged and the list stays as it was.
                    Log.e("getGameSettleHistory",response.errMsg);
                }
            }
        });
    }
}
