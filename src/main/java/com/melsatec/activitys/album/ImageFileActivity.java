/*
 * Lists image folders in a vertical RecyclerView through FolderAdapter, which receives this
 * activity for both of its constructor arguments. Leaving through cancel or the back key clears
 * both SelectionHolder lists together, so any images picked so far are dropped.
 */
package com.melsatec.activitys.album;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.FolderAdapter;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.util2.SelectionHolder;

public class ImageFileActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    FolderAdapter folderAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.image_file_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        // Fixed size tells RecyclerView that changes to the rows do not resize the list itself.
        recycleView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        // Row spacing comes from SpaceItemDecoration2, and DefaultItemAnimator animates row
        // changes.
        recycleView.addItemDecoration(new SpaceItemDecoration2());
        recycleView.setItemAnimator(new DefaultItemAnimator());
        folderAdapter = new FolderAdapter(ImageFileActivity.this, ImageFileActivity.this);
        recycleView.setAdapter(folderAdapter);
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

    @OnClick(R.id.cancel)
    public void onClick(){
        // Both lists are cleared together so that selectedImages and selectedFlags never fall out
        // of step.
        SelectionHolder.selectedImages.clear();
        SelectionHolder.selectedFlags.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the selection and closes this screen; every other key is consumed by
        // returning true without any action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SelectionHolder.selectedImages.clear();
            SelectionHolder.selectedFlags.clear();
            finish();
        }
        return true;
    }

}
