package com.melsatec.zhibo.fragments;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.zhibo.view.LivePlayInPCLandView;
import com.melsatec.zhibo.view.TalkGiftView;

import java.util.ArrayList;
import java.util.List;

import app.fragment.BaseFragment;
import cn.feihutv.melsatec.R;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The room's chat page: the messages and notices of the room, the room's messages also flying
 * over it as danmaku, and the input bar (TalkGiftView). Lines that arrive before the page is shown
 * are kept and shown with it.
 */
public class LiveChatFragment extends BaseFragment {
    ListView mListViewMsg;
    TalkGiftView talkGiftView;
    LinearLayout giftcontent;
    DanmakuView danmakuView;

    /**
     * The lines outlive the adapter, so lines added before initViews are shown when it runs.
     */
    private final List<CharSequence> lines = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;

    public static LiveChatFragment newInstance() {
        return new LiveChatFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected void initViews(View view) {
        adapter = new ArrayAdapter<>(getContext(), R.layout.item_live_msg, lines);
        mListViewMsg.setAdapter(adapter);
        // Starts the list at the newest line.
        mListViewMsg.setSelection(lines.size() - 1);
    }

    /** A message said in the room: "nickname: message" in the list, the message as danmaku. */
    public void addMessage(String nickName, String message) {
        SpannableStringBuilder line = new SpannableStringBuilder(nickName + "：");
        // The span is set before the message is appended, and as EXCLUSIVE_EXCLUSIVE it doesn't
        // grow, so only the nickname and the colon are coloured.
        line.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FeihuZhiboApplication.getInstance(), R.color.live_nick)), 0, line.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addLine(line.append(message));
        // Only messages fly as danmaku, and only once the danmaku view exists; notices never do.
        if (danmakuView != null) {
            LivePlayInPCLandView.addDanmaku(danmakuView, message, Color.WHITE);
        }
    }

    /** A notice of the room (someone came, followed the host, a loudspeaker message). */
    public void addNotice(String notice) {
        SpannableStringBuilder line = new SpannableStringBuilder(notice);
        line.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FeihuZhiboApplication.getInstance(), R.color.live_notice)), 0, line.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addLine(line);
    }

    private void addLine(CharSequence line) {
        lines.add(line);
        // Before initViews there is no adapter, and the line waits in lines until then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            mListViewMsg.setSelection(lines.size() - 1);
        }
    }
}
