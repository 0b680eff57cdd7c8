/*
 * Feeds a cover-flow banner of rounded image cards from a list of image URLs and presents that
 * list as an endless strip. Every lookup maps the position back into the list with position %
 * size. With three images, position 7 shows index 1. An empty list gives a null item, id 0, and a
 * card with no image loaded. setImages swaps the list and triggers a redraw.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.view.ZQImageViewRoundOval;
import com.melsatec.zhibo.view.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

public class ImageBannerAdapter extends FancyCoverFlowAdapter {
    private Context context;
    private List<String> images;

    public ImageBannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is reported as effectively unbounded, so scrolling never reaches an end. The
        // real indices come from the modulo in the other methods.
        return Integer.MAX_VALUE;

    }

    @Override
    public Object getItem(int position) {
        // The count is unbounded, so positions wrap around the image list
        if (images.size() == 0) {
            return null;
        }
        return images.get(position % images.size());
    }

    @Override
    public long getItemId(int position) {

        if (images.size() == 0) {
            return 0;
        }
        // The id repeats every size positions, so cards showing the same image share an id.
        return position % images.size();
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup viewGroup) {
        // A fresh view is inflated on each call, and reusableView is not consulted. Each card is
        // sized to 90 by 120 dp through Gallery layout params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ly_imageview, null);
        TextView text = (TextView) contentView.findViewById(R.id.tv_num);
        contentView.setLayoutParams(new Gallery.LayoutParams(ImageLoader.dpToPx(context, 90), ImageLoader.dpToPx(context, 120)));
        ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) contentView.findViewById(R.id.image);
        imageView.setType(ZQImageViewRoundOval.TYPE_ROUND);
        imageView.setRoundRadius(30);
        // This check guards the modulo below, which would divide by zero on an empty list.
        if (images.size() > 0) {
            Glide.with(context).load(images.get(position % images.size())).placeholder(R.drawable.face)
                    .override(ImageLoader.dpToPx(context, 50), ImageLoader.dpToPx(context, 90))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade(1000)
                    .into(imageView);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The label shows the position's last digit, not the image index. Position 23 shows 3
            // however many images there are.
            text.setText((position % 10) + "");
        }
        return contentView;
    }
}
