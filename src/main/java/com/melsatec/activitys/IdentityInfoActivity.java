/*
 * Collects and submits the real-name certification. initData wires the fields and buttons and asks
 * for any earlier data, onResume moves the album's pick from the shared SelectionHolder into
 * photoPath, and submit checks the inputs before uploading. The upload answers on an OkHttp
 * thread, so answer moves back to the main thread to close the loading dialog and then either
 * opens the success screen or asks for a retry. The shared selection is cleared before the album
 * opens and after a success, so a stale pick is not reused.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.album.AlbumActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.activity.RenzhengSuccessActivity;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.HttpApi;
import app.api.ResultCallback;
import app.util2.AssetBitmapLoader;
import app.util2.SelectionHolder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证: real name, ID card number and one ID photo picked in AlbumActivity (maxnum 1; the
 * album comes back here with startActivity and leaves the pick in SelectionHolder), sent together
 * to uploadPhotoes by HttpApi.uploadPhoto. The server's decision comes later as the
 * CertificationResult push (MessageRouter stores it); an accepted request opens
 * RenzhengSuccessActivity. getCertifiData fills in what was sent before.
 */
public class IdentityInfoActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText cardEdit;
    private ImageView photoView;
    /**
     * Null until a photo is picked, and submit refuses to send without it.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_info;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        nameEdit = (EditText) findViewById(R.id.identity_name);
        cardEdit = (EditText) findViewById(R.id.identity_card);
        photoView = (ImageView) findViewById(R.id.identity_photo_img);
        ((TCActivityTitle) findViewById(R.id.identity_back)).setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.identity_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the previous pick first, so onResume can only find what is chosen in
                // this visit to the album.
                clearSelection();
                Intent intent = new Intent(IdentityInfoActivity.this, AlbumActivity.class);
                intent.putExtra("maxnum", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.identity_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ApiRequests.getCertifiData(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // Fills the form only if the name is still empty, so text typed before the answer
                // arrived is not overwritten; optString gives an empty string for a missing key.
                if (response.success && TextUtils.isEmpty(nameEdit.getText())) {
                    JSONObject data = response.data.asJsonObject();
                    nameEdit.setText(data.optString("RealName"));
                    cardEdit.setText(data.optString("IdCard"));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent when this screen is brought back with a
        // new one.
        setIntent(intent);
    }

    /** Shows the photo picked in the album, if any. */
    @Override
    protected void onResume() {
        super.onResume();
        // With nothing picked, the earlier photoPath is kept.
        if (SelectionHolder.selectedImages.isEmpty()) {
            return;
        }
        ImageItem item = SelectionHolder.selectedImages.get(0);
        // A camera shot is held only as a bitmap: it is written to a file for the upload.
        photoPath = item.imagePath != null ? item.imagePath
                : AssetBitmapLoader.saveBitmap(item.getBitmap(), "identity_" + System.currentTimeMillis());
        photoView.setImageBitmap(item.getBitmap());
    }

    private void submit() {
        final String name = nameEdit.getText().toString().trim();
        // Upper-cased so a trailing lowercase x becomes X. Only the length is checked: 17 or 19
        // characters are refused, but any 18 pass.
        String card = cardEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast("请输入真实姓名");
        } else if (card.length() != 18) {
            AppUtils.showToast("请输入正确的身份证号码");
        } else if (photoPath == null) {
            AppUtils.showToast("请上传身份证照片");
        } else {
            LoadingDialog.show();
            // Lower-casing first makes photo.PNG give png; every other ending, such as .jpeg, is
            // sent as jpg.
            String ext = photoPath.toLowerCase().endsWith(".png") ? "png" : "jpg";
            HttpApi.uploadPhoto(name, card, photoPath, ext, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure counts as code -1, the same as a bad answer.
                    answer(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code;
                    try {
                        // A body that is not JSON, or that has no Code, throws JSONException and
                        // is treated as -1.
                        code = new JSONObject(response.body().string()).getInt("Code");
                    } catch (JSONException e) {
                        code = -1;
                    }
                    answer(code);
                }
            });
        }
    }

    /** On the main thread: 0 opens the success screen, anything else asks to try again. */
    private void answer(final int code) {
        // The upload callbacks run off the main thread, so the dialog and screen changes are
        // posted here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                if (code == 0) {
                    // Cleared so the ID photo is not still selected the next time the album opens.
                    clearSelection();
                    startActivity(new Intent(IdentityInfoActivity.this, RenzhengSuccessActivity.class));
                    finish();
                } else {
                    AppUtils.showToast("提交失败，请重试");
                }
            }
        });
    }

    private static void clearSelection() {
        // The three lists and the count are reset together so SelectionHolder stays consistent.
        SelectionHolder.selectedImages.clear();
        SelectionHolder.selectedFlags.clear();
        SelectionHolder.selectedTypes.clear();
        SelectionHolder.imageCount = 0;
    }
}
