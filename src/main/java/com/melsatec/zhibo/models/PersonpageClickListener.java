/*
 * Callbacks the personal page uses for ranking navigation and copying IDs.
 */
package com.melsatec.zhibo.models;

/**
 * 功能描述:个人中心点击回调
 */
public interface PersonpageClickListener {
    void goRank(String type);
    void copyId();//复制id
}
