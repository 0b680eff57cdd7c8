package app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base of the pages of a ViewPager (the shop's BeautiFragment, GiftFragment and CarFragment).
 * onFragmentVisible reports each change of whether the page is shown to the user: it counts as
 * shown while it is resumed, is the pager's current page and is not hidden, and, when it is a page
 * inside another fragment, while that one is its own pager's current page. Subclasses inflate
 * their own view and may keep it in rootView to reuse it when the view is created again.
 */
public abstract class PageFragment extends Fragment {

    protected View rootView;

    /**
     * The last value reported. It starts false, so the first visible check that passes is
     * reported.
     */
    private boolean fragmentVisible;

    /**
     * Called with true when the page becomes visible to the user and with false when it stops
     * being visible; never twice in a row with the same value.
     */
    protected void onFragmentVisible(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
        // Child fragments can be reached only once this fragment is added. Nested pages depend on
        // this hint, so they are re-checked as well.
        List<Fragment> children = isAdded() ? getChildFragmentManager().getFragments() : null;
        if (children != null) {
            for (Fragment child : children) {
                if (child instanceof PageFragment) {
                    ((PageFragment) child).updateVisibility();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback re-runs the same check, and only a change in the result reaches
        // onFragmentVisible.
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A kept rootView must leave its old container before it can be returned again.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        // A hint set before the page is resumed is only acted on when onResume re-runs this check.
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden() && (parent == null || parent.getUserVisibleHint());
        if (visible != fragmentVisible) {
            fragmentVisible = visible;
            onFragmentVisible(visible);
        }
    }
}
