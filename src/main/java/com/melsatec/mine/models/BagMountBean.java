/*
 * Plain data holder for three int values, Mount, ExpireAt and type, each read and written through
 * a getter and setter with no checks or conversion.
 */
package com.melsatec.mine.models;

public class BagMountBean {

    private int Mount;
    private int ExpireAt;
    private int type;

    public int getMount() {
        return Mount;
    }

    public void setMount(int Mount) {
        this.Mount = Mount;
    }

    public int getExpireAt() {
        return ExpireAt;
    }

    public void setExpireAt(int ExpireAt) {
        this.ExpireAt = ExpireAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
