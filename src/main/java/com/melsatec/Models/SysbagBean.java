package com.melsatec.Models;

/**
 * One gift stack in the user's bag: gift Id (a SysGiftNewBean id) and count. Gson keys.
 */
public class SysbagBean {

    /**
     * An int, while SysGiftNewBean.Id is a string; convert one before matching.
     */
    private int Id;
    private int Cnt;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getCnt() {
        return Cnt;
    }

    public void setCnt(int Cnt) {
        this.Cnt = Cnt;
    }
}
