package com.melsatec.fragments.dynamicfragments;

import android.support.v4.app.Fragment;

import com.melsatec.ui.scrolllayoutview.ScrollableHelper.ScrollableContainer;

/**
 * Base for dynamic pages that receive scroll events and can refresh or release their content.
 */
public abstract class DynamicFragmentBase extends Fragment implements ScrollableContainer {
    public abstract void refreshContent();

    public abstract void releaseContent();

}
