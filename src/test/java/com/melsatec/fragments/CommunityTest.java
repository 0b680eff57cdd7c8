/*
 * Robolectric tests drive the community screens against the in-process server from Backend: each
 * test acts through real activities and views, waits with Backend.await for the asynchronous
 * outcome, then checks both the UI and the server's ServerState (feeds, follows, notices,
 * reports). setUp adds a new user, issues a login token for that user and stores it with
 * ImageLoader.saveUserSession, then waits for LoginHelper's login to succeed, so every test runs
 * logged in as me. The server's User objects are changed directly to set up counts and covers, and
 * are read back to check what the app sent. tearDown empties the static picture selection the
 * posting screen reads.
 */
package com.melsatec.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.ReportActivity;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.activitys.dynamic.SendDynamicActivity;
import com.google.gson.JsonObject;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.mine.activity.NoticeActivity;
import com.melsatec.mine.activity.NoticeSnsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.Backend;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.util.PrefsUtil;
import app.util2.LoginHelper;
import app.util2.SelectionHolder;
import app.util2.UserInfoKeys;
import com.melsatec.ui.ImageLoader;
import cn.feihutv.melsatec.R;
import server.Actions;
import server.CommunityActions;
import server.MessageActions;
import server.Model.User;
import server.ServerState;

/** The community: my page, posting and listing dynamics, another user's page, follow, report. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Static, so names and picture files stay distinct across every test in the class, whatever
     * their order.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    private ServerState state;
    private User me;

    @Before
    public void setUp() {
        // Tests read and change this state directly, alongside what the app does through its
        // requests.
        state = Backend.server().state();
        me = user("我");
        // The session must be stored before login() runs, since that is what LoginHelper logs in
        // with.
        ImageLoader.saveUserSession(state.issueLoginToken(me.uid), me.uid);
        // A one-element array lets the callback lambda hand back its result.
        ApiResponse[] result = new ApiResponse[1];
        LoginHelper.getInstance().login(done -> result[0] = done);
        Backend.await("login", 15, () -> result[0] != null);
        // A failed login reports the server's errMsg as the assertion message.
        assertTrue(result[0].errMsg, result[0].success);
    }

    @After
    public void tearDown() {
        // Posting reads this static list, so a picture left behind would be posted by the next
        // test.
        SelectionHolder.selectedImages.clear();
    }

    @Test
    public void myPageShowsFollowAndFanCountsFromTheServer() {
        // Set on the server's model only, so the page can show these numbers only by fetching
        // them.
        me.follows = 12;
        me.followers = 34567;
        // The unread-message badge count the page shows, kept in preferences.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "news_count", 3);
        Fragment page = openCommunityTab();
        // 34567 fans are expected to be shown abbreviated as "3.5万", while 12 follows stay in
        // full.
        Backend.await("counts", 10, () -> "3.5万".equals(text(page.getView(), R.id.fans_txt)));
        assertEquals("12", text(page.getView(), R.id.concern_txt));
        assertEquals(me.nickName, text(page.getView(), R.id.host_name));

        // The message badge shows the unread count until the messages are opened.
        assertEquals("3", text(page.getView(), R.id.bottom_bar_count));
        page.getView().findViewById(R.id.bottom_bar_message).performClick();
        assertEquals("com.melsatec.activitys.talk.RecentNewsActivity",
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Opening the messages screen resets the stored badge count to 0.
        assertEquals(0, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), "news_count"));
    }

    @Test
    public void postingADynamicWithTextAndAPictureShowsItInMyDynamics() throws Exception {
        Fragment page = openCommunityTab();
        MainActivity main = (MainActivity) page.getActivity();
        page.getView().findViewById(R.id.linearLayout_camera).performClick();
        // The compose screen is started for a result, which is delivered further down to make the
        // tab reload.
        ShadowActivity.IntentForResult compose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SendDynamicActivity.class.getName(), compose.intent.getComponent().getClassName());

        // What the album leaves when its finish button brings the user back.
        ImageItem picture = new ImageItem();
        // A real PNG in the cache dir, so the post has an actual file to upload.
        picture.imagePath = picture("p" + NEXT.incrementAndGet());
        SelectionHolder.selectedImages.add(picture);
        // Built from the intent the tab sent, as the system would start it.
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class, compose.intent).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("今天直播好开心");
        send.findViewById(R.id.send).performClick();
        // The compose screen finishes only after the server accepts the post, so isFinishing marks
        // success.
        Backend.await("posted", 15, send::isFinishing);

        List<CommunityActions.Feed> feeds = CommunityActions.feeds(state, me.uid);
        assertEquals(1, feeds.size());
        assertEquals("今天直播好开心", feeds.get(0).content);
        assertTrue(new File(feeds.get(0).imgs.get(0).substring("file://".length())).isFile());
        assertTrue(SelectionHolder.selectedImages.isEmpty());

        // Hands RESULT_OK back to main as the compose screen's return would, which triggers the
        // list refresh awaited next.
        shadowOf(main).receiveResult(compose.intent, Activity.RESULT_OK, null);
        Backend.await("listed", 10, () -> rowTexts(page.getView()).contains("今天直播好开心"));
    }

    @Test
    public void aNewHeaderBackgroundIsStoredAsTheCoverNotTheAvatar() throws Exception {
        // Set on the server and, below, in the device prefs, so the last assertion can show the
        // avatar was left alone.
        me.headUrl = "https://img.media.example//face.png";
        // With both permissions granted, the click goes straight to the picker dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Fragment page = openCommunityTab();
        MainActivity main = (MainActivity) page.getActivity();
        PrefsUtil.putString(main, UserInfoKeys.HEAD_URL, me.headUrl);
        page.getView().findViewById(R.id.head_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        // Answers the gallery pick with a file Uri of a generated picture, which makes the app
        // start a crop.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("bg")))));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // Writes two bytes to the path the crop was told to use as output, so the app finds a
        // cropped file when the result arrives.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{7, 7});
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

        // The server's cover changes from empty once the upload and update succeed.
        Backend.await("cover set", 15, () -> !me.liveCover.isEmpty());
        // The device copy of the user info is updated after the server, so it gets its own wait.
        Backend.await("stored on the device", 5, () -> me.liveCover.equals(PrefsUtil.loadUserInfo(main).getLiveCover()));
        assertEquals(me.headUrl, PrefsUtil.loadUserInfo(main).getHeadUrl());
    }

    @Test
    public void anEmptyPostIsRefused() {
        // No intent is needed: the send button is pressed with the text field left empty.
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class).setup().get();
        send.findViewById(R.id.send).performClick();
        // Runs pending main-thread work so the toast has been posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        // The server refuses it too.
        ApiResponse[] result = new ApiResponse[1];
        // Bypasses the UI to send blank content straight to the server, which answers with code
        // 4001 and stores nothing.
        ApiRequests.postFeed(" ", "", new HashMap<String, String>(), r -> result[0] = r);
        Backend.await("answer", 10, () -> result[0] != null);
        assertEquals(4001, result[0].code);
        assertTrue(CommunityActions.feeds(state, me.uid).isEmpty());
    }

    @Test
    public void anotherUsersPageShowsTheirDynamicsAndFollowingRaisesTheirFanCount() {
        User other = user("主播");
        // Added directly on the server, so the page can only learn of it by fetching.
        CommunityActions.addFeed(state, other.uid, "欢迎来我的直播间");
        OthersCommunityActivity page = openOthersPage(other);
        // rowTexts joins the contents of the rows in the page's swipe_target list.
        Backend.await("dynamics", 10, () -> rowTexts(page.getWindow().getDecorView()).contains("欢迎来我的直播间"));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.fans_txt));

        // add_concern toggles: the first click follows, the second one below unfollows.
        page.findViewById(R.id.add_concern).performClick();
        Backend.await("followed", 10, () -> "1".equals(text(page.getWindow().getDecorView(), R.id.fans_txt)));
        assertEquals("已关注", text(page.getWindow().getDecorView(), R.id.add_concern_txt));
        // The follow reaches the server's model object as well as the label.
        assertEquals(1, other.followers);
        assertTrue(state.isFollowing(me.uid, other.uid));

        page.findViewById(R.id.add_concern).performClick();
        Backend.await("unfollowed", 10, () -> "0".equals(text(page.getWindow().getDecorView(), R.id.fans_txt)));
        assertFalse(state.isFollowing(me.uid, other.uid));
    }

    @Test
    public void aDynamicCanBeLikedForwardedAndDeleted() {
        User other = user("作者");
        // The feed carries one image URL, which the notices below must repeat.
        CommunityActions.Feed feed = CommunityActions.addFeed(state, other.uid, "看我的新照片", "file:///photo1.png");
        OthersCommunityActivity page = openOthersPage(other);
        View list = page.findViewById(R.id.swipe_target);
        Backend.await("dynamics", 10, () -> rowTexts(list).contains("看我的新照片"));
        // findViewById returns the first match, here the only row's like button.
        page.findViewById(R.id.dynamic_like).performClick();
        // The like label includes the count, so it moves to 1.
        Backend.await("liked", 10, () -> "已赞 1".equals(text(list, R.id.dynamic_like)));
        assertTrue(feed.likers.contains(me.uid));
        page.findViewById(R.id.dynamic_forward).performClick();
        Backend.await("forwarded", 10, () -> "转发 1".equals(text(list, R.id.dynamic_forward)));
        // The author, offline, has a feed notice of each waiting.
        List<String> told = new ArrayList<>();
        // The author never logged in, so the notices stay queued on the server, where they can be
        // read in order.
        for (JsonObject notice : MessageActions.pending(state, other.uid)) {
            told.add(notice.get("Type").getAsString() + " " + notice.get("Content").getAsString() + " " + notice.get("FeedImg").getAsString());
        }
        // Like before forward, each with my nickname and the feed's first image.
        assertEquals("[feed " + me.nickName + "赞了你的动态 file:///photo1.png, feed " + me.nickName + "转发了你的动态 file:///photo1.png]",
                told.toString());

        // My dynamics show the forward with the quoted dynamic and its picture; delete removes it.
        Fragment mine = openCommunityTab();
        Backend.await("forward listed", 10, () -> mine.getView().findViewById(R.id.dynamic_quote_content) != null);
        assertEquals("@" + other.nickName + "：看我的新照片", text(mine.getView(), R.id.dynamic_quote_content));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.dynamic_quote_images).getVisibility());
        // Deleting the forward removes my feed on the server, then its row from the list.
        mine.getView().findViewById(R.id.dynamic_delete).performClick();
        Backend.await("deleted", 10, () -> CommunityActions.feeds(state, me.uid).isEmpty());
        Backend.await("unlisted", 10, () -> mine.getView().findViewById(R.id.dynamic_quote_content) == null);
    }

    @Test
    public void anotherUsersLikeShowsInTheAuthorsFeedNotices() {
        User fan = user("粉丝");
        // A feed of mine for the fan to like.
        CommunityActions.Feed feed = CommunityActions.addFeed(state, me.uid, "今晚八点开播");
        // The fan likes it on his phone.
        Map<String, String> like = new HashMap<>();
        like.put("id", feed.id);
        // Sends the fan's request the way his phone would, signed with his own token; code 0 means
        // accepted.
        assertEquals(0, Backend.server().actions().dispatch(Actions.Via.HTTP, "likeFeed",
                Actions.sign("likeFeed", like, fan.uid, state.issueLoginToken(fan.uid)), null).get("Code").getAsInt());
        // The flag is set once this app has fetched the resulting feed notice.
        Backend.await("notice fetched", 10, () -> PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "haveNoticeSns"));

        ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class).setup();
        assertEquals(View.VISIBLE, notices.get().findViewById(R.id.feed_tip_img).getVisibility());
        notices.get().findViewById(R.id.rl_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NoticeSnsActivity> sns = Robolectric.buildActivity(NoticeSnsActivity.class,
                shadowOf(notices.get()).getNextStartedActivity()).setup();
        RecyclerView list = (RecyclerView) sns.get().findViewById(R.id.notice_sns_view);
        // The RecyclerView is not attached to a window here, so a manual measure and layout makes
        // it create its row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(fan.nickName + "赞了你的动态", text(list.getChildAt(0), R.id.item_notice_sms_content));
        Backend.leave(sns);
        Backend.leave(notices);
    }

    @Test
    public void aReportReachesTheServerWithItsReason() {
        User other = user("被举报");
        OthersCommunityActivity page = openOthersPage(other);
        // The menu is a dialog; idling the looper makes it the latest one shown.
        page.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.more_report).performClick();
        // The report screen gets the reported user's id as its userId extra.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(other.uid, next.getStringExtra("userId"));

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        ((RadioButton) report.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) report.findViewById(R.id.edit_rb2)).setText("私信里发广告");
        // The title bar's button sends the report.
        report.findViewById(R.id.tc_title_more).performClick();
        // Waits for both the server record and the success tip, since they arrive separately.
        Backend.await("reported", 10, () -> !CommunityActions.reports(state).isEmpty()
                && report.findViewById(R.id.success_tip).getVisibility() == View.VISIBLE);
        // The last report is the one just made.
        CommunityActions.Report booked = CommunityActions.reports(state).get(CommunityActions.reports(state).size() - 1);
        assertEquals(other.uid, booked.userId);
        assertEquals(me.uid, booked.uid);
        // The reason is stored as "2", the same number as rb2.
        assertEquals("2", booked.repType);
        assertEquals("私信里发广告", booked.content);
    }

    // ---- helpers ----

    private User user(String nick) {
        User u = new User();
        // The counter suffix keeps nicknames distinct, so name checks cannot match another test's
        // user.
        u.nickName = nick + NEXT.incrementAndGet();
        // The stored user is returned, and its uid is what the tests use.
        return state.addUser(u);
    }

    private static Fragment openCommunityTab() {
        // A new MainActivity each call, so each call returns a freshly built tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_hb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of started activities, so later getNextStartedActivity calls see only
        // what the test caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Forget what the main screen started on its own.
        }
        // The tab's fragment is tagged with its tab id.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_hb));
    }

    private static OthersCommunityActivity openOthersPage(User other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersCommunityActivity.class)
                .putExtra("userId", other.uid);
        OthersCommunityActivity page = Robolectric.buildActivity(OthersCommunityActivity.class, intent).setup().get();
        // Returns only after the profile has loaded, i.e. the page shows this user's name.
        Backend.await("profile", 10, () -> other.nickName.equals(text(page.getWindow().getDecorView(), R.id.host_name)));
        return page;
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any small bitmap works; 40 by 30 pixels keeps the file small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static String text(View root, int id) {
        // Returns the first matching view's text, so where there are several rows it reads the
        // first one.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the dynamics the list under root shows. */
    private static String rowTexts(View root) {
        // Only rows the RecyclerView has created are read; rows without dynamic_content are
        // skipped, and each text ends in a newline so contains() can match it.
        RecyclerView list = (RecyclerView) root.findViewById(R.id.swipe_target);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.dynamic_content);
            if (content != null) {
                sb.append(((TextView) content).getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
