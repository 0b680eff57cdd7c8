/*
 * Each platform callback of the two listener interfaces ends in share, the on-prefixed ones by
 * delegating to the matching plain one, so both hosts behave alike. share builds a web link from
 * the stored download URL and the saved user's account id and passes it to UMeng's ShareAction
 * together with the one result listener, which only shows toasts.
 */
package app.util2;

import android.app.Activity;

import com.melsatec.fragments.TCLCommunityFragment;
import com.melsatec.zhibo.models.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import app.api.AppUtils;
import app.util.PrefsUtil;
import cn.feihutv.melsatec.R;

/**
 * 邀请好友: shares the app's download page (pref apkUrlName, from the version check) with my
 * account id to the platform picked in my page's share dialog, through UMeng, and tells the
 * outcome in a toast. The host gives it to TCUserInfoNewFragment's and TCLCommunityFragment's
 * setShareListener.
 */
public class InviteShare implements ShareListener, TCLCommunityFragment.ShareActionListener {
    private final Activity activity;

    public InviteShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void wbShare() {
        share(SHARE_MEDIA.SINA);
    }

    @Override
    public void qqShare() {
        share(SHARE_MEDIA.QQ);
    }

    @Override
    public void qqzoneShare() {
        share(SHARE_MEDIA.QZONE);
    }

    @Override
    public void wxShare() {
        share(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void wxcircleShare() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * The community fragment's callbacks forward to the ShareListener methods, so the platform
     * mapping sits in one place.
     */
    @Override
    public void onQqShare() {
        qqShare();
    }

    @Override
    public void onQzoneShare() {
        qqzoneShare();
    }

    @Override
    public void onWxShare() {
        wxShare();
    }

    @Override
    public void onWeiboShare() {
        wbShare();
    }

    @Override
    public void onWxCircleShare() {
        wxcircleShare();
    }

    /**
     * The link comes from the stored apkUrlName pref, and invite_text receives the account id as
     * its format argument.
     */
    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(PrefsUtil.getString(activity, "apkUrlName", ""));
        web.setTitle(activity.getString(R.string.invite_title));
        web.setDescription(activity.getString(R.string.invite_text, PrefsUtil.loadUserInfo(activity).getAccountId()));
        // The chosen platform, the web media and the shared listener go into one ShareAction,
        // which share() starts.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    /**
     * One listener serves every share; onStart does nothing, and each other outcome shows its own
     * toast.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppUtils.showToast("分享已取消");
        }
    };
}
