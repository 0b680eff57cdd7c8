package app.listener;

/**
 * Reports the id of the gift picked in the gift panel.
 */
public interface OnGiftSelectedListener {
    /**
     * The id comes as an int; the gift catalogue (SysDataManager.getGiftById) is keyed by its
     * string form.
     */
    void onGiftSelected(int giftId);
}
