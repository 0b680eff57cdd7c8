/*
 * Builds one report from shared picture selection state and a chosen reason, and sends it in two
 * steps. First PhotoUploader turns the selected images into URLs, then report sends them with the
 * reason and its text. The picks live in SelectionHolder, which the album screen fills. That is
 * why onResume redraws the grid and finish empties the holder. The sending flag spans both
 * asynchronous steps and blocks a second submit until either step fails or the report answers.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.album.AlbumActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.PickedImageAdapter;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util2.PhotoUploader;
import app.util2.SelectionHolder;

import java.util.List;

/**
 * 举报 the user of the extra "userId": a reason (radiogroup; repType 1 to 3) with its own
 * description (edit_rb1..3) and up to 3 evidence pictures picked in AlbumActivity (maxnum 3; the
 * album comes back here with startActivity). Submit (the title's right button) uploads the
 * pictures, then report with their URLs; success shows success_tip and closes the screen.
 */
public class ReportActivity extends BaseActivity {

    /**
     * Caps the grid's adapter and the album's selection alike, so the two agree on how many
     * pictures fit.
     */
    private static final int MAX_NUM = 3;

    RadioGroup radioGroup;
    EditText editText1;
    EditText editText2;
    EditText editText3;
    TCActivityTitle tcActivityTitle;
    GridView noScrollgridview;
    FrameLayout successTip;

    private PickedImageAdapter adapter;
    /**
     * True from the start of the upload until the report answers or the upload fails. It only
     * changes on the thread running these callbacks.
     */
    private boolean sending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        tcActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tcActivityTitle.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        adapter = new PickedImageAdapter(this, MAX_NUM);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell opens the album; tapping an existing picture does nothing.
                if (adapter.isAddCell(position)) {
                    Intent intent = new Intent(ReportActivity.this, AlbumActivity.class);
                    intent.putExtra("maxnum", MAX_NUM);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album returns to this screen with startActivity and writes its picks into
        // SelectionHolder, so the grid must redraw from that shared state each time the screen is
        // shown.
        adapter.notifyDataSetChanged();
    }

    private void submit() {
        // Ignores taps on submit while a report is in flight, so duplicates are not sent.
        if (sending) {
            return;
        }
        final String repType;
        final EditText description;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb1:
                repType = "1";
                description = editText1;
                break;
            case R.id.rb2:
                repType = "2";
                description = editText2;
                break;
            case R.id.rb3:
                repType = "3";
                description = editText3;
                break;
            // With no reason chosen, the toast shows and sending stays false, so submit can be
            // tried again.
            default:
                AppUtils.showToast(getString(R.string.report_choose_reason));
                return;
        }
        // Set only after validation, before any asynchronous work starts.
        sending = true;
        LoadingDialog.show();
        // Uploads whatever SelectionHolder holds now; with no pictures, the joined URL string is
        // empty.
        PhotoUploader.upload(this, SelectionHolder.selectedImages, new PhotoUploader.Callback() {
            @Override
            public void onDone(List<String> urls) {
                // URLs are sent as one comma-joined string, for example "u1,u2" for two pictures.
                ApiRequests.report(getIntent().getStringExtra("userId"), repType,
                        description.getText().toString().trim(), TextUtils.join(",", urls), new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse result) {
                                // Cleared before the outcome is checked, so a failed report can be
                                // submitted again.
                                sending = false;
                                LoadingDialog.dismiss();
                                if (result.success) {
                                    successTip.setVisibility(View.VISIBLE);
                                    // The tip stays visible for 1500 ms before the screen closes;
                                    // finish then also empties the selection.
                                    successTip.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1500);
                                } else {
                                    AppUtils.showToast(result.errMsg);
                                }
                            }
                        });
            }

            @Override
            public void onFailed(String msg) {
                // A failed upload sends no report at all; the picks stay, so a retry uploads them
                // again.
                sending = false;
                LoadingDialog.dismiss();
                AppUtils.showToast("上传出错,请重新上传");
            }
        });
    }

    /** Leaving the screen (sent, back or cancelled) drops the picks, so the next report starts empty. */
    @Override
    public void finish() {
        // All three lists and the count are reset together, so the album sees no leftover
        // selection.
        SelectionHolder.selectedImages.clear();
        SelectionHolder.selectedFlags.clear();
        SelectionHolder.selectedTypes.clear();
        SelectionHolder.imageCount = 0;
        super.finish();
    }
}
