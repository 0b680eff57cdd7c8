/*
 * Lists the system notices stored locally for the signed-in user, through an inline adapter that
 * reads the notices field. Accepting a trade offer calls acceptTrade, then marks the notice as
 * accepted in the local database and reloads, which hides its button. The empty text is updated on
 * each reload. Opening the screen clears haveNoticeSys, the flag behind the red dot in
 * NoticeActivity.
 */
package com.melsatec.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.models.NoticeSysEntity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.db.LocalDatabase;
import app.util.DateFormatUtils;
import app.util.PrefsUtil;

import java.util.List;

/**
 * The system notices stored from the server's message list, the latest first; the text tv shows
 * while there are none. A notice of an HB trade offered to me has an accept button until the trade
 * is accepted (acceptTrade). Opening the list clears the red dot.
 */
public class NoticeSysActivity extends BaseActivity {

    @BindView(R.id.notice_sms_title)
    TCActivityTitle title;
    @BindView(R.id.notice_sms_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv)
    TextView textView;

    /**
     * Replaced as a whole by loadNotices and read by the adapter. It is null until the first load,
     * which getItemCount allows for.
     */
    private List<NoticeSysEntity> notices;
    /**
     * Set once in initData. Both the query and the accepted mark use it, so they always refer to
     * the same account.
     */
    private String uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_sys;
    }

    @Override
    protected void initData() {
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PrefsUtil.putBoolean(this, "haveNoticeSys", false);
        uid = PrefsUtil.loadUserInfo(this).getUserId();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from a field initialiser, so it already exists here even though it is
        // declared further down.
        recyclerView.setAdapter(adapter);
        loadNotices();
    }

    /**
     * Rereads the whole list from the database instead of patching one row, so each row's accepted
     * state is what was stored.
     */
    private void loadNotices() {
        notices = LocalDatabase.getInstance(this).getNoticeSys(uid);
        adapter.notifyDataSetChanged();
        textView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void accept(final NoticeSysEntity notice) {
        ApiRequests.acceptTrade(notice.getTradeId(), notice.getUserId(), new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // The local mark is written only after the server agrees. A failed accept
                    // leaves the button visible and shows the server's message.
                    LocalDatabase.getInstance(NoticeSysActivity.this).acceptNoticeSys(uid, notice.getTradeId());
                    loadNotices();
                } else {
                    AppUtils.showToast(response.errMsg);
                }
            }
        });
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notice_sys, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NoticeSysEntity notice = notices.get(position);
            ((TextView) holder.itemView.findViewById(R.id.notice_sys_content)).setText(notice.getContent());
            ((TextView) holder.itemView.findViewById(R.id.notice_sys_time)).setText(DateFormatUtils.formatTime(notice.getTime()));
            View accept = holder.itemView.findViewById(R.id.notice_sys_accept);
            // The button is hidden for plain notices, which have no trade id, and for trades
            // already accepted; it shows only for a pending trade.
            accept.setVisibility(TextUtils.isEmpty(notice.getTradeId()) || notice.getIsAccept() ? View.GONE : View.VISIBLE);
            // The listener is set on every bind because holders are reused, and it must point to
            // the notice that this row now shows.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(notice);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notices == null ? 0 : notices.size();
        }
    };
}
