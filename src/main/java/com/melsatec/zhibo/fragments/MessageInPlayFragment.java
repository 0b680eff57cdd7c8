/*
 * Runs a three-panel messaging screen shown during playback: a swipeable list of recent
 * conversations, a friends list fetched from the server, and a one-to-one chat view, with one of
 * the three LinearLayouts made visible each time the panel changes. initViews loads the recent
 * conversations from LocalDatabase and wires swipe handling. A conversation row, a picked friend
 * (through onResult) or the pinned front row sets contactId and the contact's name and picture,
 * then initChatView builds the chat adapter from stored history. Push messages arrive through
 * PushMessageReceiver while the fragment is resumed and refresh the pinned row or the recent list.
 * They go through messageHandler, which appends a message to the chat only when its sender is the
 * open contact, while sendMessage posts through ApiRequests and saves successes locally.
 */
package com.melsatec.zhibo.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.RecentItem;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.adapters.ChatMessageAdapter;
import com.melsatec.adapters.RecentListAdapter;
import com.melsatec.mine.models.MessageEntity;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.CircleTransform;
import com.melsatec.ui.swipelistview.SwipeListView;
import com.melsatec.ui.swipelistview.SwipeListViewListener;
import com.melsatec.ui.widget.SpaceItemDecoration2;
import com.melsatec.ui.xlistview.MsgListView;
import com.melsatec.zhibo.adapter.FriendsListAdapter;
import com.melsatec.zhibo.models.FriendsListEntity;

import app.db.LocalDatabase;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.fragment.BaseFragment;
import app.listener.FriendSelectCallback;
import app.util.PrefsUtil;
import app.util.StringUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * 播放-消息页面
 */


public class MessageInPlayFragment extends BaseFragment implements View.OnTouchListener,
        PushMessageReceiver.PushMessageListener, MsgListView.XListViewListener, FriendSelectCallback {

    /**
     * What-code for messageHandler messages that carry one incoming MessageEntity in obj;
     * onPushMessage posts it and handleMessage dispatches on it.
     */
    public static final int MESSAGE_WHAT_NEW = 1;

    @BindView(R.id.msg_listView)
    MsgListView mMsgListView;
    @BindView(R.id.message_edit)
    EditText msgEt;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.net_status_bar_info_top)
    TextView netStatusBarInfoTop;
    @BindView(R.id.net_status_bar_top)
    LinearLayout netStatusBarTop;
    @BindView(R.id.recent_listview)
    SwipeListView mRecentListView;
    @BindView(R.id.empty)
    TextView mEmpty;
    @BindView(R.id.playinpc_msg_linearlayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.playinpc_msg_linearlayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.friendslist_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.playinpc_msg_linearlayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.fh_msg)
    TextView tvRecentMsg;
    @BindView(R.id.fh_name)
    TextView tvNick;
    @BindView(R.id.contact_name)
    TextView contactName;
    @BindView(R.id.front)
    RelativeLayout relativeLayout;
    private ChatMessageAdapter chatAdapter;//聊天信息适配器
    /**
     * Last outgoing message built in sendMessage's callback; with status 1 it is added to the chat
     * and stored, with status 2 it is only assigned here.
     */
    private MessageEntity pendingMessage;
    /**
     * Logged-in user read from PrefsUtil in initViews; sendMessage and loadChatHistory read its
     * id, nickname, picture and level, so it must be loaded before any chat opens.
     */
    private TCUserInfo userInfo;
    /**
     * Id of the open conversation; the pinned front row sets it to an empty string, and
     * messageHandler compares every incoming sender against it.
     */
    private String contactId;

    /**
     * Obtained in initChatView, so onTouch and sendMessage rely on a chat having been opened
     * first; their listeners are also only attached there.
     */
    private InputMethodManager inputMethodManager;
    private String contactHeadImg;
    private String contactNameText;
    /**
     * Rows behind recentAdapter; reloaded from LocalDatabase by onResume, loadRecentList and
     * refreshRecentList.
     */
    private List<RecentItem> recentItems;
    /**
     * Replaced with a new instance each time loadRecentList runs, including from back_btn and from
     * each push with a non-empty sender.
     */
    private RecentListAdapter recentAdapter;
    private List<FriendsListEntity> friendsList;
    /**
     * Paging passed to getFriends; nothing here reassigns them, so the friends panel requests page
     * 0 with 20 entries.
     */
    private int pageIndex = 0, pageSize = 20;
    private FriendsListAdapter friendsAdapter;

    public MessageInPlayFragment() {
    }

    /**
     * Builds the fragment with an empty argument bundle; nothing is read from it in this class.
     */
    public static MessageInPlayFragment newInstance() {
        MessageInPlayFragment fragment = new MessageInPlayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messageinplay;
    }

    /**
     * Switches panels. back_btn and iv_back both show the recent list, but only back_btn reloads
     * it from the database. tv_friends shows the friends panel and refetches it, and tv_noread
     * marks every stored unread recent item as read.
     */
    @OnClick({R.id.back_btn, R.id.tv_friends, R.id.tv_noread, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                loadRecentList();
                break;

            case R.id.tv_friends:
                MobclickAgent.onEvent(getContext(), "10024");//统计个人资料
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                showFriendsList();
                break;
            case R.id.tv_noread:
                MobclickAgent.onEvent(getContext(), "10025");//统计一键已读
                if (recentAdapter != null) {
                    // Reads fresh rows from the database rather than using recentItems, saves only
                    // the rows whose flag changes, then hands the whole list to the adapter so
                    // every row shows as read.
                    List<RecentItem> reItems = LocalDatabase.getInstance(getContext()).getRecentItems();
                    for (RecentItem item : reItems) {
                        if (!item.getIsRead()) {
                            item.setIsRead(true);
                            LocalDatabase.getInstance(getContext()).saveRecentItem(item);
                        }
                    }
                    recentAdapter.setItems(reItems);
                }
                break;
            case R.id.iv_back:
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Configures the RecyclerView and attaches a new adapter on each tap of the friends tab. It
     * registers this fragment as the FriendSelectCallback so that a chosen friend arrives in
     * onResult, then fetches the list.
     */
    private void showFriendsList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration2());

        friendsAdapter = new FriendsListAdapter(getContext());
        //设置适配器
        recyclerView.setAdapter(friendsAdapter);
        friendsAdapter.setFriendSelectCallback(this);
        loadFriends();
    }

    /**
     * Loads the user first because the chat methods depend on it; loadRecentList creates
     * recentAdapter here, and onResume then uses it without a null check.
     */
    @Override
    protected void initViews(View rootView) {
        userInfo = PrefsUtil.loadUserInfo(getContext());
        loadRecentList();
        setupRecentListListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The pinned front row opens a chat with an empty contactId and a fixed name;
        // contactHeadImg keeps whatever the previous chat left in it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);

                contactId = "";
                contactNameText = "示例客服";
                initChatView();
            }
        });
    }

    //刷新好友列表
    private void loadFriends() {
        // On success, re-serialises the JSON array, parses it into entities and replaces
        // friendsList wholesale; on failure the adapter keeps its current data.
        ApiRequests.getFriends(pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success){
                    JSONArray jsonArray = response.data.asJsonArray();
                    friendsList = FriendsListEntity.arrayFriendsListEntityFromData(jsonArray.toString());
                    friendsAdapter.setData(friendsList);
                }
            }
        });
    }

    private void setupRecentListListener() {
        // The list shows mEmpty instead of rows when recentAdapter has no items.
        mRecentListView.setEmptyView(mEmpty);
        mRecentListView.setSwipeListViewListener(new SwipeListViewListener() {

            @Override
            public void onOpened(int position, boolean toRight) {

            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onItemClick(int position) {
                // Marks the clicked conversation read in the database before opening it, then
                // copies its user id, picture and name into the fields that initChatView and
                // sendMessage read.
                RecentItem recentItem = (RecentItem) recentAdapter.getItem(position);
                recentItem.setIsRead(true);
                LocalDatabase.getInstance(getContext()).updateRecentItem(recentItem);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);

                contactId = recentItem.getUserId();
                contactHeadImg = recentItem.getHeadImg();
                contactNameText = recentItem.getName();
                initChatView();
            }

            @Override
            public void onBackViewClick(int position) {
                mRecentListView.closeOpenedItems();
            }

            @Override
            public void onClosed(int position, boolean fromRight) {

            }

            @Override
            public void onDismiss(int[] positions) {
                // Removes the dismissed rows through the adapter one position at a time, in the
                // order the list reports them.
                for (int i : positions) {
                    recentAdapter.removeItem(i);
                }
            }

            @Override
            public void onMove(int position, float x) {

            }

            @Override
            public void onStartOpen(int position, int action, boolean isRight) {

            }

            @Override
            public void onStartClose(int position, boolean isRight) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the last pinned-row text, which onPushMessage and sendMessage save under
        // FH_MSG, and falls back to a fixed welcome text when nothing is stored.
        String msg = PrefsUtil.getString(getContext(), "FH_MSG");
        if (TextUtils.isEmpty(msg)) {
            tvRecentMsg.setText("欢迎来到示例直播，很高兴为您服务...");
        } else {
            tvRecentMsg.setText(msg);
        }
        // Paired with the removal in onPause, so pushes reach this fragment only between onResume
        // and onPause.
        PushMessageReceiver.listeners.add(this);
        // Refetching here makes rows saved while the fragment was paused appear; recentAdapter
        // already exists from initViews.
        recentItems = LocalDatabase.getInstance(getContext()).getRecentItems();
        recentAdapter.setItems(recentItems);

    }

    @Override
    public void onPause() {
        super.onPause();
        PushMessageReceiver.listeners.remove(this);

    }

    /*** 刷新最近消息列表 */
    private void loadRecentList() {
        // Builds a new adapter over the current database rows instead of updating the existing
        // one.
        recentItems = LocalDatabase.getInstance(getContext()).getRecentItems();
        recentAdapter = new RecentListAdapter(getContext(), recentItems, mRecentListView);
        mRecentListView.setAdapter(recentAdapter);
    }

    @Override
    public void onPushMessage(final int time, final String content, final String senderId, final String headUrl) {
        // Only a portrait request is handled; in any other requested orientation the push is
        // ignored entirely, chat update included.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
            // An empty sender updates the pinned row's picture and text and saves the text under
            // FH_MSG. Any other sender triggers a full reload of the recent list, which rebuilds
            // recentAdapter.
            if (senderId.equals("")) {
                Glide
                        .with(this)
                        .load(headUrl)
                        .placeholder(R.drawable.face)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new CircleTransform(getContext()))
                        .into(icon);
                tvRecentMsg.setText(content);
                PrefsUtil.putString(getContext(), "FH_MSG", content);
            } else {
                loadRecentList();
            }
            // The message reaches the chat only while the chat panel is visible; it is marked with
            // isComMeg true and handed to messageHandler instead of being added directly.
            if (linearLayout3.getVisibility() == View.VISIBLE) {
                MessageEntity entity = new MessageEntity();
                entity.setTime(time);
                entity.setContent(content);
                entity.setSenderId(senderId);
                entity.setHeadUrl(headUrl);
                entity.setIsComMeg(true);
                Message msg = messageHandler.obtainMessage(MESSAGE_WHAT_NEW);
                msg.obj = entity;
                messageHandler.sendMessage(msg);
            }
        }
    }


    //把当前会话对象发来的新消息加入聊天列表

    private Handler messageHandler = new Handler() {
        // Runs on the Looper of the thread that constructed the fragment, because the no-argument
        // Handler binds to that thread. It appends the entity only when its sender matches
        // contactId, so a push from another contact while a chat is open does not appear in that
        // chat.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_NEW: {
                    if (msg.what == MESSAGE_WHAT_NEW) {
                        MessageEntity entity = (MessageEntity) msg.obj;
                        String senderId = entity.getSenderId();
                        // The match is exact: while the pinned row's chat is open contactId is
                        // empty, so only pushes with an empty sender id are appended there.
                        if (contactId.equals(senderId)) {
                            chatAdapter.addMessage(entity);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * This and the remaining PushMessageListener callbacks have no effect in this fragment.
     */
    @Override
    public void onBarrageMessage(String content, String userId) {

    }

    @Override
    public void onForceLive(String hlsUrl) {

    }

    @Override
    public void onRoomFollow(String content) {

    }

    @Override
    public void onLiveStateChanged() {

    }

    @Override
    public void onAllMessage(String user, String message, String type, String room, String fromRoomId, int msgLevel,
                             int giftId, int giftCount, String master) {

    }

    @Override
    public void onSocketDisconnect() {

    }

    @Override
    public void onJoinRoom(String userId, int memberCount, int isCreator, int allowSpeakState) {

    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public void onGameStart(int maxValue, final String game, final String master, final String roomId,
                            int totalRound, int openStyle) {

    }

    @Override
    public void onGameResult(String message, String game, int round, int openStyle) {

    }

    @Override
    public void onRoomManagerChange(String userId, boolean isManager) {

    }

    @Override
    public void onPlayUrlUpdate(String playUrl, boolean forHeart) {

    }

    @Override
    public void onLeaveRoom(int memberCount, String userID) {

    }

    @Override
    public void onReceiveGift(String giftName, int totalDiamond, int giftId, int giftAmount, int avRoomId) {

    }

    @Override
    public void onValueChange(String key, int obtainTotalDiamond, int giftAmount, int avRoomId) {

    }

    @Override
    public void onJackpotResult(int myJackpotCoins) {

    }

    @Override
    public void onBanLive(String roomId, String applyHeartContent) {

    }

    @Override
    public void onBanWatch(String roomId, String applyBackControlContent) {

    }

    @Override
    public void onRoomBan(String roomId, String content) {

    }

    @Override
    public void onMineNew() {

    }

    @Override
    public void onSocketReconnect() {
    }

    /**
     * Receives the friend chosen through the FriendSelectCallback registered in showFriendsList,
     * switches to the chat panel and opens that conversation.
     */
    @Override
    public void onResult(String contactId, String contactHeadImg, String contactNameText) {
        linearLayout3.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);

        this.contactId = contactId;
        this.contactHeadImg = contactHeadImg;
        this.contactNameText = contactNameText;
        initChatView();

    }

    /**
     * Rebuilds the chat each time a conversation opens. It creates a new ChatMessageAdapter over
     * the stored history between contactId and the user, scrolls it to the end and attaches the
     * touch, focus, text and send listeners.
     */
    private void initChatView() {

        inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);

        loadChatHistory();
        chatAdapter = new ChatMessageAdapter(getContext(), loadChatHistory());
        mMsgListView.setOnTouchListener(this);

        mMsgListView.setPullLoadEnable(false);
        mMsgListView.setXListViewListener(this);
        mMsgListView.setAdapter(chatAdapter);
        // Selects the newest message; with 12 stored messages getCount() - 1 gives index 11.
        mMsgListView.setSelection(chatAdapter.getCount() - 1);
        msgEt.setOnTouchListener(this);
        contactName.setText(contactNameText);
        msgEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSendButton(msgEt);
            }
        });
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(msgEt);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void updateSendButton(EditText editText) {
        if (TextUtils.isEmpty(StringUtil.removeWhitespace(editText.getText().toString()))
                || !editText.hasFocus()) {
            send.setVisibility(View.VISIBLE);
        } else {
            send.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rejects only an empty string, so text made of spaces is still sent. The request runs
     * asynchronously, and the work after it does not wait for the callback.
     */
    private void sendMessage() {
        final String content = msgEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "发送内容不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            ApiRequests.sendMessage(contactId, content, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        Log.e("print", "cbBlock: --->" + "发送成功");

                        // Timestamp is stored in seconds, so 1234567 ms becomes 1234 s, while the
                        // RecentItem below stores milliseconds.
                        pendingMessage = new MessageEntity(System.currentTimeMillis() / 1000, content,
                                contactId, userInfo.getHeadUrl(), userInfo.getNickName(), false,
                                userInfo.getLevel() + "", userInfo.getUserId(), 1);//"1"--"成功"
                        chatAdapter.addMessage(pendingMessage);
                        LocalDatabase.getInstance(getContext()).saveMessage(pendingMessage);
                        // A non-empty contactId saves that conversation's recent entry and redraws
                        // the list. The empty one used by the pinned row updates tvRecentMsg and
                        // FH_MSG instead, the same way onPushMessage does.
                        if (!contactId.equals("")){
                            RecentItem recentItem = new RecentItem(contactId, contactHeadImg, contactNameText, content,
                                    System.currentTimeMillis(), userInfo.getUserId(), true);
                            LocalDatabase.getInstance(getContext()).saveRecentItem(recentItem);
                            recentAdapter.notifyDataSetChanged();
                        }else {
                            tvRecentMsg.setText(content);
                            PrefsUtil.putString(getContext(), "FH_MSG", content);
                        }
                    } else {
                        Log.e("print", "cbBlock: --->" + "发送失败" + response.errMsg);
                        Toast.makeText(getContext(), "发送失败！", Toast.LENGTH_SHORT).show();
                        pendingMessage = new MessageEntity(System.currentTimeMillis() / 1000, content,
                                contactId, userInfo.getHeadUrl(), userInfo.getNickName(), false,
                                userInfo.getLevel() + "", userInfo.getUserId(), 2);//"2"--"失败"
                    }
                }
            });

            // Runs right after the request is issued, so the keyboard is hidden and the field
            // cleared even if sending later fails; the scroll uses the count before the new
            // message is added.
            inputMethodManager.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
            //刷新列表
            mMsgListView.setSelection(chatAdapter.getCount() - 1);
            msgEt.setText("");

        }
    }

    /**
     * Depends on userInfo from initViews; returns the stored messages between contactId and the
     * logged-in user.
     */
    private List<MessageEntity> loadChatHistory() {
        return LocalDatabase.getInstance(getContext()).getMessages(contactId, userInfo.getUserId());
    }

    /**
     * Creates the adapter on first use. Otherwise it empties the old list, loads fresh rows from
     * the database, hands them to the adapter and redraws.
     */
    public void refreshRecentList() {
        if (recentAdapter == null) {
            recentItems = LocalDatabase.getInstance(getContext()).getRecentItems();
            recentAdapter = new RecentListAdapter(getContext(), recentItems, mRecentListView);
            mRecentListView.setAdapter(recentAdapter);
        } else {
            if (recentItems != null && recentItems.size() > 0) {
                recentItems.clear();
            }
            recentItems = LocalDatabase.getInstance(getContext()).getRecentItems();
            recentAdapter.setItems(recentItems);
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.msg_listView:
                inputMethodManager.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
                break;
            case R.id.message_edit:
                inputMethodManager.showSoftInput(msgEt, 0);
                msgEt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pull-to-refresh and load-more callbacks do nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
    /*** 刷新最近消息列表 */
    public void notifyRecentChanged(){
        // Redraws the existing rows without re-reading the database, and does nothing before the
        // adapter exists.
        if (recentAdapter != null){
            recentAdapter.notifyDataSetChanged();
        }
    }
}
