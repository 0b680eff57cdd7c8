/*
 * Lists a room's managers in a pull-to-refresh RecyclerView and lets the user revoke one.
 * afterInit clears the current list and asks the server through ApiRequests.getRoomMgrs, then
 * parses the JSON array with Gson into OtherUserInfo objects and hands them to UserListAdapter.
 * The adapter reports a cancel tap through onPositionChanged, which opens a confirmation dialog. A
 * confirmed cancel calls ApiRequests.cancelRoomMgr and, on success, removes that manager from the
 * shared managers list and redraws. The managers field is shared between the load callback, the
 * adapter and the dialog.
 */
package com.melsatec.mine.activity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.OtherUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.adapter.UserListAdapter;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;
import app.listener.PositionCallback;

import java.util.List;

import org.json.JSONArray;

public class RoomMrgsActivity extends BaseActivity implements OnItemClickListener, PositionCallback {

    @BindView(R.id.zb_eui_edit)
    TCActivityTitle title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.roommrgs_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserListAdapter adapter;
    /**
     * Null until the first successful load. After that it is the same list object that was handed
     * to adapter.setUsers, and it is replaced on every successful reload.
     */
    private List<OtherUserInfo> managers;

    /**
     * A pull waits 2000 ms, then starts a fresh request and hides the spinner at once. The spinner
     * therefore disappears at the 2-second mark whether or not the server has replied yet.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    afterInit();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roommrgs;
    }

    @Override
    protected void initData() {
        // The list is asked for by afterInit, which BaseActivity runs once the adapter is set.
        //adapter
        adapter = new UserListAdapter(this, false);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.appColor));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        // The activity is registered as the adapter's PositionCallback, which is how a cancel tap
        // on a row reaches onPositionChanged and then the dialog.
        adapter.setCancelListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        // The old entries are emptied before the request, so a failed reload leaves an empty list
        // rather than the previous one.
        if (managers != null && managers.size() > 0)
            managers.clear();

        ApiRequests.getRoomMgrs(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONArray dataArray = response.data.asJsonArray();
                    // The anonymous TypeToken subclass keeps the generic type List<OtherUserInfo>
                    // at runtime, which Gson needs to build OtherUserInfo elements instead of
                    // generic maps. The org.json array is turned back into text because Gson
                    // parses strings here.
                    TypeToken<List<OtherUserInfo>> token = new TypeToken<List<OtherUserInfo>>() {};
                    managers = new Gson().fromJson(dataArray.toString(), token.getType());
                    adapter.setUsers(managers);
                } else {
                    // On failure only the server's message is logged. managers keeps whatever
                    // state the clear above left it in.
                    Log.e("getRoomMgrs", response.errMsg);
                }

            }
        });
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void initListeners() {
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onPositionChanged(int position) {
        // The position comes from the adapter and is used directly as an index into managers.
        showCancelDialog(position);
    }

    /**
     * The manager at position is captured when the dialog opens and is the one removed after the
     * server replies, if it is still in the list.
     */
    private void showCancelDialog(final int position) {
        // managers.get throws if position is outside the list. For example, with 3 managers only
        // positions 0 to 2 are valid.
        final OtherUserInfo manager = managers.get(position);
        final Dialog dialog = new Dialog(RoomMrgsActivity.this, R.style.floag_dialog);
        dialog.setContentView(R.layout.dialog_roommrgs);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lpDialog = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog is stretched to the full display width and centered vertically. The window
        // attributes are written back so that the width change takes effect.
        lpDialog.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(lpDialog);

        Button ok = (Button) dialog.findViewById(R.id.btn_pop_renzheng);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from the captured object, so the request targets the manager
                // shown when the dialog opened.
                ApiRequests.cancelRoomMgr(manager.getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (response.success) {
                            managers.remove(manager);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            AppUtils.showToast("取消失败");
                            Log.e("cancelRoomMgr", response.errMsg);
                        }
                    }
                });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not close it, so only the two buttons or a successful
        // cancel end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
