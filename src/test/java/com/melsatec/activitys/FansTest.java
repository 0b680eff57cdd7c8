package com.melsatec.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Backend;
import cn.feihutv.melsatec.R;
import server.ServerState;

import static com.melsatec.mine.activity.SettingsAndListsTest.newUsers;
import static com.melsatec.mine.activity.SettingsAndListsTest.row;

/** My fans: a page of 20, lowest level first, and the next page at the end of the list. */
@RunWith(RobolectricTestRunner.class)
public class FansTest {

    @Test
    public void fansListPagesByLevel() {
        ServerState state = Backend.server().state();
        String me = Backend.loginGuest();
        // 25 fans: a first page of 20 and a second page of 5.
        for (String fan : newUsers(state, 25)) {
            state.follow(fan, me);
        }
        // The first screen of a cold run can take longer to draw than the client waits for an
        // answer (3 s), and this screen asks while it is being built: once to warm up.
        Robolectric.buildActivity(FansActivity.class).setup();
        FansActivity screen = Robolectric.buildActivity(FansActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // 20 fans and the load-more row; at its end the next page comes.
        View first = row(list, 0, 21);
        // Lowest level first, so the first row's name starts with "Lv1".
        assertEquals("Lv1", ((TextView) first.findViewById(R.id.item_name)).getText().toString().substring(0, 3));
        list.scrollToPosition(20);
        // Scrolling to the load-more row fetches the second page: 25 fans plus the load-more row
        // make 26 items.
        row(list, 20, 26);
    }
}
