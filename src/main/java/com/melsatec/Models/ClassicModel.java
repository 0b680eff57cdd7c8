package com.melsatec.Models;

import java.util.List;

/**
 * A group of rooms shown under one heading of the classic list; type selects the heading.
 */
public class ClassicModel {

    private int type;
    /**
     * This stays null until setRoomInfos is called.
     */
    private List<TCRoomInfo> roomInfos;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TCRoomInfo> getRoomInfos() {
        return roomInfos;
    }

    public void setRoomInfos(List<TCRoomInfo> roomInfos) {
        this.roomInfos = roomInfos;
    }
}
