package app.util2;

import com.melsatec.Models.ImageItem;

import java.util.ArrayList;

/**
 * Photo picker selection shared by AlbumActivity, GalleryActivity, ImageFileActivity and the
 * compose flow. Index i of selectedFlags and selectedTypes belongs to selectedImages.get(i).
 */
public class SelectionHolder {

    /**
     * The three lists are kept in step: an item added to or removed from one must be added to or
     * removed from the others at the same index.
     */
    public static ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /** 1 = still chosen, 0 = unchecked in the gallery preview (removed when it closes). */
    public static ArrayList<Integer> selectedFlags = new ArrayList<>();

    /** Where each pick came from; 1 = taken with the camera. */
    public static ArrayList<Integer> selectedTypes = new ArrayList<>();

    /** Picks counted by the picker screens; lowered with each pick the gallery removes. */
    public static int imageCount;

    /**
     * The class only holds shared static state and is never instantiated.
     */
    private SelectionHolder() {
    }
}
