/*
 * Pages through the images currently in SelectionHolder.selectedImages, one full-screen PhotoView
 * per image, and lets the user untick or re-tick each one with the choosedbt toggle. Unticking
 * only sets that image's entry in selectedFlags to 0. The back key (when opened with position 1),
 * the back button and the finish button then remove every image flagged 0 from both shared lists.
 * Back reopens AlbumActivity with the same maxnum, and finish goes on to the screen that maxNum
 * selects. selectedCount tracks the ticked pages and is checked against maxNum.
 */
package com.melsatec.activitys.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.melsatec.ui.ViewPagerFixed;

import app.api.AppUtils;

import app.util2.ImageBucket;
import app.util2.ImageFolderLoader;
import app.util2.SelectionHolder;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.choosedbt)
    ToggleButton choosedbt;
    @BindView(R.id.select_num)
    TextView selectNum;
    @BindView(R.id.finish_btn)
    LinearLayout finishBtn;
    @BindView(R.id.gallery01)
    ViewPagerFixed pager;

    public static List<ImageBucket> folders;

    private ImageFolderLoader imageManager;
    private ArrayList<ImageItem> allImages;

    private PhotoPagerAdapter pagerAdapter;
    /**
     * Parsed from the "position" extra, which must be present because parseInt of a missing value
     * throws; only the value 1 turns on back-key handling.
     */
    private int position;
    /**
     * Index of the page on screen, which is also the index into selectedImages and selectedFlags
     * because the pages are built in selection order.
     */
    private int currentIndex = 0;
    private ArrayList<View> pageViews = null;

    /**
     * Set to the selection's size by updateSelectCount only when the selection is non-empty;
     * otherwise it stays 0.
     */
    public int selectedCount = 0;

    public int maxNum = 9;

    /**
     * setChecked here calls choosedbt's change listener, but the state it passes matches the flag,
     * so toggleSelection changes nothing except the counter text.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;

            //判断是否还在编辑状态
            if (SelectionHolder.selectedFlags.get(currentIndex) == 0) {
                choosedbt.setChecked(false);
            } else {
                choosedbt.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_camera_gallery;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        position = Integer.parseInt(intent.getStringExtra("position"));
        maxNum = intent.getIntExtra("maxnum", 9);
        // This runs before any page exists, so selectedCount starts equal to the number of
        // selected images.
        updateSelectCount();
        imageManager = ImageFolderLoader.getInstance();
        imageManager.init(getApplicationContext());
        folders = imageManager.getBuckets(false);

        allImages = new ArrayList<ImageItem>();
        for (int i = 0; i < folders.size(); i++) {
            allImages.addAll(folders.get(i).imageList);
        }

        pager.addOnPageChangeListener(pageChangeListener);

        // One page is created per selected image, in list order.
        for (int i = 0; i < SelectionHolder.selectedImages.size(); i++) {
            addPageView(SelectionHolder.selectedImages.get(i).getBitmap());
        }

        // With an empty selection, pageViews stays null and the adapter reports zero pages.
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

        // The "ID" extra picks the starting page, defaulting to 0; AlbumActivity's preview does
        // not pass it.
        int id = intent.getIntExtra("ID", 0);
        pager.setCurrentItem(id);
        // The toggle listener is attached only after the starting page is set.
        choosedbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                toggleSelection(isChecked);

            }
        });

    }

    private void addPageView(Bitmap bitmap) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(Color.BLACK);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(img);
    }

    /**
     * Does nothing for an empty selection, which leaves selectedCount and the counter unchanged.
     */
    public void updateSelectCount() {
        if (SelectionHolder.selectedImages.size() > 0) {
            selectNum.setText(SelectionHolder.selectedImages.size() + "");
            selectedCount = SelectionHolder.selectedImages.size();
            finishBtn.setPressed(true);
            finishBtn.setClickable(true);
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with position 1 is handled; every other key, and back with any other
        // position, just returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && position == 1) {
            // Removes images flagged 0 while keeping the two lists aligned. Flags [1,0,1] go: j 0
            // to 1, the middle entry is removed, then j 1 to 2, which equals the size, so the loop
            // ends with two images.
            int j = 0;
            while (SelectionHolder.selectedImages.size() > 0) {
                if (SelectionHolder.selectedFlags.get(j) == 0) {
                    SelectionHolder.selectedImages.remove(j);
                    SelectionHolder.selectedFlags.remove(j);
                    // imageCount is lowered once for each image removed.
                    SelectionHolder.imageCount--;
                } else {
                    j++;
                }
                if (j >= SelectionHolder.selectedImages.size()) {
                    break;
                }
            }
            // Once the selection is empty, any registered AlbumActivity receiver is told to redraw
            // its grid.
            if (SelectionHolder.selectedImages.size() == 0) {
                sendBroadcast(new Intent("data.broadcast.action"));
            }
            finish();
            Intent intent = new Intent();
            // No folderName extra is passed, so AlbumActivity shows every folder's images.
            intent.setClass(GalleryActivity.this, AlbumActivity.class);
            intent.putExtra("maxnum", maxNum);
            intent.putExtra("hubao", true);
            startActivity(intent);
            return true;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Ticking a page whose flag is 0 when selectedCount has reached maxNum shows the toast and
     * unticks the toggle again. For example, with maxNum 3 and count 3, the second callback sees
     * flag 0 and changes nothing. Ticking an already-flagged page only refreshes the counter.
     * Unticking lowers the count but never below 0.
     */
    private void toggleSelection(boolean isChecked) {
        if (isChecked) {
            if (selectedCount >= maxNum && SelectionHolder.selectedFlags.get(currentIndex) != 1) {
                AppUtils.showToast("超出可选图片张数");
                choosedbt.setChecked(false);
            } else {
                if (SelectionHolder.selectedFlags.get(currentIndex) != 1) {
                    SelectionHolder.selectedFlags.set(currentIndex, 1);
                    selectedCount++;
                }
                selectNum.setText(selectedCount + "");
            }
        } else {
            if (SelectionHolder.selectedFlags.get(currentIndex) != 0) {
                SelectionHolder
                        .selectedFlags.set(currentIndex, 0);
                if (selectedCount > 0) {
                    selectedCount--;
                } else {
                    selectedCount = 0;
                }
            }
            selectNum.setText(selectedCount + "");
        }
    }

    @OnClick({R.id.back_btn, R.id.finish_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                int i = 0;
                // 移除预览中取消选中的图片
                while (SelectionHolder.selectedImages.size() > 0) {
                    if (SelectionHolder.selectedFlags.get(i) == 0) {
                        SelectionHolder.selectedImages.remove(i);
                        SelectionHolder.selectedFlags.remove(i);
                        SelectionHolder.imageCount--;
                    } else {
                        i++;
                    }
                    if (i >= SelectionHolder.selectedImages.size()) {
                        break;
                    }
                }
                if (SelectionHolder.selectedImages.size() == 0) {
                    sendBroadcast(new Intent("data.broadcast.action"));
                }
                finish();
                Intent intent = new Intent();
                intent.setClass(GalleryActivity.this, AlbumActivity.class);
                intent.putExtra("maxnum", maxNum);
                intent.putExtra("hubao", true);
                startActivity(intent);

                break;
            // Removes unticked images the same way as the back button but sends no broadcast, then
            // routes by maxNum as AlbumActivity's finish button does.
            case R.id.finish_btn:
                int j = 0;
                while (SelectionHolder.selectedImages.size() > 0) {
                    if (SelectionHolder.selectedFlags.get(j) == 0) {
                        SelectionHolder.selectedImages.remove(j);
                        SelectionHolder.selectedFlags.remove(j);
                        SelectionHolder.imageCount--;
                    } else {
                        j++;
                    }
                    if (j >= SelectionHolder.selectedImages.size()) {
                        break;
                    }
                }

                Intent intent1 = new Intent();
                if (maxNum == 1) {
                    intent1.setClass(GalleryActivity.this, IdentityInfoActivity.class);
                    startActivity(intent1);
                } else if (maxNum == 3) {
                    intent1.setClass(GalleryActivity.this, ReportActivity.class);
                    startActivity(intent1);
                } else {
                    intent1.setClass(GalleryActivity.this, SendDynamicActivity.class);
                    startActivity(intent1);
                }
                finish();
                break;

        }
    }

    /**
     * pageCount is fixed when the list is passed in, so views added to the list later are not
     * counted until setPageViews is called again.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;
        private int pageCount;

        public PhotoPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            pageCount = pageViews == null ? 0 : pageViews.size();
        }

        public void setPageViews(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            pageCount = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page whenever the data set changes.
            return POSITION_NONE;
        }

        /**
         * Positions run from 0 to pageCount minus 1, so the modulo leaves the index unchanged.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(pageViews.get(position % pageCount));
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * The page view is inserted at child index 0 and returned as its key; isViewFromObject
         * then matches the view by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPagerFixed) container).addView(pageViews.get(position % pageCount), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageViews.get(position % pageCount);
        }


    }


}
