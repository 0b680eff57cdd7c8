package com.melsatec.mine.activity;

import static com.melsatec.mine.activity.ProfileTest.click;
import static com.melsatec.mine.activity.ProfileTest.loginNewUser;
import static com.melsatec.mine.activity.ProfileTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatec.Models.ImageItem;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.album.AlbumActivity;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.fragments.dynamicfragments.PerPageFragment;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.mine.fragment.MyPerPageFragment;
import com.melsatec.ui.widget.TCLineControllerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.Backend;
import app.util.PrefsUtil;
import app.util2.SelectionHolder;
import cn.feihutv.melsatec.R;
import server.Model.User;
import server.RankActions;
import server.StandInServer;

/** My page, the edit profile screen (gender, avatar) and the real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    /**
     * Reassigned from Backend.server() before each test; its state() creates the users and holds
     * the records the assertions read.
     */
    private StandInServer server;
    /**
     * Robolectric's application, used for permissions, the files and cache dirs and the stored
     * user info.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void myPageShowsTheStoredUser() {
        // Level, hb and certifiStatus are set on the server record before login, so my page must
        // show hb 321 as "321" and, for certifiStatus 1, the verified badge.
        User u = server.state().newPhoneUser(ProfileTest.newPhone("13750000"), "pass1234", "虎妞");
        u.level = 1;
        u.hb = 321;
        u.certifiStatus = 1;
        ProfileTest.loginAs(u.uid);
        // The controller is kept so the screen can be recreated later in the test.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main, R.id.tab_mine);
        // Tab fragments are tagged with the tab's id as a string, so this lookup finds my page
        // once its tab was clicked.
        View page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_mine)).getView();
        assertEquals("虎妞", text(page, R.id.tv_name));
        assertEquals(u.accountId, text(page, R.id.tv_accountId));
        assertEquals("321", text(page, R.id.tv_hubi));
        // Only the presence of a level drawable is checked, not which one.
        assertNotNull(((ImageView) page.findViewById(R.id.iv_level)).getDrawable());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_isverified).getVisibility());

        // Recreated, as on rotation, the screen opens on its home tab with my page hidden.
        main = screen.recreate().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_mine)).isHidden());
    }

    @Test
    public void theGenderCanBeSetOnce() {
        User u = loginNewUser("13760000", "pass1234");
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The sex row opens a dialog; the female button saves gender 2, and the await waits until
        // the server record and the row's content both show it.
        click(screen, R.id.person_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ss_female).performClick();
        Backend.await("gender saved", 10, () -> u.gender == 2 && "女".equals(content(screen, R.id.person_sex)));

        // A second change to male must be refused with a toast, leaving 2 and 女 on both sides.
        click(screen, R.id.person_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ss_male).performClick();
        Backend.await("refused", 10, () -> "您已经修改过了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, u.gender);
        assertEquals("女", content(screen, R.id.person_sex));
    }

    @Test
    public void aNewAvatarIsUploadedAndTheHeadUrlPointsAtIt() throws Exception {
        User u = loginNewUser("13770000", "pass1234");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity screen = controller.get();
        click(screen, R.id.person_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib).performClick();
        // getNextStartedActivity consumes the intent, so the next call returns the crop intent
        // that follows.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // The gallery answers with a picture, the crop app writes its result where it is told.
        File picture = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // These bytes are never compared; only the crop output must reach the server.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The screen names the crop's output in EXTRA_OUTPUT; the test acts as the crop app by
        // writing there and answering RESULT_OK with no data.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = {9, 8, 7, 6};
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // The user goes back before the upload's answer comes; the server still gets the avatar.
        Backend.leave(controller);

        // headUrl stays empty until the upload has finished.
        Backend.await("HeadUrl set", 15, () -> !u.headUrl.isEmpty());
        // Cutting the fixed URL prefix leaves the image name, which must begin with the uid and an
        // underscore.
        String imgName = u.headUrl.substring("https://img.media.example//".length());
        assertTrue(u.headUrl, imgName.startsWith(u.uid + "_"));
        assertArrayEquals(cropped, Files.readAllBytes(new File(app.getFilesDir(), "cos/example-bucket/" + imgName).toPath()));
        Backend.await("stored on the device", 5, () -> u.headUrl.equals(PrefsUtil.loadUserInfo(app).getHeadUrl()));
    }

    @Test
    public void aVerificationRequestReachesTheServerWithItsPhoto() throws Exception {
        User u = loginNewUser("13780000", "pass1234");
        ActivityController<IdentityInfoActivity> controller = Robolectric.buildActivity(IdentityInfoActivity.class).setup();
        IdentityInfoActivity screen = controller.get();
        type(screen, R.id.identity_name, "张三");
        type(screen, R.id.identity_card, "11010519491231002X");
        click(screen, R.id.identity_submit);
        // Submitting name and card number without a photo is refused with this toast.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.identity_photo);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The photo button opens the album limited to a single pick.
        assertEquals(1, album.getIntExtra("maxnum", 0));
        // The album (its own tests) leaves the pick in SelectionHolder and starts this screen again.
        File photo = new File(app.getFilesDir(), "id.jpg");
        Files.write(photo.toPath(), new byte[]{4, 3, 2, 1, 0});
        // The pick is faked as the album would leave it, then pause, newIntent and resume restart
        // the screen so it reads SelectionHolder.
        ImageItem item = new ImageItem();
        item.imagePath = photo.getPath();
        SelectionHolder.selectedImages.add(item);
        controller.pause().newIntent(new Intent(app, IdentityInfoActivity.class)).resume();

        click(screen, R.id.identity_submit);
        Backend.await("success screen", 15, () -> {
            // peekNextStartedActivity does not consume the intent, so each poll can look again
            // until the success screen is started.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(RenzhengSuccessActivity.class.getName());
        });
        assertEquals("张三", u.certifiName);
        assertEquals("11010519491231002X", u.idCard);
        // The server's idPhoto path must hold the same bytes as the chosen photo.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(u.idPhoto).toPath()));
        // Afterwards the stored user info must carry certification status 1.
        Backend.await("CertificationResult pushed", 10, () -> PrefsUtil.loadUserInfo(app).getCertifiStatus() == 1);
    }

    @Test
    public void personalPagesShowTheFacesOfTheContributionBoardsFirstThree() throws Exception {
        // The day board is this test's own: the server's clock stands a year back meanwhile.
        long year = 365L * 24 * 3600_000;
        // 365L keeps the product in long: a year is 31,536,000,000 ms, past the int range. With
        // the clock a year back, these gifts fall on a day board no other test fills.
        server.state().advanceClock(-year);
        try {
            User me = loginNewUser("13790000", "pass1234");
            // Four spenders, with pictures 4, 3, 2 and 1 times as wide as high, the widest first.
            User first = null;
            // Each guest gets a PNG 10*wide by 10 pixels, 40x10 for wide 4, and gives wide*1000:
            // 4000, 3000, 2000, 1000, so the 1:1 face falls outside the first three.
            for (int wide = 4; wide >= 1; wide--) {
                User spender = server.state().newGuest();
                File face = new File(app.getCacheDir(), "face" + spender.uid + ".png");
                ImageIO.write(new BufferedImage(10 * wide, 10, BufferedImage.TYPE_INT_RGB), "png", face);
                spender.headUrl = Uri.fromFile(face).toString();
                RankActions.recordGift(server.state(), spender.uid, me.uid, wide * 1000, 0);
                // Keeps the first spender, the 4:1 one, whose own page is opened below.
                first = first == null ? spender : first;
            }
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            click(main.get(), R.id.tab_hb);
            // The community tab holds my personal page in its own child fragment manager.
            FragmentManager community = main.get().getSupportFragmentManager()
                    .findFragmentByTag(String.valueOf(R.id.tab_hb)).getChildFragmentManager();
            assertFacesOfTheFirstThree(page(community, MyPerPageFragment.class));

            Intent intent = new Intent(app, OthersCommunityActivity.class).putExtra("userId", first.uid);
            ActivityController<OthersCommunityActivity> other = Robolectric.buildActivity(OthersCommunityActivity.class, intent).setup();
            // The first spender's personal page must show the same three faces.
            assertFacesOfTheFirstThree(page(other.get().getSupportFragmentManager(), PerPageFragment.class));
            Backend.leave(other);
            Backend.leave(main);
        } finally {
            // Runs even when an assertion fails, so later tests see the server clock unchanged.
            server.state().advanceClock(year);
        }
    }

    /** The page's con_one..con_three show the 4:1, 3:1 and 2:1 pictures, fitted. */
    private static void assertFacesOfTheFirstThree(Fragment page) {
        // Polls until the view exists and the three slots show ratios 4, 3 and 2; a missing
        // drawable counts as 0 and keeps the poll going.
        Backend.await("faces", 10, () -> page.getView() != null && wide(page.getView(), R.id.con_one) == 4
                && wide(page.getView(), R.id.con_two) == 3 && wide(page.getView(), R.id.con_three) == 2);
    }

    /** How many times as wide as high the image view's picture is, rounded. */
    private static int wide(View page, int id) {
        Drawable face = ((ImageView) page.findViewById(id)).getDrawable();
        // The float cast avoids integer division: 40x10 gives 4.0, rounded to 4; a null drawable
        // gives 0.
        return face == null ? 0 : Math.round(face.getIntrinsicWidth() / (float) face.getIntrinsicHeight());
    }

    private static Fragment page(FragmentManager manager, Class<? extends Fragment> type) {
        // A one-element array lets the lambda hand back the fragment it finds, since a captured
        // local must stay effectively final.
        Fragment[] page = new Fragment[1];
        Backend.await(type.getSimpleName(), 10, () -> {
            for (Fragment f : manager.getFragments()) {
                // If several fragments match, the last one in the list wins.
                if (type.isInstance(f)) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static String text(View page, int id) {
        // Throws if the id is missing or the view is no TextView; callers pass ids that are
        // assumed to be TextViews.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String content(Activity screen, int id) {
        // The profile rows are TCLineControllerViews, whose getContent returns the value shown on
        // the row.
        return ((TCLineControllerView) screen.findViewById(id)).getContent();
    }
}
