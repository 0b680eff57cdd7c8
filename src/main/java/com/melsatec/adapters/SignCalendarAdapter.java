/*
 * Shows a calendar grid of day numbers from 1 to lastDay and puts a check image on each day found
 * in the signed-day list. setSignedDays swaps that list and redraws. Each cell's width is
 * recomputed on every bind from the screen width.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历适配器
 */

public class SignCalendarAdapter extends BaseAdapter {

    private Context context;

    private List<String> days;

    private List<Integer> signedDays;

    /**
     * Overwritten on every getView, so it holds only the image of the last cell bound.
     */
    private ImageView checkImage;

    /**
     * signedDays must be non-null, since getView calls contains on it; a lastDay of 0 or less
     * gives an empty grid.
     */
    public SignCalendarAdapter(Context context, List<Integer> signedDays, int lastDay) {
        this.context = context;
        this.signedDays = signedDays;
        buildDays(lastDay);
    }

    public void setSignedDays(List<Integer> signedDays) {
        this.signedDays = signedDays;
        notifyDataSetChanged();
    }

    private void buildDays(int lastDay) {
        days = new ArrayList<String>();
        for (int i = 1; i <= lastDay; i++) {
            days.add(i + "");
        }
    }


    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_item_view, parent, false);
        }
        TextView countTextView = (TextView) convertView.findViewById(R.id.text_count);
        countTextView.setText(days.get(position));

        checkImage = (ImageView) convertView.findViewById(R.id.qiandao_ok);
        // Position 0 is day 1; the int is boxed to an Integer, so contains matches a stored day
        // value.
        if (signedDays.contains(position + 1)) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.INVISIBLE);
        }
        //设置宽度
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        // 80 dp is taken off the screen width and the rest is split into seven: if 840 px remain,
        // each cell is 120 px wide.
        int width = screenWidth - ImageLoader.dpToPx(context, 80);
        // Fresh FrameLayout params on each bind mean the row's parent must be a FrameLayout; the
        // height stays wrap content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = width / 7;
        linearLayout.setLayoutParams(params);

        return convertView;
    }
}
