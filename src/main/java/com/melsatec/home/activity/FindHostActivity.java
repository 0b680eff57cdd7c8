/*
 * Search screen for users and hosts. On open it shows a grid of recommended live rooms; tapping
 * the input shows stored search history; a search swaps in user and host result lists. Four panels
 * (recommendations, history, results, empty result) are switched with setVisibility depending on
 * the step. search sends the text to the server, adds it to the local history database if
 * hasHistory reports it absent, rebuilds both result adapters from the reply and wires their click
 * handlers. Opening a user or following one requires a uid that does not start with "g"; host
 * results launch the live room directly, while recommended rooms are first reloaded by id.
 */
package com.melsatec.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SearchHistoryInfo;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.adapters.RecommendUserAdapter;
import com.melsatec.adapters.ConcernLiveAdapter;
import com.melsatec.adapters.SearchHistoryAdapter;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.ui.Search_Listview;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.widget.LoginDialogHelper;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import cz.msebera.android.httpclient.util.TextUtils;

import app.adapter.BaseItemAdapter;

import app.util.JsonParser;
import app.util.PrefsUtil;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiRequests;

import app.util2.LiveRoomLauncher;

import app.db.LocalDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索用户和主播的页面
public class FindHostActivity extends BaseActivity {
    /**
     * Filled by ButterKnife in onCreate; these fields must stay non-private for the generated
     * binder to assign them.
     */
    @BindView(R.id.txt_cancel)
    TextView txtCancel;//右上角“取消”字样
    @BindView(R.id.btn_find)
    ImageView btnFind;//搜索图片按钮
    @BindView(R.id.user_recycleview)
    RecyclerView userRecycleview;//搜索出来的用户列表
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;//推荐主播RecyclerView
    @BindView(R.id.find_edit)
    EditText findEdit;//搜索输入框
    @BindView(R.id.user_frm)
    FrameLayout userFrm;//用户结果的FrameLayout
    @BindView(R.id.zhubo_frm)
    FrameLayout zhuboFrm;//主播结果的FrameLayout
    @BindView(R.id.recommend_view)
    LinearLayout recommendView;//推荐主播的View
    @BindView(R.id.search_view)
    LinearLayout searchView;//搜索结果的View
    @BindView(R.id.master_recycleview)
    RecyclerView masterRecycleview;//搜索出来的主播列表
    @BindView(R.id.search_listView)
    Search_Listview searchListView;//搜索历史记录列表
    @BindView(R.id.clear_history)
    TextView clearHistory;//清除历史记录
    @BindView(R.id.login_ll2)
    LinearLayout loginLl2;
    @BindView(R.id.no_result_view)
    LinearLayout noResultView;//全部搜索结果为空的View
    @BindView(R.id.scr_history)
    ScrollView scrHistoryView;//搜索记录的View

    private ConcernLiveAdapter recommendAdapter;//推荐主播的Adapter
    private ConcernLiveAdapter masterAdapter; //查询主播的Adapter
    private RecommendUserAdapter userAdapter;//查询到的用户适配器
    private SearchHistoryAdapter searchHistoryAdapter;  //搜索历史记录适配器

    /**
     * loadRecommendList replaces this field with a new parsed list, so after a reply it is no
     * longer the list recommendAdapter was constructed with.
     */
    private List<TCRoomInfo> recommendRooms = new ArrayList<>();  //推荐主播直播间数据列表
    /**
     * Replaced by a new list on each successful search; the host click handler reads the field at
     * click time, so it indexes the latest results.
     */
    private List<TCRoomInfo> masterRooms = new ArrayList<>();  //搜索出来的主播直播间数据列表
    /**
     * Replaced on each successful search and later changed in place by the follow callback, which
     * sets haveCare on one entry.
     */
    private List<TCUserInfo> userList = new ArrayList<>();//搜索出来的用户数据列表

    @Override
    protected int getLayoutId() {
        return R.layout.find_host_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    /**
     * recommendAdapter is created before the recommendation request is sent, because that
     * request's reply handler calls setNewData on it. The grids, the input listeners and the
     * recommendation click are configured afterwards.
     */
    @Override
    protected void initData() {
        //初始数据数据配置
        recommendAdapter = new ConcernLiveAdapter(recommendRooms);
        loadRecommendList();//加载推荐主播直播间列表
        int spacing = ImageLoader.dpToPx(this, 1);
        //1.推荐主播
        mRecyclerView.setHasFixedSize(true);
        // The recommendation and host grids both use two columns with a 1 dp right gap; the user
        // list below is a vertical linear list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(recommendAdapter);  //设置Adapter
        //设置item间距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, spacing, 0);
            }
        });

        //2.主播部分
        masterRecycleview.setHasFixedSize(true);
        masterRecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        //设置item增加和删除的动画效果
        DefaultItemAnimator animator2 = new DefaultItemAnimator();
        masterRecycleview.setItemAnimator(animator2);
        //设置item间距
        masterRecycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, spacing, 0);
            }
        });

        //3.用户部分
        userRecycleview.setHasFixedSize(true);
        userRecycleview.setLayoutManager(new LinearLayoutManager(this));   // 设置RecyclerView布局方向，这里为线性垂直布局
        userRecycleview.addItemDecoration(new SpaceItemDecoration2(true));

        //当用户点击搜索时触发此事件
        findEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                //点击搜索时要处理的业务
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(findEdit.getText())) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        search();
                    }
                    flag = true;
                }
                return flag;
            }
        });


        //为输入栏添加点击事件
        findEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is read again from the database on every tap of the input. With no
                // stored entries nothing changes, and the panel that was visible stays visible.
                final List<SearchHistoryInfo> list = LocalDatabase.getInstance(FindHostActivity.this).queryHistory();
                Collections.reverse(list); //反转存进数据库的顺序
                if (list.size() > 0) {
                    scrHistoryView.setVisibility(View.VISIBLE);
                    recommendView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);

                    // A new adapter is built on each tap from this local list, and the item
                    // listener captures the same list, so position maps to the row that was shown.
                    searchHistoryAdapter = new SearchHistoryAdapter(FindHostActivity.this, list);
                    searchListView.setAdapter(searchHistoryAdapter);

                    //searchHistoryAdapter 接口回调 历史记录监听的匿名类部分
                    searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnHistoryItemClickListener() {
                        // Choosing an entry only copies its text into the input; no search starts
                        // until the keyboard action or the search icon is used.
                        @Override
                        public void onItemClick(int position) {
                            //点击历史记录条目
                            findEdit.setText(list.get(position).getContent());
                        }
                    });

                }
            }
        });


        //为清除记录按钮添加点击事件
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the history panel and shows recommendations; the results and
                // empty-result panels are not touched.
                LocalDatabase.getInstance(FindHostActivity.this).clearHistory();
                scrHistoryView.setVisibility(View.GONE);
                recommendView.setVisibility(View.VISIBLE);
            }
        });
        //设置点击事件
        if (!AppUtils.isNetworkAvailable(FindHostActivity.this)) {
            AppUtils.showToast("当前无网络连接，请检查网络！");
        }
            recommendAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                    if (recommendRooms.size() > 0) {
                        // Before launching, the room is fetched by id, and the room info from that
                        // reply (not the list entry) is passed to the launcher with request code
                        // 100.
                        ApiRequests.loadRoomById(recommendRooms.get(position).getRoomId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse res) {
                                if (res.success) {
                                    // The loading dialog is dismissed only on success; on failure
                                    // a toast is shown and the error is logged.
                                    LoadingDialog.dismiss();
                                    TCRoomInfo info = JsonParser.parseBasicRoomInfo(res.data.asJsonObject());
                                    //进直播间
                                    LiveRoomLauncher.launch(FindHostActivity.this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), true, 100);
                                } else {
                                    Log.e("loadRoomById", res.errMsg);
                                    AppUtils.showToast("获取直播间信息失败");
                                }
                            }
                        });
                    }
                }
            });
    }


    /**
     * ButterKnife routes both the cancel text and the search icon here. The icon calls search
     * without the empty-text check that the keyboard action applies.
     */
    @OnClick({R.id.txt_cancel, R.id.btn_find})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.txt_cancel: //点击取消退出当期Activity
                finish();
                break;
            case R.id.btn_find:
                 search();
                 break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and sends the current text. On success it records the history entry,
     * parses "Users" and "Masters", picks the visible panels and installs fresh adapters.
     * getJSONArray throws JSONException when either key is missing; the catch below then skips
     * every step after the failed lookup, but the history entry is already saved.
     */
    private void search() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findEdit.getWindowToken(), 0);
        ApiRequests.search(findEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onResult(ApiResponse res) {
                if (res.success) {
                    try {
                        // The text is read from the field again when the reply arrives, so edits
                        // made while waiting change what is stored in history.
                        if (!LocalDatabase.getInstance(FindHostActivity.this).hasHistory(findEdit.getText().toString())) {
                            SearchHistoryInfo info = new SearchHistoryInfo();
                            info.setContent(findEdit.getText().toString());
                            LocalDatabase.getInstance(FindHostActivity.this).insertHistory(info);
                        }

                            //根据返回结果更新界面
                            JSONObject json = res.data.asJsonObject();
                            Log.e("print", "cbBlock: ----->" +json);
                            //用户名列表数据
                            final JSONArray array = json.getJSONArray("Users");
                            userList = JsonParser.parseUserList(array);
                            Log.e("print", "cbBlock: ----->" + userList);
                            //主播列表数据
                            final JSONArray array2 = json.getJSONArray("Masters");
                            masterRooms = JsonParser.parseRoomList(array2);
                             Log.e("print", "cbBlock: ----->" + masterRooms);

                            //根据结果判断显示的View
                            if (userList.size() == 0 && masterRooms.size() == 0) {
                                recommendView.setVisibility(View.GONE);
                                searchView.setVisibility(View.GONE);
                                scrHistoryView.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            } else {
                                recommendView.setVisibility(View.GONE);
                                searchView.setVisibility(View.VISIBLE);
                                scrHistoryView.setVisibility(View.GONE);
                                noResultView.setVisibility(View.GONE);
                            }

                            //根据用户和主播结果改变布局
                            if (userList.size() == 0){
                                userFrm.setVisibility(View.GONE);
                            } else {
                                userFrm.setVisibility(View.VISIBLE);
                            }

                            if ( masterRooms.size() == 0){
                                zhuboFrm.setVisibility(View.GONE);
                            } else {
                                zhuboFrm.setVisibility(View.VISIBLE);
                            }

                            //展示主播
                            masterAdapter =  new ConcernLiveAdapter(masterRooms);
                            masterRecycleview.setAdapter(masterAdapter);
                            //设置主播的item点击事件
                            if (AppUtils.isNetworkAvailable(FindHostActivity.this)) {
                                masterAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                                        // position indexes masterRooms as it stands at click time,
                                        // which is the list this adapter was built with unless a
                                        // later search replaced it.
                                        if (masterRooms.size() > 0) {
                                            TCRoomInfo info = masterRooms.get(position);
                                            LoadingDialog.dismiss();
                                            //进直播间
                                            LiveRoomLauncher.launch(FindHostActivity.this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), true, 100);
                                        }
                                    }
                                });
                            } else {
                                AppUtils.showToast("当前无网络连接，请检查网络！");
                            }

                            //设置用户数据适配器和事件点击
                            userAdapter = new RecommendUserAdapter(FindHostActivity.this,  userList);
                            userRecycleview.setAdapter(userAdapter);
                            userAdapter.setListener(new RecommendUserAdapter.RecommendUserListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A stored uid starting with "g" is treated as a guest, and
                                    // every guest path opens the login dialog instead of opening
                                    // the profile.
                                    String userId = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid");
                                    //游客
                                    if (userId.startsWith("g")) {
                                        if ("1".equals("1")) {
                                            LoginDialogHelper.showLoginDialog(FindHostActivity.this, false);
                                        } else {
                                            LoginDialogHelper.showLoginDialog(FindHostActivity.this, false);
                                        }

                                    } else {
                                        //进个人信息界面
                                        Intent intent = new Intent(FindHostActivity.this, OthersCommunityActivity.class);
                                        // Non-guests open OthersCommunityActivity with the
                                        // selected user's id as the "userId" extra.
                                        intent.putExtra("userId", userList.get(position).getUserId());
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onConcernClick(int position) {
                                    // Following uses the same guest test as opening a profile;
                                    // only non-guest uids reach the follow request.
                                    String userId = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid");
                                    //游客
                                    if (userId.startsWith("g")) {
                                        if ("1".equals("1")) {
                                            LoginDialogHelper.showLoginDialog(FindHostActivity.this, false);
                                        } else {
                                            LoginDialogHelper.showLoginDialog(FindHostActivity.this, false);
                                        }
                                    } else {
                                        //调用接口关注
                                        ApiRequests.follow(userList.get(position).getUserId(), new ResultCallback() {
                                            @Override
                                            public void onResult(ApiResponse res) {
                                                // On success the entry's haveCare flag is set and
                                                // the whole list is redrawn with
                                                // notifyDataSetChanged. A failure shows a toast and
                                                // logs the error, and leaves the row unchanged.
                                                if (res.success) {
                                                    AppUtils.showToast("关注成功");
                                                    //更新数据源
                                                    userList.get(position).setHaveCare(true);
                                                    userAdapter.notifyDataSetChanged();
                                                } else {
                                                    AppUtils.showToast("关注失败");
                                                    Log.e("care", res.errMsg);
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                    }catch (JSONException e) {
                        // A parse error is only printed. Views that were not updated before the
                        // exception keep their previous state.
                        e.printStackTrace();
                    }
                } else {
                    // A failed search is only logged; the visible panels and the history are left
                    // unchanged.
                    Log.e("searchUser", res.errMsg);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the current list, then fetches recommendations. On success the field is replaced and
     * passed to the adapter only when the new list is non-empty; a failure is only logged.
     */
    private void loadRecommendList() {
        //查询推荐主播列表数据
        if (recommendRooms.size() > 0) {
            recommendRooms.clear();
        }
        ApiRequests.loadRecommendedList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse res) {
                if (res.success) {
                    JSONArray array = res.data.asJsonArray();
                    // Replaces the list object that the adapter was built with, so setNewData is
                    // needed to show the new rows.
                    recommendRooms = JsonParser.parseRoomList(array);
                    if (recommendRooms.size() > 0) {
                        recommendAdapter.setNewData(recommendRooms);
                    }
                } else {
                    Log.e("loadRecommendedList", res.errMsg);
                }
            }
        });
    }
}
