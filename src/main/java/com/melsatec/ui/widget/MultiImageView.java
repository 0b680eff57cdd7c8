/*
 * Lays out a list of photos as one sized image or a grid of square cells, with images loaded
 * through Glide. setList stores the list and, once the static containerWidth is known, works out
 * the cell and single-image sizes and the shared LayoutParams before buildLayout rebuilds the
 * child views. While the width is still 0, onMeasure takes it from an EXACTLY measure spec and
 * calls setList again. Each cell passes taps, with its list position, to the registered
 * OnItemClickListener.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.PhotoInfo;
import com.melsatec.ui.ImageLoader;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class MultiImageView extends LinearLayout {
    /**
     * Static, so every instance shares one width. It is set only once, by the first measure that
     * resolves a nonzero width, and later instances reuse it without taking it from their own
     * measure.
     */
    public static int containerWidth = 0;

    private List<PhotoInfo> imageList;

    /**
     * Built by initLayoutParams and shared by all grid cells. itemParams has no margin and is used
     * for the first cell of a row; spacedParams adds itemSpacing on the left.
     */
    private LinearLayout.LayoutParams rowParams, wrapParams, spacedParams, itemParams;

    private int itemSize = 0;           //多图时每个单元格的边长
    private int itemSpacing = ImageLoader.dpToPx(getContext(), 3);       //单元格之间的尺寸，间隔

    /**
     * buildLayout sets this to 2 for exactly four images and to 3 otherwise. createImageView reads
     * it to find the first cell of each row.
     */
    private int columnCount = 3;            //每行显示的item数量

    private int singleImageSize;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Throws IllegalArgumentException on a null list. With containerWidth 300 and an itemSpacing
     * of 6, itemSize is (300 - 12) / 3 = 96, which leaves room for three cells and two gaps, and
     * singleImageSize is 200. Without a width the sizes stay unset and buildLayout only adds a
     * placeholder.
     */
    public void setList(List<PhotoInfo> list) throws IllegalArgumentException {
        if (list == null) throw new IllegalArgumentException("imageList is null...");

        imageList = list;

        if (containerWidth > 0) {
            itemSize = (containerWidth - itemSpacing * 2) / 3;
            singleImageSize = containerWidth * 2 / 3;
            initLayoutParams();
        }
        buildLayout();
    }


    /**
     * Picks up the container width on the first measure and builds the layout with it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (containerWidth == 0) {
            int width = resolveSpecSize(widthMeasureSpec);       //resolve the final size of the measure
            if (width > 0) {
                containerWidth = width;
                // Calls setList again so the sizes and rows are built now that the width is known.
                // An empty or unset list waits for a later setList call.
                if (imageList != null && imageList.size() > 0) {
                    setList(imageList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * calculate the size from a measure spec
     */
    private int resolveSpecSize(int measureSpec) {
        // Only EXACTLY gives back the spec size. Because result starts at 0, Math.min under
        // AT_MOST gives 0 for any non-negative size, and UNSPECIFIED leaves 0, so in those modes
        // onMeasure keeps waiting for a width.
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize =  View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:

                break;
        }
        return result;
    }

    /**
     * preset LayoutParams
     */
    private void initLayoutParams() {
        wrapParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        itemParams = new LayoutParams(itemSize, itemSize);
        spacedParams = new LayoutParams(itemSize, itemSize);
        spacedParams.setMargins(itemSpacing, 0, 0, 0);

        rowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void buildLayout() {
        setOrientation(VERTICAL);
        // Removes the old children first, so each setList call rebuilds the layout instead of
        // adding to it.
        removeAllViews();
        if (containerWidth == 0) {
            // Adds an empty placeholder child until onMeasure learns the width and calls setList
            // again.
            addView(new View(getContext()));
            return;
        }
        if (imageList == null || imageList.size() == 0)return;
        if (imageList.size() == 1) {                //single image
            addView(createImageView(0, false));
            return;
        }

        int totalCount = imageList.size();
        if (totalCount == 4) {              //Four images will be layout into 2 * 2 instead of an row of 3 and another of 1
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        LinearLayout linearLayout =null;
        // Rounds up: 7 images in 3 columns give 2 + 1 = 3 rows.
        int rowCount = totalCount / columnCount + (totalCount % columnCount > 0 ? 1 : 0); //line number of layout
        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setLayoutParams(rowParams);
            if (rowCursor != 0) {
                linearLayout.setPadding(0,itemSpacing,0,0);
            }

            // This local hides the field and holds the number of cells in this row. Only the last
            // row can be short: for 7 images it holds 7 % 3 = 1 cell and every other row holds 3.
            int columnCount = totalCount % this.columnCount == 0 ? this.columnCount : totalCount % this.columnCount;
            if (rowCursor != rowCount - 1) {
                columnCount = this.columnCount;
            }
            addView(linearLayout);

            // With 3 columns, row 2 starts at list position 6.
            int rowOffset = rowCursor * this.columnCount;           //line offset
            for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                int position = columnCursor + rowOffset;
                linearLayout.addView(createImageView(position,true));
            }

        }
    }

    /**
     * Grid cells are square, center-cropped and loaded straight into the view. The single image is
     * returned at once without its own LayoutParams; its size, id, listener and bitmap are set
     * only when Glide delivers the bitmap.
     */
    private ImageView createImageView(final int position,boolean isMultiImage) {

        //get item down from ArrayList
        final PhotoInfo photoInfo = imageList.get(position);

        //Set ImageView and LayoutParams
        final ImageView imageView = new ColorFilterImageView(getContext());
        if (isMultiImage){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // In a three-column grid, positions 0, 3 and 6 start a row and take no left margin.
            if (position % columnCount == 0) {
                imageView.setLayoutParams(itemParams);
            } else {
                imageView.setLayoutParams(spacedParams);
            }
            // The id comes from the hash of the URL, so two photos with the same URL get the same
            // id.
            imageView.setId(photoInfo.getUrl().hashCode());
            imageView.setOnClickListener(new ItemClickListener(position));
            imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));
            //set image
            Glide.with(getContext())
                    .load(photoInfo.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }else{
            Glide.with(getContext())
                    .load(photoInfo.getUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            int imgWidth = bitmap.getWidth();
                            int imgHeight = bitmap.getHeight();
                            int viewWidth = 0;
                            int viewHeight = 0;
                            // With singleImageSize 200: an image more than three times as tall as
                            // it is wide gets 100 x 166; one wider than tall gets 133 x 88;
                            // otherwise the width is 100 and the aspect is kept, so a 400 x 600
                            // bitmap gets 100 x 150.
                            if (imgHeight > 3 * imgWidth) {           //长图，剪裁
                                viewWidth = singleImageSize / 2;
                                viewHeight = viewWidth * 5 / 3;
                            } else if (imgHeight < imgWidth) {              //宽图，剪裁
                                viewWidth = singleImageSize * 2 / 3;
                                viewHeight = viewWidth * 2 / 3;
                            } else {                                        //正常image
                                viewWidth = singleImageSize / 2;
                                viewHeight = viewWidth * imgHeight / imgWidth;
                            }
                            imageView.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
                            imageView.setId(photoInfo.getUrl().hashCode());
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setOnClickListener(new ItemClickListener(position));
                            imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));
                            imageView.setImageBitmap(bitmap);
                        }
                    });

        }


        return imageView;
    }

    /**
     * Holds the list position from when the cell was created, so a tap reports the index the cell
     * had when the layout was built.
     */
    private class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v,position);
            }
        }
    }

    //click event listener
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

}
