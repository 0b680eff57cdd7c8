package com.melsatec.ui.recyclerloadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

/**
 * The last row of a list that loads by pages: says a page is loading, or that there is no more;
 * shows nothing in the Normal state.
 */
public class LoadingFooter extends TextView {

    public enum State {Normal, TheEnd, Loading}

    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_ui_loading_padding);
        setPadding(0, padding, 0, padding);
        // Starts hidden.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /** showView false hides the footer whatever the state. */
    public void setState(State state, boolean showView) {
        this.state = state;
        // In the Normal state the old text is left in place, since the view is hidden anyway.
        if (state != State.Normal) {
            setText(state == State.Loading ? R.string.load_more_loading : R.string.load_more_end);
        }
        // GONE rather than INVISIBLE, so a Normal or hidden footer takes no room at the end of the
        // list.
        setVisibility(showView && state != State.Normal ? View.VISIBLE : View.GONE);
    }

    public void updateState(State state, boolean showView) {
        setState(state, showView);
    }
}
