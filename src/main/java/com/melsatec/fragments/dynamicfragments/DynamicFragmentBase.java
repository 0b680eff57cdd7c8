package com.melsatec.fragments.dynamicfragments;

import android.support.v4.app.Fragment;

import com.melsatec.ui.scrolllayoutview.ScrollableHelper.ScrollableContainer;

/**
 * Base for the pages under a ScrollableLayout: each gives the view it scrolls and can refresh or
 * release its content.
 */
public abstract class DynamicFragmentBase extends Fragment implements ScrollableContainer {
    public abstract void refreshContent();

    public abstract void releaseContent();

}
