package com.melsatec.adapters;

import com.melsatec.Models.TCRoomInfo;

import java.util.List;

/**
 * The room grid of the tag list (YanzhiFragment): the same half-width room cards as
 * ConcernLiveAdapter, below the list's banner header.
 */
public class RoomListAdapter extends ConcernLiveAdapter {

    /**
     * Adds nothing; the cards and their binding come from ConcernLiveAdapter.
     */
    public RoomListAdapter(List<TCRoomInfo> data) {
        super(data);
    }
}
