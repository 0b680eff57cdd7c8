/*
 * Grid adapter that keeps no list of its own: every call reads the shared
 * SelectionHolder.selectedImages, so whoever changes that list must call notifyDataSetChanged for
 * the grid to follow.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import app.util2.SelectionHolder;

/**
 * The pictures picked in the album (SelectionHolder.selectedImages) as a grid, followed by an
 * "add" cell while fewer than maxNum are picked.
 */
public class PickedImageAdapter extends BaseAdapter {

    private final Context context;
    private final int maxNum;

    public PickedImageAdapter(Context context, int maxNum) {
        this.context = context;
        this.maxNum = maxNum;
    }

    /** Whether position is the "add" cell. */
    public boolean isAddCell(int position) {
        // The add cell sits just past the last picked image. Once maxNum are picked, getCount
        // stops before that position, so no cell matches.
        return position == SelectionHolder.selectedImages.size();
    }

    @Override
    public int getCount() {
        // One cell per picked image plus the add cell, capped at maxNum. With maxNum 9, 3 picked
        // give 4 cells, and 9 picked give 9 cells with no add cell.
        return Math.min(SelectionHolder.selectedImages.size() + 1, maxNum);
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : SelectionHolder.selectedImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picked_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.picked_image);
        if (isAddCell(position)) {
            image.setImageResource(R.drawable.community_add_pic);
        } else {
            image.setImageBitmap(SelectionHolder.selectedImages.get(position).getBitmap());
        }
        return convertView;
    }
}
