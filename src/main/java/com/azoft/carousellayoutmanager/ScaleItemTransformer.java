/*
 * Shrinks carousel items as they move away from the center and shifts them toward the center along
 * the scroll axis.
 */
package com.azoft.carousellayoutmanager;

import android.support.annotation.NonNull;
import android.view.View;

public class ScaleItemTransformer implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(@NonNull View item, float position, int orientation) {
        // The scale is 2 * (1 - 2 * atan(|position| + 1) / PI). It is 1.0 at position 0, about
        // 0.59 at position 1, and falls toward 0 as |position| grows.
        float scale = (float) (2 * (2 * -StrictMath.atan(Math.abs(position) + 1.0) / Math.PI + 1));

        float translateX = 0.0f;
        float translateY = 0.0f;
        // 1 is the vertical orientation
        if (1 == orientation) {
            // Moves the item toward the center by half the size it loses. Height 100 at position 1
            // gives 100 * 0.41 / 2, about 20.5, and position -1 gives about -20.5.
            final float maxTranslateY = item.getMeasuredHeight() * (1 - scale) / 2;
            translateY = maxTranslateY * Math.signum(position);
        } else {
            final float maxTranslateX = item.getMeasuredWidth() * (1 - scale) / 2;
            translateX = maxTranslateX * Math.signum(position);
        }
        return new ItemTransformation(scale, scale, translateX, translateY);
    }
}
