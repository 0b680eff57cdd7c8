/*
 * Full-screen viewer for one picture: start() packs the url into the intent, and initData reads it
 * back, loads it into the PhotoView and closes the screen on a tap.
 */
package com.melsatec.activitys.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One picture full screen (extra "url"), zoomable; a tap closes it.
 */
public class ShowBigImageActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, else startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image;
    }

    @Override
    public boolean useDefaultTitle() {
        // Returns false to opt out of BaseActivity's default title.
        return false;
    }

    @Override
    protected void initData() {
        PhotoView image = (PhotoView) findViewById(R.id.big_image);
        // R.drawable.face is the fallback drawable handed to ImageLoader along with the url.
        ImageLoader.displayImage(this, image, getIntent().getStringExtra("url"), R.drawable.face);
        image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
