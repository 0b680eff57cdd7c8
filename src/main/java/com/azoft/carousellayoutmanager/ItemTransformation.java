package com.azoft.carousellayoutmanager;

/**
 * The scale and translation that a PostLayoutListener gives one child.
 */
public class ItemTransformation {

    /**
     * The fields are package-private and final, so they can only be read inside this package and
     * cannot change once built.
     */
    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(final float scaleX, final float scaleY, final float translationX, final float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
