/*
 * Loads the category sections once and lists them. Each JSON entry's Type and List become a
 * ClassicModel holding its rooms. Clicks from the adapter are resolved back through the same
 * sections list: a room by its section position and room position, and a more-button by the type
 * the adapter reports.
 */
package com.melsatec.fragments.mainfragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ClassicModel;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.adapters.ClassicListAdapter;
import com.melsatec.home.activity.ClassicDetailActivity;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.fragment.BaseFragment;
import app.util.JsonParser;
import app.util.LogUtil;
import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home tab's category page: the sections of loadClassicList (ClassicListAdapter, below its one
 * head row). A section's more-button opens that category's rooms (ClassicDetailActivity, extra
 * "type"); a room opens the live room.
 */
public class ClassicFragment extends BaseFragment {

    /**
     * Created in initViews, and loadData's callback hands it the loaded sections.
     */
    private ClassicListAdapter adapter;
    /**
     * The list the adapter is built on and that the room-click handler indexes.
     */
    private List<ClassicModel> sections = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classic;
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClassicListAdapter(sections);
        // The head row is inflated without a parent and added above the sections.
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.classic_list_head, null));
        adapter.setListener(new ClassicListAdapter.ClassicItemListener() {
            @Override
            public void onItemClick(int sectionPosition, int roomPosition) {
                // sectionPosition indexes sections, and roomPosition indexes that section's rooms.
                TCRoomInfo info = sections.get(sectionPosition).getRoomInfos().get(roomPosition);
                LiveRoomLauncher.launch(getActivity(), info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), true);
            }

            @Override
            public void onMoreClick(int type) {
                Intent intent = new Intent(getActivity(), ClassicDetailActivity.class);
                // The category detail screen reads the type from the extra named "type".
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        ApiRequests.loadClassicList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONArray array = response.data.asJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        ClassicModel section = new ClassicModel();
                        // Type and List are read with opt helpers from each JSON entry.
                        section.setType(JsonUtils.optInt(json, "Type"));
                        section.setRoomInfos(JsonParser.parseRoomList(JsonUtils.optJSONArray(json, "List")));
                        // Sections are appended to the list that the click handler also reads.
                        sections.add(section);
                    }
                    // setNewData is called only after all entries are parsed, so the adapter
                    // redraws once with every section.
                    adapter.setNewData(sections);
                } else {
                    // On failure the message is only logged, and the list keeps whatever it showed
                    // before.
                    LogUtil.e("loadClassicList", response.errMsg);
                }
            }
        });
    }
}
