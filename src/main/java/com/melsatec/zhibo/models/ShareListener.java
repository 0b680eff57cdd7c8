package com.melsatec.zhibo.models;

/**
 * 功能描述:分享类型
 */
public interface ShareListener {
    /**
     * One callback per share target; the implementer performs the actual share.
     */
    void wbShare();//微博
    void qqShare();//qq
    void qqzoneShare();//qq空间
    void wxShare();//微信
    void wxcircleShare();//朋友圈
}
