/*
 * Plain bean with one getter and one setter per field and no checks, so a field the parser leaves
 * unset stays null or 0.
 */
package com.melsatec.Models;

/**
 * A home-page banner, filled by JsonParser.parseBannerList. beginTime and endTime are server times
 * in seconds; bannerDirContent is the URL opened on click.
 */
public class BannerModel {

    private String bannerImg;
    /**
     * An int giving the kind of click target; its values are not interpreted here.
     */
    private int bannerDirType;
    private String bannerDirContent;
    /**
     * In seconds: multiply by 1000L before comparing with System.currentTimeMillis().
     */
    private long beginTime;
    private long endTime;

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public int getBannerDirType() {
        return bannerDirType;
    }

    public void setBannerDirType(int bannerDirType) {
        this.bannerDirType = bannerDirType;
    }

    public String getBannerDirContent() {
        return bannerDirContent;
    }

    public void setBannerDirContent(String bannerDirContent) {
        this.bannerDirContent = bannerDirContent;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
