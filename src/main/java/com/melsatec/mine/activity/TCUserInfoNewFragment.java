/*
 * Shows the signed-in user's profile page and lets the user replace the blurred header cover with
 * a new picture. Each onResume reloads the stored user record from PrefsUtil and fills the views
 * that bindViews created inside the pull-to-zoom scroll view. Tapping the header follows one
 * chain: a permission check, a picker dialog, the camera or gallery, the system crop activity, a
 * signed COS upload, and then a main-thread handler that shows the new cover and reports it to the
 * server. The remaining entries open other activities or, through shareListener, share the app.
 */
package com.melsatec.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.melsatec.application.FeihuZhiboApplication;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.ContributionListActivity;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.MyEarningsActivity;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.activitys.ShoppingActivity;
import com.melsatec.ui.BlurTransform;
import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.activitys.SWCameraStreamingActivity;
import com.melsatec.zhibo.models.ShareListener;

import app.fragment.BaseFragment;

import app.api.ApiResponse;
import app.api.ApiRequests;
import app.api.ResultCallback;

import app.util.PrefsUtil;

import app.util2.AssetBitmapLoader;
import app.util2.UserInfoKeys;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息界面
 */
public class TCUserInfoNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the three results apart; REQUEST_CAMERA and
     * REQUEST_ALBUM are also the type values that startPicPick accepts.
     */
    private static final int REQUEST_CROP = 10;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 200;
    private ImageView headBgView;
    private TextView signatureView;
    private TextView accountIdView;
    private TextView nickNameView;
    private TextView hubiView;
    private ImageView profileImage;
    private ImageView verifiedIcon;         //是否认证 的 图片
    private ImageView sexIcon;              //性别图片
    private ImageView levelIcon;            //等级图片
    /**
     * cameraUri is the file the camera app writes its photo to. cropUri is the file the crop
     * activity writes to, and uploadImage later reads it by path.
     */
    private Uri cameraUri;
    private Uri cropUri;
    /**
     * Set from checkPermissions on a tap and from onRequestPermissionsResult; startPicPick refuses
     * to open a picker while it is false.
     */
    private boolean permissionGranted = false; // 相机和外部存储读写权限
    /**
     * The uploaded object's name is appended directly to this prefix to build the cover URL.
     */
    private String imageBaseUrl = "https://img.example//"; // 图片基础路径
    /**
     * May stay null; the five share buttons then do nothing.
     */
    private ShareListener shareListener;

    @Override
    public void onClick(View v) {
        // One handler serves the profile entries and also the share dialog's buttons, because
        // showShareDialog registers this fragment as their listener.
        switch (v.getId()) {
            case R.id.mine_btn_edit://编辑资料
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.mine_btn_set://设置
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.tcl_earnings://我的收益
                startActivity(new Intent(getContext(), MyEarningsActivity.class));
                break;
            case R.id.tcl_baoguo://背包
                startActivity(new Intent(getContext(), BagPackageActivity.class));
                break;
            case R.id.tcl_changkong://场控
                startActivity(new Intent(getContext(), RoomMrgsActivity.class));
                break;
            case R.id.tcl_contribution://贡献榜
                startActivity(new Intent(getContext(), ContributionListActivity.class));
                break;
            case R.id.tcl_invite_friends://邀请好友
                showShareDialog();
                break;
            case R.id.tcl_level://等级定义
                startActivity(new Intent(getContext(), LevelActivity.class));
                break;
            case R.id.tcl_news:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case R.id.tcl_play://我要开播
                // Only a certification status of 1 opens the streaming screen; any other value
                // shows the certification prompt instead.
                TCUserInfo user = PrefsUtil.loadUserInfo(getContext());
                if (user.getCertifiStatus() == 1) {
                    startActivity(new Intent(getContext(), SWCameraStreamingActivity.class));
                } else {
                    showLiveDialog();
                }
                break;
            case R.id.tcl_mall://商城
                startActivity(new Intent(getContext(), ShoppingActivity.class));
                break;
            case R.id.btn_recharge://充值
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.btn_share_wx://微信
                if (shareListener != null) {
                    shareListener.wxShare();
                }
                break;
            case R.id.btn_share_circle://朋友圈
                if (shareListener != null) {
                    shareListener.wxcircleShare();
                }
                break;
            case R.id.btn_share_wb://微博
                if (shareListener != null) {
                    shareListener.wbShare();
                }
                break;
            case R.id.btn_share_qq://qq
                if (shareListener != null) {
                    shareListener.qqShare();
                }
                break;
            case R.id.btn_share_qzone://Qzone
                if (shareListener != null) {
                    shareListener.qqzoneShare();
                }
                break;

        }
    }

    /**
     * Assigned by the constructor of TCUserInfoNewFragment_ViewBinding and cleared by its unbind;
     * bindViews and initViews need it to be set.
     */
    @BindView(R.id.scroll_view)
    PullToZoomScrollViewEx scrollView;

    /**
     * 设置分享的监听器
     * @param shareListener 传入的监听器
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void initViews(View view) {
        bindViews();
        // The header is sized to a 16:9 box that fills the screen width; for example, a width of
        // 1080 gives 9 * 67.5 = 607.5, which truncates to a height of 607.
        int sWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // 设置头部显示信息
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(sWidth,
                (int) (9.0F * (sWidth / 16.F)));
        scrollView.setHeaderLayoutParams(headerParams);
        // When permissions are still missing, this tap only triggers the system request; the user
        // has to tap again after granting them to see the picker.
        headBgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                permissionGranted = checkPermissions();
                if (permissionGranted) {
                    showPicDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.userinfo_new_fragment;
    }

    /**
     * 绑定东西
     */
    private void bindViews() {
        // The three layouts are inflated without a parent and then given to scrollView. Every view
        // field below comes from them, so this must run before onResume or any click handler
        // touches those fields.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.profile_head_view,
                null, false);
        View zoomView = LayoutInflater.from(getContext()).inflate(R.layout.profile_zoom_view,
                null, false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.profile_content_view, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        headBgView = ((ImageView) zoomView.findViewById(R.id.head_bg));
        profileImage = (ImageView) headView.findViewById(R.id.profile_image);
        signatureView = (TextView) headView.findViewById(R.id.tv_signature);
        accountIdView = (TextView) headView.findViewById(R.id.tv_accountId);
        nickNameView = (TextView) headView.findViewById(R.id.tv_name);
        hubiView = (TextView) contentView.findViewById(R.id.tv_hubi);
        verifiedIcon = ((ImageView) headView.findViewById(R.id.iv_isverified));
        sexIcon = (ImageView) headView.findViewById(R.id.img_sex);
        levelIcon = ((ImageView) headView.findViewById(R.id.iv_level));

        contentView.findViewById(R.id.tcl_news).setOnClickListener(this);
        headView.findViewById(R.id.mine_btn_edit).setOnClickListener(this); // 编辑资料
        headView.findViewById(R.id.mine_btn_set).setOnClickListener(this);  // 设置
        contentView.findViewById(R.id.tcl_contribution).setOnClickListener(this); // 贡献
        contentView.findViewById(R.id.tcl_baoguo).setOnClickListener(this); // 背包
        contentView.findViewById(R.id.tcl_earnings).setOnClickListener(this); // 我的收益
        contentView.findViewById(R.id.tcl_level).setOnClickListener(this); // 级别
        contentView.findViewById(R.id.tcl_changkong).setOnClickListener(this); // 场控
        contentView.findViewById(R.id.tcl_mall).setOnClickListener(this); // 商城
        contentView.findViewById(R.id.tcl_invite_friends).setOnClickListener(this); // 邀请好友
        contentView.findViewById(R.id.btn_recharge).setOnClickListener(this); // 充值
        contentView.findViewById(R.id.tcl_play).setOnClickListener(this);
    }

    /**
     * Below Android M this always returns true. On M and later it collects whichever of storage
     * write and camera is not yet granted, asks for them, and returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Request code 2 is the one that onRequestPermissionsResult handles;
            // createTempImageUri uses it as well.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions.toArray(new String[0]), 2);
                return false;
            }
        }
        return true;
    }

    private void showPicDialog() {
        // A full-width sheet anchored to the bottom of the screen; each choice closes it after
        // starting its action.
        final Dialog dialog = new Dialog(getContext(), R.style.floag_dialog);
        dialog.setContentView(R.layout.dialog_pic_choose);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
        TextView choosCameraView = ((TextView) dialog.findViewById(R.id.chos_camera));
        TextView choosAlbumView = ((TextView) dialog.findViewById(R.id.pic_lib));
        TextView dismissView = ((TextView) dialog.findViewById(R.id.btn_cancel));
        choosCameraView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startPicPick(REQUEST_CAMERA);
                dialog.dismiss();
            }
        });

        choosAlbumView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startPicPick(REQUEST_ALBUM);
                dialog.dismiss();
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Camera and gallery both lead to startCrop through onActivityResult. An unknown type is
     * ignored, and a missing permission only shows a toast.
     */
    private void startPicPick(int type) {
        if (!permissionGranted) {
            Toast.makeText(getContext(), getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
        } else {
            switch (type) {
                case REQUEST_CAMERA:
                    // Because EXTRA_OUTPUT is set, the photo is saved to cameraUri instead of
                    // being returned in the result intent, so the camera branch of
                    // onActivityResult crops cameraUri.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraUri = createTempImageUri("_icon");

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                    break;
                case REQUEST_ALBUM:
                    // The gallery result is read from the returned intent, not from this file.
                    cameraUri = createTempImageUri("_select_icon");
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, REQUEST_ALBUM);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result feeds the next step: camera or gallery leads to the crop, and a successful
        // crop leads to the upload.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(cameraUri);
                }
                break;

            case REQUEST_ALBUM:
                // The gallery branch checks only for a returned intent and a resolvable file path,
                // not resultCode; when the path is null, cropping is skipped.
                if (data != null) {
                    Uri uri = data.getData();
                    String picPath = ImageLoader.getRealPathFromUri(getContext(),
                            uri);
                    if (picPath != null) {
                        startCrop(Uri.fromFile(new File(picPath)));
                    }
                }
                break;
            // The crop result intent is not read, since the image is already in cropUri.
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean flag;
        // permissionGranted becomes true only when every result is granted. The first denial
        // breaks out and leaves the field as it was. An empty results array reaches the end at
        // once and sets it to true.
        switch (requestCode) {
            case 2:
                flag = true;
                int length = grantResults.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        permissionGranted = flag;
                        break;
                    }
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                        break;
                    }
                    index++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper so the upload callbacks, which post to it, can touch views and show
     * toasts. What 1000 means success, with the object name in the bundle, and what 1001 means
     * failure.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    String imgName =message.getData().getString("imgName");
                    // Plain concatenation: with imgName "a.png", the URL is imageBaseUrl followed
                    // directly by "a.png".
                    final String imageUrl = imageBaseUrl + imgName;
                    // The toast and the cover are shown only while the screen is attached; the
                    // server is told of the new cover in any case.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(1000)
                                    .transform(new BitmapTransformation[]{new BlurTransform(getContext(), 10.0F)}).into(headBgView);
                        } else {

                            Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.bg).crossFade(1000).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headBgView);
                        }
                    }

                    // 更新数据到服务器，并保持本地信息
                    ApiRequests.setLiveCover(imageUrl, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                PrefsUtil.putString(FeihuZhiboApplication.getInstance(), UserInfoKeys.LIVE_COVER, imageUrl);
                            }
                        }
                    });

                    break;
                case 1001:
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "上传出错,请重新上传", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing extra here.
            return false;
        }
    });
    /**
     * 上传图片到cdn
     */
    private void uploadImage() {
        // Two network steps: first ask the server for a signature and an object name, then upload
        // the cropped file to COS with them. Both steps must succeed before the handler receives
        // message 1000.
        ApiRequests.getCosSign(1, "png", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    try {
                        String encodedSign = data.getString("sign");
                        final String imgName = data.getString("imgName");
                        try {
                            // The server sends the signature URL-encoded; it is decoded before it
                            // is handed to the upload.
                            final String sign = URLDecoder.decode(encodedSign,"UTF-8");

                            // This relies on startCrop having set cropUri before the crop activity
                            // ran.
                            ApiRequests.uploadPhoto(getContext(), cropUri.getPath(),
                                    sign, imgName, new IUploadTaskListener() {
                                        @Override
                                        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                                            PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                                            if (putObjectResult != null) {
                                                Message message = new Message();
                                                Bundle data = new Bundle();
                                                data.putString("imgName",imgName);
                                                message.setData(data);
                                                message.what = 1000;
                                                // The success message reaches the handler one second
                                                // later, carrying the object name so the handler can
                                                // build the cover URL.
                                                uploadHandler.sendMessageDelayed(message,1000);
                                            }
                                        }

                                        @Override
                                        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                                            Message message = new Message();
                                            message.what = 1001;
                                            // The failure message is posted with a 1001 ms delay;
                                            // the handler only shows a retry toast.
                                            uploadHandler.sendMessageDelayed(message,1001);
                                            Log.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                                        }

                                        @Override
                                        public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                                            // The percentage is computed in float and then
                                            // truncated; for example, 512 of 2048 bytes logs 25%.
                                            Log.w("TEST", "进度：  " + (int) ((float) currentSize / totalSize * 100.0F) + "%");
                                        }

                                        @Override
                                        public void onCancel(COSRequest cosRequest, COSResult cosResult) {

                                        }
                                    });

                        } catch (UnsupportedEncodingException e) {
                            // A bad encoding or JSON error is only printed; no message reaches the
                            // handler, so the user sees no toast.
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("上传图片",response.errMsg);
                }
            }

        });
    }

    /**
     * The source may be the camera file or the gallery path. A fresh cropUri is created first, so
     * the crop writes to an emptied file that uploadImage will read.
     */
    public void startCrop(Uri uri) {
        cropUri = createTempImageUri("_icon_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // A 200:200 ratio gives a square selection, which is scaled to 300 x 300 pixels.
        intent.putExtra("aspectX", 200);
        intent.putExtra("aspectY", 200);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropped image is written to EXTRA_OUTPUT (cropUri) as JPEG
        // rather than returned as a bitmap in the result.
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Builds a per-user file name in the external storage root; for example, user id 42 with
     * suffix "_icon" gives "42_icon.jpg". An existing file is deleted first. Without write
     * permission it requests it with code 2 and returns null.
     */
    private Uri createTempImageUri(String suffix) {
        String cacheFileName = PrefsUtil.loadUserInfo(getContext()).getUserId()
                + suffix + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(),
                cacheFileName);

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return null;
        } else {
            if (file.exists())
                file.delete();
            return Uri.fromFile(file);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds every view from the stored user record each time the page resumes, so changes
        // made in other screens show up on return.
        TCUserInfo user = PrefsUtil.loadUserInfo(getContext());
        // 初始化信息
        Bitmap level = AssetBitmapLoader.loadBitmap(getContext(), "level/rank_"
                + user.getLevel() + ".png");
        levelIcon.setImageBitmap(level);
        String signature = user.getSignature();
        // An empty signature shows a default line instead of a blank field.
        if (signature.length() == 0) {
            signatureView.setText("这家伙很懒，什么都没留下...");
        } else {
            signatureView.setText(signature);
        }
        accountIdView.setText(user.getAccountId());
        nickNameView.setText(user.getNickName());
        hubiView.setText("" + user.getHb());
        ImageLoader.displayImage(getContext(), profileImage, user.getHeadUrl(),
                R.drawable.face);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above the cover is blurred with BlurTransform at 10.0; older versions
            // load it without blur. The same split is used in uploadHandler.
            Glide.with(getContext()).load(user.getLiveCover()).placeholder(R.drawable.bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(1000)
                    .transform(new BitmapTransformation[]{new BlurTransform(getContext(), 10.0F)}).into(headBgView);
        } else {

            Glide.with(getContext()).load(user.getLiveCover()).placeholder(R.drawable.bg).crossFade(1000).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headBgView);
        }

        // The verified badge is shown only for certification status 1 and is hidden for any other
        // value.
        if (user.getCertifiStatus() == 1) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }
        // Gender 2 shows the female icon and 1 the male icon. Any other value leaves the icon
        // unchanged.
        switch (user.getGender()) {
            case 2:
                sexIcon.setImageResource(R.drawable.ss_female);
                break;
            case 1:
                sexIcon.setImageResource(R.drawable.ss_male);
                break;
            default:
                break;
        }

    }

    // 邀请好友的弹窗布局
    private void showShareDialog() {
        // Like the picture dialog, a full-width bottom sheet, here with an entry animation.
        final Dialog dialog = new Dialog(getContext(), R.style.floag_dialog);
        dialog.setContentView(R.layout.share_dialog);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.anim);
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);

        Button shareCircleBtn = (Button) dialog
                .findViewById(R.id.btn_share_circle);
        Button shareWxBtn = (Button) dialog.findViewById(R.id.btn_share_wx);
        Button shareWbBtn = (Button) dialog.findViewById(R.id.btn_share_wb);
        Button shareQqBtn = (Button) dialog.findViewById(R.id.btn_share_qq);
        Button shareQzoneBtn = (Button) dialog.findViewById(R.id.btn_share_qzone);


        // These buttons are routed to onClick, which forwards each one to shareListener; the
        // dialog stays open after a share.
        shareCircleBtn.setOnClickListener(this);
        shareWxBtn.setOnClickListener(this);
        shareWbBtn.setOnClickListener(this);
        shareQqBtn.setOnClickListener(this);
        shareQzoneBtn.setOnClickListener(this);

        dialog.show();
    }

    /**
     * 弹出：需要认证才能开播的对话框
     */
    private void showLiveDialog() {
        // A centered, full-width prompt; its confirm button opens IdentityInfoActivity and closes
        // the dialog.
        final Dialog dialog = new Dialog(getContext(), R.style.floag_dialog);
        dialog.setContentView(R.layout.pop_kaibo);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);

        Button openBtn = (Button) dialog
                .findViewById(R.id.btn_pop_renzheng);
        TextView cancelView = (TextView) dialog
                .findViewById(R.id.tv_cancle);

        openBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), IdentityInfoActivity.class));
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the two buttons can close it; touches outside the dialog are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
