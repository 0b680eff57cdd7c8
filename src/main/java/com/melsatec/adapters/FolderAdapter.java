/*
 * Lists album folders from the static AlbumActivity.albumFolders, using each folder's first image
 * as its cover along with the bucket name and image count. Covers load through AsyncImageLoader,
 * and the shared callback checks the ImageView tag before it applies a bitmap. Tapping a folder
 * puts its image list in AlbumActivity.folderImages, starts AlbumActivity with the folder name as
 * an extra, and finishes the given activity.
 */
package com.melsatec.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.album.AlbumActivity;

import app.util.AsyncImageLoader;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Log tag taken from the runtime class name.
     */
    final String tag = getClass().getSimpleName();

    private Intent intent;

    private Context context;

    private Activity activity;

    /**
     * One callback shared by every row. It expects params[0] to be the local image path, which is
     * compared with the tag that onBindViewHolder set on the view.
     */
    AsyncImageLoader.ImageCallback bitmapCallback = new AsyncImageLoader.ImageCallback() {
        @Override
        public void imageLoaded(ImageView iv, Bitmap bmp, Object... params) {
            if (iv == null || bmp == null) {
                Log.e(tag, "callback, bmp null");
                return;
            }
            // only show the bitmap if the view still belongs to the same image
            String localFile = (String) params[0];
            if (localFile != null && localFile.equals(iv.getTag())) {
                iv.setImageBitmap(bmp);
            } else {
                Log.e(tag, "callback, bmp not match");
            }
        }
    };

    AsyncImageLoader imageLoader;

    public FolderAdapter(Context context, Activity activity){
        // The loader is created before setup, so it exists before the first bind.
        imageLoader = new AsyncImageLoader();
        setup(context, activity);
    }

    public void setup(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Casts the context to Activity, so the adapter must be built with an Activity context or
        // this line throws ClassCastException.
        this.intent = ((Activity) this.context).getIntent();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(createItemView(parent, R.layout.folder_item_view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        folderViewHolder.fileImage.setAdjustViewBounds(true);
        folderViewHolder.fileImage.setScaleType(ImageView.ScaleType.FIT_XY);
        String imagePath;
        // A folder with a null imageList gets the placeholder cover, and its name and count views
        // keep whatever text they already had.
        if (AlbumActivity.albumFolders.get(position).imageList != null) {
            // The first image becomes the cover, so an empty imageList throws
            // IndexOutOfBoundsException here.
            imagePath = AlbumActivity.albumFolders.get(position).imageList.get(0).imagePath;
            folderViewHolder.folderName.setText(AlbumActivity.albumFolders.get(position).bucketName);
            folderViewHolder.pictureCount.setText("(" + AlbumActivity.albumFolders.get(position).count + ")");
        } else {
            imagePath = "android_hybrid_camera_default";
        }

        // Any path containing the marker text, including the fallback set above, shows the
        // no-pictures drawable and starts no load.
        if (imagePath.contains("android_hybrid_camera_default")) {
            folderViewHolder.fileImage.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            ImageItem item = AlbumActivity.albumFolders.get(position).imageList.get(0);
            // The tag is set before the load starts so the callback can tell whether this recycled
            // view still wants this path.
            folderViewHolder.fileImage.setTag(item.imagePath);
            imageLoader.loadImage(context, folderViewHolder.fileImage, item.thumbnailPath, item.imagePath, bitmapCallback);
        }

        // A new listener is made on every bind and captures this bind's position.
        folderViewHolder.itemView.setOnClickListener(new FolderItemClickListener(position, intent));
    }

    @Override
    public int getItemCount() {
        // The row count mirrors the static list, so changes to albumFolders appear only after the
        // adapter is notified.
        return AlbumActivity.albumFolders.size();
    }

    private class FolderItemClickListener implements View.OnClickListener {

        private int position;

        private Intent intent;

        public FolderItemClickListener(int position, Intent intent){
            this.position = position;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            // Hands the folder's images to AlbumActivity through a static field before starting
            // it. The raw cast needs imageList to be an ArrayList at runtime.
            AlbumActivity.folderImages = (ArrayList) AlbumActivity.albumFolders.get(position).imageList;
            Intent newIntent = new Intent();
            newIntent.putExtra("folderName", AlbumActivity.albumFolders.get(position).bucketName);
            newIntent.setClass(context, AlbumActivity.class);
            context.startActivity(newIntent);
            // When activity is null, the current screen stays on the back stack under the new
            // AlbumActivity.
            if(activity != null){
                activity.finish();
            }
        }
    }

    /**
     * The three fields are filled by ButterKnife.bind through
     * FolderAdapter$FolderViewHolder_ViewBinding.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.file_image)
        ImageView fileImage;

        @BindView(R.id.folder_name)
        TextView folderName;

        @BindView(R.id.picture_count)
        TextView pictureCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private View createItemView(ViewGroup parent, int layoutId) {
        // attachToRoot is false so the parent supplies layout params but RecyclerView adds the
        // view itself.
        return LayoutInflater.from(parent.getContext()).inflate(
                layoutId, parent, false);
    }
}
