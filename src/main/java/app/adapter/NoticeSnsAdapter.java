/*
 * Backs a RecyclerView list of notices, each showing an avatar, text, a formatted time and a
 * content image. onCreateViewHolder and onBindViewHolder hand their work to inflateHolder and
 * bindNotice. Clicks and long clicks report the row position to the optional listeners set through
 * setClickListener and setLongClickListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.mine.models.NoticeSnsEntity;
import com.melsatec.ui.ImageLoader;

import app.listener.OnItemClickListener;
import app.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeSnsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced as a whole by setNotices; getItemCount treats null as an empty list, giving 0 rows.
     */
    private List<NoticeSnsEntity> notices;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
    public NoticeSnsAdapter(Context context) {
        super();
        this.context = context;
        this.notices = new ArrayList<>();
    }

    public void setNotices(List<NoticeSnsEntity> notices) {
        this.notices = notices;
        // notifyDataSetChanged() refreshes all rows after the list is replaced.
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NoticeViewHolder inflateHolder(ViewGroup group, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the row.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_recycler_notice_sns, group, false);
        return new NoticeViewHolder(itemView);
    }

    public void bindNotice(NoticeViewHolder holder, final int position) {
        // The avatar goes through the app's ImageLoader, while the content image below is loaded
        // with Glide directly.
        ImageLoader.displayImage(this.context, holder.headImage, notices.get(position).getHeadUrl(), R.drawable.face);
        holder.contentText.setText(notices.get(position).getContent());
        holder.timeText.setText(DateFormatUtils.formatTime(notices.get(position).getTime()));


        // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image loads,
        // and both are cached on disk.
        Glide.with(context).load(notices.get(position).getImgUrl())
                .crossFade()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentImage);

        //点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The listener receives the position captured when this row was bound.
                    clickListener.onItemClick(position);
                }
            }
        });
        //长按监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NoticeViewHolder instances.
        bindNotice((NoticeViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return this.notices == null ? 0 : this.notices.size();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        ImageView contentImage;
        TextView contentText;
        TextView timeText;

        public NoticeViewHolder(View v) {
            super(v);
            this.headImage = v.findViewById(R.id.item_img_head);
            this.contentImage = v.findViewById(R.id.item_img_content);
            this.contentText = v.findViewById(R.id.item_notice_sms_content);
            this.timeText = v.findViewById(R.id.item_notice_sms_time);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }


}
