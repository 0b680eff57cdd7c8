/*
 * Provides the room's input bar. The constructor inflates view_talk_gift, binds it, wires the
 * send, gift and face buttons and builds the face pages. send trims the message, rejects empty
 * text and sends it as a loudspeaker message or a room message, depending on imgLaba's selected
 * state, which onClick toggles. A tapped face is inserted into the message as its name in
 * brackets.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatec.adapters.FaceGridAdapter;
import com.melsatec.adapters.ViewPagerAdapter;
import com.melsatec.ui.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import butterknife.ButterKnife;
import cn.feihutv.melsatec.R;

/**
 * The room's input bar: the message, the emoji pages (faces from assets face/png/, FACES_PER_PAGE
 * to a page) and send. A message goes to the room as chat (sendRoomChat); with the loudspeaker
 * (img_laba) on, it goes to every room (sendLoudspeaker). The gift button (live_img_gift) opens
 * the gift panel, GiftNewDialogView; the gift views below the bar are the gift picker's.
 */
public class TalkGiftView extends LinearLayout {
    /**
     * 8 faces to a page in 4 columns, so two rows a page.
     */
    static final int FACES_PER_PAGE = 8;

    ImageView liveImgGift;
    EditText messageTextView;
    ImageView faceImg;
    Button confirmBtn;
    ViewPager facePager;
    LinearLayout mDotsLayout;
    LinearLayout faceView;
    ViewPager giftImg;
    LinearLayout points;
    TextView text;
    TextView coin;
    TextView charge;
    EditText editText;
    LinearLayout sendView;
    Button donate;
    LinearLayout llGiftContainer;
    LinearLayout inputBar;
    RelativeLayout topView;
    ImageView imgLaba;

    public TalkGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set before inflating so the layout's children stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_talk_gift, this);
        // bind comes after inflate; before it, every view field is null and the listeners below
        // would throw.
        ButterKnife.bind(this);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        liveImgGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftNewDialogView(getContext()).show();
            }
        });
        faceImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face panel toggles between shown and gone on each tap.
                faceView.setVisibility(faceView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // The face pages are built once, at construction, so they exist before the panel is first
        // opened.
        initFaces();
    }

    /** The loudspeaker on or off. */
    public void onClick() {
        // The loudspeaker mode is only imgLaba's selected flag; send reads it each time.
        imgLaba.setSelected(!imgLaba.isSelected());
        messageTextView.setHint(imgLaba.isSelected() ? R.string.live_hint_laba : R.string.live_hint_chat);
    }

    private void send() {
        // Trimming first makes a message of only spaces count as empty.
        String msg = messageTextView.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            AppUtils.showToast("发送内容不能为空！");
            return;
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // The field is cleared only on success, so a failed message stays for another
                    // try.
                    messageTextView.setText("");
                } else {
                    AppUtils.showToast(getContext().getString(R.string.live_send_failed, response.errMsg));
                }
            }
        };
        // The mode is read when sending, so switching it later does not affect a message already
        // sent.
        if (imgLaba.isSelected()) {
            ApiRequests.sendLoudspeaker(msg, callback);
        } else {
            ApiRequests.sendRoomMessage(msg, false, callback);
        }
    }

    /** One grid of faces a page, a dot a page; a face tapped goes into the message as [name]. */
    private void initFaces() {
        List<String> faces = new ArrayList<>();
        try {
            // A null list or an IOException leaves faces empty, giving no pages and no dots.
            String[] names = getContext().getAssets().list("face/png");
            if (names != null) {
                faces.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        final List<View> pages = new ArrayList<>();
        // For example, 19 faces give pages starting at 0, 8 and 16, with 8, 8 and 3 faces.
        for (int from = 0; from < faces.size(); from += FACES_PER_PAGE) {
            // A subList view of faces, which is not changed after this loop.
            final List<String> page = faces.subList(from, Math.min(from + FACES_PER_PAGE, faces.size()));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(FACES_PER_PAGE / 2);
            grid.setAdapter(new FaceGridAdapter(page, getContext()));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The file name minus ".png", in brackets: "smile.png" becomes "[smile]".
                    String face = "[" + page.get(position).replace(".png", "") + "]";
                    // Inserted at the cursor, not appended to the end.
                    messageTextView.getText().insert(messageTextView.getSelectionStart(), face);
                }
            });
            pages.add(grid);
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.live_dot);
            // 3dp on each side of every dot.
            int margin = ImageLoader.dpToPx(getContext(), 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            // One dot per page, added in page order, so dot i belongs to page i.
            mDotsLayout.addView(dot, params);
        }
        facePager.setAdapter(new ViewPagerAdapter(pages));
        facePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // Marks the first dot; with no pages, the loop in selectDot does nothing.
        selectDot(0);
    }

    private void selectDot(int page) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            // Exactly the dot at the page index is selected and all others are cleared.
            mDotsLayout.getChildAt(i).setSelected(i == page);
        }
    }
}
