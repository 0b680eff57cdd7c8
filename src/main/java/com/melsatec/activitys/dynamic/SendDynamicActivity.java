/*
 * Composes and posts a dynamic. initData loads the saved location and sets up the picture grid,
 * whose add cell opens the album; the picks live in the static SelectionHolder, which the grid
 * shows again in onResume. send checks the input, uploads the picks through PhotoUploader, and
 * calls post only when the upload is done. post sends the text, the location or an empty string,
 * and the joined URLs. sending blocks a second send until a result or an upload failure, and
 * finish empties SelectionHolder on every exit.
 */
package com.melsatec.activitys.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.album.AlbumActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.PickedImageAdapter;
import com.melsatec.ui.LoadingDialog;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util2.PhotoUploader;
import app.util2.SelectionHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发动态: text, the user's location (switch_button shows or hides it) and up to 9 pictures
 * picked in AlbumActivity (maxnum 9; the album comes back here with startActivity and leaves the
 * picks in SelectionHolder). Send uploads the pictures, then postFeed with their URLs under
 * "imgs"; a dynamic with neither text nor picture is refused.
 */
public class SendDynamicActivity extends BaseActivity {

    /**
     * The cap is given both to the grid adapter and to the album as maxnum.
     */
    private static final int MAX_NUM = 9;

    ImageView backBtn;
    TextView send;
    EditText editText;
    TextView locationTxt;
    GridView noScrollgridview;
    ImageView switchButton;

    private PickedImageAdapter adapter;
    /**
     * Comes from the saved user info and may be empty or null; then the no-location text is shown
     * and an empty string is posted.
     */
    private String location;
    private boolean showLocation = true;
    /**
     * True from the start of an upload until the post result or an upload failure; taps on send in
     * that time are ignored.
     */
    private boolean sending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_dynamic;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        location = PrefsUtil.loadUserInfo(this).getLocation();
        showLocation();
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocation = !showLocation;
                showLocation();
            }
        });
        adapter = new PickedImageAdapter(this, MAX_NUM);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts; taps on picked pictures do nothing here.
                if (adapter.isAddCell(position)) {
                    Intent intent = new Intent(SendDynamicActivity.this, AlbumActivity.class);
                    intent.putExtra("maxnum", MAX_NUM);
                    startActivity(intent);
                }
            }
        });
    }

    private void showLocation() {
        // A hidden or empty location shows the no-location text, and the switch's selected state
        // follows showLocation.
        locationTxt.setText(showLocation && !TextUtils.isEmpty(location) ? location : getString(R.string.community_no_location));
        switchButton.setSelected(showLocation);
    }

    /** Shows the pictures the album left in SelectionHolder. */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.send:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        if (sending) {
            return;
        }
        final String content = editText.getText().toString().trim();
        // Whitespace-only text counts as empty, so a post without text needs at least one picked
        // picture.
        if (content.length() == 0 && SelectionHolder.selectedImages.isEmpty()) {
            AppUtils.showToast("发送内容不能为空！");
            return;
        }
        sending = true;
        LoadingDialog.show();
        PhotoUploader.upload(this, SelectionHolder.selectedImages, new PhotoUploader.Callback() {
            @Override
            public void onDone(List<String> urls) {
                post(content, urls);
            }

            @Override
            public void onFailed(String msg) {
                sending = false;
                LoadingDialog.dismiss();
                AppUtils.showToast("上传出错,请重新上传");
            }
        });
    }

    private void post(String content, List<String> urls) {
        Map<String, String> params = new HashMap<>();
        // The URLs are joined with commas, so [a, b] gives "a,b" and an empty list gives an empty
        // string.
        params.put("imgs", TextUtils.join(",", urls));
        ApiRequests.postFeed(content, showLocation && location != null ? location : "", params, new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                sending = false;
                LoadingDialog.dismiss();
                if (result.success) {
                    AppUtils.showToast("发布成功");
                    // RESULT_OK tells a caller that started this screen for a result that a
                    // dynamic was posted; finish then clears the picks.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.showToast(result.errMsg);
                }
            }
        });
    }

    /** Leaving the screen (sent, back or cancelled) drops the picks, so the next dynamic starts empty. */
    @Override
    public void finish() {
        SelectionHolder.selectedImages.clear();
        SelectionHolder.selectedFlags.clear();
        SelectionHolder.selectedTypes.clear();
        SelectionHolder.imageCount = 0;
        super.finish();
    }
}
