/*
 * One tab of the room's contribution board. newInstance stores the tab title in the arguments, and
 * initViews builds a five-column avatar grid whose taps pass the user id to the listener set by
 * setListener. Each time the page becomes visible it works out the period from the title and sends
 * two requests: one fills the grid, the other sets my own line. Answers that come back after the
 * view is gone are dropped.
 */
package com.melsatec.zhibo.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsatec.Models.ContributeModel;
import com.melsatec.zhibo.adapter.ContributeAdapter;

import java.util.List;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.fragment.BaseFragment;
import app.listener.MessageCallback;
import app.util.JsonParser;
import app.util.PrefsUtil;
import cn.feihutv.melsatec.R;

/**
 * One tab of the room's contribution ranking (本房贡献榜): the title names the period (day, month
 * or total, rankType 1, 2, 3), the contributors' avatars in rank order (ContributeAdapter, a tap
 * tells the listener the user id) and my own contribution in the room.
 */
public class RankContriFragment extends BaseFragment {
    /**
     * Avatars per grid row.
     */
    static final int COLUMNS = 5;

    private RecyclerView recyclerView;
    private TextView myContri;
    private ContributeAdapter adapter;
    private MessageCallback listener;

    public static RankContriFragment newInstance(String title) {
        RankContriFragment fragment = new RankContriFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_contri;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_contri);
        myContri = (TextView) view.findViewById(R.id.tv_my_contri);
        // The adapter gets the room id from the hosting activity's intent extra "roomId".
        adapter = new ContributeAdapter(getContext(), getActivity().getIntent().getStringExtra("roomId"));
        adapter.setOnItemClickListener(new MessageCallback() {
            @Override
            public void onMessage(String userId) {
                // Taps before setListener, or with a null listener, are ignored.
                if (listener != null) {
                    listener.onMessage(userId);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        recyclerView.setAdapter(adapter);
    }

    /** The board is asked for each time the page is shown, so for the room joined by then. */
    @Override
    protected void onFragmentVisible(boolean visible) {
        // Hiding the page sends nothing; each showing loads both lists again.
        if (!visible) {
            return;
        }
        String title = getArguments().getString("title");
        // The title is matched against the day and month strings; any other title counts as total
        // (3).
        int rankType = title.equals(getString(R.string.day_con)) ? 1 : title.equals(getString(R.string.month_con)) ? 2 : 3;
        ApiRequests.loadRoomContriList(rankType, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // getView() is null once the view is destroyed, so a late answer touches no views.
                if (response.success && getView() != null) {
                    adapter.setItems(JsonParser.parseContributeList(response.data.asJsonArray()));
                }
            }
        });
        ApiRequests.loadRoomContriOfUser(PrefsUtil.getString(getContext(), "uid"), rankType, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success && getView() != null) {
                    List<ContributeModel> mine = JsonParser.parseContributeList(response.data.asJsonArray());
                    // An empty answer leaves the text as it was. Only the first entry is read: a
                    // rank above 0 shows the gold and the rank, and anything else shows the none
                    // text.
                    if (!mine.isEmpty()) {
                        ContributeModel me = mine.get(0);
                        myContri.setText(me.getRank() > 0
                                ? getString(R.string.live_my_contri, me.getContriGold(), me.getRank())
                                : getString(R.string.live_my_contri_none));
                    }
                }
            }
        });
    }
}
