/*
 * Shows the user's mounts as square tiles, each with an icon, the days remaining and an action
 * button whose look depends on the entry's type. setMounts replaces the list, and getView recycles
 * rows through a tagged ViewHolder. For each row it loads the icon from system mount data, works
 * out the days left from the expiry timestamp and styles the row for type 0, type 1 or any other
 * value. Button taps pass the type and position to OnMountUseListener; a tap on the tile itself is
 * passed on only for type 2.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.mine.models.BagMountBean;

import app.util.SysDataManager;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MountBagAdapter extends BaseAdapter {
    private List<BagMountBean> mounts;
    private Context context;

    private OnMountUseListener listener;
    public void setListener(OnMountUseListener listener) {
        this.listener = listener;
    }

    public MountBagAdapter(Context context) {
        this.context = context;
        this.mounts = new ArrayList<>();
    }

    public void setMounts(List<BagMountBean> mounts) {
        this.mounts = mounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mounts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.mount_bag_adapter, null);

            viewHolder.daysText = view.findViewById(R.id.days_count);
            viewHolder.isUseText = view.findViewById(R.id.is_use_text);
            viewHolder.bgImage = view.findViewById(R.id.mount_bg);
            viewHolder.frame = view.findViewById(R.id.gift_frm);
            viewHolder.selectFrame = view.findViewById(R.id.select_frm);
            viewHolder.useButton = view.findViewById(R.id.use_btn);
            view.setTag(viewHolder);
        }

        ScreenUtils.init(context);// 获得屏幕宽度
        int screenW = ScreenUtils.getScreenWidth();
        // Square tile of (screenW - 30) / 3 px, for example 350 px on a 1080 px screen; it is
        // reapplied on every bind because rows are recycled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenW - 30) / 3, (screenW - 30) / 3);
        params.setMargins(20, 10, 10, 20);
        viewHolder.frame.setLayoutParams(params);


        // The bag entry's mount id is turned into a String to look up the system mount record.
        SysDataEntity.SysMountNewBean sysMountNewBean = SysDataManager.getInstance().getMountById(String.valueOf(this.mounts.get(position).getMount()));
        // getMountById may return null, so the icon is only loaded when a mount was found.
        if (SysDataManager.sysConfig != null && sysMountNewBean != null) {
            String url = SysDataManager.sysConfig.getCosMountRootPath() + "/" + sysMountNewBean.getIcon();
            Glide.with(this.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000).into(viewHolder.bgImage);
        }

        int type = this.mounts.get(position).getType();
        long endTimeStamp = mounts.get(position).getExpireAt();
        // expireAt is compared in seconds, so the current time is divided down from milliseconds.
        long curTimeStamp = System.currentTimeMillis() / 1000;
        long seconds = endTimeStamp - curTimeStamp;
        // 剩余天数，不足一天按一天计
        final long days = seconds / (24 * 60 * 60);
        // This is 1 whenever part of a day remains and is added to the shown count: 90000 seconds
        // gives 1 full day plus 1, shown as 2天, while exactly 172800 seconds gives 2 plus 0.
        final long hours = seconds % (24 * 60 * 60) == 0 ? 0 : 1;


        // Type 0 shows 0 days and a buy button, and hides the selection frame.
        if (type == 0) {
            viewHolder.selectFrame.setVisibility(View.GONE);
            viewHolder.daysText.setText("0天");
            viewHolder.daysText.setTextColor(ContextCompat.getColor(context, R.color.appColor));
            viewHolder.useButton.setText("购买");
            viewHolder.isUseText.setVisibility(View.INVISIBLE);
            viewHolder.useButton.setBackgroundResource(R.drawable.yellow_bg);
        } else if (type == 1) {
            viewHolder.useButton.setText("使用");
            viewHolder.daysText.setText(days + hours + "天");
            viewHolder.daysText.setTextColor(ContextCompat.getColor(context, R.color.appColor));
            viewHolder.isUseText.setVisibility(View.INVISIBLE);
            viewHolder.useButton.setBackgroundResource(R.drawable.yellow_bg);
            viewHolder.selectFrame.setVisibility(View.GONE);
        } else {
            // Any type other than 0 or 1 gets the gray button, white day text, a visible isUseText
            // and a visible selection frame.
            viewHolder.useButton.setText("使用");
            viewHolder.daysText.setText(days + hours + "天");
            viewHolder.daysText.setTextColor(ContextCompat.getColor(context, R.color.app_white));
            viewHolder.isUseText.setVisibility(View.VISIBLE);
            viewHolder.useButton.setBackgroundResource(R.drawable.gray_bg);
            viewHolder.selectFrame.setVisibility(View.VISIBLE);

        }

        viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The type is read from the list at tap time rather than at bind time, and is
                    // passed along with the row position.
                    listener.onMountUse(mounts.get(position).getType(), position);
                }
            }
        });

        viewHolder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile taps are forwarded only for type 2 entries; for other types only the button
                // responds.
                if (mounts.get(position).getType() == 2) {
                    if (listener != null) {
                        listener.onMountUse(mounts.get(position).getType(), position);
                    }
                }
            }
        });


        return view;
    }

    class ViewHolder {
        TextView daysText;
        TextView isUseText;
        ImageView bgImage;
        FrameLayout frame;
        FrameLayout selectFrame;
        Button useButton;

    }

    /**
     * Receives the entry type and row position from both button and tile taps; it is set through
     * setListener, and taps are dropped while it is null.
     */
    public interface OnMountUseListener {
        void onMountUse(int type, int position);
    }

}
