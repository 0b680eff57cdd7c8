package app.listener;

/**
 * Reports the friend picked in the friends list: id, avatar URL and display name.
 */
public interface FriendSelectCallback {
    /**
     * All three values are strings, so swapping the order of id, avatar URL and name still
     * compiles.
     */
    void onResult(String contactId, String contactHeadImg, String contactNameText);
}
