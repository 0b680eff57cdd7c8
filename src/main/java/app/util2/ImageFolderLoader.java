package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melsatec.Models.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by album (MediaStore bucket) for the photo picker. The first
 * getBuckets call reads the media store; later calls return the same list unless refresh is set.
 * Albums come in the order of their newest picture, and the pictures in each newest first; a
 * picture gets the path of its media-store thumbnail when there is one.
 */
public class ImageFolderLoader {

    private static ImageFolderLoader instance;

    private ContentResolver resolver;

    private List<ImageBucket> buckets;

    public static synchronized ImageFolderLoader getInstance() {
        if (instance == null) {
            instance = new ImageFolderLoader();
        }
        return instance;
    }

    /**
     * Must be called before getBuckets, which queries through this resolver.
     */
    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The returned list is the cached instance, so changes made by a caller show up for later
     * callers.
     */
    public List<ImageBucket> getBuckets(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = load();
        }
        return buckets;
    }

    private List<ImageBucket> load() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Maps image id to thumbnail path. If an image has several thumbnails, the
                    // last row wins.
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }

        // Keyed by bucket id, because two albums can share a display name. Insertion order makes
        // albums follow their newest picture.
        Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor, when the media store cannot be read, gives an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A row without a file can be neither shown nor sent.
                    if (cursor.getString(1) == null) {
                        continue;
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(1);
                    item.thumbnailPath = thumbnails.get(item.imageId);
                    ImageBucket bucket = byId.get(cursor.getString(2));
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<ImageItem>();
                        byId.put(cursor.getString(2), bucket);
                    }
                    bucket.imageList.add(item);
                    // count always equals imageList.size().
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(byId.values());
    }
}
