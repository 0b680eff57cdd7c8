/*
 * Shows another user's profile page. initData reads userId, sizes the header, builds a two-page
 * ViewPager and calls loadUserInfo, whose callback fills the header, the follow state and the
 * personal page. Pull-to-refresh is allowed only on the first page with the scroll layout at its
 * top, and it reloads the current page together with the profile. The dynamics page reports the
 * end of its own reload, which stops the pull indicator. followed and followers hold the shared
 * follow state: toggleFollow changes them only after the server confirms, and showFollow redraws
 * them.
 */
package com.melsatec.activitys.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.DynamicItem;
import com.melsatec.activitys.ReportActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.activitys.talk.ShowBigImageActivity;
import com.melsatec.fragments.dynamicfragments.DynamicFragmentBase;
import com.melsatec.fragments.dynamicfragments.MyDynamicFragment;
import com.melsatec.fragments.dynamicfragments.PerPageFragment;
import com.melsatec.ui.BlurTransform;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.scrolllayoutview.ScrollableLayout;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util2.AssetBitmapLoader;
import app.util2.ScreenUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Another user's community page, opened with the extra "userId": his profile from
 * loadOtherUserInfo over two pages (his dynamics, his personal page), follow / unfollow, a private
 * message, and the more menu with block and report.
 */
public class OthersCommunityActivity extends BaseActivity implements PtrHandler {

    /** The private chat screen (the messages screens), opened by name with "userId", "nickName", "headUrl". */
    static final String CHAT_SCREEN = "com.melsatec.activitys.talk.ChatActivity";

    ImageView headBg;
    ImageView moreBtn;
    ImageView backBtn;
    ImageView headImg;
    TextView hostName;
    ImageView imgLevel;
    ImageView personSex;
    TextView hostId;
    TextView hostSign;
    TextView concern;
    TextView concernTxt;
    TextView fans;
    TextView fansTxt;
    TabLayout slidingTabs;
    ViewPager viewpager;
    ScrollableLayout slRoot;
    PtrClassicFrameLayout pflRoot;
    ImageView addImg;
    TextView addConcernTxt;
    LinearLayout addConcern;
    LinearLayout messageBtn;
    TextView secretTxt;
    ImageView iv_isverified;
    RelativeLayout relativeLayout;

    /**
     * Set once in initData from the intent and used by the profile, follow, block, report and chat
     * requests; it is null if the extra is absent.
     */
    private String userId;
    /**
     * Filled by the profile load so the chat intent gets the name; empty until the load succeeds.
     */
    private String nickName = "";
    /**
     * Used by the big-image viewer and the chat intent; empty until the profile load succeeds.
     */
    private String headUrl = "";
    /**
     * Whether the viewer follows this user, as last reported by the server or after a confirmed
     * toggle; toggleFollow sends the opposite request.
     */
    private boolean followed;
    /**
     * The fan count shown in fansTxt; it moves by one on each confirmed follow or unfollow and is
     * replaced by the next profile load.
     */
    private int followers;
    /**
     * Index 0 is the dynamics list and index 1 the personal page; the tab titles and the page
     * check in checkCanDoRefresh rely on this order.
     */
    private final List<DynamicFragmentBase> fragments = new ArrayList<>();
    /**
     * Kept separately so the profile callback can pass it the account id, contribution and income.
     */
    private PerPageFragment perPageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_community;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        ScreenUtils.init(this);
        int screenWidth = ScreenUtils.getScreenWidth();
        // The header height is 0.57 of the screen width; for example, 1080 px wide gives (int)
        // 615.6 = 615 px.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.57)));

        // Starts with an empty list, which the refreshContent call below fills for this userId.
        MyDynamicFragment dynamicFragment = MyDynamicFragment.newInstance(new ArrayList<DynamicItem>(), true, userId);
        // When the dynamics page finishes reloading, this ends the pull-to-refresh animation; the
        // null check skips it if pflRoot is not set.
        dynamicFragment.setRefreshCallback(new MyDynamicFragment.RefreshCallback() {
            @Override
            public void onRefresh() {
                if (pflRoot != null) {
                    pflRoot.refreshComplete();
                }
            }
        });
        dynamicFragment.refreshContent();
        perPageFragment = new PerPageFragment();
        fragments.add(dynamicFragment);
        fragments.add(perPageFragment);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The scroll layout takes the shown page's fragment as its scroll listener. The
                // listener for page 0 is set separately below, because ViewPager does not call
                // onPageSelected for the starting page.
                slRoot.getHelper().setScrollListener(fragments.get(position));
            }
        });
        slRoot.getHelper().setScrollListener(fragments.get(0));
        slidingTabs.setupWithViewPager(viewpager);
        // getTabAt relies on setupWithViewPager having made one tab per page, so these two lines
        // need the adapter's count of 2.
        slidingTabs.getTabAt(0).setText(getString(R.string.dynamic));
        slidingTabs.getTabAt(1).setText(getString(R.string.person_page));

        pflRoot.setLastUpdateTimeRelateObject(this);
        pflRoot.setPtrHandler(this);
        // Keeps the header shown while the reload runs; refreshComplete from the dynamics page's
        // callback closes it.
        pflRoot.setKeepHeaderWhenRefresh(true);
        loadUserInfo();
    }

    /** Fills the header and the personal page from loadOtherUserInfo. */
    private void loadUserInfo() {
        ApiRequests.loadOtherUserInfo(userId, new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                // Failed responses, and responses that arrive after the screen began finishing,
                // leave the views as they are.
                if (!result.success || isFinishing()) {
                    return;
                }
                JSONObject json = result.data.asJsonObject();
                nickName = json.optString("NickName");
                headUrl = json.optString("HeadUrl");
                hostName.setText(nickName);
                hostId.setText(json.optString("AccountId"));
                String sign = json.optString("Signature");
                // An empty signature shows a fixed placeholder text.
                hostSign.setText(sign.length() == 0 ? "这家伙很懒，什么都没留下..." : sign);
                // The level badge is loaded from assets by level number; for example, Level 3
                // loads level/rank_3.png. A missing key gives 0, and a null bitmap keeps the old
                // image.
                Bitmap level = AssetBitmapLoader.loadBitmap(OthersCommunityActivity.this,
                        "level/rank_" + json.optInt("Level") + ".png");
                if (level != null) {
                    imgLevel.setImageBitmap(level);
                }
                // Gender 1 and 2 pick the male and female icons; any other value keeps the current
                // icon.
                switch (json.optInt("Gender")) {
                    case 1:
                        personSex.setImageResource(R.drawable.ss_male);
                        break;
                    case 2:
                        personSex.setImageResource(R.drawable.ss_female);
                        break;
                    default:
                        break;
                }
                iv_isverified.setVisibility(json.optInt("CertifiStatus") == 1 ? View.VISIBLE : View.GONE);
                ImageLoader.displayImage(OthersCommunityActivity.this, headImg, headUrl, R.drawable.face);
                // The live cover is drawn blurred as the header background, with bg shown while it
                // loads and on error.
                Glide.with(OthersCommunityActivity.this).load(json.optString("LiveCover"))
                        .placeholder(R.drawable.bg)
                        .error(R.drawable.bg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new BlurTransform(OthersCommunityActivity.this, 10))
                        .into(headBg);
                concernTxt.setText(AppUtils.formatCount(json.optInt("Follows")));
                // followers must be set before showFollow, which reads it for the fan count.
                followers = json.optInt("Followers");
                showFollow(json.optBoolean("Followed"));
                perPageFragment.setUserInfo(json.optString("AccountId"), json.optInt("Contri"), json.optInt("Income"));
            }
        });
    }

    /** The follow button and the fan count for the state followed. */
    private void showFollow(boolean followed) {
        this.followed = followed;
        fansTxt.setText(AppUtils.formatCount(followers));
        addImg.setVisibility(followed ? View.GONE : View.VISIBLE);
        addConcernTxt.setText(followed ? R.string.community_followed : R.string.community_follow);
    }

    /**
     * Handles clicks on the header and bottom buttons, dispatching on the view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.more_btn:
                showMoreDialog();
                break;
            case R.id.head_img:
                ShowBigImageActivity.start(this, headUrl);
                break;
            case R.id.add_concern:
                toggleFollow();
                break;
            case R.id.message_btn:
                // The chat screen is started by class name with the contact's id, name and head
                // URL. The name and head are empty strings if the profile has not loaded yet.
                Intent chat = new Intent().setClassName(this, CHAT_SCREEN);
                chat.putExtra("userId", userId);
                chat.putExtra("nickName", nickName);
                chat.putExtra("headUrl", headUrl);
                startActivity(chat);
                break;
            default:
                // concern / fans: the lists of another user are not offered by the server.
                break;
        }
    }

    private void toggleFollow() {
        // The request goes opposite to the current state; followed itself changes only in
        // showFollow after the server confirms.
        final boolean follow = !followed;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    // For example, with 12 fans a confirmed follow shows 13, and a confirmed
                    // unfollow shows 11.
                    followers += follow ? 1 : -1;
                    showFollow(follow);
                } else {
                    AppUtils.showToast(result.errMsg);
                }
            }
        };
        if (follow) {
            ApiRequests.follow(userId, callback);
        } else {
            ApiRequests.unfollow(userId, callback);
        }
    }

    /** Bottom sheet: block the user, report him, or cancel. */
    private void showMoreDialog() {
        // A new dialog is built on each tap, and each of its three buttons dismisses it first.
        final Dialog dialog = new Dialog(this, R.style.floag_dialog);
        dialog.setContentView(R.layout.dialog_others_more);
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The sheet is set to the full display width so it spans the bottom edge.
        params.width = display.getWidth();
        window.setAttributes(params);
        dialog.findViewById(R.id.more_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The block result only raises a toast; the page stays open and its content is
                // unchanged.
                ApiRequests.block(userId, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        AppUtils.showToast(result.success ? getString(R.string.community_blocked) : result.errMsg);
                    }
                });
            }
        });
        dialog.findViewById(R.id.more_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(OthersCommunityActivity.this, ReportActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        dialog.findViewById(R.id.more_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only on the dynamics tab, with the scroll layout at its top and the
        // content itself able to be pulled down.
        return viewpager.getCurrentItem() == 0 && slRoot.isAtTop()
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads the shown page and the profile at the same time; the page's callback ends the
        // pull animation.
        fragments.get(viewpager.getCurrentItem()).refreshContent();
        loadUserInfo();
    }
}
