/*
 * Shows a grid of device images and lets the user tick up to maxNum of them. The grid holds either
 * every image from the ImageFolderLoader folders or, when a "folderName" extra is given, the
 * images in the static folderImages list. Ticked images live in the shared SelectionHolder lists
 * selectedImages and selectedFlags, which the adapter listener and removeSelected keep
 * index-aligned so GalleryActivity can preview and flag them. The buttons and back key route on
 * maxNum: 1 goes to IdentityInfoActivity, 3 to ReportActivity, and other values to
 * SendDynamicActivity or ImageFileActivity. A "data.broadcast.action" broadcast makes the grid
 * redraw.
 */
package com.melsatec.activitys.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.ReportActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.activitys.dynamic.SendDynamicActivity;
import com.melsatec.adapters.SelectImageAdapter;

import app.util2.ImageBucket;
import app.util2.ImageFolderLoader;
import app.util2.SelectionHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.finish_btn)
    LinearLayout finishBtn;

    @BindView(R.id.preview)
    TextView preview;

    @BindView(R.id.folder_name)
    TextView title;

    @BindView(R.id.ok_button)
    TextView okButton;

    @BindView(R.id.myGrid)
    GridView photoGrid;

    @BindView(R.id.select_num)
    TextView selectNum;

    @BindView(R.id.no_photo_text)
    TextView noPhotoText;

    private SelectImageAdapter photoAdapter;

    /**
     * Adapter positions reported to the listener index into this list; in folder mode it is the
     * same list object as folderImages, not a copy.
     */
    private ArrayList<ImageItem> displayedImages;

    /**
     * Static, and replaced with a fresh getBuckets(false) result on every initData.
     */
    public static List<ImageBucket> albumFolders;

    private ImageFolderLoader imageManager;

    String folderName;

    /**
     * Static, so the last value read in initData is what onKeyDown and onClick route on.
     */
    public static int maxNum = 9;

    /**
     * When a folder name is passed, the grid shows whatever this static list holds at that moment,
     * so it must be filled before this activity starts.
     */
    public static ArrayList<ImageItem> folderImages = new ArrayList<ImageItem>();

    @Override
    protected int getLayoutId() {
        return R.layout.album_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        // 取得最大选择数
        maxNum = getIntent().getIntExtra("maxnum", 9);
        Log.e("print", "init: --->"+maxNum );
        // With maxNum 1 or 3 the back arrow is hidden, so those flows leave through cancel, finish
        // or the back key rather than the folder list.
        if (maxNum==1||maxNum==3){
            backBtn.setVisibility(View.INVISIBLE);
        }

        // The receiver registered here is unregistered in onDestroy; it only redraws the grid.
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        registerReceiver(refreshReceiver, intentFilter);
        imageManager = ImageFolderLoader.getInstance();
        imageManager.init(getApplicationContext());
        if (getIntent() != null) {
            folderName = getIntent().getStringExtra("folderName");
        }
        albumFolders = imageManager.getBuckets(false);
        displayedImages = new ArrayList<ImageItem>();
        // With no folder name, all folders are concatenated in bucket order; for example, buckets
        // of 3 and 5 images give grid positions 0 to 7.
        if (folderName == null) {
            for (int i = 0; i < albumFolders.size(); i++) {
                displayedImages.addAll(albumFolders.get(i).imageList);
            }
            title.setText(getString(R.string.photo_album));
        } else {
            title.setText(folderName);
            displayedImages = folderImages;
        }
        // The adapter receives the shared selectedImages list itself, alongside the images to
        // display.
        photoAdapter = new SelectImageAdapter(this, displayedImages, SelectionHolder.selectedImages);
        photoGrid.setAdapter(photoAdapter);
        // noPhotoText takes the grid's place whenever displayedImages is empty.
        photoGrid.setEmptyView(noPhotoText);

        bindAdapterListener();
        // The counter starts from the current size of the shared selection, which can already be
        // non-zero because SelectionHolder's static lists outlive this activity.
        updateSelectCount();
    }

    /**
     * Sets the counter from selectedImages' size. A non-empty selection marks preview and finish
     * as pressed and clickable; an empty one resets only preview, and finishBtn keeps its previous
     * state.
     */
    public void updateSelectCount() {
        if (SelectionHolder.selectedImages.size() > 0) {
            selectNum.setText(SelectionHolder.selectedImages.size() + "");
            preview.setPressed(true);
            finishBtn.setPressed(true);
            preview.setClickable(true);
            finishBtn.setClickable(true);
        }else{
            selectNum.setText(SelectionHolder.selectedImages.size() + "");
            preview.setPressed(false);
            preview.setClickable(false);
        }
    }

    private void bindAdapterListener() {
        photoAdapter.setListener(new SelectImageAdapter.SelectListener() {
                                     @Override
                                     public void onCheckChanged(ToggleButton compoundButton, int position, boolean checked, ToggleButton checkButton) {
                                         // At the limit, every tap unticks both toggles. A tap on
                                         // an already selected image removes it through
                                         // removeSelected. A tap on any other image only shows the
                                         // toast: with maxNum 9 and 9 selected, the count stays 9.
                                         if (SelectionHolder.selectedImages.size() >= maxNum) {
                                             checkButton.setChecked(false);
                                             compoundButton.setChecked(false);
                                             if (!removeSelected(displayedImages.get(position))) {
                                                 Toast.makeText(AlbumActivity.this, getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
                                             }
                                         } else {
                                             if (!checked) {
                                                 compoundButton.setChecked(false);
                                                 // The flag is removed first, at the image's index,
                                                 // while the image is still in selectedImages so the
                                                 // index can be found; this keeps both lists aligned.
                                                 for (int j = 0; j < SelectionHolder.selectedImages.size(); j++) {
                                                     if (SelectionHolder.selectedImages.get(j).equals(displayedImages.get(position))) {
                                                         SelectionHolder.selectedFlags.remove(j);
                                                         break;
                                                     }
                                                 }
                                                 SelectionHolder.selectedImages.remove(displayedImages.get(position));
                                                 selectNum.setText(SelectionHolder.selectedImages.size() + "");
                                             } else {
                                                 compoundButton.setChecked(true);
                                                 // New picks are appended together with a flag of 1,
                                                 // so each image and its flag share one index.
                                                 SelectionHolder.selectedImages.add(displayedImages.get(position));
                                                 SelectionHolder.selectedFlags.add(1);
                                                 selectNum.setText(SelectionHolder.selectedImages.size() + "");
                                             }
                                             updateSelectCount();
                                         }
                                     }

                                     @Override
                                     public void onThumbnailClick(int id) {
                                     }
                                 }
        );
    }

    /**
     * Returns true only if the image was in the selection. The image and its entry in
     * selectedFlags are removed together.
     */
    private boolean removeSelected(ImageItem imageInfo) {
        boolean removed = false;
        if (SelectionHolder.selectedImages.contains(imageInfo)) {
            removed = true;
            // The index must be read before the image is removed; in the reverse order, indexOf
            // would return -1 for an image no longer in the list.
            SelectionHolder.selectedFlags.remove(SelectionHolder.selectedImages.indexOf(imageInfo));
            SelectionHolder.selectedImages.remove(imageInfo);
            selectNum.setText(SelectionHolder.selectedImages.size() + "");
        }
        return removed;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Only redraws the grid from the lists it already holds; it does not reload folders.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            photoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onRestart() {
        // Another screen may have changed the shared selection, so the counter is refreshed when
        // this instance comes back to the front.
        updateSelectCount();
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key routes by maxNum, like the cancel button, but it leaves the selection in
        // place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (maxNum==1){
                intent.setClass(AlbumActivity.this,IdentityInfoActivity.class);
                startActivity(intent);
                finish();
            }else if (maxNum==3) {
                intent.setClass(AlbumActivity.this,ReportActivity.class);
                startActivity(intent);
                finish();
            }else {
                intent.setClass(AlbumActivity.this, ImageFileActivity.class);
                startActivity(intent);
                finish();
            }

        }
        return false;
    }

    @OnClick({R.id.cancel,R.id.back_btn,R.id.preview,R.id.finish_btn})
    public void onClick(View view){
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.back_btn:
                intent.setClass(AlbumActivity.this, ImageFileActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cancel:
                Log.e("print", "cancel: --->"+maxNum );
                // Both lists are cleared together so that they stay index-aligned.
                SelectionHolder.selectedImages.clear();
                SelectionHolder.selectedFlags.clear();
                // Of the cancel routes, only the maxNum 1 case starts the next screen without
                // finishing this one.
                if (maxNum==1){
                    intent.setClass(AlbumActivity.this,IdentityInfoActivity.class);
                    startActivity(intent);
                }
                else if (maxNum==3){
                    finish();
                    intent.setClass(AlbumActivity.this,ReportActivity.class);
                    startActivity(intent);
                }
                else{
                    intent.setClass(AlbumActivity.this,SendDynamicActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.finish_btn:
                // The finish button leaves the selection in SelectionHolder; only the destination
                // depends on maxNum.
                if (maxNum==1){
                    intent.setClass(AlbumActivity.this,IdentityInfoActivity.class);
                    startActivity(intent);
                }
                else if (maxNum==3){
                    intent.setClass(AlbumActivity.this,ReportActivity.class);
                    startActivity(intent);
                }
                else{
                    intent.setClass(AlbumActivity.this,SendDynamicActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
                case R.id.preview:
                    // Preview opens only with a non-empty selection; GalleryActivity parses
                    // "position" as an int, and the value 1 enables its back-key handling.
                    if(SelectionHolder.selectedImages.size()>0) {
                        intent.putExtra("position", "1");
                        intent.putExtra("maxnum", maxNum);
                        intent.putExtra("hubao", true);
                        intent.setClass(AlbumActivity.this, GalleryActivity.class);
                        startActivity(intent);
                        finish();
                    }
                break;
        }
    }
}
