/*
 * Runs the photo picker's screens under Robolectric against an in-memory media store. setUp
 * registers MediaStoreProvider for the media store authority, writes four small PNGs into two
 * albums, reloads ImageFolderLoader and empties the static SelectionHolder lists. Each test opens
 * AlbumActivity with a "maxnum" extra through openAlbum, then taps grid cells and buttons. Screens
 * are chained by hand: the intent each screen started, read by next(), is used to build the
 * following screen. The helpers idle the main looper after every click because the picker posts
 * its updates there.
 */
package com.melsatec.activitys.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.ImageFolderLoader;
import app.util2.SelectionHolder;
import cn.feihutv.melsatec.R;

/** Picking photos from the phone's albums (job 10.1), through the picker's screens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The Robolectric application, used to register the provider, place the picture files and
     * address intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's media store, which Robolectric lacks: holds the pictures a test adds. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database made in onCreate. Each URI's last path segment names the table, so
         * the images URI reaches "media" and a thumbnails URI reaches "thumbnails".
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database that lives only in memory, so each provider registered
            // in setUp starts with empty tables.
            db = SQLiteDatabase.create(null);
            // The columns are the MediaStore names that addPicture writes, so the picker's queries
            // on DATA, BUCKET_ID, BUCKET_DISPLAY_NAME and DATE_MODIFIED find them.
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_modified INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id TEXT, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The caller's projection, selection, arguments and sort order pass straight through
            // with no grouping, so the ordering the picker asks for is the one it gets.
            return db.query(uri.getLastPathSegment(), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row id, for example .../media/4 for the fourth
            // picture inserted.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Deletes and updates change nothing and report zero rows; these tests only insert and
            // read.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        // Registered before any picture is added, because addPicture inserts through the content
        // resolver, which must resolve this authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Newest dates: Screenshots 300, Camera 200. The album list is expected to show
        // Screenshots first, then Camera with three pictures.
        addPicture("Camera", "c1.png", 100);
        addPicture("Screenshots", "s1.png", 300);
        addPicture("Camera", "c2.png", 200);
        addPicture("Camera", "c3.png", 50);
        // The picker's lists are static and outlive a test here as they would a screen: start
        // from the pictures above and no selection, as a fresh app would.
        ImageFolderLoader.getInstance().init(app);
        ImageFolderLoader.getInstance().getBuckets(true);
        SelectionHolder.selectedImages.clear();
        SelectionHolder.selectedFlags.clear();
    }

    @Test
    public void theAlbumListShowsEachAlbumWithItsCountAndOpensIt() {
        // A limit of 9 is above the four pictures, so no tap in this test reaches the limit.
        AlbumActivity all = openAlbum(9);
        assertEquals("相册", text(all, R.id.folder_name));
        // The first grid holds all four pictures from both albums.
        assertEquals(4, grid(all).getAdapter().getCount());

        // Back on the all-pictures grid starts ImageFileActivity, the album list.
        click(all, R.id.back_btn);
        ImageFileActivity list = Robolectric.buildActivity(ImageFileActivity.class, next(all, ImageFileActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_view);
        // The list's rows bind after layout on the main looper, so it is idled before children are
        // counted.
        idle();
        assertEquals(2, rows.getChildCount());
        assertEquals("Screenshots", text(rows.getChildAt(0), R.id.folder_name));
        assertEquals("(1)", text(rows.getChildAt(0), R.id.picture_count));
        assertEquals("Camera", text(rows.getChildAt(1), R.id.folder_name));
        assertEquals("(3)", text(rows.getChildAt(1), R.id.picture_count));

        // Tapping the Camera row starts AlbumActivity for that album, and the list finishes
        // itself, as the last assertion checks.
        rows.getChildAt(1).performClick();
        AlbumActivity camera = Robolectric.buildActivity(AlbumActivity.class, next(list, AlbumActivity.class)).setup().get();
        assertEquals("Camera", text(camera, R.id.folder_name));
        assertEquals(3, grid(camera).getAdapter().getCount());
        assertTrue(list.isFinishing());
    }

    @Test
    public void choosingPastTheLimitIsRefusedWithTheToastAndAChosenPictureCanBeUnchosen() {
        // A limit of 3 with four pictures, so the fourth tap is the one past the limit.
        AlbumActivity album = openAlbum(3);
        tick(album, 0);
        tick(album, 1);
        tick(album, 2);
        assertEquals("3", text(album, R.id.select_num));

        // The tap past the limit shows the toast, leaves the cell unchecked and keeps the
        // selection at three.
        tick(album, 3);
        assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(album, 3).isChecked());
        assertEquals(3, SelectionHolder.selectedImages.size());

        // Unticking removes the picture from selectedImages. After items 0 and 1 are unticked,
        // item 2 is left at index 0, so the remaining pictures keep their order.
        tick(album, 0);
        assertEquals("2", text(album, R.id.select_num));
        assertFalse(SelectionHolder.selectedImages.contains(grid(album).getAdapter().getItem(0)));
        tick(album, 1);
        assertEquals("1", text(album, R.id.select_num));
        assertEquals(grid(album).getAdapter().getItem(2), SelectionHolder.selectedImages.get(0));
    }

    @Test
    public void previewUnchoosesAPictureAndFinishHandsTheRestToTheDynamic() {
        // Items 0 and 1 are chosen, and item 1 is saved to compare after the preview drops the
        // other one.
        AlbumActivity album = openAlbum(9);
        tick(album, 0);
        tick(album, 1);
        Object kept = grid(album).getAdapter().getItem(1);
        click(album, R.id.preview);

        // The gallery pages through the chosen pictures only, so its pager has two pages. Its
        // toggle acts on the first page, item 0.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next(album, GalleryActivity.class)).setup().get();
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.gallery01)).getAdapter().getCount());
        assertEquals("2", text(gallery, R.id.select_num));
        ((ToggleButton) gallery.findViewById(R.id.choosedbt)).performClick();
        assertEquals("1", text(gallery, R.id.select_num));

        // Finish goes on to SendDynamicActivity, given by name because this test does not import
        // it. Only the kept picture is left in the selection.
        click(gallery, R.id.finish_btn);
        next(gallery, "com.melsatec.activitys.dynamic.SendDynamicActivity");
        assertEquals(1, SelectionHolder.selectedImages.size());
        assertEquals(kept, SelectionHolder.selectedImages.get(0));
    }

    @Test
    public void finishAndCancelGoBackToTheCallerOfTheLimit() {
        // The screen to return to follows from maxnum alone: 1 leads back to IdentityInfoActivity,
        // and 3 leads back to ReportActivity.
        AlbumActivity identity = openAlbum(1);
        tick(identity, 2);
        click(identity, R.id.finish_btn);
        next(identity, "com.melsatec.activitys.IdentityInfoActivity");
        assertEquals(grid(identity).getAdapter().getItem(2), SelectionHolder.selectedImages.get(0));

        AlbumActivity report = openAlbum(3);
        tick(report, 0);
        // Cancel drops the one ticked picture, leaving selectedImages empty.
        click(report, R.id.cancel);
        next(report, "com.melsatec.activitys.ReportActivity");
        assertTrue(SelectionHolder.selectedImages.isEmpty());
    }

    /** As the verification, report and dynamic screens open it. */
    private AlbumActivity openAlbum(int maxnum) {
        // The limit travels as the int extra "maxnum"; setup() runs create, start and resume.
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("maxnum", maxnum);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // Idling lets the grid bind its cells, so cell() finds child views.
        idle();
        return album;
    }

    private void addPicture(String album, String name, long modified) throws IOException {
        // One folder per album under the app's external files directory, for example
        // .../Camera/c1.png; mkdirs makes the album folder on first use.
        File file = new File(app.getExternalFilesDir(null), album + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG, so any decode of the picture has image data to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The bucket id is the album name's hashCode as text, so pictures of one album share a
        // bucket and the two albums get different ones.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static GridView grid(Activity album) {
        return (GridView) album.findViewById(R.id.myGrid);
    }

    private static ToggleButton cell(Activity album, int position) {
        // getChildAt counts laid-out children, so it matches the adapter position only while the
        // grid is unscrolled and shows all four cells.
        return (ToggleButton) grid(album).getChildAt(position).findViewById(R.id.choosedbt);
    }

    /** Taps the check mark of a picture in the grid. */
    private static void tick(Activity album, int position) {
        // Idled so the count, toast and check state are updated before the test reads them.
        cell(album, position).performClick();
        idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from, Class<?> type) {
        return next(from, type.getName());
    }

    private static Intent next(Activity from, String type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once. It returns null when nothing was started, which fails here with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type, intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Runs the main looper's queued tasks now; Robolectric's paused looper does not run them
        // on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
