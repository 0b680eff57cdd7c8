package app.listener;

/**
 * Reports a click on the item at a position (or, for some callers, an item id).
 */
public interface OnItemClickListener {
    /**
     * The argument is a position for some callers and an item id for others, so check which before
     * indexing a list.
     */
    void onItemClick(int position);
}
