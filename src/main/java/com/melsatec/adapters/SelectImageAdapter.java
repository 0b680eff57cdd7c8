/*
 * Backs an image picker that shows ImageItem thumbnails, where each cell has a thumbnail and two
 * ToggleButtons kept in step. getView reuses cells through SelectViewHolder, starts a thumbnail
 * load tagged with the image path, and sets both toggles checked when selectedItems contains the
 * item. A tap on either toggle flips the other one and reports the toggle, position, checked state
 * and chosen button to SelectListener.onCheckChanged. The adapter never changes selectedItems
 * itself, so the caller has to update it for the next getView to show the new state.
 */
package com.melsatec.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ImageItem;

import app.util.AsyncImageLoader;

import java.util.ArrayList;

public class SelectImageAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();

    private Context context;

    /**
     * Read on every call, so getCount and getItem need it to be non-null.
     */
    private ArrayList<ImageItem> items;

    /**
     * Membership sets each cell's checked state; contains compares items with ImageItem.equals.
     */
    private ArrayList<ImageItem> selectedItems;

    private SelectListener listener;

    /**
     * Filled from the activity's default display in the constructor and read by dpToPx.
     */
    private DisplayMetrics metrics;

    /**
     * 图片加载完成回调接口
     */

    AsyncImageLoader.ImageCallback bitmapCallback = new AsyncImageLoader.ImageCallback() {
        @Override
        public void imageLoaded(ImageView iv, Bitmap bmp, Object... params) {
            if (iv == null || bmp == null) {
                Log.e(tag, "callback, bmp null");
                return;
            }
            // The path in params[0] must equal the tag set in getView, or the bitmap is dropped
            // because the cell now shows another image.
            String localFile = (String) params[0];
            if (localFile != null && localFile.equals(iv.getTag())) {
                iv.setImageBitmap(bmp);
            } else {
                Log.e(tag, "callback, bmp not match");
            }
        }
    };

    /**
     * 加载图片类
     */
    AsyncImageLoader imageLoader;

    /**
     * The context must be an Activity; the cast below throws otherwise.
     */
    public SelectImageAdapter(Context context, ArrayList<ImageItem> items, ArrayList<ImageItem> selectedItem){
        this.context = context;
        this.imageLoader = new AsyncImageLoader();
        this.items = items;
        this.selectedItems = selectedItem;
        this.metrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder;
        // A new cell is inflated and its subviews cached in the convertView tag. A recycled cell
        // reuses that cached holder.
        if(convertView == null){
            holder = new SelectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
            holder.image = (ImageView)convertView.findViewById(R.id.image_view);
            holder.toggle = (ToggleButton)convertView.findViewById(R.id.toggle_button);
            holder.choosedButton = (ToggleButton)convertView.findViewById(R.id.choosedbt);
            convertView.setTag(holder);
        }else{
            holder = (SelectViewHolder)convertView.getTag();
        }

        String imagePath;
        // Positions outside the list fall back to the placeholder image. The else branch still
        // calls items.get(position) regardless.
        if(null != items && items.size() > position){
            imagePath = items.get(position).imagePath;
        }else{
            imagePath = "camera_default";
        }

        // Paths containing the marker show the no-pictures drawable and start no load.
        if(imagePath .contains("camera_default")){
            holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
        }else {
            ImageItem item = items.get(position);
            // The tag is set before the load so the callback can drop a bitmap if this recycled
            // cell has moved on to another path.
            holder.image.setTag(item.imagePath);
            imageLoader.loadImage(context, holder.image, item.thumbnailPath, item.imagePath, bitmapCallback);
        }

        // Both toggles store the position in their tags, and the handlers read it back from there,
        // so they always use the position from this cell's latest getView.
        holder.toggle.setTag(position);
        holder.choosedButton.setTag(position);
        // New listeners are set on every getView and replace the ones from the cell's previous
        // position.
        holder.choosedButton.setOnClickListener(new CheckClickListener(holder.toggle));
        final SelectViewHolder capturedHolder = holder;
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the toggle flips choosedButton by hand and then reports choosedButton's
                // new state.
                if(capturedHolder.choosedButton.isChecked()){
                    capturedHolder.choosedButton.setChecked(false);
                }else{
                    capturedHolder.choosedButton.setChecked(true);
                }
                int p = (Integer)capturedHolder.toggle.getTag();
                // Reports only when the stored position is still inside the current list.
                if(items != null && listener != null && p < items.size()){
                    listener.onCheckChanged(capturedHolder.toggle, p, capturedHolder.choosedButton.isChecked(), capturedHolder.choosedButton);
                }
            }
        });
        // Runs after the listeners are attached. setChecked does not fire an OnClickListener, so
        // restoring state here raises no onCheckChanged call.
        if(selectedItems.contains(items.get(position))){
            holder.toggle.setChecked(true);
            holder.choosedButton.setChecked(true);
        }else{
            holder.toggle.setChecked(false);
            holder.choosedButton.setChecked(false);
        }
        return convertView;
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives (int)(15.0 + 0.5) = 15, and 3 dp
        // gives (int)(4.5 + 0.5) = 5.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Click handler for choosedButton. ToggleButton has already flipped its own state when onClick
     * runs, so that state is copied to the paired toggle and reported.
     */
    private class CheckClickListener implements View.OnClickListener{
        ToggleButton toggle;

        public CheckClickListener(ToggleButton toggle){
            this.toggle = toggle;
        }

        @Override
        public void onClick(View v) {
            if(v instanceof ToggleButton){
                ToggleButton tb = (ToggleButton)v;
                if(tb.isChecked()){
                    toggle.setChecked(true);
                }else{
                    toggle.setChecked(false);
                }
                int p = (Integer)toggle.getTag();
                if(items != null && listener != null && p < items.size()){
                    listener.onCheckChanged(toggle, p, tb.isChecked(), tb);
                }
            }
        }
    }

    /**
     * Reports a tap by the position stored in the tapped ToggleButton's tag. Views that are not
     * ToggleButtons are ignored.
     */
    private class ThumbnailClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v instanceof ToggleButton){
                ToggleButton tb = (ToggleButton)v;
                int p = (Integer)tb.getTag();
                if(items != null && listener != null && p < items.size()){
                    listener.onThumbnailClick(p);
                }
            }
        }
    }

    /**
     * In onCheckChanged, toggle is the cell's toggle and checkButton is its chosen button, so the
     * caller can change either one.
     */
    public interface SelectListener{
        void onThumbnailClick(int position);
        void onCheckChanged(ToggleButton toggle, int position, boolean checked, ToggleButton checkButton);
    }

    public void setListener(SelectListener listener){
        this.listener = listener;
    }

    /**
     * Per-cell cache of views, stored as the convertView tag.
     */
    private class SelectViewHolder{
        public ImageView image;
        public ToggleButton toggle;
        public TextView title;
        public ToggleButton choosedButton;
    }
}
