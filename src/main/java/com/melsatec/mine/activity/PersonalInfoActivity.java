/*
 * Shows and edits the signed-in user's profile: it fills the rows from the user info loaded
 * through PrefsUtil, opens the edit screens for nickname, phone, signature, identity and password,
 * and changes gender through the server. An avatar or background change runs as a chain of
 * asynchronous steps: permission check, choice dialog, camera or gallery, system crop into
 * cropUri, a sign request, the photo upload, and finally a main-looper Handler that shows the
 * image and tells the server. uploadType, captureUri and cropUri are fields shared by these steps,
 * so each step reads whatever the most recent click set. Local prefs are written only after the
 * matching server call reports success.
 */
package com.melsatec.mine.activity;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.umeng.analytics.MobclickAgent;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.ShoppingActivity;
import com.melsatec.activitys.SignatureActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.BlurTransform;
import com.melsatec.ui.CircleTransform;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.TCLineControllerView;

import app.util.PrefsUtil;

import app.api.AppUtils;
import app.api.ResultCallback;

import app.api.ApiRequests;
import app.api.ApiResponse;

import app.util2.UserInfoKeys;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *个人资料设置
 */
public class PersonalInfoActivity extends BaseActivity {
    /**
     * Request codes for the image chain; all seven request codes in this class differ, which is
     * what lets the single switch in onActivityResult tell the results apart.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 200;
    /**
     * The crop result means cropUri now holds the edited image, and it is the step that starts an
     * upload.
     */
    private static final int REQUEST_CROP = 10;
    /**
     * Public request codes for the edit screens. The nickname and phone screens are started with
     * REQUEST_NICKNAME and REQUEST_PHONE, and onActivityResult reads their returned extras under these
     * codes.
     */
    public static final int REQUEST_ADDRESS =1001;
    public static final int REQUEST_NICKNAME =1002;
    public static final int REQUEST_SIGNATURE=1003;
    public static final int REQUEST_PHONE =1004;
    /**
     * Cached bound phone number; the binding row uses it to choose between the bind screen and the
     * change screen, so it must be refreshed whenever the prefs may have changed.
     */
    private String phoneNumber;
    /**
     * Cached signature text, reloaded from prefs in initData and onResume.
     */
    private String signature;
    @BindView(R.id.person_btn_back)
    TCActivityTitle person_btn_back;
    @BindView(R.id.person_nick)//昵称
    TCLineControllerView person_nick;
    @BindView(R.id.person_sex)//性别
    TCLineControllerView tclSex;
   @BindView(R.id.person_headImg)
    ImageView personHeadImg;
    @BindView(R.id.person_imgBg)
    ImageView personImgBg;
    @BindView(R.id.feihu_id)
    TCLineControllerView tclFeihuId;//账号
    @BindView(R.id.person_binding)
    TCLineControllerView bindPhone;//绑定手机
    @BindView(R.id.authentication)
    TCLineControllerView authentication;//实名认证
    @BindView(R.id.person_signature)
    TCLineControllerView person_signature;
    /**
     * captureUri is where the camera writes its photo and is later handed to the crop screen;
     * cropUri is where the crop screen writes its JPEG, and both upload methods read their file
     * path from it.
     */
    private Uri captureUri,cropUri;
    /**
     * Set by checkPermissions and by the permission callback; pickImage refuses to start the
     * camera or gallery while it is false.
     */
    private boolean hasPermission = false;
    /**
     * Prefix joined directly with the imgName returned by the sign request to build the stored
     * image URL, with no separator added, so an imgName of a.png yields the prefix followed at
     * once by a.png.
     */
    private String imageBaseUrl = "https://img.media.example//";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalinfo;
    }

    /**
     * Read at several later, asynchronous points (crop sizing, choice of upload method, Handler
     * branch), so its value when each step runs decides the outcome, not its value when the upload
     * began.
     */
    private int uploadType = 1; // 1代表头像, 2代表背景图


    @Override
    protected void initData() {
        // Every row is filled from the user info stored in prefs; no network call is made here.
        int gender = PrefsUtil.loadUserInfo(this).getGender();
        ImageLoader.displayImage(this, personHeadImg, PrefsUtil.loadUserInfo(this).getHeadUrl(), R.drawable.face);
        Glide.with(this).load(PrefsUtil.loadUserInfo(this).getLiveCover()).placeholder(R.drawable.bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().crossFade(1000).into(personImgBg);
        // Same mapping as modifySex uses: 1 and 2 have labels, and 0 or any other value falls to
        // the default label.
        switch (gender){
            case 1 :
                tclSex.setContent("男");
                break;
            case 2:
                tclSex.setContent("女");
                break;
            default :
                tclSex.setContent("保密");
                break;
        }
        String nickName = PrefsUtil.loadUserInfo(this).getNickName();
        if(nickName != null){
            person_nick.setContent(nickName);
        }
        // A status of 1 counts as certified; the arrow is hidden then, matching the click handler,
        // which opens the identity screen only when the status is not 1.
        if(PrefsUtil.loadUserInfo(this).getCertifiStatus()==1){
            authentication.setContent("已认证");
            authentication.setArrowHidden(true);
        }else{
            authentication.setContent("未认证");
            authentication.setArrowHidden(false);
        }

         tclFeihuId.setContent(PrefsUtil.loadUserInfo(this).getAccountId());
        phoneNumber = PrefsUtil.loadUserInfo(this).getPhoneNumber();
        // Passes a color resource id; TCLineControllerView decides how it is applied.
        bindPhone.setContentColor(R.color.red_pressed);
        if(!TextUtils.isEmpty(phoneNumber)){
             bindPhone.setContent(phoneNumber);
        }else {
            bindPhone.setContent("绑定送礼");
        }
        signature = PrefsUtil.loadUserInfo(this).getSignature();

        if(!TextUtils.isEmpty(signature)) {
            // The signature is passed through ImageLoader.ellipsize with argument 5 before
            // display; the full text stays in the signature field.
            person_signature.setContent(ImageLoader.ellipsize(signature,5));

        }else {
            person_signature.setContent("请输入");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rereads nickname, signature and phone because the signature screen is started with plain
        // startActivity and returns no result, so refreshing from prefs on return is what shows
        // its changes.
        String nickName = PrefsUtil.loadUserInfo(this).getNickName();
        if(nickName != null){
            person_nick.setContent(nickName);
        }
        signature = PrefsUtil.loadUserInfo(this).getSignature();
        if(!TextUtils.isEmpty(signature)) {
            person_signature.setContent(ImageLoader.ellipsize(signature,5));

        }else {
            person_signature.setContent("请输入");
        }
        // Refreshing phoneNumber here also keeps the binding row's bind-or-change choice current
        // after returning from either phone screen.
        phoneNumber = PrefsUtil.loadUserInfo(this).getPhoneNumber();
        if(!TextUtils.isEmpty(phoneNumber)){
            bindPhone.setContent(phoneNumber);
        }else {
            bindPhone.setContent("绑定送礼");
        }


    }

    @Override
    public boolean useDefaultTitle() {
        // Returns false so the base class does not add its own title; this screen uses the
        // TCActivityTitle bound to person_btn_back.
        return false;
    }

    @Override
    protected void initListeners() {
            // The title's return control simply closes the screen; no unsaved state is kept here
            // because each edit saves as it happens.
            person_btn_back.setReturnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     finish();
                }
            });

     }

    /**
     * 0 保密  1男  2女
     */
    @OnClick({R.id.person_rl,R.id.person_rl2,
            R.id.person_nick, R.id.person_sex,
            R.id.feihu_id,R.id.person_signature,
            R.id.authentication,R.id.modify_password,
            R.id.person_binding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_rl:
                // For the avatar row uploadType is set before the permission check, and the choice
                // dialog opens either way; without permission pickImage shows a toast instead of
                // starting an intent.
                uploadType = 1;
                hasPermission = checkPermissions();
                showPicChooseDialog();
                break;
            case R.id.person_rl2:
                // For the background row the dialog opens, and uploadType becomes 2, only when
                // checkPermissions returns true at once; otherwise the permission request is
                // raised and the user must tap again after granting.
                hasPermission = checkPermissions();
                if(hasPermission)
                {
                    uploadType = 2;
                    showPicChooseDialog();
                }
                break;
            case R.id.person_nick://修改昵称

                Intent intent =new Intent(this,NicknameModifyActivity.class);
                // The returned nickname is applied in onActivityResult.
                startActivityForResult(intent,REQUEST_NICKNAME);
                break;
            case R.id.person_sex:
                //修改性别
                showSexDialog();
                break;
            case R.id.feihu_id://账号
                // Tapping the account row offers the shopping screen instead of editing the
                // account id.
                showShoppingDialog();
                break;
            case R.id.person_signature://个人签名
                // Started without a result code, so the new signature reaches this screen only
                // through onResume reading prefs.
                startActivity(new Intent(this,SignatureActivity.class));
                break;
            case R.id.authentication://实名认证
                // Certified users get no screen; only a status other than 1 opens identity
                // verification.
                if(PrefsUtil.loadUserInfo(this).getCertifiStatus()!=1){
                    startActivity(new Intent(this,IdentityInfoActivity.class));
                }

                break;
            case R.id.modify_password:
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            case R.id.person_binding:
                // Records an analytics event before navigating.
                MobclickAgent.onEvent(this,"10115");
                // An empty or null cached number opens the bind screen, any other opens the change
                // screen; both return under REQUEST_PHONE.
                if(TextUtils.isEmpty(phoneNumber)){
                    startActivityForResult(new Intent(this,BlindPhoneActivity.class),REQUEST_PHONE);
                }else {
                    startActivityForResult(new Intent(this,ChangePhoneActivity.class),REQUEST_PHONE);
                }

                break;
            default:
                break;
        }
    }



    private void showPicChooseDialog() {
        // Bottom sheet spanning the full display width, giving camera, gallery and cancel choices.
        final Dialog dialog = new Dialog(this, R.style.floag_dialog);
        dialog.setContentView(R.layout.dialog_pic_choose);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        TextView chos_camera = (TextView) dialog.findViewById(R.id.chos_camera);
        TextView pic_lib = (TextView) dialog.findViewById(R.id.pic_lib);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        chos_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // pickImage runs before dismiss, so its permission toast appears while the dialog
                // is still closing.
                pickImage(REQUEST_CAMERA);
                dialog.dismiss();
            }
        });
        pic_lib.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pickImage(REQUEST_GALLERY);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showShoppingDialog() {
        // Centered full-width confirmation dialog reusing the pop_kaibo layout with its text
        // replaced; a touch outside does not close it.
        final Dialog dialog = new Dialog(this, R.style.floag_dialog);
        dialog.setContentView(R.layout.pop_kaibo);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_pop_renzheng);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_Pop = (TextView) dialog.findViewById(R.id.tv_pop);
        tv_Pop.setText("是否前往商城购买靓号?");
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records an analytics event, then opens the shop and closes the dialog.
                MobclickAgent.onEvent(PersonalInfoActivity.this,"10114");
                Intent intent = new Intent(PersonalInfoActivity.this,ShoppingActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        tvCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false); //点击外部不取消
        dialog.show();
    }

    /*选择图片功能
      * */
    private void pickImage(int fromType) {
        // hasPermission is only what was last recorded; it is not rechecked here, so a permission
        // granted in settings outside this flow is not seen until checkPermissions or the callback
        // runs.
        if(!hasPermission) {
            Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (fromType) {
            case REQUEST_CAMERA:
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // createImageUri returns null if storage write permission is missing, in which
                // case the camera intent carries a null EXTRA_OUTPUT.
                captureUri = createImageUri("_icon");

                // Asks the camera app to write the full-size photo to this file; the file is then
                // passed to the crop step once the camera result comes back.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

                startActivityForResult(intentFromCapture, REQUEST_CAMERA);
                break;
            case REQUEST_GALLERY:
                // This file is not used by the gallery path; the result handler takes the picked
                // image from the returned intent instead.
                captureUri = createImageUri("_select_icon");

                Intent intentFromGallery = new Intent(
                        Intent.ACTION_GET_CONTENT);
                // Any image MIME type is accepted; the result is turned into a file path before
                // cropping.
                intentFromGallery.setType("image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery,
                        REQUEST_GALLERY);
                break;
        }
    }

    public void cropImage(Uri uri) {

        // createImageUri deletes any earlier file under this name, so each crop writes a fresh
        // file, and it returns null without storage permission.
        cropUri = createImageUri("_icon_crop"); // 目标路径，裁剪后内容也会写出这个文件

        // Uses the platform crop intent action; the result comes back under REQUEST_CROP.
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        // Avatar: 200:200 aspect, which is 1:1, scaled to a 240 by 240 output. Background: 512:285
        // aspect with an output of exactly 512 by 285. Any other uploadType sends no size extras.
        if (this.uploadType == 1) {
            i.putExtra("aspectX", 200);
            i.putExtra("aspectY", 200);
            i.putExtra("outputX", 240);
            i.putExtra("outputY", 240);
        } else if (this.uploadType == 2) {
            i.putExtra("aspectX", 512);
            i.putExtra("aspectY", 285);
            i.putExtra("outputX", 512);
            i.putExtra("outputY", 285);
        }
        // With return-data false the crop screen writes the image to cropUri instead of returning
        // a bitmap in the intent, which is why the upload methods read cropUri's path.
        i.putExtra("return-data", false);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // Bitmap.CompressFormat.JPEG.toString() yields the string JPEG, the format name the crop
        // intent expects.
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(i, REQUEST_CROP);
    }
    /**
     * Bound to the main looper so image loading and view updates run on the UI thread whichever
     * thread the upload listener calls back on; what 1000 means success with an imgName in the
     * data bundle, and 1001 means failure.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Avatar: shows it as a circle at once, but stores the URL in prefs only after
                    // the server confirms the change. A screen already left shows nothing, but the
                    // server is still told.
                    if (uploadType == 1) {
                        Toast.makeText(PersonalInfoActivity.this,"上传成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = msg.getData();
                        final String imgName = bundle.getString("imgName");
                        // The image URL is rebuilt here from the prefix and the name carried in
                        // the message bundle.
                        final String url = imageBaseUrl + imgName;
                        if (!isFinishing()) {
                            Glide.with(PersonalInfoActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.face).bitmapTransform(new Transformation[]{new CircleTransform(PersonalInfoActivity.this)}).into(personHeadImg);
                        }
                        // The server request is sent even when the screen is finishing; only the
                        // prefs write waits for its success.
                        ApiRequests.setHeadUrl(url, new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.success) {
                                    PrefsUtil.putString(PersonalInfoActivity.this, UserInfoKeys.HEAD_URL, url);
                                }
                            }
                        });
                    } else if (uploadType == 2) {
                        Toast.makeText(PersonalInfoActivity.this,"上传成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = msg.getData();
                        final String imgName = bundle.getString("imgName");
                        final String url = imageBaseUrl + imgName;
                        if (!isFinishing()) {
                            // The blurred background is used only on API 17 and later; older
                            // devices get the plain image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                Glide.with(PersonalInfoActivity.this).load(url).placeholder(R.drawable.bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(1000).transform(new BitmapTransformation[]{new BlurTransform(PersonalInfoActivity.this, 10.0F)}).into(personImgBg);//背景图，加了高斯模糊
                            } else {
                                Glide.with(PersonalInfoActivity.this).load(url).placeholder(R.drawable.bg).crossFade(1000).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(personImgBg);
                            }
                        }
                        // As with the avatar, the cover URL goes into prefs only when the server
                        // accepts it.
                        ApiRequests.setLiveCover(url, new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.success) {
                                    PrefsUtil.putString(PersonalInfoActivity.this, UserInfoKeys.LIVE_COVER, url);
                                }

                            }
                        });
                    }
                    break;
                case 1001:
                    Toast.makeText(PersonalInfoActivity.this, "上传出错,请重新上传", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false leaves the message unclaimed; with no handleMessage override in this
            // Handler, nothing else acts on it.
            return false;
        }
    });
    /**
     * A cancelled camera or crop stops there (resultCode other than RESULT_OK); the other cases
     * run whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery both lead to cropImage, and only a successful crop leads to an
        // upload.
        switch (requestCode) {
            case REQUEST_CROP:
                if (resultCode != RESULT_OK) break;
                // uploadType is read at crop-result time and picks which upload method runs.
                if (this.uploadType == 1) {
                    uploadAvatarImage();
                } else if (this.uploadType == 2) {
                    uploadBackgroundImage();  //上传背景图片
                }
                break;

            case REQUEST_CAMERA:
                if (resultCode != RESULT_OK) break;
                // captureUri is the file the camera was told to write to, so it becomes the crop
                // input.
                cropImage(captureUri);
                break;

            case REQUEST_GALLERY:
                // Gallery results are not checked against RESULT_OK; a cancelled pick usually
                // returns null data and stops here.
                if (data != null) {
                    Uri fromFileUri = data.getData();
                    // The content URI is turned into a file path and then a file URI for the crop
                    // screen; a null path ends the flow without any message.
                    String picPath = ImageLoader.getRealPathFromUri(this, fromFileUri);
                    if (picPath != null) {
                        cropImage(Uri.fromFile(new File(picPath)));
                    }
                }
                break;

            case REQUEST_ADDRESS:
                if(data != null){
                    Bundle b = data.getExtras(); //data为B中回传的Intent
                    b.getString("address");
                }
                break;
            case REQUEST_NICKNAME:
                if(data != null){
                    Bundle b = data.getExtras(); //data为B中回传的Intent
                    // A null nickname extra reaches setContent as it is; a null extras bundle is
                    // not checked.
                    String nickname = b.getString("nickname");
                    person_nick.setContent(nickname);
                }
                break;
            case REQUEST_SIGNATURE:
                if(data != null){
                    Bundle b = data.getExtras(); //data为B中回传的Intent
                    String signature = b.getString("signature");
                    // Shortened the same way as in initData.
                    person_signature.setContent(ImageLoader.ellipsize(signature,5));
                    }
                break;
            case REQUEST_PHONE:
                if(data != null){
                    Bundle b = data.getExtras(); //data为B中回传的Intent
                    // The returned number is shown but phoneNumber is not updated here; onResume,
                    // which runs after this result, reloads it from prefs.
                    String phonenumber = b.getString("phonenumber");
                    bindPhone.setContent(phonenumber);
                }
                break;
        }
    }

    private boolean checkPermissions() {
        // Before Android 6.0 permissions are granted at install, so the method returns true
        // without checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted, so a user who already granted storage
            // is asked only for the camera.
            List permissionsNeeded = new ArrayList();
            int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }

            if (permissionsNeeded.size() != 0) {
                // Request code 2 routes the answer to onRequestPermissionsResult, where
                // hasPermission can become true.
                ActivityCompat.requestPermissions(
                        this,
                        (String[])permissionsNeeded.toArray(new String[0]),
                        2);
                // False here means a request is in flight, not that it was refused; the caller
                // must act again after the user answers.
                return false;
            }
        }
        return true;
    }

    /*申请权限的回调
      * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 2 is used both here and by createImageUri. All results must be granted, and
            // an empty array counts as granted. A denial never resets hasPermission to false.
            case 2:
                boolean granted = true;
                int grantResult;
                int grantResultsLen = grantResults.length;
                // Stops at the first denied entry; for example results [granted, denied] leave
                // granted false.
                for(int i = 0; i < grantResultsLen; ++i) {
                    grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if(granted) {
                    hasPermission = true;
                }
                break;
        }
    }

    /**
     * 修改性别
     */
    private void showSexDialog() {
        // Bottom sheet with three choices mapping to gender values 1, 2 and 0.
        final Dialog dialog = new Dialog(this, R.style.floag_dialog);
        dialog.setContentView(R.layout.view_selet_sex);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ss_male);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                modifySex(1);
                dialog.dismiss();
            }
        });
        Button btn_ss_female = (Button) dialog.findViewById(R.id.btn_ss_female);
        btn_ss_female.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                modifySex(2);
                dialog.dismiss();
            }
        });
        Button btn_ss_unkonw = (Button) dialog.findViewById(R.id.btn_ss_unkonw);
        btn_ss_unkonw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                modifySex(0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void modifySex(final int gender) {
        // The label and prefs are changed only after the server call succeeds, so a failure leaves
        // the old value on screen.
        ApiRequests.setGender(gender, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // Stored in prefs first so initData shows the new value on the next visit.
                    PrefsUtil.putInt(PersonalInfoActivity.this, UserInfoKeys.GENDER, gender);
                    switch (gender){
                        case 1 :
                            tclSex.setContent("男");
                            break;
                        case 2:
                            tclSex.setContent("女");
                            break;
                        default :
                            tclSex.setContent("保密");
                            break;
                    }
                    AppUtils.showToast("修改成功！");
                } else {
                    // This server code gets its own message, and every other failure gets a
                    // generic one; both are logged with the server's errMsg.
                    if (response.code == 4046) {
                        Toast.makeText(PersonalInfoActivity.this, "您已经修改过了!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonalInfoActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("modifyProfile_Gender", response.errMsg);
                }
            }
        });
    }

    private Uri createImageUri(String extra) {
        // The file name is the user id plus the suffix plus .jpg in external storage root, so each
        // of the three suffixes names one fixed file per user that later calls overwrite.
        final String imageName = PrefsUtil.loadUserInfo(getApplicationContext()).getUserId() + extra + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), imageName);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Reuses request code 2, so granting storage here also passes through the same
            // all-granted check and can set hasPermission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return null;
        } else {
            if(file.exists()) {
                // The old file is removed so the camera or crop app writes into a fresh file
                // rather than leaving a stale image behind.
                file.delete();
            }
            return Uri.fromFile(file);
        }
    }

    /**
     * 第一步：获取上传图片sign 和 文件名
     * 第二步：上传图片到万象服务器
     * 第三步：上传图片到服务器
     */
    private void uploadAvatarImage() {
        // Step one asks the app server for an upload signature and an image name; the upload
        // starts only if that call succeeds and both fields parse.
        ApiRequests.getCosSign(1, "png", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject jsonObject = response.data.asJsonObject();
                    try {
                        String encodedSign = jsonObject.getString("sign");
                        final String imgName = jsonObject.getString("imgName");
                        try {
                            // The signature arrives URL-encoded and is decoded as UTF-8 before
                            // being given to the uploader.
                            String sign = URLDecoder.decode(encodedSign, "UTF-8");
                            // Uploads the cropped file under the server-chosen imgName; cropUri
                            // must still point at the crop output, or this reads the wrong file.
                            ApiRequests.uploadPhoto(PersonalInfoActivity.this, cropUri.getPath(), sign, imgName, new IUploadTaskListener() {
                                @Override
                                public void onCancel(COSRequest cosRequest, COSResult cosResult) {

                                }

                                @Override
                                public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    // Failure message sent to the Handler with a delay of 1001
                                    // milliseconds.
                                    uiHandler.sendMessageDelayed(msg, 1001);
                                    Log.w("TEST", "上传出错：" + " ret =" + cosResult.code + "; msg =" + cosResult.msg);
                                }

                                @Override
                                public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                                    // Progress as a whole percent, for example 512 of 2048 bytes
                                    // gives 0.25 times 100, logged as 25%.
                                    Log.w("TEST","进度：  "+(int) ((float) currentSize / totalSize * 100.0F)+"%");
                                }

                                @Override
                                public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                                    // A null result stops here with no message, so the user sees
                                    // neither success nor error.
                                    PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                                    if (putObjectResult == null)
                                        return;
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    // imgName travels in the message bundle because the Handler
                                    // builds the final URL from it.
                                    bundle.putString("imgName",imgName);
                                    msg.setData(bundle);
                                    msg.what = 1000;
                                    // Success message sent after a delay of 1000 milliseconds; the
                                    // Handler then reads uploadType to decide whether this was the
                                    // avatar or the background.
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("上传图片", response.errMsg);
                }
            }
        });
    }
    /**
     * 上传背景图片
     */
    private void uploadBackgroundImage() {

                // Follows the same sequence as uploadAvatarImage, including the same sign request
                // arguments; only the Handler, through uploadType, treats the result as a
                // background.
                ApiRequests.getCosSign(1, "png", new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (response.success) {
                            JSONObject jsonObject = response.data.asJsonObject();
                            try {
                                String encodedSign = jsonObject.getString("sign");
                                final String imgName = jsonObject.getString("imgName");
                                try {
                                    String sign = URLDecoder.decode(encodedSign, "UTF-8");
                                    // Reads the same cropUri file, so the crop done at 512 by 285
                                    // is what gets uploaded.
                                    ApiRequests.uploadPhoto(PersonalInfoActivity.this, cropUri.getPath(), sign, imgName, new IUploadTaskListener() {
                                        @Override
                                        public void onCancel(COSRequest cosRequest, COSResult cosResult) {

                                        }

                                        @Override
                                        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                                            Message msg = new Message();
                                            msg.what = 1001;
                                            // Same failure path and delay as the avatar upload.
                                            uiHandler.sendMessageDelayed(msg, 1001);
                                            Log.w("TEST", "上传出错：" + " ret =" + cosResult.code + "; msg =" + cosResult.msg);
                                        }

                                        @Override
                                        public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                                            Log.w("TEST","进度：  "+(int) ((float) currentSize / totalSize * 100.0F)+"%");
                                        }

                                        @Override
                                        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                                            // As in the avatar upload, a null result ends the flow
                                            // silently.
                                            PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                                            if (putObjectResult == null)
                                                return;

                                            Message msg = new Message();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("imgName",imgName);
                                            msg.setData(bundle);
                                            msg.what = 1000;
                                            // The Handler's uploadType 2 branch loads this image
                                            // with blur and saves it as the live cover after the
                                            // server accepts it.
                                            uiHandler.sendMessageDelayed(msg, 1000);
                                        }
                                    });
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("上传图片", response.errMsg);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views; until this
        // runs the view fields are null, so nothing that touches them may run before it.
        ButterKnife.bind(this);
    }
}
