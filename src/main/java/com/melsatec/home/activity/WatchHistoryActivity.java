/*
 * Lists the watch records stored in the local database for the user id saved in preferences, and
 * opens a live room when a record is tapped. initData drives the flow: it fills historyList, sets
 * up the RecyclerView and the empty-state text, then hands that same list object to
 * WatchRecordAdapter. Later changes to the list therefore show after notifyDataSetChanged. A tap
 * looks up the room on the server by id, shows the progress bar while it waits, and launches the
 * room if the lookup succeeds. Clearing asks for confirmation in a dialog, then wipes both the
 * stored history and the list.
 */
package com.melsatec.home.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCRoomInfo;
import com.melsatec.Models.WatchRecordEntity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.WatchRecordAdapter;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.adapter.BaseItemAdapter;

import app.db.LocalDatabase;

import app.util.JsonParser;
import app.util.PrefsUtil;
import app.util.LogUtil;
import app.api.ApiResponse;
import app.api.ApiRequests;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util2.LiveRoomLauncher;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryActivity extends BaseActivity {

    /**
     * These fields are filled by WatchHistoryActivity_ViewBinding and cleared again by its unbind.
     * They must not be private, or the binder could not assign them.
     */
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.clear_all)
    TextView clearAll;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_history_text)
    TextView noHistoryText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private WatchRecordAdapter adapter;
    /**
     * The adapter uses this list as its data, so it must be changed in place (addAll, clear), not
     * replaced. A new list object would never reach the adapter.
     */
    private ArrayList<WatchRecordEntity> historyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.watch_history_activity;
    }

    @Override
    protected void initData() {
        // Must run before the empty check and before the adapter is built, because both read
        // historyList.
        loadHistory();

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(0.1f));
        // The empty-state text is decided here and shown again when the history is cleared.
        if (historyList == null || historyList.size() <= 0) {
            noHistoryText.setVisibility(View.VISIBLE);
        } else {
            noHistoryText.setVisibility(View.GONE);
        }

        adapter = new WatchRecordAdapter(historyList);
        mRecyclerView.setAdapter(adapter);

        // Network availability is checked once at startup for a toast; the item click listener is
        // set either way, so rooms can be opened once the network is back.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("当前网络无法连接，请检查网络！");
        }
            adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                    // Both result branches below hide the bar again, so it stays visible for the
                    // whole request.
                    showProgress(true);

                    // position indexes historyList directly. This holds because the adapter shows
                    // that same list in the same order.
                    ApiRequests.loadRoomById(historyList.get(position).getRoomId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                showProgress(false);
                                TCRoomInfo roomInfo = JsonParser.parseBasicRoomInfo(response.data.asJsonObject());
                                // The room id, head URL and broadcast type come from the server
                                // response, not from the stored record.
                                enterRoom(roomInfo.getRoomId(), roomInfo.getHeadUrl(), roomInfo.getBroadcastType());
                            } else {
                                showProgress(false);
                                LogUtil.e("loadRoomById", response.errMsg);
                                AppUtils.showToast("获取直播间信息失败");
                            }
                        }
                    });
                }
            });
    }

    @Override
    public boolean useDefaultTitle() {
        return super.useDefaultTitle();
    }

    /**
     * The binder routes both of these ids here. Any other id matches no case and does nothing.
     */
    @OnClick({R.id.back_btn, R.id.clear_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_all:
                showClearDialog();
                break;
        }
    }


    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 进入直播间
     */
    private void enterRoom(String roomId, String headUrl, int broadcastType) {
        // The shared LoadingDialog is closed through its static dismiss before launching. This
        // screen itself shows progress with progressBar.
        LoadingDialog.dismiss();
        LiveRoomLauncher.launch(this, roomId, headUrl, broadcastType, true);
    }


    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // Records are appended, not swapped in, so calling this a second time would list every
        // record twice.
        List<WatchRecordEntity> watchRecordEntities = LocalDatabase.getInstance(this).getWatchRecords(PrefsUtil.loadUserInfo(this).getUserId());
        historyList.addAll(watchRecordEntities);
    }

    private void showClearDialog() {
        final Dialog dialog = new Dialog(this, R.style.floag_dialog);
        dialog.setContentView(R.layout.pop_clearall);
        Display d = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog is as wide as the display in pixels and is centred by the gravity set above.
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp);
        Button btn_pop_rz = (Button) dialog.findViewById(R.id.btn_pop_rz);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        btn_pop_rz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is cleared first, then the list in memory, and then the adapter is
                // told, so the screen matches storage. The empty text is shown directly because
                // the list is now known to be empty.
                LocalDatabase.getInstance(WatchHistoryActivity.this).clearWatchHistory();
                historyList.clear();
                adapter.notifyDataSetChanged();
                noHistoryText.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Touching outside the dialog does not close it. Only its two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
