/*
 * Shows the stored user's profile screen. A header shows name, ID, signature, level, gender,
 * avatar, a cover image and follow and follower counts. Below it, a two-page pager holds the
 * user's feed and personal page inside a pull-to-refresh, scrollable layout. Header values come
 * first from stored user info, and the counts are fetched again from the server on each resume.
 * Tapping the cover starts a chain: permission check, camera or gallery pick, the system crop
 * screen, then an upload whose result passes through a main-thread Handler that shows the new
 * cover and saves its address. Share actions are forwarded to a host-set ShareActionListener, and
 * push messages raise the message badge while the fragment is resumed.
 */
package com.melsatec.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.DynamicItem;
import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.ConcernActivity;
import com.melsatec.activitys.ContributionListActivity;
import com.melsatec.activitys.FansActivity;
import com.melsatec.activitys.dynamic.SendDynamicActivity;
import com.melsatec.activitys.talk.RecentNewsActivity;
import com.melsatec.activitys.talk.ShowBigImageActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.fragments.dynamicfragments.DynamicFragmentBase;
import com.melsatec.fragments.dynamicfragments.MyDynamicFragment;
import com.melsatec.mine.activity.PersonalInfoActivity;
import com.melsatec.mine.fragment.MyPerPageFragment;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.BlurTransform;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.customviews.BottomBarView;
import com.melsatec.ui.scrolllayoutview.ScrollableHelper;
import com.melsatec.ui.scrolllayoutview.ScrollableLayout;
import com.melsatec.zhibo.models.PersonpageClickListener;
import com.melsatec.zhibo.models.ShareListener;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import app.fragment.BaseFragment;

import app.util.PrefsUtil;

import app.util2.AssetBitmapLoader;
import app.util2.ScreenUtils;
import app.util2.SelectionHolder;
import app.util2.UserInfoKeys;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TCLCommunityFragment extends BaseFragment implements View.OnClickListener,
        PushMessageReceiver.PushMessageListener, BottomBarView.OnMessageClickListener,
        ScrollableLayout.ScrollLayoutView, PtrHandler {


    /**
     * Last vertical offset reported by the ScrollableLayout. In the shown code it is only written,
     * by onScroll.
     */
    private int scrollY=0;

    /**
     * Called by slRoot once initViews registers this fragment as its scroll listener. It logs each
     * position and keeps the current offset.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        Log.e("onScroll", currentY+"/"+maxY);
        scrollY=currentY;
    }

    /**
     * Implemented by the host to perform the actual sharing. Calls come from the personal page's
     * ShareListener in CommunityPagerAdapter and from the share cases of onClick(View).
     */
    public interface ShareActionListener {
        void onQqShare();

        void onQzoneShare();

        void onWxShare();

        void onWeiboShare();

        void onWxCircleShare();
    }

    /**
     * May be called at any time. Every forwarding site reads shareListener when the click happens
     * and checks it for null, so share actions made before a listener is set are silently dropped.
     */
    public void setShareListener(ShareActionListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShareActionListener shareListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @BindView(R.id.host_id)
    TextView hostId;
    @BindView(R.id.host_sign)
    TextView hostSign;
    @BindView(R.id.host_name)
    TextView hostName;
    @BindView(R.id.concern_txt)
    TextView concernTxt;
    /**
     * Both are read once in initViews from stored user info. accountId is what copyId puts on the
     * clipboard, so a later change to the stored ID is not seen until the view is rebuilt.
     */
    private String location;
    private String accountId;

    /**
     * Sets the header height, tabs, pull-to-refresh, scroll wiring and pager, then shows the
     * follow counts from stored user info. The server reply requested in onResume later overwrites
     * these counts.
     */
    @Override
    protected void initViews(View parent) {
        location = PrefsUtil.loadUserInfo(getContext()).getLocation();
        accountId = PrefsUtil.loadUserInfo(getContext()).getAccountId();
        ScreenUtils.init(getContext());
        int screenWidth = ScreenUtils.getScreenWidth();
        //将relativeLayout控件的高设置 height = width * 0.57
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.57)));
        // Must run before the adapter is built below, because the adapter constructor passes
        // dynamicItems to MyDynamicFragment.newInstance and would otherwise pass null.
        initConcernList();
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);
        slidingTabs.addTab(slidingTabs.newTab().setText(getString(R.string.dynamic)));
        slidingTabs.addTab(slidingTabs.newTab().setText(getString(R.string.person_page)));
        // Selecting a tab moves the pager to the page with the same index, so tab order must match
        // the order of the fragments list (feed at 0, personal page at 1).
        slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The fragment itself is the PtrHandler, so checkCanDoRefresh decides when a pull may
        // start and onRefreshBegin decides what is refreshed. The header stays until refreshPage
        // calls refreshComplete.
        pflRoot.setEnabledNextPtrAtOnce(true);
        pflRoot.setLastUpdateTimeRelateObject(this);
        pflRoot.setPtrHandler(this);
        pflRoot.setKeepHeaderWhenRefresh(true);//刷新时显示头布局
        slRoot.setOnScrollListener(this);       //添加滑动监听
        // The child fragment manager ties the pages' lifecycle to this fragment. The adapter
        // constructor creates both pages right away.
        pagerAdapter = new CommunityPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both alive when the user switches tabs, so
        // neither page is rebuilt.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The ScrollableLayout needs the visible page as its scroll container to tell when
            // inner content is at its top. The cast requires every page in the list to implement
            // ScrollableHelper.ScrollableContainer.
            @Override
            public void onPageSelected(int position) {
                slRoot.getHelper().setScrollListener(
                        (ScrollableHelper.ScrollableContainer) pagerAdapter.getFragments().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page-change listener is added after setCurrentItem(0), so it never fires for the
        // first page. That page is wired here directly.
        slRoot.getHelper().setScrollListener((ScrollableHelper.ScrollableContainer) pagerAdapter.getFragments().get(0));
        bottomBarView.setOnMessageClickListener(this);
        // setupWithViewPager rebuilds the tabs from the adapter, so the two labels are set again
        // afterwards to keep the string resources.
        slidingTabs.setupWithViewPager(viewpager);
        slidingTabs.getTabAt(0).setText(getString(R.string.dynamic));
        slidingTabs.getTabAt(1).setText(getString(R.string.person_page));

        // Counts under 10000 are shown as-is. Larger ones are divided by 10000, rounded to one
        // decimal with HALF_DOWN and suffixed with 万. Example: 12345 gives 1.2345, then 1.2, then
        // "1.2万". 12500 gives exactly 1.25, which HALF_DOWN turns into 1.2 rather than 1.3.
        int num = PrefsUtil.loadUserInfo(getContext()).getFollows();
        String str;
        if (num >= 10000) {
            double aa = num / 10000.0;
            BigDecimal b = new BigDecimal(aa);
            double df = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            str = df + "万";
        } else {
            str = num + "";
        }
        concernTxt.setText(str);
        // Followers use the same 10000 threshold and rounding as the follow count above. Example:
        // 9999 stays "9999" and 15000 becomes "1.5万".
        int num1 = PrefsUtil.loadUserInfo(getContext()).getFollowers();
        String str1;
        if (num1 >= 10000) {
            double aa = num1 / 10000.0;
            BigDecimal b = new BigDecimal(aa);
            double df = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            str1 = df + "万";
        } else {
            str1 = num1 + "";
        }
        fansTxt.setText(str1);

    }

    /**
     * Resets the stored news_count to 0 before opening the news screen. onResume reads that value
     * back into the badge on return, so the badge shows zero afterwards.
     */
    @Override
    public void onMessageClick() {
        MobclickAgent.onEvent(getContext(), "10148");
        PrefsUtil.putInt(getContext(), "news_count", 0);
        Intent intent = new Intent(getActivity(), RecentNewsActivity.class);
        startActivity(intent);
    }

    /**
     * If the camera permission is missing, this only issues a request with code 2 and returns, so
     * the caller must call again after it is granted. With no EXTRA_OUTPUT set, the camera returns
     * a small bitmap in the "data" extra, which the REQUEST_CAPTURE branch of onActivityResult
     * reads.
     */
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(captureIntent, REQUEST_CAPTURE);
        }
    }

    /**
     * Ends the pull-to-refresh header. The feed page calls it through its RefreshCallback when its
     * own refresh finishes. The null check covers calls arriving while the views are not bound.
     */
    public void refreshPage() {
        if (pflRoot != null) {
            pflRoot.refreshComplete();
        }
    }

    @BindView(R.id.bottomBar_layout)
    BottomBarView bottomBarView;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.mine_btn_edit)
    ImageView mineBtnEdit;
    @BindView(R.id.more_btn)
    ImageView moreBtn;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.person_sex)
    ImageView personSex;
    @BindView(R.id.rl)
    RelativeLayout rl;


    @BindView(R.id.include_relativeLayout)
    RelativeLayout relativeLayout;


    /**
     * Created empty in initConcernList and handed to MyDynamicFragment.newInstance as the feed's
     * starting data.
     */
    private ArrayList<DynamicItem> dynamicItems;

    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.concern)
    TextView concern;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.ll2)
    LinearLayout ll2;

    /**
     * The fragments list is a field of the outer fragment, not of the adapter, so it outlives any
     * one adapter. That is why the adapter constructor only fills it when it holds fewer than two
     * pages.
     */
    CommunityPagerAdapter pagerAdapter;
    private MyDynamicFragment dynamicFragment;
    private List<DynamicFragmentBase> fragments = new ArrayList<>();

    public class CommunityPagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[]{"个人主页", "我的动态"};

        /**
         * Builds a new personal page on every construction and wires its share and click
         * callbacks. The page is only added to the list when the list is not yet full, so a
         * repeated construction keeps the earlier pages.
         */
        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
            MyPerPageFragment personalFragment = new MyPerPageFragment();
            // Each share callback is forwarded to the outer shareListener of the same kind. A null
            // listener drops the call.
            personalFragment.setShareListener(new ShareListener() {
                @Override
                public void qqShare() {
                    if(shareListener != null){
                        shareListener.onQqShare();
                    }
                }

                @Override
                public void qqzoneShare() {
                    if(shareListener != null){
                        shareListener.onQzoneShare();
                    }
                }

                @Override
                public void wxShare() {
                    if(shareListener != null){
                        shareListener.onWxShare();
                    }
                }

                @Override
                public void wbShare() {
                    if(shareListener != null){
                        shareListener.onWeiboShare();
                    }
                }

                @Override
                public void wxcircleShare() {
                    if(shareListener != null){
                        shareListener.onWxCircleShare();
                    }
                }
            });
            personalFragment.setPersonpageClickListener(new PersonpageClickListener() {
                @Override
                public void copyId() {
                    // Copies the accountId captured in initViews as plain text labelled "id", then
                    // confirms with a short toast.
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("id", accountId);
                    cmb.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void goRank(String list) {
                    Intent intent = new Intent(getActivity(), ContributionListActivity.class);
                    startActivity(intent);
                }
            });
            // Order matters: index 0 must be the feed, because checkCanDoRefresh only allows
            // pulling on page 0, and the 1005 result switches to page 0 before refreshing
            // dynamicFragment.
            if (fragments.size() < 2) {
                // 初始化值
                dynamicFragment = MyDynamicFragment.newInstance(dynamicItems, false, "");
                dynamicFragment.refreshContent();
                // When the feed reports its refresh is done, refreshPage closes the
                // pull-to-refresh header.
                dynamicFragment.setRefreshCallback(new MyDynamicFragment.RefreshCallback() {
                    @Override
                    public void onRefresh() {
                        refreshPage();
                    }
                });
                fragments.add(dynamicFragment);
                fragments.add(personalFragment);
            }
        }

        public List<DynamicFragmentBase> getFragments() {
            return fragments;
        }

        /**
         * Returns null for positions at or beyond the list size instead of throwing.
         */
        @Override
        public Fragment getItem(int position) {
            if (getCount() > position)
                return fragments.get(position);
            return null;
        }

        @Override
        public int getCount() {
            // fragments is initialised at declaration, so this branch only matters if the list is
            // later set to null.
            if (fragments == null)
                return 0;
            return fragments.size();
        }

    }

    @BindView(R.id.head_bg)
    ImageView headBg;    // 头像背景
    @BindView(R.id.fans_txt)
    TextView fansTxt;

    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.pfl_root)
    PtrClassicFrameLayout pflRoot;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;

    /**
     * 初始化动态列表数据
     */
    private void initConcernList() {
        dynamicItems = new ArrayList<>();
    }

    /**
     * Every resume reloads the badge, signature, ID, name, level, avatar, cover and gender from
     * stored user info, so edits made on other screens show on return. It then registers for
     * pushes and asks the server for fresh counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        int msgCount = PrefsUtil.getInt(getContext(), "news_count");
        bottomBarView.setMessageCount(msgCount);
        String ss = PrefsUtil.loadUserInfo(getContext()).getSignature();
        // An empty stored signature shows a fixed placeholder text instead.
        if (ss.length() == 0){
            hostSign.setText("这家伙很懒，什么都没留下...");
        }else {
            hostSign.setText(ss);
        }

        hostId.setText(PrefsUtil.loadUserInfo(getContext()).getAccountId() + "");
        hostName.setText(PrefsUtil.loadUserInfo(getContext()).getNickName());
        int level = PrefsUtil.loadUserInfo(getContext()).getLevel();
        // The level picks an asset by name; for example, level 5 loads "level/rank_5.png". If the
        // loader returns null, the previous level image stays.
        Bitmap levelbit = AssetBitmapLoader.loadBitmap(getContext(), "level/rank_" + level + ".png");
        if (levelbit != null) {
            imgLevel.setImageBitmap(levelbit);
        }
        ImageLoader.displayImage(this.getContext(), headImg, PrefsUtil.loadUserInfo(this.getContext()).getHeadUrl(), R.drawable.face);
        // The blur transform with argument 10 is only applied on API 17 and above. Older devices
        // get the same cover unblurred. Both paths fall back to R.drawable.bg on load errors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Glide.with(getContext()).load(PrefsUtil.loadUserInfo(this.getContext()).getLiveCover())
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade(1000)
                    .transform(new BlurTransform(getContext(), 10))
                    .into(headBg);
        } else {
            Glide.with(getContext()).load(PrefsUtil.loadUserInfo(this.getContext()).getLiveCover())
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .crossFade(1000)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(headBg);
        }
        int sex = PrefsUtil.loadUserInfo(getContext()).getGender();
        // Gender 1 shows the male icon and 2 the female icon. Any other value leaves whatever
        // image the view already has.
        switch (sex) {
            case 1:
                personSex.setImageResource(R.drawable.ss_male);
                break;
            case 2:
                personSex.setImageResource(R.drawable.ss_female);
                break;
            default:
                break;
        }
        // Registered on every resume and removed in onPause, so push messages only reach this
        // fragment while it is in the foreground.
        PushMessageReceiver.listeners.add(this);

        // 请求服务器获取个人详情
        ApiRequests.loadUserDataBase(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                boolean success = result.success;
                try {
                    if (success) {
                        JSONObject json = result.data.asJsonObject();
                        int num = json.getInt("Follows");
                        int num1 = json.getInt("Followers");
                        String str;
                        String str1;
                        if (num >= 10000) {
                            double aa = num / 10000.0;
                            BigDecimal b = new BigDecimal(aa);
                            double df = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                            str = df + "万";
                        } else {
                            str = num + "";
                        }
                        if (num1 >= 10000) {
                            double aa = num1 / 10000.0;
                            BigDecimal b = new BigDecimal(aa);
                            double df = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                            str1 = df + "万";
                        } else {
                            str1 = num1 + "";
                        }
                        fansTxt.setText(str1);
                        concernTxt.setText(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the dynamic-posting screen with request code 1005. On return, onActivityResult
     * switches to the feed page and refreshes it.
     */
    @OnClick(R.id.linearLayout_camera)
    public void onClick() {
        Intent intent = new Intent(getActivity(), SendDynamicActivity.class);
        startActivityForResult(intent, 1005);
    }

    /**
     * Dispatches the bound header views by id. Follow and fan counts open the same screens as
     * their labels, and the cover starts the cover-change flow.
     */
    @Override
    @OnClick({R.id.mine_btn_edit, R.id.head_img, R.id.concern, R.id.fans, R.id.head_bg,
            R.id.concern_txt, R.id.fans_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_bg:
                // The picker only opens when checkStoragePermissions finds both permissions
                // already granted. Otherwise a request is issued and the user must tap the cover
                // again once it is answered.
                permissionGranted = checkStoragePermissions();
                if (permissionGranted) {
                    showPicChooseDialog();
                }
                break;
            case R.id.mine_btn_edit:
                MobclickAgent.onEvent(getContext(), "10112");
                Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.head_img:
                ShowBigImageActivity.start(getContext(), PrefsUtil.loadUserInfo(getContext()).getHeadUrl());
                break;
            case R.id.concern_txt:
                Intent intent1 = new Intent(getActivity(), ConcernActivity.class);
                startActivity(intent1);
                break;
            case R.id.concern:
                Intent intent_concern = new Intent(getActivity(), ConcernActivity.class);
                startActivity(intent_concern);
                break;
            case R.id.fans_txt:
                Intent intent2 = new Intent(getActivity(), FansActivity.class);
                startActivity(intent2);
                break;
            case R.id.fans:
                Intent intent_fans = new Intent(getActivity(), FansActivity.class);
                startActivity(intent_fans);
                break;
            case R.id.tv_share_friends:
                // Each share case forwards to the matching ShareActionListener method and does
                // nothing while no listener is set.
                if (this.shareListener != null) {
                    this.shareListener.onWxCircleShare();
                }
                break;
            case R.id.tv_share_weibo:
                if (this.shareListener != null) {
                    this.shareListener.onWeiboShare();
                }
                break;
            case R.id.tv_share_wechat:
                if (this.shareListener != null) {
                    this.shareListener.onWxShare();
                }
                break;
            case R.id.tv_share_qzone:
                if (this.shareListener != null) {
                    this.shareListener.onQzoneShare();
                }
                break;
            case R.id.tv_share_qq:
                if (this.shareListener != null) {
                    this.shareListener.onQqShare();
                }
                break;
            default:
                break;
        }
    }

    /**
     * REQUEST_CAPTURE belongs to openCamera's thumbnail flow. REQUEST_CAMERA, REQUEST_GALLERY and
     * REQUEST_CROP belong to the cover flow. None of them equals the 1005 or 102 codes handled in
     * onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_CROP = 10;
    private static final int REQUEST_GALLERY = 200;
    /**
     * cameraUri is the file the camera writes the full photo to, and crop starts from it. cropUri
     * is the crop output file that uploadImage later reads from.
     */
    private Uri cameraUri, cropUri;
    private String imageBaseUrl = "https://img.media.example//";
    /**
     * Set true by checkStoragePermissions or by a fully granted code-2 permission result.
     * launchImageSource refuses to start while it is false.
     */
    private boolean permissionGranted = false;

    /**
     * 检查权限
     *
     * @return 是否获得权限
     */
    private boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0之后需要动态获取权限
            List<String> list = new ArrayList<>();
            if (ActivityCompat
                    .checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat
                    .checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (list.size() != 0) {
                //未取得权限，向用户请求
                ActivityCompat.requestPermissions(
                        getActivity(), list.toArray(new String[0]), 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a bottom sheet-style dialog as wide as the screen with camera, gallery and cancel
     * options. Each option dismisses the dialog after acting.
     */
    private void showPicChooseDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.floag_dialog);
        dialog.setContentView(R.layout.dialog_pic_choose);
        //获取屏幕宽度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 宽度设置为屏幕宽度
        params.width = display.getWidth();
        // The width and gravity only take effect once the modified attributes are applied back to
        // the window.
        dialog.getWindow().setAttributes(params);
        TextView chooseCamera = (TextView) dialog.findViewById(R.id.chos_camera);
        TextView chooseLib = (TextView) dialog.findViewById(R.id.pic_lib);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);

        chooseCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImageSource(REQUEST_CAMERA);
                dialog.dismiss();
            }
        });
        chooseLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImageSource(REQUEST_GALLERY);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Both sources check permissionGranted first and only show a toast without it. The camera
     * writes to a fresh file from createImageUri. The gallery intent gets no output file, so the
     * picked image comes back through the result intent's data instead.
     */
    private void launchImageSource(int source) {
        if (!permissionGranted) {
            Toast.makeText(getContext(), getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (source) {
            case REQUEST_CAMERA:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 将拍照结果保存至cameraUri指向的文件
                cameraUri = createImageUri("_icon");
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case REQUEST_GALLERY:
                cameraUri = createImageUri("_select_icon");
                Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
                gallery.setType("image/*");
                startActivityForResult(gallery, REQUEST_GALLERY);
                break;
        }
    }

    /**
     * The file sits in the external storage root and is named from the user id plus the suffix;
     * for example, id 42 with "_icon_crop" gives "42_icon_crop.jpg". An existing file is deleted
     * first so old output is not mistaken for new. Without write permission it requests it and
     * returns null.
     */
    private Uri createImageUri(String suffix) {
        String user_File_Str = PrefsUtil.loadUserInfo(getContext()).getUserId() + suffix + ".jpg";
        File user_File = new File(Environment.getExternalStorageDirectory(), user_File_Str);
        Uri imageUri = null;
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限显示SD卡读写权限
            ActivityCompat.requestPermissions(
                    getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            if (user_File.exists()) {
                user_File.delete();
            }
            imageUri = Uri.fromFile(user_File);
        }
        return imageUri;
    }

    private static final int REQUEST_CODE = 102;

    /**
     * The cover flow runs in order: REQUEST_CAMERA or REQUEST_GALLERY, then cropImage, then
     * REQUEST_CROP, then uploadImage. Each step starts the next only from here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // These branches run without checking resultCode, except REQUEST_CAMERA, REQUEST_CAPTURE and
        // REQUEST_CROP.
        switch (requestCode) {
            case REQUEST_CODE:
                if (dynamicFragment != null) {
                    dynamicFragment.refreshContent();
                }
                break;
            // Returning from the posting screen shows the feed page and reloads it so a new post
            // appears. Both views are null-checked in case the result arrives while unbound.
            case 1005:
                if (viewpager != null) {
                    viewpager.setCurrentItem(0);
                }
                if (dynamicFragment != null) {
                    dynamicFragment.refreshContent();
                }
                break;

            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(cameraUri);
                }
                break;
            case REQUEST_GALLERY:
                // The picked content URI is turned into a file path, and crop gets a file URI for
                // that path. A null intent or an unresolved path ends the flow silently.
                if (intent != null) {
                    String path = ImageLoader.getRealPathFromUri(getContext(), intent.getData());
                    if (path != null) {
                        cropImage(Uri.fromFile(new File(path)));
                    }
                }
                break;
            case REQUEST_CAPTURE:
                // The shared selection is capped at 9 images. A capture taken when the selection
                // is already full is discarded.
                if (SelectionHolder.selectedImages.size() >= 9) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The thumbnail from the "data" extra is saved under a millisecond timestamp
                    // name and added to the shared selection. The three SelectionHolder lists are
                    // appended together so the same index refers to one image in each.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) intent.getExtras().get("data");
                    AssetBitmapLoader.saveBitmap(bm, fileName);
                    ImageItem item = new ImageItem();
                    item.setBitmap(bm);
                    SelectionHolder.selectedImages.add(item);
                    SelectionHolder.selectedFlags.add(1);
                    SelectionHolder.selectedTypes.add(1);
                    Intent intent1 = new Intent(getActivity(), SendDynamicActivity.class);
                    startActivity(intent1);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so upload results sent from the COS listener are handled on the
     * main thread, where Toast and Glide calls belong. Message 1000 carries the uploaded image
     * name and 1001 signals a failed upload.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    String imgName = msg.getData().getString("imgName");
                    // The cover address is the image base address joined with the name the server
                    // assigned in uploadImage.
                    final String url = imageBaseUrl + imgName;
                    // The toast and the cover are shown only while the screen is attached; the
                    // server is told of the new cover in any case.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Glide.with(getContext()).load(url)
                                    .placeholder(R.drawable.bg)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .crossFade(1000)
                                    .transform(new BlurTransform(getContext(), 10))
                                    .into(headBg);
                        } else {
                            Glide.with(getContext()).load(url)
                                    .placeholder(R.drawable.bg)
                                    .crossFade(1000)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(headBg);
                        }
                    }
                    // Tells the server about the new cover. Only a successful reply stores the
                    // address under UserInfoKeys.LIVE_COVER, using the application context so this
                    // still works after the fragment has detached.
                    ApiRequests.setLiveCover(url, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse result) {
                            if (result.success) {
                                PrefsUtil.putString(FeihuZhiboApplication.getInstance(), UserInfoKeys.LIVE_COVER, url);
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
            // Returning false lets the Handler's own handleMessage also run, which this anonymous
            // Handler does not override.
            return false;
        }
    });

    /**
     * First asks the server for an upload signature and an image name, then uploads the cropped
     * file at cropUri's path with them. Success posts message 1000 with the name after 1000 ms,
     * and failure posts 1001 after 1001 ms. A failed signature request is only logged.
     */
    private void uploadImage() {
        ApiRequests.getCosSign(1, "png", new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    JSONObject json = result.data.asJsonObject();
                    try {
                        String sign = json.getString("sign");
                        final String imgName = json.getString("imgName");
                        try {
                            // The signature arrives URL-encoded and must be decoded with UTF-8
                            // before it is handed to the uploader.
                            String decodedSign = java.net.URLDecoder.decode(sign, "UTF-8");
                            ApiRequests.uploadPhoto(getContext(), cropUri.getPath(), decodedSign,
                                    imgName, new IUploadTaskListener() {
                                        @Override
                                        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                                            PutObjectResult result1 = (PutObjectResult) cosResult;
                                            // A null PutObjectResult sends no message, so the user
                                            // then gets neither the success nor the failure toast.
                                            if (result1 != null) {
                                                Message message = new Message();
                                                Bundle data = new Bundle();
                                                data.putString("imgName", imgName);
                                                message.setData(data);
                                                message.what = 1000;
                                                uploadHandler.sendMessageDelayed(message, 1000);
                                            }
                                        }

                                        @Override
                                        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                                            Message message2 = new Message();
                                            message2.what = 1001;
                                            uploadHandler.sendMessageDelayed(message2, 1001);
                                            Log.w("TEST", "上传出错： " + "ret =" + cosResult.code + "; msg =" + cosResult.msg);
                                        }

                                        @Override
                                        public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                                            // Logs the percentage from the byte counts; for
                                            // example, 512 of 2048 bytes logs "25%".
                                            Log.w("TEST", "进度：  " + (int) ((float) currentSize / totalSize * 100) + "%");
                                        }

                                        @Override
                                        public void onCancel(COSRequest cosRequest, COSResult cosResult) {

                                        }
                                    });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("上传图片", result.errMsg);
                }
            }
        });
    }

    /**
     * Starts the system crop action on the given image, fixed to a 750:417 aspect ratio and a 750
     * x 417 output. With return-data false, the JPEG result is written to cropUri, which
     * uploadImage reads after REQUEST_CROP returns OK.
     */
    public void cropImage(Uri uri) {
        // 指定裁剪后图片的存储位置
        cropUri = createImageUri("_icon_crop");
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        //设置裁剪
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 750);
        crop.putExtra("aspectY", 417);
        crop.putExtra("outputX", 750);
        crop.putExtra("outputY", 417);
        crop.putExtra("return-data", false);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // 输出图片格式
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(crop, REQUEST_CROP);
    }

    /**
     * Every permission request in this fragment uses code 2. If any single result is denied,
     * permissionGranted is left as it was. Only when none is denied does it become true. An empty
     * grantResults array skips the loop and also sets it true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //未取得权限
                        return;
                    }
                }
                permissionGranted = true;
                break;
            default:
                break;
        }
    }


    /**
     * A pull may start only on the feed page, with the scrollable layout at its top and the
     * content itself able to be pulled down. The personal page therefore never triggers a refresh.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return viewpager.getCurrentItem() == 0 && slRoot.isAtTop()
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Refreshes whichever page is showing, guarding the index against the list size. The header is
     * closed later when the feed's RefreshCallback calls refreshPage.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (pagerAdapter.getFragments().size() > viewpager.getCurrentItem()) {
            pagerAdapter.getFragments().get(viewpager.getCurrentItem()).refreshContent();
        }
    }

    private Unbinder unbinder2;

    /**
     * Binds the ButterKnife fields to the view returned by the base class. The Unbinder is kept so
     * onDestroyView can release the bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinding after the view is destroyed clears the bound view fields. Code that may run later,
     * such as refreshPage, null-checks them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    /**
     * Pairs with the registration in onResume so a paused fragment no longer receives push
     * messages.
     */
    @Override
    public void onPause() {
        super.onPause();
        PushMessageReceiver.listeners.remove(this);
    }

    /**
     * Each push message adds one to the badge count. The stored news_count is not changed here.
     */
    @Override
    public void onPushMessage(int time, String content, String senderId, String headUrl) {
        bottomBarView.incrementMessageCount();
    }

    /**
     * This and the remaining PushMessageListener callbacks do nothing here; only onPushMessage
     * affects this screen.
     */
    @Override
    public void onValueChange(String valueType, int level, int delay, int value) {

    }

    @Override
    public void onBarrageMessage(String message, String user) {

    }

    @Override
    public void onLiveStateChanged() {

    }

    @Override
    public void onJoinRoom(String user, int number, int mountId, int valueLevel) {

    }

    @Override
    public void onForceLive(String msg) {

    }

    @Override
    public void onLeaveRoom(int number, String user) {

    }

    @Override
    public void onRoomManagerChange(String master, boolean isManager) {

    }

    @Override
    public void onGameStart(int maxValue, String game, String master, String roomId, int totalRound, int openStyle) {

    }

    @Override
    public void onPlayUrlUpdate(String url, boolean isLive) {

    }

    @Override
    public void onGameResult(String message, String game, int round, int openStyle) {

    }

    @Override
    public void onRoomBan(String target, String master) {

    }

    @Override
    public void onJackpotResult(int bigNumber) {

    }

    @Override
    public void onSocketReconnect() {

    }

    @Override
    public void onBanWatch(String msg, String duration) {

    }

    @Override
    public void onSocketDisconnect() {

    }

    @Override
    public void onReceiveGift(String user, int contri, int giftId, int giftCount, int valueLevel) {

    }

    @Override
    public void onBanLive(String msg, String duration) {

    }

    @Override
    public void onRoomFollow(String master) {

    }

    @Override
    public void onMineNew() {

    }

    @Override
    public void onAllMessage(String user, String message, String type, String room, String roomId, int msgLevel, int giftId, int giftCount, String master) {

    }

    @Override
    public void onPlayStateChanged(boolean started) {

    }
}
